import com.siemens.mp.game.Light;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

/**
 * This is the main MIDlet class. This class contains
 * the instance of BubbleCanvas that will receive all game updates
 *
 */

public class CannonBalls extends MIDlet
	implements CommandListener {

	static {
		System.gc();
	}

	// User interface
	Display display;
	BubbleCanvas gameCanvas;
	GameStorage saveManager;
	SplashCanvas canvas;
	HelpMenuCanvas helpScreen;
	Form optionsForm;
	ChoiceGroup optionsGroup;

	// Commands
	Command quitCommand;
	Command exitCommand;
	Command newGameCommand;
	Command optionsCommand;
	Command helpCommand;
	Command screenSaverCommand;
	Command okCommand;
	Command saveCommand;
	Command loadCommand;
	Command backCommand;
	Command resumeCommand;
	Command highScoresCommand;
	Command doneCommand;
	Command yesCommand;
	Command noCommand;


	/**
	 * Creates a new CannonBalls object.
	 */
	public CannonBalls() {
	}


	/**
	 * This method is called before the MIDlet exits and
	 * gives the MIDlet a chance to save its state
	 */
	protected void destroyApp(boolean unconditional){

		// save the level and options settings
		saveManager.saveSettings();

		display.setCurrent( null );

		// turn off the backlight
		Light.setLightOff();

		notifyDestroyed();
	}


	/**
	 * Nothing to do when the MIDlet is paused
	 */
	protected void pauseApp(){
	}


	/**
	 * Start the MIDlet
	 */
	protected void startApp(){

		try {

			// clear the memory before we start the game
			System.gc();

			// Create the game's canvas
			gameCanvas = new BubbleCanvas( this );

			display = Display.getDisplay (this);
			canvas = new SplashCanvas( 5208 );
			display.setCurrent( canvas );

			// Load the saved settings
			saveManager = new GameStorage( gameCanvas );
			saveManager.loadSettings();

			// Create the application's commands
			exitCommand = new Command("Exit", Command.SCREEN, 1);
			quitCommand = new Command("Quit", Command.SCREEN, 2);
			newGameCommand = new Command("New Game", Command.SCREEN, 0);
			optionsCommand = new Command("Options. .", Command.SCREEN, 1);
			saveCommand = new Command("Save", Command.SCREEN, 1);
			loadCommand = new Command("Load", Command.SCREEN, 1);
			backCommand = new Command("Back", Command.SCREEN, 1);
			resumeCommand = new Command("Resume", Command.SCREEN, 0);
			helpCommand = new Command("Help. .", Command.SCREEN, 1);
			screenSaverCommand = new Command("Screen Saver", Command.SCREEN, 1);
			highScoresCommand = new Command("High Scores", Command.SCREEN, 3);
			doneCommand = new Command("Done", Command.SCREEN, 1);
			yesCommand = new Command("Yes", Command.SCREEN, 1);
			noCommand = new Command("No", Command.BACK, 1);

			// Create the help canvas
			helpScreen = new HelpMenuCanvas( this );

			// Create the options form
			optionsForm = new Form("");
			optionsForm.addCommand( backCommand );
			optionsForm.setCommandListener( this );

			String[] optionStrings = {
					"Sound on",
					"Vibrator On",
					"Fast Animation"
			};
			optionsGroup = new ChoiceGroup("Options", Choice.MULTIPLE, optionStrings, null );
			optionsGroup.setSelectedIndex( 0, BubbleCanvas.soundEnabled );
			optionsGroup.setSelectedIndex( 1, BubbleCanvas.vibrationEnabled );
			optionsGroup.setSelectedIndex( 2, BubbleCanvas.fastMode );
			optionsForm.append(optionsGroup);

			// Add the quit and save commands to the game's canvas
			gameCanvas.addCommand( quitCommand );
			gameCanvas.addCommand( saveCommand );
			gameCanvas.setCommandListener( this );

			// Init the canvas
			gameCanvas.startGame();

			canvas = null;
			System.gc();
			canvas = new SplashCanvas( 4319 );
			canvas.addCommand( newGameCommand );
			canvas.addCommand( exitCommand );
			canvas.addCommand( optionsCommand );
			canvas.addCommand( helpCommand );
			canvas.addCommand( screenSaverCommand );
			if( ! saveManager.isGridStoreEmpty() ){
				canvas.addCommand( loadCommand );
			}
			canvas.setCommandListener( this );
			canvas.addCommand( highScoresCommand );

			// Display the canvas.
			display.setCurrent( canvas );

			// The rest of the game plays in the event handlers

		} catch ( Exception e ) {
		}
	}

	/**
	 * Handle All commands
	 */
	public void commandAction( Command c, Displayable d ){
		try {

			String label = c.getLabel();

			if( label == "Ok" ){
				display.setCurrent( helpScreen );
			} else if( label == "Back" ){
				// save the options
				BubbleCanvas.soundEnabled = optionsGroup.isSelected(0);
				BubbleCanvas.vibrationEnabled = optionsGroup.isSelected(1);
				BubbleCanvas.fastMode = optionsGroup.isSelected(2);

				saveManager.saveSettings();
				display.setCurrent( canvas );

			} else if( label == "Screen Saver" ){
				gameCanvas.resetGame();
				gameCanvas.screenSaverMode = true;
				gameCanvas.autoAim = true;
				gameCanvas.dirty = true;
				gameCanvas.gameState = BubbleCanvas.STATE_RESTART;
				gameCanvas.removeCommand( quitCommand );
				gameCanvas.removeCommand( saveCommand );
				gameCanvas.targetAngle = -1;
				display.setCurrent( gameCanvas );
			} else if( label == "Yes" ){
				destroyApp( false );
			} else if( label == "No" ){
				display.setCurrent( canvas );
			} else if( label == "Exit" ){

				Form form = new Form("Warning!");
				form.append( new StringItem("",
"You are about to exit the program! Are you sure?") );
				form.addCommand( noCommand );
				form.addCommand( yesCommand );
				form.setCommandListener( this );

				display.setCurrent(form);
			// New Game command
			} else if( label == "New Game" ){
				gameCanvas.screenSaverMode = false;
				gameCanvas.resetGame();
				gameCanvas.gameState = BubbleCanvas.STATE_RESTART;
				display.setCurrent( gameCanvas );
			} else if( label == "Quit" ){

				// turn off the backlight
				Light.setLightOff();

				gameCanvas.gameState = BubbleCanvas.STATE_IDLE;
				display.setCurrent( canvas );

			// Options command
			} else if( label == "Options. .") {
				display.setCurrent( optionsForm );

			} else if( label == "Help. .") {
				display.setCurrent( helpScreen );

			// Save command
			} else if( label == "Save") {

				if ( !saveManager.saveGrid( BubbleCanvas.columns, BubbleCanvas.rows, gameCanvas.grid) ){
					Alert alert = new Alert(
						"Error",
						"There was an error while trying to save the previous game!\n",
						null, AlertType.ERROR );
					alert.addCommand( resumeCommand );
					alert.setCommandListener( this );

					display.setCurrent( alert );
				}


			// Load command
			} else if( label == "Load") {

				// First reset the game
				gameCanvas.resetGame();

				// Then clear
				clearState();

				// Now load the grid
				if ( !saveManager.loadGrid( gameCanvas.grid) ){
					Alert alert = new Alert(
						"Error",
						"There was an error while trying to load the previous game!\n",
						null, AlertType.ERROR );
					alert.addCommand( resumeCommand );
					alert.setCommandListener( this );

					display.setCurrent( alert );
				} else {
					// The grid is loaded, restore the game
					gameCanvas.gameState = BubbleCanvas.STATE_REDRAW;

					display.setCurrent( gameCanvas );
				}

			// resume command
			} else if( label == "Resume" ){
				gameCanvas.resumeGame();
				display.setCurrent( gameCanvas );

			// Hi-Scores command
			} else if( label == "High Scores" ){

				System.gc();
				gameCanvas.showHighScores();

				display.setCurrent( gameCanvas );

			}


		} catch ( Exception e ) {}
	}


	/**
	 * The exit soft key or # on the game's canvas: pauses the game and shows the
	 * in-game commands
	 */
	public void onExit(){
		Form form = new Form("CannonBalls");
		int state = gameCanvas.gameState;
		if( state != BubbleCanvas.STATE_IDLE && state != BubbleCanvas.STATE_HIGH_SCORES || gameCanvas.paused ){
			if( !gameCanvas.paused ){
				gameCanvas.pauseGame();
			}
			form.addCommand( resumeCommand );
			if( !gameCanvas.screenSaverMode ){
				form.addCommand( saveCommand );
			}
		}
		form.addCommand( quitCommand );
		form.setCommandListener( this );
		display.setCurrent( form );
	}

	/**
	 * Called when a game ends
	 */
	public void onGameOver(){
		// turn off the backlight
		Light.setLightOff();
	}

	/**
	 * Called before a saved game is loaded; currently does nothing
	 */
	public void clearState(){
	}

}
