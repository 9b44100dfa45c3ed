/*
 * Runs a bubble-shooter game on a full-screen canvas: one game thread loops over a state machine
 * in run(), drawing each frame into an off-screen image that paint() copies to the screen. Key
 * handlers mostly set flags and state values that the thread reads, and flushFrame holds the
 * thread until paint() has shown the frame. The board is a byte grid of ball colors in which
 * alternate rows sit half a column apart. snapShot decides where a flying shot stops, floodCount
 * collects same-colored groups of three or more, and dropFloating removes balls left hanging. New
 * rows are pushed in from the top on a per-level timer, and a ball reaching the dotted line ends
 * the game. startGame must run before resetGame, because it creates the random source and the
 * sprite images the rest relies on.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Holds the whole game: layout values chosen from the screen size, the ball grid, the shot in
 * flight and the state machine that run() steps through. grid[col][row] stores a color index or
 * NO_SLOT, with rows counted downward from a top edge that moves with topOffset. Drawing goes
 * through backGraphics into backBuffer; paint() copies that image and adds the flying ball, the
 * score flash and the aim ghost on top.
 */
class BubbleCanvas extends FullCanvas implements Runnable {
  public static final int BALL_TYPE_COUNT = 6;
/**
 * Empty-cell marker in grid, stored as (byte)-1. When passed to drawBubble as a color, it paints a
 * white ellipse instead of a sprite.
 */
public static final int NO_SLOT = -1;

    //TRANSLATE SOFT KEYS
    static final int SOFT_KEY_RIGHT = -7;
    /**
     * Raw key codes of the soft keys. keyPressed sends SOFT_KEY_LEFT to the exit handler, and
     * keyRepeated counts its repeats in STATE_PRE_AIM.
     */
    static final int SOFT_KEY_LEFT = -6;




    //Angle limits
    private static final int MIN_ANGLE = 24;
    /**
     * Bounds of the angles chooseAimTarget tries. updateAngle tests the limit before adding its
     * step of 4, so a held turn key can carry aimAngle up to MAX_ANGLE+4. On the other side it
     * stops at 12, which is 16 minus 4.
     */
    private static final int MAX_ANGLE = 110;

    /*Adjustments*/
    private static final int PANEL_GAP = 4;

    /* controlling screen height and width*/
    int canvasWidth, canvasHeight;

    /*use for the backGraphics buffer image*/
    Image backBuffer;
    /**
     * All game drawing targets backGraphics. The constructor translates it by originX/originY, so
     * code draws in game coordinates with 0,0 at the top-left of the centered game area.
     */
    Graphics backGraphics;
    Font font; /*used for drawing the level number and the score*/
    /**
     * Size of the game area. It equals the canvas on the four listed screens and is capped at
     * 176x208 on any other.
     */
    static int gameWidth, gameHeight;

    /*background Image*/
    Image backgroundImage;

    /*used to translate the graphic*/
    int originX,originY;


    //This is the device selection variable
     static int deviceProfile;
     /**
      * Profile ids. Each one selects the sprite size, spacing and arrow size in the constructor, a
      * resource folder, the image set in loadImages, the status bar text positions and the row
      * timing in advanceRowsIfDue.
      */
     public static final int PROFILE_7650=1;
     public static final int PROFILE_7210=2;
     public static final int PROFILE_T720=3;
     public static final int PROFILE_3510=4;
     //will determine what dir to load images from
     static String resourceDir= "";

    int score;

    /**
     * updateAngle turns by DEFAULT_STEP-1, which is 4 units a frame, and chooseAimTarget steps its
     * candidate angles by DEFAULT_STEP.
     */
    private static final int DEFAULT_STEP=5;


    /*STATES*/
    int gameState;
    /**
     * Play goes from AIMING (or PRE_AIM for the computer) to SHOOTING in fireShot, then through
     * RESOLVING, DROPPING and ROUND_END back to AIMING. An empty board leads instead to BOOM,
     * LEVEL_PREP and LEVEL_INTRO. GAME_OVER falls back to IDLE, or to RESTART in screen-saver
     * mode. PAUSED and RESUMING wrap any state by way of previousState.
     */
    public static final int STATE_IDLE=0;
    public static final int STATE_AIMING=1;
    private static final int STATE_SHOOTING=2;
    private static final int STATE_RESOLVING=3;
    private static final int STATE_DROPPING=4;
    private static final int STATE_GAME_OVER=5;
    //this state is not used
    public static final int STATE_UNUSED_SIX=6;
    private static final int STATE_PAUSED=7;
    private static final int STATE_RESUMING=8;
    private static final int STATE_BOOM=9; /*cleared whole board*/
    private static final int STATE_LEVEL_PREP=10; /*state to generate menu for new level*/
    private static final int STATE_LEVEL_INTRO=11;
    public static final int STATE_RESTART=12;
    //this state is not used
    private static final int STATE_UNUSED_THIRTEEN=13;
    private static final int STATE_ROUND_END=14; /*rounds end*/
    /*redraw the sceen*/
    public static final int STATE_REDRAW=16;
    public static final int STATE_PRE_AIM=17;
    public static final int STATE_HIGH_SCORES=18;





    /**
     * flushFrame sets this and spins until paint() clears it. It is volatile so the spinning game
     * thread sees the value written by paint().
     */
    volatile boolean repainting; /*set while waiting for paint() to run*/
    static boolean soundEnabled;  /*controls if the sound is On/Off*/
    static boolean vibrationEnabled;
    static boolean fastMode; /*shortens the frame delay while the computer aims*/
    /**
     * Turn flags: keyPressed sets them, keyReleased clears them and updateAngle applies them once
     * per frame. aimingRight raises aimAngle, and drawScene draws a larger angle with the arrow
     * leaning further left, because the arrow's x part is the cosine. aimingLeft does the
     * opposite.
     */
    boolean aimingRight; /*used to determine what aim angle*/
    boolean aimingLeft;
    boolean angleUp;
    boolean angleDown;
    boolean rewindHeld;  /*speeds up the arrival of new rows*/
    /**
     * One-shot fire request. updateAngle fires only in STATE_AIMING and clears the flag in every
     * state, so a press made during a shot is dropped.
     */
    boolean fireRequested;

    /*this is a basic font class which is made to represent text for some of the labels and messages*/
    TextRenderer textRenderer;

    InputStream resourceStream=null;
    /*the packed 1-bit images: key guide, font, main menu and splash*/
    static byte[] gfxData;

    /**
     * Set while the 0 key has paused the game. In STATE_IDLE every key except the exit keys is
     * ignored unless this is set, which lets 0 still resume.
     */
    boolean paused;
/**
 * State saved by pauseGame and restored once STATE_RESUMING has redrawn the screen.
 */
int previousState;

    /**
     * Shown after game over when the score qualifies. nameField accepts up to three characters,
     * and showHighScores reads it and then clears it.
     */
    Form highScoreForm;
    TextField nameField;
    HighScores highScores;
    /*used for scrolling the high scores*/
    int scrollOffset;
    Image highScoreImage; /*hold the image of the list of hiscores*/


    boolean highlightFlag=false;

    /*control the sizes of the main game scene layouts*/
    private int statusHeight, statusWidth; /*refers to the height of the status bar and width*/

    private static int gutter; /*used as an offset */
private int arrowSize; /*width of the arrow*/
    private int arrowLength;  /*length of the arrow*/
    private static final int SPARE_TWO=2;
    /**
     * Y of the dotted line that paint() draws; a ball landing in the row that crosses it ends the
     * game. It is also the height of the area drawGrid clears.
     */
    public static int playfieldBottom;  /*control the game board height*/

    /**
     * cellWidth and cellHeight are the sprite size; columnWidth and rowHeight are the spacing
     * between balls, which is one pixel less on two profiles so neighbours overlap. The sprite
     * sheets step by cellWidth+1 across frames and by cellHeight+1 down colors.
     */
    public static int cellWidth=10, cellHeight=10;
    public static int columnWidth=9, rowHeight=9;

//constants counters used within the context of the game
public static final int INITIAL_ROW=0;
private static final int FIRST_INDEX=1;
public static final int BUFFER_CAPACITY=50;

    /*game logic */
byte[][] grid;
    /**
     * Visit marks for floodCount. resolveMatch fills the real cells with -1, and floodCount writes
     * 1 into each cell it takes.
     */
    byte[][] flagGrid;
    int lastColor;

    /**
     * Grid size in cells, with extra columns and rows beyond what the screen shows. Example: a
     * 128-pixel game area with 10-pixel cells gives 128/10+4 = 16 columns. The arrays add one
     * spare column and row outside inBounds, so reads at col+1 or row+1 of the last real cell stay
     * inside the arrays.
     */
    static int columns, rows; /*the number or rows and columns for the ball to be placed*/
/**
 * Row indentation parity. A row counts as shifted when its index is even and this flag is set, or
 * when its index is odd and the flag is clear. Shifted rows are drawn at col*columnWidth, the
 * others half a column further right. shiftRowsDown flips the flag as it moves the rows down one,
 * so each row keeps its look. Example: row 2 with the flag clear is not shifted, and as row 3 with
 * the flag set it is still not shifted.
 */
boolean oddRowShifted;
int tickCounter, shotCount;
/**
 * Set by updateAngle when the aim or the rows change, so AIMING and PRE_AIM redraw the arrow only
 * on frames that need it.
 */
boolean needsRedraw;

/**
 * Ball waiting at the pivot: its position, and the color fireShot will shoot next.
 */
Launcher launcher; /*the main launcher*/
/**
 * pendingColor keeps the fired color after fireShot has rolled a new launcher color. RESOLVING
 * uses it to pick the explosion sprite row.
 */
int pendingColor,dropInterval; /*the color of the ball that was just fired*/
long levelStartTime;
/**
 * Exclusive upper bound for random ball colors, so colors run from 0 to maxColor-1. initLevel sets
 * it per level and caps it at 9.
 */
static int maxColor; /*control the max range of ball colors*/
/**
 * Step size handed to every BouncingBall, both real and predicted.
 */
int aimStep;

/**
 * Aim in sinTable units, 256 to a full turn. 64 points straight up, and larger values lean to the
 * left.
 */
int aimAngle;
int launchSpeed;
int sideStep;
/*point around which the arrow rotates*/
int boardCenterX;
/**
 * boardCenterX is the horizontal middle and boardBottom the top of the status bar. drawScene
 * rotates the arrow about a point half the base height above boardBottom.
 */
int boardBottom;

int lastTime;
int dropStep;
Thread gameThread;
int comboStep;
long lastTick;
/**
 * The ball in flight. It is non-null from fireShot until it lands in SHOOTING, and paint() draws
 * it straight onto the screen each frame instead of into the back buffer.
 */
BouncingBall activeShot;  /*global reference to the shot made by the user*/
/**
 * Created in startGame. randomInRange needs it, and so do newLauncher and resetGame, which is why
 * startGame must run first.
 */
private static Random random;

//level counter
int level;
int pendingRows; /*number of rows still to be added in this level*/


/*number of rows to be added per level*/
static final int[] rowsPerLevel={1, 1, 5, 10, 5, 10,15, 5, 10, 15, 5, 10, 15,
                                  15,20,25,15, 20, 25,20,30,40,20, 30, 40
};





/*constant determine max cells*/
private static final int MAX_CELLS=BUFFER_CAPACITY;
 /**
  * Backing storage handed to cellQueue, sized MAX_CELLS.
  */
 GridCell[]cellPool=new GridCell[MAX_CELLS];
/**
 * Cells of the current match, or of the balls to drop. floodCount and dropFloating add to it, and
 * RESOLVING and DROPPING call prepare() before polling it on each pass.
 */
CellQueue cellQueue=new CellQueue(cellPool);
GridCell currentCell;

/*images needed in the game*/
Image ballImage,baseImage,statusImage,spareImage;
/**
 * Size of the launcher base image, read in loadImages.
 */
int baseHeight, baseWidth;

private static final int MAX_TRIES=5;
/**
 * Explosion sprite sheet, laid out like ballImage: frames across, colors down.
 */
Image explodeImage;
/**
 * Explosion frame and the direction it moves in. Starting at frame 0 going up, RESOLVING shows
 * frames 0, 1, 2 and 3, turns at 4 back to 3, then shows 3, 2, 1 and 0 and reaches -1, which is
 * the erase pass.
 */
int explodeFrame,explodeDirection;

/**
 * Angle the computer turns toward in PRE_AIM. -1 means no angle is chosen yet, so the next PRE_AIM
 * pass calls chooseAimTarget.
 */
int targetAngle;
/**
 * Computer-play mode. AIMING hands over to PRE_AIM, initLevel uses three fewer colors, and game
 * over restarts the game instead of going idle.
 */
boolean screenSaverMode;
/**
 * topOffset is the y of the top edge of row 0. It starts at -(rowHeight-1), which leaves row 0
 * almost hidden, grows by half a cell on each timed step and returns to its start when a new row
 * is pushed in. topOffset256 holds the offset scaled by 256.
 */
int topOffset,topOffset256;
/**
 * Set per level by initLevel. While the rewind key is held, updateAngle adds 256 minus this value
 * to topOffset256.
 */
int rewindAmount;



/**
 * Seconds per level, indexed by level and clamped to the last entry. advanceRowsIfDue halves or
 * doubles the value.
 */
int[] levelTimes={40, 40, 40, 40, 40, 45, 45, 40, 35, 40,
          40, 40, 40, 35, 35, 35, 35, 35, 35, 35,
          35, 35, 35, 35, 35, 35, 35, 35, 35, 35,
          35, 35, 35, 35, 35, 35};

/**
 * Time of the last row step. updateAngle pulls it back one second per frame while rewinding, and
 * markPauseEnd moves it forward by the time spent paused.
 */
long lastRowTime;
/**
 * Landing cell written by snapShot, both for the real shot and for the autoAimCell prediction that
 * paint() shows as the blinking aim ghost. After a shot it is reset to -(gameWidth*gameHeight), a
 * value far off the grid.
 */
int targetCol,targetRow;
/**
 * The last two different cells the shot passed through, kept by snapShot. When the cell the shot
 * would stop in is taken, it falls back to lastCol/lastRow, then to prevCol/prevRow.
 */
int lastCol,lastRow;
int prevCol,prevRow;
/**
 * Blink of the aim ghost. paint() flips blinkOn each time blinkCounter runs out, which is every
 * blinkInterval paints.
 */
int blinkCounter;
int blinkInterval;
int frameTick;
boolean blinkOn;
 long roundStartTime;
/**
 * Cell under a point, written by locateCell.
 */
int hitCol,hitRow;
int orphanCol,orphanRow;
boolean  orphanFlag;
/**
 * Listener that owns the display and the commands. It is told of game over and of the exit keys,
 * and it handles the commands of the high score form.
 */
CannonBalls ballsListener;


/**
 * Sprite frame 0 to 3 of the flying ball. SHOOTING advances it once per move.
 */
int animFrame=0;

/**
 * Shows the predicted landing cell. The * key toggles it, and initLevel turns it on below level 3.
 * chooseAimTarget needs it on, because autoAimCell predicts only while it is set.
 */
boolean autoAim=false;
boolean soundOn;
boolean dirty;

public static final int MAX_LIVES=3;
int keyRepeatCount;


static boolean pendingMusic;


/**
 * Score flash. paint() draws scoreGain near scoreFlashX/scoreFlashY while scoreFlashTicks,
 * decremented on each paint, stays positive.
 */
int scoreFlashTicks;
int scoreFlashX,scoreFlashY;
int scoreGain;
/**
 * Start of the current pause, so markPauseEnd can add the pause length to lastRowTime.
 */
long pausedAt;


/**
 * angleSin reads it at aimAngle and angleCos reads it 64 entries further on, so it runs past one
 * full turn of 256 entries. Entry 64 is 255, pointing straight up.
 */
private static final short[]sinTable={
    0,6,12,18,25,31,37,43,49,56,62,68,74,80,86,92,97,103,109,115,
    120,126,131,136,142,147,152,157,162,167,171,176,180,185,189,193,197,201,205,
    209,212,216,219,222,225,228,231,233,236,238,240,243,244,246,248,249,251,252,
    253,254,254,255,255,255,255,255,255,255,254,254,253,252,251,249,248,246,245,
    243,241,238,236,234,231,228,225,222,219,216,213,209,205,201,198,194,189,185,
    181,176,172,167,162,157,152,147,142,137,131,126,120,115,109,104,98,92,86,
    80,74,68,62,56,50,44,37,31,25,19,12,6,0,-5,-12,-18,-24,-30,-37,
    -43,-49,-55,-61,-67,-73,-79,-85,-91,-97,-103,-109,-114,-120,-125,-131,-136,-141,-147,
    -152,-157,-162,-166,-171,-176,-180,-185,-189,-193,-197,-201,-205,-208,-212,-215,-219,
    -222,-225,-228,-231,-233,-236,-238,-240,-242,-244,-246,-248,-249,-250,-252,-253,-254,
    -254,-255,-255,-255,-255,-255,-255,-255,-254,-254,-253,-252,-251,-249,-248,-246,-245,
    -243,-241,-239,-236,-234,-231,-228,-226,-223,-219,-216,-213,-209,-206,-202,-198,-194,
    -190,-185,-181,-177,-172,-167,-162,-158,-153,-148,-142,-137,-132,-126,-121,-115,-110,
    -104,-98,-92,-86,-81,-75,-69,-62,-56,-50,-44,-38,-32,-25,-19,
    -13,-7,0,5,11,18,24,30,36,42,49,55,61,67,73,79,85,91,
    97,102,108,114,119,125,130,136,141,146,151,156,161,166,171,175,180,184,189,
    193,197,201,205,208,212,215,219,222,225,228,231,233,236,238,240,242,244,246,
    248,249,250,252,253,253,254,255,255,255
};


//preset constants of directions
public static final int DIR_UP=0;
public static final int DIR_RIGHT=1;
public static final int DIR_DOWN=2;
public static final int DIR_LEFT=3;
public static final int DIR_NONE=4;

    /**
     * Reads gfx.dat into gfxData, picks the profile from the exact canvas size and sets the
     * matching layout values. It then builds the back buffer, the background, the grid and the
     * high score form. Example: a 176x208 canvas selects PROFILE_7650 with 16-pixel cells, and any
     * size not listed runs as PROFILE_T720.
     */
    public BubbleCanvas(CannonBalls ballsListener) {
    this.ballsListener=ballsListener;
    try {
        // Copies the resource one byte at a time. An IOException leaves gfxData unset, and
        // construction goes on.
        resourceStream=getClass().getResourceAsStream("/gfx.dat");
        ByteArrayOutputStream data=new ByteArrayOutputStream();
        int b;
        while ((b=resourceStream.read())!=-1) data.write(b);
        gfxData=data.toByteArray();
        resourceStream.close();
    } catch(IOException xcp){}


        canvasWidth=this.getWidth();
        canvasHeight=this.getHeight();


    //FOR 7650
    if((canvasWidth==176 && canvasHeight==144) || (canvasWidth==176 && canvasHeight==208))
    {
     gameWidth=canvasWidth;
     gameHeight=canvasHeight;
     deviceProfile=PROFILE_7650;
     resourceDir="/7650";
    }else
    //FOR 7210
    if((canvasWidth==128 && canvasHeight==96) || (canvasWidth==128 && canvasHeight==128))  {
            gameWidth=canvasWidth;
     gameHeight=canvasHeight;
     deviceProfile=PROFILE_7210;
     resourceDir="/7210";
    }else
    //FOR 3510
    if((canvasWidth==96 && canvasHeight==65) || (canvasWidth==96 && canvasHeight==54)) {
                gameWidth=canvasWidth;
     gameHeight=canvasHeight;
     deviceProfile=PROFILE_3510;
     resourceDir="/3510";
    }else
    //FOR T720
    if((canvasWidth==120  && canvasHeight==160) ) {
            gameWidth=canvasWidth;
     gameHeight=canvasHeight;
     deviceProfile=PROFILE_T720;
     resourceDir="/T720";
    }else{ //FOR UNKNOWN PROFILES
            // Unlisted screens use the PROFILE_T720 images and metrics inside an area capped at
            // 176x208, centered later through originX/originY. Example: a 240x320 canvas gets a
            // 176x208 area at origin 32,56.
            gameWidth=Math.min(canvasWidth, 176);
     gameHeight=Math.min(canvasHeight, 208);
     deviceProfile=PROFILE_T720;
     resourceDir="/T720";
    }



    //FOR 7210 AND T720
    if (deviceProfile==PROFILE_7210 || deviceProfile==PROFILE_T720) {
        // Per-profile metrics: arrow length and width in pixels, sprite size, ball spacing, status
        // bar height and the gutter beside the arrow.
        arrowLength=17;
        arrowSize=12;
            cellWidth=10;
            cellHeight=10;
            columnWidth=9;
            rowHeight=9;
            statusHeight=15;
            gutter=5;
    }else
        //FOR THE 3510
        if (deviceProfile==PROFILE_3510) {
        arrowLength=12;
        arrowSize=6;
            cellWidth=8;
            cellHeight = 8;
            columnWidth = 7;
            rowHeight = 7;
            statusHeight = 9;
            gutter=2;

        }else
        //FOR THE 7650
        if(deviceProfile==PROFILE_7650) {
        arrowLength=36;
        arrowSize=15;
            cellWidth=16;
            cellHeight = 16;
            columnWidth = 16;
            rowHeight = 16;
            statusHeight = 20;
            gutter=5;
        }else{
        arrowLength=23;
            gutter=5;
        }




        // Example for PROFILE_7210 at 128x128: boardCenterX is 64, boardBottom is 128-15 = 113,
        // and the origin is 0,0.
        boardCenterX=gameWidth/2;
        boardBottom=(gameHeight -0)-statusHeight;
        originX= (canvasWidth-gameWidth) / 2;
        originY=(canvasHeight-gameHeight)/2;
        playfieldBottom=(gameHeight-(2*gutter)-arrowLength-statusHeight-baseHeight);

        // The back buffer covers the whole canvas, not just the game area, because paint() copies
        // it at the screen origin.
        backBuffer=Image.createImage(canvasWidth,canvasHeight);/*creates the back buffer */
        backGraphics=backBuffer.getGraphics();

      //the 7650 uses a large bold font, all the other profiles a small plain one
      if (deviceProfile==PROFILE_7650){
        font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE);
      }else{
        font=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
      }
        // From here on backGraphics draws in game coordinates. drawScene moves the translation for
        // a while and then puts it back.
        translateTo(backGraphics,originX,originY);


/*load the background*/
        try {
            // PROFILE_7210 fills with a solid color in fillBackground and clearScreen and never
            // draws this image, so only a 1x1 image is made for it.
            if (deviceProfile==PROFILE_7210)
                backgroundImage=Image.createImage(1,1);
            else
            backgroundImage=Image.createImage(resourceDir+"/background.png");
        }catch(Exception xcp){}

        fillBackground(backGraphics,0,0,gameWidth,gameHeight);


        // Rows cover the playfield height in cells plus eight more. Example: playfieldBottom 86
        // with 10-pixel cells gives 8+8 = 16 rows.
        columns=((gameWidth-0)/cellWidth)+2+2;
        rows=((playfieldBottom -0)/cellHeight)+4+4;
        grid=new byte[columns+1][rows+1];  /*allocate an extra row and column*/
        flagGrid=new byte[columns+1][rows+1];
        // Name entry form. The field takes at most three characters, and the listener handles its
        // commands.
        highScoreForm=new Form(Strings.formTitle);
    nameField=new TextField(Strings.nameFieldLabel,null,3, TextField.ANY);
    highScoreForm.append(nameField);
        highScoreForm.setCommandListener(ballsListener);

    }

    /*starts the game thread*/
    public void startGame(){
        // Order matters: the font, the random source, the text renderer and the images must exist
        // before the game thread draws anything. The thread is created only once, so a second call
        // reloads the images and resets the state without starting another thread.
        System.gc();
        backGraphics.setFont(font);
random = new Random();
        textRenderer = new TextRenderer();
        loadImages();

        gameState = STATE_IDLE;
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
        frameTick = 0;


       playSound(0);

    }
/**
 * Clears the score, input flags and aim, empties the grid and draws a fresh launcher and frame for
 * level 0. It leaves gameState alone, and the caller picks the next state, such as STATE_RESTART,
 * which raises level to 1. Any exception, for example from a call made before startGame, ends the
 * reset quietly.
 */
public void resetGame(){
    try  {

    // Example: rowHeight 9 gives topOffset -8, so row 0 starts 8 pixels above the top.
    topOffset = - (rowHeight - 1);
    topOffset256=topOffset*256;
            scoreFlashX=0;
            scoreFlashY=0;
            scoreGain=0;
            scoreFlashTicks=0;
            rewindAmount = 10;
            aimStep = 4;
            blinkInterval = 4;
            aimingRight=false;
             aimingLeft=false;
             rewindHeld=false;
             fireRequested=false;
             angleDown=false;
             angleUp=false;
             autoAim=false;
             screenSaverMode=false;
             score=0;
            launchSpeed=64;
    aimAngle=64; //shooting up
    sideStep = 8;
    comboStep = 0;
    dropStep = 4;
    dropInterval = 30;

             // A large negative value keeps the old target off the grid until the next prediction.
             targetCol=targetRow=-BubbleCanvas.gameWidth*BubbleCanvas.gameHeight;
            needsRedraw=false;
            paused=false;
        oddRowShifted=false;
        grid=new byte[columns+1][rows+1];  /*allocate an extra row and column*/
        flagGrid=new byte[columns+1][rows+1];
        activeShot=null;

        /*reset all the elemets within a grid to a state which  makes it empty*/
        for (int i=0;i<=columns;i++){
            // Every cell, including the spare row and column, is set to NO_SLOT. New arrays start
            // at 0, which would read as color 0.
            for (int j=0;j<=rows;j++){
                grid[i][j]=(byte) NO_SLOT;
            }
        }
level=0;
            // newLauncher uses randomInRange, so this step needs the Random created in startGame.
            newLauncher();
            drawLauncher();
            drawFrame();
            lastTick=System.currentTimeMillis();
    }catch(Exception xcp){}
}
    /**
     * Game thread. Each pass bumps frameTick and runs one step of the current state. The inner
     * catch ends only that pass, while the outer one ends the loop and the thread. Some states
     * pace frames with busy waits against tm and others sleep.
     */
    public void run() {
        System.gc();
        long tm=System.currentTimeMillis();

        try {
            while (true) {
              // an exception ends only this turn, so Quit and New Game still reach the loop
              try {

                frameTick++;

switch(gameState){

        // Nothing to do, so the loop sleeps instead of spinning.
        case STATE_IDLE:{
         pause(20);
    }break;

    /*********************************************************************
    *
    * handles the aiming part
    *
    **********************************************************************/
        case STATE_AIMING:{
            // In computer play, the aim loop is handed to PRE_AIM on the next pass.
            if (screenSaverMode){
               gameState=STATE_PRE_AIM;
            }else{

        advanceRowsIfDue();
        updateAngle();

            if (needsRedraw){
                needsRedraw=false;
     /*draw the contents of the grid buffer*/
                drawScene(backGraphics
                );
            }

            flushFrame();
        }
                // Busy-waits until 120 ms have passed since the previous AIMING pass, which paces
                // turning at 4 units per 120 ms.
                while (System.currentTimeMillis()-tm<120){}
                tm=System.currentTimeMillis();

        }
        break;

  /* the computer aims and fires on its own */
  case STATE_PRE_AIM:
            // Steering toward targetAngle. All manual flags are cleared and one turn flag is set,
            // so updateAngle moves 4 units per pass. Example: from 60 toward 75 the angle goes 64,
            // 68 and 72, then, being within 4 of the target, snaps to 75 and fires.
            if (targetAngle!=-1) {
                 aimingRight = aimingLeft = angleUp = angleDown = false;

                        if (Math.abs(aimAngle-targetAngle)<4) {
                aimAngle=targetAngle;
                        } else
            if (aimAngle<targetAngle){
                aimingRight=true;
            }else
                if (aimAngle>targetAngle){
                    aimingLeft=true;
                }

                advanceRowsIfDue();
        updateAngle();


            if (needsRedraw){
                needsRedraw=false;
     /*draw the contents of the grid buffer*/
                drawScene(backGraphics);
            }

                if (aimAngle==targetAngle) {
                 targetAngle=-1;
                    fireShot();
                }
            } else{
// No target yet. chooseAimTarget is timed, and the row timer is checked once for each 60 ms it
// took, at least once. Example: 130 ms gives three checks.
long t=System.currentTimeMillis();
        targetAngle=chooseAimTarget();
        t=System.currentTimeMillis()-t;
        do {
        advanceRowsIfDue();  /*this has to do with adding of new rows on the top*/
        t-=60;
        }while (t>0);
             }
          // Frame pacing of computer play: 40 ms with fastMode and 60 ms without.
          if (fastMode) {
          while (System.currentTimeMillis()-tm<40) {}
          }else{
          while (System.currentTimeMillis()-tm<60) {}
          }

        flushFrame();

break;

/*******************************************************************************
* This is where the Balls move across the screen
********************************************************************************/
            case STATE_SHOOTING:
            // Moves the shot one step per loop pass without sleeping. While the shot has not
            // stopped, only every third pass repaints, and continue starts the next pass at once.
            if (activeShot!=null)           {
                        activeShot.move();

                        if (!snapShot(activeShot)) {
                            if (++animFrame>=4) animFrame=0;
                            if (frameTick % 3==0) flushFrame();
                            continue;
                        }

                        // A cell above row 0 is stored in row 0.
                        if (targetRow<0) {
                            targetRow=0;
                        }
                        // The landed ball joins the grid. resolveMatch then queues its group if
                        // the group has at least three balls.
                        grid[targetCol][targetRow]=(byte) activeShot.color;

                        markCell(targetCol,targetRow-1,grid[targetCol][targetRow]);
                        drawGrid();

                        flushFrame();
                        lastTick+=System.currentTimeMillis()-roundStartTime;

                        cellQueue.clear();
                        resolveMatch();
                        activeShot=null;
                        explodeFrame=0;
                        explodeDirection=1;
                        gameState=STATE_RESOLVING;
                        // The score flash starts at the pixel position of the landing cell.
                        scoreFlashX = cellWidth*targetCol;
                        scoreFlashY = cellHeight*targetRow + topOffset;

                        //was the current row number greater than the last pos on screen.. then game over
                        if (targetRow>=(playfieldBottom-topOffset)/rowHeight) {
                            // The shot ends the game when its row reaches the row that crosses the
                            // dotted line. Example: playfieldBottom 86, topOffset -8 and rowHeight
                            // 9 give (86+8)/9 = 10, so rows 10 and below end it.
                            gameState=STATE_GAME_OVER;
                        }



       // Clears the last shot made
       targetCol=targetRow=-BubbleCanvas.gameWidth*BubbleCanvas.gameHeight;
                    }
        break;



/*************************************************************************
* animates the explosion of a matched group
*************************************************************************/
            case STATE_RESOLVING:{
            // An empty queue means there was no match, and the turn ends without animation.
            if (cellQueue.size()>0){
                // explodeFrame 0 marks the first frame of the burst, so the pop sound plays once.
                if (explodeFrame==0){
                    playSound(2);
                }

                // Each pass walks the whole queue again and draws one explosion frame on every
                // queued cell. The cells are cleared in grid on the first pass, so later grid
                // redraws skip them.
                cellQueue.prepare();
                    if ((currentCell=cellQueue.poll()) != null){
                        do{

                        if (inBounds(currentCell.col,currentCell.row))  {  /*removes looking out of bounds*/
                        grid[currentCell.col][currentCell.row]=NO_SLOT;
                        }

                        // explodeFrame -1 is the final pass, which erases the cells. Positive
                        // values pick an explosion frame.
                        if (explodeFrame!=-1) {

                        // Frames from 0 up draw from explodeImage at the row of pendingColor.
                        drawCell(currentCell.col,currentCell.row, pendingColor,explodeFrame);
                        }
                        else{


                        /*clear cells*/
                        drawCell(currentCell.col,currentCell.row,pendingColor,-1);
                        clearAbove(currentCell.col,currentCell.row,pendingColor,-1);

                        grid[currentCell.col][currentCell.row]=NO_SLOT;
                        }

                    } while ((currentCell=cellQueue.poll()) != null);
                }


            // After the erase pass: each queued cell scores 4+level points (for example, 3 cells
            // on level 2 give 18), the score flash starts, and dropFloating queues the balls left
            // hanging for DROPPING.
            if (explodeFrame==-1){
   rebuildFlags();
              drawGrid();


                        scoreGain=(5+level-1)*cellQueue.size();
                        scoreFlashTicks=15;
                        score=score+scoreGain;

                        cellQueue.clear();
                drawFrame();

                flushFrame();
           dropFloating();


                gameState=STATE_DROPPING;
            }else{
   // Advances or reverses the explosion frame, at 50 ms per frame.
   explodeFrame=explodeFrame+explodeDirection;
                if (explodeFrame>=4){
                    explodeDirection=explodeDirection*-1;
                    explodeFrame=explodeFrame+explodeDirection;
                }
                flushFrame();
                while (System.currentTimeMillis()-tm<50){}
                tm=System.currentTimeMillis();
            }
            }else{
            gameState=STATE_ROUND_END;
            drawFrame();
            }
                break;
            }

            /*************************************************************************
            * removes the balls that lost their support
            ***************************************************************************/
            case STATE_DROPPING:
            // Balls queued by dropFloating are already gone from grid. Here they score 4+level
            // points each and the board is redrawn.
            if (cellQueue.size()!=0){
                cellQueue.prepare();
                        score+=(5+level-1)*cellQueue.size();
                        if ((currentCell=cellQueue.poll()) != null) {
                             do {
                                  if (inBounds(currentCell.col, currentCell.row)) {  /*removes looking out of bounds*/
                                      grid[currentCell.col][currentCell.row] = NO_SLOT;
                                  }

                                  markCell(currentCell.col, currentCell.row - 1, -1);
                             } while ((currentCell=cellQueue.poll()) != null);
                        }
                        cellQueue.clear();

                drawFrame();
            rebuildFlags();

        drawGrid();

                drawScore();
                flushFrame();
            // A second dropFloating pass removes what this drop left hanging. The next state then
            // depends on whether the board is empty.
            dropFloating();

                if (isBoardEmpty()){
                    gameState=STATE_BOOM;
                }else{
                    gameState=STATE_ROUND_END;
                }

            }else{
                rebuildFlags();
                drawGrid();

                drawScore();

                if (isBoardEmpty()) {
                    gameState=STATE_BOOM;
                }else{
                    gameState=STATE_ROUND_END;
                }
            }

            break;

                /*************************************************************************
                * game over
                **************************************************************************/
    case STATE_GAME_OVER:
                // Clears the score flash, shows the game over image for two seconds and tells the
                // listener.
                scoreGain=0;
                scoreFlashTicks=0;
                scoreFlashX=scoreFlashY=0;

                /* repaint the screen*/
                backGraphics.setClip(0,0,gameWidth,gameHeight);
                Image gameOverImage=Image.createImage(resourceDir + "/gameover.png");
                /* center it on the screen*/
                backGraphics.drawImage(gameOverImage,(gameWidth - gameOverImage.getWidth()) / 2,(gameHeight - gameOverImage.getHeight()) / 2,Graphics.TOP | Graphics.LEFT);
    ballsListener.onGameOver();
    flushFrame();
    pause(2000);

    // Computer play starts the next level after a 3 s wait.
    if (screenSaverMode) {
       resetGame();
       // resetGame clears screenSaverMode and autoAim, so they are set again after it.
       screenSaverMode=true;
       autoAim=true;
       dirty = true;
       gameState=STATE_RESTART;
    targetAngle=-1;


       pause(3000);
    }else{
       // Created on first use. If the score qualifies, the name form replaces the canvas on the
       // display.
       if (highScores == null) {
    highScores=new HighScores();
    }
                if ( highScores.isHighScore(score) ){
       removeCommand(ballsListener.saveCommand);
      ballsListener.display.setCurrent(highScoreForm);
      highScoreForm.addCommand(ballsListener.highScoresCommand);



    }else{
    gameState=STATE_IDLE;
    }

    }
                // Ends in IDLE unless the computer plays on. The high score form, if shown, takes
                // over the display.
                if (!screenSaverMode) gameState=STATE_IDLE;
    break;

    /***********************************************************************
    shows the paused screen
    ************************************************************************/
    case STATE_PAUSED:
                /* repaint the screen*/
                backGraphics.setClip(0,0,gameWidth,gameHeight);
    // The paused image is drawn once, and the loop then idles until resumeGame sets
    // STATE_RESUMING.
    Image pausedImage=Image.createImage(resourceDir + "/paused.png");
    /* center it on the screen*/
    backGraphics.drawImage(pausedImage,(gameWidth - pausedImage.getWidth()) / 2,(gameHeight - pausedImage.getHeight()) / 2,Graphics.TOP | Graphics.LEFT);
    flushFrame();
    /*clip back to the playfield*/
    backGraphics.setClip(0,0,gameWidth,playfieldBottom);
       // a resume while the paused image waited for paint() is kept
       if (gameState==STATE_PAUSED) gameState=STATE_IDLE;
    break;

    /***********************************************************************
    redraws the game after a pause
    ************************************************************************/
    case STATE_RESUMING:
       // Full repaint of the background, frame and grid, because the paused image covered the
       // board.
       fillBackground(backGraphics,0,0,gameWidth,gameHeight);
       drawFrame();
            drawGrid();
       flushFrame();
       // a pause while the redraw waited for paint() is kept
       if (gameState==STATE_RESUMING) gameState=previousState;
    break;

    /***********************************************************************
    the board was cleared, count the bonus
    ************************************************************************/
    case STATE_BOOM:
                // Level cleared. The bonus is pendingRows*columns*2*(4+level), counted up in steps
                // of 47 every 100 ms. Example: 3 pending rows, 16 columns and level 2 give 576,
                // shown as 0, 47 and so on up to 564 over 13 frames, then as 576. With no pending
                // rows there is no bonus screen.
                int newPoints,n,frame;
                newPoints=0;
                scoreFlashTicks=0;

                /* clip to full screen size*/
                backGraphics.setClip(0,0,gameWidth,gameHeight);

                clearScreen(backGraphics);
                flushFrame();
                backGraphics.setColor(0);

                n = 0;
                frame = 0;
                if (pendingRows > 0) {
                String boomStr;
                newPoints=pendingRows*BubbleCanvas.columns*2*(5+level-1);
                Image boomImage=Image.createImage(resourceDir+ "/boom.png");

                /* width of one animation frame */
                    int animW;

                    // Width of one frame in the boom strip. drawImage shifts the strip left by
                    // frame%5 widths with the clip set to one frame, so five frames cycle.
                    if (deviceProfile== BubbleCanvas.PROFILE_3510)
                        animW=80;
                    else
                       animW =120;

                            /* calculate location to draw the image */
                    int sx = (gameWidth - animW) / 2;
                    int sy = (gameHeight - boomImage.getHeight()) / 2;
                do {
                    //fill the background in the specified location
                    fillBackground(backGraphics,0,0,gameWidth,gameHeight);
                    backGraphics.setClip(sx,sy,animW,boomImage.getHeight());
                    backGraphics.drawImage(boomImage, sx - (frame % 5) * animW, sy, Graphics.TOP | Graphics.LEFT);

                    backGraphics.setColor(16777215);
                    boomStr=Strings.bonusLabel + String.valueOf(n);
                    backGraphics.setClip(0,0,gameWidth,gameHeight);
                    backGraphics.setColor(255);

                    /*centered horizontally*/
                    backGraphics.drawString(boomStr, (gameWidth - font.stringWidth(boomStr)) / 2,sy + boomImage.getHeight() + 2 * font.getHeight(),Graphics.TOP | Graphics.LEFT);
                    flushFrame();
                    pause(100);


                    n = n+47;

                    //only these profiles animate the explosion
                    if ((deviceProfile == BubbleCanvas.PROFILE_7650 || deviceProfile== BubbleCanvas.PROFILE_T720)) {
                        frame++;
                    }
                }while ((n<newPoints) );

                    boomStr=Strings.bonusLabel+ String.valueOf(newPoints);
                    backGraphics.drawString(boomStr, (gameWidth - font.stringWidth(boomStr)) / 2,sy + boomImage.getHeight() + 2 * font.getHeight(),Graphics.TOP | Graphics.LEFT);
                    flushFrame();
                    score += newPoints;
                }
                clearScreen(backGraphics);
            // Summary box three quarters of the width and seven text lines high. A one-pixel
            // shadow is drawn first, under the white fill.
            int pboxWidth=3*gameWidth/4;
                int pboxHeight=7*font.getHeight();
            /*center of the screen based*/
                int pboxX=(gameWidth-pboxWidth)/2;
            int pboxY=(gameHeight-pboxHeight)/2;

                backGraphics.drawRect(pboxX+1,pboxY+1,pboxWidth,pboxHeight);
                backGraphics.setColor(16777215);
                backGraphics.fillRect(pboxX,pboxY,pboxWidth,pboxHeight);
                backGraphics.setColor(0);
                backGraphics.drawRect(pboxX,pboxY,pboxWidth,pboxHeight);

                backGraphics.setColor(0);


                String levelString=Strings.levelLabel+String.valueOf(level);
                backGraphics.drawString(levelString,(gameWidth-font.stringWidth(levelString))/2,
                                                             pboxY+font.getHeight(), Graphics.TOP | Graphics.LEFT);



                String clearedString=Strings.clearedText;
                backGraphics.drawString(clearedString,(gameWidth-font.stringWidth(clearedString))/2,
                                                              pboxY+3+3*font.getHeight(), Graphics.TOP | Graphics.LEFT);




                String scoreString=Strings.scoreLabel+String.valueOf(score);
                backGraphics.drawString(scoreString,(gameWidth-font.stringWidth(scoreString))/2,
                                                  pboxY+3+5*font.getHeight(), Graphics.TOP | Graphics.LEFT);

                backGraphics.setColor(16777215);
                playSound(4);

                flushFrame();
                pause(3000);
                clearScreen(backGraphics);
                flushFrame();
                gameState=STATE_LEVEL_PREP;
                break;

    /***********************************************************************
    empties the grid and sets up the next level
    ************************************************************************/
    case STATE_LEVEL_PREP:

                // Empties the whole grid, including the spare row and column, before the next
                // level is filled.
                for (int _i=0;_i<columns+1;_i++) {
                    for (int _j=0;_j<rows+1;_j++) {
                        grid[_i][_j]=NO_SLOT;
                    }
                }

                // initLevel reads the raised level field for its row count, colors and timing.
                level++;
                initLevel(level);
                topOffset=-(rowHeight-1);
                topOffset256=topOffset*256;

                gameState=STATE_LEVEL_INTRO;
                break;


    /***********************************************************************
    shows the level number and the number of rows to come
    ************************************************************************/
    case STATE_LEVEL_INTRO:
                // The font is read back from backGraphics, which startGame set.
                font=backGraphics.getFont();
                backGraphics.setColor(16777215);
                clearScreen(backGraphics);
                backGraphics.setColor(0);
                int pboxWidth2=(3*gameWidth/4);
                int pboxHeight2=font.getHeight()*5;
                int pboxX2=(gameWidth-pboxWidth2)/2;
                int pboxY2=(gameHeight-pboxHeight2)/2;


                backGraphics.drawRect(pboxX2+1,pboxY2+1,pboxWidth2,pboxHeight2);
                backGraphics.setColor(16777215);
                backGraphics.fillRect(pboxX2,pboxY2,pboxWidth2,pboxHeight2);
                backGraphics.setColor(0);
                backGraphics.drawRect(pboxX2,pboxY2,pboxWidth2,pboxHeight2);

                backGraphics.setColor(0);


                String levelString2=Strings.levelLabel+String.valueOf(level);
                backGraphics.drawString(levelString2,(gameWidth-font.stringWidth(levelString2))/2,pboxY2+
                                                           (font.getHeight()) ,Graphics.TOP | Graphics.LEFT);




                String ballsLabel2=Strings.ballsLabel+String.valueOf(pendingRows);
                backGraphics.drawString(ballsLabel2,(gameWidth-font.stringWidth(ballsLabel2))/2,pboxY2+
                                                         3*font.getHeight() ,Graphics.TOP | Graphics.LEFT);

                backGraphics.setColor(16777215);
                flushFrame();
                pause(3000);


                clearScreen(backGraphics);
                drawFrame();
                rebuildFlags();
                newLauncher();

                drawLauncher();
                flushFrame();
                gameState=STATE_AIMING;
    break;

    /***********************************************************************
    starts the next level without the intro
    ************************************************************************/
    case STATE_RESTART:
                // Like LEVEL_INTRO without the intro box. The row timer restarts here.
                level++;
                lastRowTime=System.currentTimeMillis();
                initLevel(level);

                clearScreen(backGraphics);
                drawFrame();
                rebuildFlags();
                newLauncher();

                drawLauncher();
                flushFrame();
                gameState=STATE_AIMING;
                break;

    /***********************************************************************
    ends a shot and gets ready for the next one
    ************************************************************************/
    case STATE_ROUND_END:

                // make sure the launcher holds a color that is still on the board
                if (topOffset>rowHeight) {

                    int found,k;
                    // Runs only once topOffset has moved past one row height. If the launcher
                    // color is no longer on the board, random colors are drawn until one is found
                    // on the board. Example: launcher color 3 with no 3 left is replaced by a
                    // color still present.
                    k=launcher.color;

                    for (;;) {
                found=0;

                for (int i=0;i< columns;i++) {
                    for (int j=0;j< rows;j++) {
                        if (k==grid[i][j]) {

                        found=1;
                        }
                    }
                }

                if (found==0) {
                        k=randomInRange(0,maxColor);
                        }
                        if (found != 0) {
                        launcher.color=k;
                        break;
                        }
                    }
                }
                drawGrid(); //shaft
                drawScene(backGraphics); //scene
                drawLauncher(); //launcher , ball on the stick
                // The round timer restarts as aiming begins.
                roundStartTime = System.currentTimeMillis();

                gameState=STATE_AIMING;

                flushFrame();
                break;





    /***********************************************************************
    rebuilds the current level
    ************************************************************************/
    case STATE_REDRAW:
                // gameState is still STATE_REDRAW during this call, so initLevel keeps the grid
                // and pendingRows and only resets the colors and the rewind speed.
                initLevel(level);
                lastRowTime=System.currentTimeMillis();
                clearScreen(backGraphics);
                drawFrame();
                rebuildFlags();
                newLauncher();

                //draw in the launcher and the angle
                drawLauncher();

                flushFrame();
                gameState=STATE_AIMING;
                break;




    case STATE_HIGH_SCORES:
          // Scrolls the pre-drawn list up 3 pixels per pass with a 30 ms sleep, then goes idle.
          if (scrollOffset>0) {
              backGraphics.drawImage(highScoreImage, 0, scrollOffset,  Graphics.TOP | Graphics.LEFT);
          scrollOffset -= 3;
        flushFrame();
        if (scrollOffset<=0) {
        gameState=STATE_IDLE;

    }
        }
        pause(30);
    break;
    }

              }catch(Exception xcp){xcp.printStackTrace();}
}}catch(Exception xcp){xcp.printStackTrace();}

    }
    /*redraws the whole frame*/
    public void drawFrame()
    {
        // Redraw order: the arrow scene, then the status bar image, then the score and level text
        // on top of it.
        drawScene(backGraphics);
        drawOverlay(backGraphics);
        drawStatusBar();
        drawScore();
        updateEffects();
        drawLevelNumber();
    }


    /*this fills the back canvas*/
    public void fillBackground(Graphics backGraphics,int x,int y,int width,int height) {
        // The clip is set to the region and the whole background image is drawn at 0,0, so only
        // that region is repainted. The clip stays set, and callers reset it.
        backGraphics.setClip(x,y,width,height);
        if (deviceProfile==PROFILE_7210){
        backGraphics.setColor(3754611);
        backGraphics.fillRect(x,y,width,height);
        }else{
        backGraphics.drawImage(backgroundImage,0,0,Graphics.TOP | Graphics.LEFT);}
    }
    /*INITIATES THE LEVELS*/
    public void initLevel(int level)
    {
       /*the first levels start with auto aim on*/
        if (level<3){
        // The parameter is read only here. The rest of the method reads the field, and every call
        // passes the field.
        autoAim=true;
        }




        // Outside STATE_REDRAW, the row count comes from rowsPerLevel, clamped to its last entry.
        if (gameState!=STATE_REDRAW)
        pendingRows=rowsPerLevel[Math.min(this.level,rowsPerLevel.length-1)]; /*get the number of rows for this level; later levels keep the last*/



        if (!screenSaverMode) {
            // Colors grow by one every three levels. The screen saver uses 3 fewer. Example: level
            // 6 gives 7, or 4 in the screen saver.
            maxColor = this.level / 3 + 5;
        }
        else{
        maxColor=this.level/3+2;
        }
        if (maxColor>9) maxColor=9; /*set an upper limit ,max of 9 colors*/

        // Rewind speed per level: the level itself up to 4, level-3 from 5 to 7, and level-7 from
        // 8 to 11. Example: level 6 gives 3, doubled to 6 on PROFILE_7650.
        if ((this.level>0) && (this.level<=4)){
        rewindAmount=1*this.level;
        }else
            if ((this.level>4) && (this.level<=7)){
                rewindAmount=1*(this.level-3);
            }else
            if ((this.level>7) && (this.level<=11)){
            rewindAmount=1*(this.level-7);
        }
if (deviceProfile== PROFILE_7650){
        rewindAmount*=2;

    }

            if (gameState!=STATE_REDRAW) {
                // Initial fill of ct balls per row over cr rows, with one ball fewer when
                // oddRowShifted is clear. Example: 128 pixels at spacing 9 gives 15 balls, or 14.
                int ct=((gameWidth-0)/columnWidth)+1;
                /*unshifted rows hold one ball less*/
                    if (!oddRowShifted) ct--;
                    // cr is the playfield height in units of four rows, plus two. These rows count
                    // against the level's pendingRows.
                    int cr=((playfieldBottom)/(4*rowHeight))+2;

                    for (int j=0;j<cr;j++) {
                    for (int i=0;i<ct;i++) {
                    int b=randomInRange(0,maxColor);
                        grid[i][j] = (byte) b;
                    }
                    }
                pendingRows= pendingRows -cr ;
            }
    }
        /**
         * This is a simple test to determine if all the shafts have been cleared
         * @return true when no cell of the grid holds a ball
         */
    public boolean isBoardEmpty(){

        for (int i=0;i< columns;i++) {
            for (int j=0;j< rows;j++) {
                if (grid[i][j]!=NO_SLOT)  {
                    return false;
                }

            }

        }
        return true;
    }


           /*********************************************************************
    This handles the adding of new shafts in to the scene after agiven period,
    This checks to see if time for next row of arrows
    *****************************************************************************/
            public void advanceRowsIfDue()
            {
                boolean d=false;
                // Counts whole seconds since the last row. It is compared with the level time:
                // double the time on PROFILE_3510, half of it on the others. Example: level time
                // 40 means a new step after 20 s.
                long et=(System.currentTimeMillis()-lastRowTime)/1000; /*seconds since the last row*/

                if (deviceProfile==PROFILE_3510)
                d = (et >(levelTimes[Math.min(level,levelTimes.length-1)])*2);
                else
                d = (et >(levelTimes[Math.min(level,levelTimes.length-1)])/2);
                if (d) {

                    lastRowTime=System.currentTimeMillis();

                //to add cellHeight/2
                    topOffset+=(cellHeight/2);


                // Row that touches the dotted line at the new offset; any ball there ends the
                // game. Example: playfieldBottom 86, cellHeight 10, topOffset -8 and rowHeight 9
                // give (86-10+8)/9+1 = 10.
                int i=(playfieldBottom- cellHeight -0-topOffset)/rowHeight+1;

                for (int j=0;j< columns;j++) {
                if (grid[j][i]!=NO_SLOT) {

                    gameState=STATE_GAME_OVER;
                }
                }

                    /*add a new row*/
                    if (pendingRows>0) {
                       // While rows remain, the offset returns to its start value and
                       // shiftRowsDown moves every row down one and fills row 0.
                       topOffset=-(rowHeight-1);
                       topOffset256=topOffset*256;
                       shiftRowsDown();
                       }


                       /*redraw the elements of the scene*/
                       drawGrid();
                       drawScene(backGraphics);
                       flushFrame();

    }
    }



    /*********************************************************************
    predicts the cell where a shot at the current angle would land
     ******************************************************************/
    public GridCell autoAimCell()
    {
        // Predicts the landing cell by flying a test ball from the launcher at the current
        // aimAngle until snapShot stops it. This moves targetCol/targetRow and snapShot's last and
        // previous cells. With autoAim off it returns -1,-1 and changes nothing.
        GridCell result=new GridCell(-1,-1);

        if (autoAim) {
            int k=0;
            if (deviceProfile== PROFILE_7650) {
                k=4;
            }
        // PROFILE_7650 starts shots 4 pixels higher, matching fireShot.
        BouncingBall shot=new BouncingBall(launcher.x,launcher.y-k,aimAngle,aimStep,launcher.color);
        do
        { shot.move();
        } while (!snapShot(shot));

        result.col=targetCol;
        result.row=targetRow;
    }

    return result;
    }

    /**
     * Squared distance from point x,y to the centre of cell col,row as drawBubble places it.
     * snapShot counts anything under 66, about 8 pixels, as touching. Example: a point 5 right and
     * 6 down gives 61.
     */
    public int cellDistanceSq(int x,int y,int col,int row)
    {
        boolean s;

        int xOffset;
        s=row % 2==0?(oddRowShifted):(!oddRowShifted);

        // The center of the ball as drawBubble draws it: column spacing, the half-column shift
        // of its row and the board offset.
        if (s){
            xOffset=0;
        }else {
            xOffset=(columnWidth/2);
    }
        int ccx=1+col*columnWidth+(cellWidth/2)+xOffset;
        int ccy=row*rowHeight+topOffset+(cellHeight/2);

        int dx=x-ccx;
        int dy=y-ccy;
        return (dx*dx+dy*dy);


    }

    /**
     * Cell under point x,y, using the same parity rule as the drawing code. Example with
     * columnWidth 9 and x 20: a shifted row gives column 2, and the other kind gives (20+4)/9-1 =
     * 1.
     */
    public void locateCell(int x,int y)
    {
        hitRow= (y-topOffset)/rowHeight; /*gets the row*/
        boolean b;

        b=hitRow % 2==0?(oddRowShifted):(!oddRowShifted);
        /*get the col*/
        if (b){ /*true*/
            hitCol=x/columnWidth;
        }else{
            hitCol=(x+(columnWidth/2))/columnWidth-1;
        }

    }





/********************************************************************************************************
                                      SNAPPING OF THE BALL OF COLIDING WITH ANOTHER
 ********************************************************************************************************/
    public boolean snapShot(BouncingBall shot)
    {
        // Decides whether the ball stops at its current position by looking at the cell under the
        // ball's centre. It stops at the top edge, when that cell is taken, or when an occupied
        // neighbour is within contact distance: left, right, or one of the two cells above for
        // that row's parity. On a stop it sets targetCol/targetRow and returns true. Otherwise it
        // records the cell in its history and returns false.
        int col = 0;
        int row = 0;
        boolean result=false;
        boolean shifted;

        int currentX=shot.x+(cellWidth/2);
        int y=shot.y+(cellHeight/2);

        try{

            // At the top, the ball takes the cell under it, or else the last free cell on its
            // path, or else the one before that.
            if (y<=topOffset+1*(cellHeight/2)) {  /*reached the top*/
                locateCell(currentX,y);


                if (grid[hitCol][hitRow]==NO_SLOT){
                        targetCol=hitCol;
                        targetRow=hitRow;
                } else
                if (grid[lastCol][lastRow]==NO_SLOT){
                    targetCol=lastCol;
                    targetRow=lastRow;
                }else{
                    targetCol=prevCol;
                    targetRow=prevRow;
                }
                result=true;

                return result;
        }else{

            locateCell(currentX,y);

            col=hitCol;
            row=hitRow;

            shifted=row % 2==0?(oddRowShifted):(!oddRowShifted);


            // A taken cell means the ball has overshot, so it goes back to the last cell it passed
            // through, or to the one before that.
            if (grid[col][row]!=NO_SLOT){



                if (grid[lastCol][lastRow]==NO_SLOT){
                    targetCol=lastCol;
                    targetRow=lastRow;
                }else{

                    targetCol=prevCol;
                    targetRow=prevRow;
                }


            result=true;
                return result;
            }else
            if ((col>0) && (grid[col-1][row]!=NO_SLOT) && (cellDistanceSq(currentX,y,col-1,row)<66)){
                    if (grid[col][row]!=NO_SLOT) {

                    if (grid[lastCol][lastRow]==NO_SLOT){
                    targetCol=lastCol;
                    targetRow=lastRow;
                    }else{
                    targetCol=prevCol;
                    targetRow=prevRow;
                    }

                    }else{

                    targetCol=col;
                    targetRow=row;
                    }


            result=true;

                return result;
            }else
               // check it out also right side
            if ((col+1<columns) && (grid[col+1][row]!=NO_SLOT) && (cellDistanceSq(currentX,y,col+1,row)<66)){


                    if (grid[col][row]!=NO_SLOT) {

                    if (grid[lastCol][lastRow]==NO_SLOT) {
                    targetCol=lastCol;
                    targetRow=lastRow;
                    }else{
                    targetCol=prevCol;
                    targetRow=prevRow;
                    }
                    } else {
                    targetCol=col;
                    targetRow=row;
                    }

                result=true;
                return result;

            }else
            if (shifted && row>0 && col>0 && grid[col-1][row-1]!=NO_SLOT && cellDistanceSq(currentX,y,col-1,row-1)<66) {



                    if (grid[col][row]!=NO_SLOT) {

                    if (grid[lastCol][lastRow]==NO_SLOT){
                    targetCol=lastCol;
                    targetRow=lastRow;
                    }else{
                    targetCol=prevCol;
                    targetRow=prevRow;
                    }
                    } else {
                    targetCol=col;
                    targetRow=row;
                    }

                result=true;

                return result;

            }else
            if (row>0 && grid[col][row-1]!=NO_SLOT && cellDistanceSq(currentX,y,col,row-1)<66) {


                    if (grid[col][row]!=NO_SLOT) {

                    if (grid[lastCol][lastRow]==NO_SLOT) {
                    targetCol=lastCol;
                    targetRow=lastRow;
                    }else{
                    targetCol=prevCol;
                    targetRow=prevRow;
                    }

                    }else{

                    targetCol=col;
                    targetRow=row;
                    }

                result=true;

                return result;

            }else
            if (!shifted && row>0 && col+1<columns && grid[col+1][row-1]!=NO_SLOT && cellDistanceSq(currentX,y,col+1,row-1)<66) {

                    if (grid[col][row]!=NO_SLOT) {

                    if (grid[lastCol][lastRow]==NO_SLOT) {
                    targetCol=lastCol;
                    targetRow=lastRow;
                    }else{
                    targetCol=prevCol;
                    targetRow=prevRow;
                    }

                    }else{
                    targetCol=col;
                    targetRow=row;
                    }


                result=true;
                return result;

                }
        }
    }catch(Exception exception) {}


            // Array index errors near the edges are swallowed and count as no contact. The history
            // changes only when the ball enters a new cell, so lastCol and prevCol always name two
            // different cells.
            if ((lastCol!=col) || (lastRow!=row)) {
            prevCol=lastCol;
            prevRow=lastRow;
            lastCol=col;
            lastRow=row;
            }

        result=false;
        return result;
    }
    /**
     * Empty hook called by rebuildFlags.
     */
    public void onLevelRebuilt(){}
    /***********************************************************************
    collects the group the shot ball joined, the queue is emptied when the
    group has less than 3 balls
    ************************************************************************/
    public void resolveMatch()
    {
        // Resets the visit marks, then counts the group that has the color at targetCol/targetRow.
        // Groups of fewer than three are discarded. Example: a ball landing against a pair of its
        // own color queues all three.
        cellQueue.clear();
        /*clear the ancillary grid*/
        for (int j = 0; j < columns; j++) {
            for (int k = 0; k < rows; k++) {
                flagGrid[j][k] = -1;
            }
        }
        lastColor=grid[targetCol][targetRow];

        if (floodCount(targetCol,targetRow)<3) {
                cellQueue.clear();
            }
        }
    /*****************************************************************
    * counts the connected balls of lastColor and queues them
     ************************************************************************************/

public int floodCount(int col,int row) {

        // Recursive flood count over same-colored neighbours. Each cell is counted once, because
        // it is marked and queued before its neighbours are visited. Recursion depth grows with
        // the size of the group.
        int totalCount;

        boolean shifted;


        if (!inBounds(col,row)) {

            return 0;
        }


        if (flagGrid[col][row]==1) {

        return 0;
        }

        if (grid[col][row]!=lastColor) {

        return 0;
        }


        shifted = row % 2==0?(oddRowShifted):(!oddRowShifted);
        flagGrid[col][row]=1;
        cellQueue.add(new GridCell(col,row));

        // Shifted rows reach up and down to col-1 and col, and the other rows to col and col+1.
        // These are the same cells above that snapShot tests.
        if (shifted) {

           totalCount=1+floodCount(col-1,row)+floodCount(col+1,row)+((floodCount(col-1,row-1)+floodCount(col,row-1))+(floodCount(col-1,row+1))+floodCount(col,row+1));
            return totalCount;

            }else{
                totalCount=1+floodCount(col-1,row)+floodCount(col+1,row)+floodCount(col,row-1)+(floodCount(col+1,row-1)+floodCount(col,row+1)+floodCount(col+1,row+1));
                return totalCount;
            }

    }

    /*************************************************************************************
    true when the cell lies inside the grid
    *************************************************************************************/
    public boolean inBounds(int col,int row) {

        // Excludes the spare column and row.
        return (col>=0 && col<columns) && (row>=0 && row<rows);

    }


    /************************************************************************
    * true if the ball hangs on a ball above it, or on a supported
    * neighbour to its right
    *************************************************************************/

    public boolean hasSupport(int col,int row) {
// Needs a row of 1 or more, since it reads row-1. A ball holds if a cell above it on its side is
// filled. Otherwise the check passes to the ball on its right, so the ball holds when any ball in
// its unbroken run further right is held from above.
boolean shifted;
        shifted = row % 2 == 0 ? (oddRowShifted) : (!oddRowShifted);
        if (shifted) {
            if (grid[col][row - 1]!=NO_SLOT)
                return true;

            if (col>0 && grid[col - 1][row - 1]!=NO_SLOT)
                return true;


        } else{
            if (grid[col][row-1]!=NO_SLOT || grid[col+1][row-1]!=NO_SLOT)
                return true;
        }


        if (grid[col+1][row]!=NO_SLOT) {
                return hasSupport(col+1,row);

        }
        return false;
    }

    /*************************************************************************
    queues and removes the balls that are no longer supported
     ****************************************************************************/
    public void dropFloating() {
        // Moves unsupported balls from the grid into the queue. Row 0 hangs from the top and is
        // never checked. Rows are scanned top-down, so a ball removed in one row can leave the row
        // below unsupported within the same pass. In each run only the leftmost ball is tested,
        // because hasSupport walks right; once that ball is removed, its right neighbour becomes
        // the leftmost and is tested next.
        int col,row;
        boolean shifted;
          cellQueue.clear();
        for (row=1;row<rows;row++) {
            shifted = row % 2 == 0 ? (oddRowShifted) : (!oddRowShifted);
            for (col=0;col<columns;col++) {


                if ((grid[col][row]!=NO_SLOT)) {



                    if (col>0) {


                        if ((grid[col-1][row]==NO_SLOT)) /*this section is used to drop balls when in chained off*/{
                            orphanCol=col; orphanRow=row; orphanFlag=true;


                            if (!hasSupport(col,row)) {
                                grid[col][row]=NO_SLOT;
                                cellQueue.add(new GridCell(col,row));
                            }
                        }
                    }else
                    if (!(hasSupport(col,row))) {
                            // Column 0 has no left neighbour, so its ball is tested directly.
                            grid[col][row] = NO_SLOT;
                            cellQueue.add(new GridCell(col, row));
                        }
                    }
                }
            }
          }



    /**
     * Copies the back buffer, then draws on top of it in screen coordinates: the flying ball, the
     * dotted line, the rising score flash and the blinking aim ghost. Clearing repainting at the
     * end releases flushFrame.
     */
    public void paint(Graphics p){
        /*clip to the game area*/
       p.setClip(originX, originY, gameWidth, gameHeight);
        /*blit back buffer to screen*/
        p.drawImage(backBuffer, 0, 0,Graphics.TOP | Graphics.LEFT);

        // The flying ball is drawn from the sprite sheet with the clip set to its box, at frame
        // animFrame and the row of its color.
        if (gameState==STATE_SHOOTING && activeShot!=null) {
           int x=activeShot.x;
           int y=activeShot.y;
        p.setClip(x,y,cellWidth,cellHeight);
        p.drawImage(ballImage,x-(animFrame*(cellWidth+1)),
                        y-(activeShot.color* (cellHeight+1)),Graphics.TOP | Graphics.LEFT);
        p.setClip(originX, originY,gameWidth,gameHeight);
            }

        if (gameState==STATE_AIMING || gameState==STATE_SHOOTING || gameState==STATE_DROPPING || gameState==STATE_RESOLVING || gameState==STATE_PRE_AIM) {
        p.setStrokeStyle(Graphics.DOTTED);
        p.setColor(16711680);
        p.drawLine(originX, originY + playfieldBottom, originX + gameWidth, originY + playfieldBottom);
           }

        // The counter is decremented before the test, so a flash set to 15 shows on 14 paints,
        // rising one pixel on each.
        scoreFlashTicks--;
        if (scoreFlashTicks>0) {
            p.setColor(16711680);
            p.setFont(font);
    p.drawString(String.valueOf(scoreGain), originX + scoreFlashX, originY + scoreFlashY + scoreFlashTicks - 20, Graphics.TOP | Graphics.LEFT);
}

            // With blinkInterval 4, the ghost toggles every fourth paint in AIMING.
            if ((gameState==STATE_AIMING) && autoAim) {
            blinkCounter--;
            if (blinkCounter<=0) {
            blinkCounter=blinkInterval;
            blinkOn=!blinkOn;

            }

        if (blinkOn) {

        drawAim(p,launcher.color);
        }
}
repainting=false;
}



    /**
     * Applies the held keys once per frame. Example: holding the key for aimingRight at 108 gives
     * 112 and then stops, since 112 is over MAX_ANGLE.
     */
    public void updateAngle() {

        if (aimingRight) {
            if (aimAngle<=MAX_ANGLE) aimAngle+=BubbleCanvas.DEFAULT_STEP- 1;
            needsRedraw=true;
        }
        if (aimingLeft)
            {
            if (aimAngle>=16) aimAngle-=BubbleCanvas.DEFAULT_STEP- 1;
            needsRedraw=true;
            }
        if (angleUp)
            {
            if (aimAngle<=MAX_ANGLE) {
                aimAngle++;
                }
            needsRedraw=true;
            }
        if (angleDown)
            {
            if (aimAngle>=20) aimAngle--;
            needsRedraw=true;
            }
        if (rewindHeld)
            {
            // Each rewinding frame makes the row timer one second older and checks it, so rows
            // arrive much sooner.
            lastRowTime-=1000;

            topOffset256+=(256-rewindAmount);
            advanceRowsIfDue();
            }



        if (fireRequested) {
            if (gameState==STATE_AIMING) fireShot();
            fireRequested=false;



            }

            }


    /**
     * In computer play, every fourth repeat of the left soft key toggles soundOn and sets dirty.
     */
    public void keyRepeated(int keyCode)
    {
        if (gameState==STATE_PRE_AIM) {

            switch(keyCode) {
 case SOFT_KEY_LEFT:{
                        keyRepeatCount++;
                        if (keyRepeatCount>3) {
                        keyRepeatCount=0;
                        soundOn=!(soundOn);
                        dirty=true;
                        }
                            break;
                    }

                }
            }
        }






    /**************************************************************************************
    *provides feed back to the system after a key has been pressed
    *
    ******************************************************************************************/
    public void keyPressed(int keyCode) {
    // Checks run in this order. The scrolling high-score list and the game-over sequence block all
    // keys, the exit keys come next, and in STATE_IDLE nothing else works unless the game is
    // paused. Turn keys set flags for updateAngle. Keys with no case of their own go through
    // getGameAction, where LEFT sets aimingRight and RIGHT sets aimingLeft.
    int gameCode;
    if (gameState==STATE_HIGH_SCORES && scrollOffset>0) {
        return;
    }
        // Keys are ignored during the game over sequence. The left soft key and # still reach the
        // exit handler in every other state.
        if (gameState==STATE_GAME_OVER) return;

        switch (keyCode) {

          case SOFT_KEY_LEFT:
          case KEY_POUND:
            markPauseStart();

            ballsListener.onExit();

            return;

        }
        /*handles all keypresses while the show is still in the splash state */
        if (gameState==STATE_IDLE) {
        if (!paused) return;
        }

        switch (keyCode) {
        case KEY_POUND:
        case KEY_NUM1:
        case KEY_NUM2:
        case KEY_NUM3:
            {
            break;
    }

        /*Auto aim*/
        case KEY_STAR:  {
        autoAim=!(autoAim);
        break;
    }

        //this takes care of 0
        case KEY_NUM0:  {
        // 0 toggles pause. pauseGame and resumeGame change the state and adjust the row timer.
        if (paused) {  /*paused has been set to true*/

            paused=false;
            resumeGame();
        }else{
            paused=true;
            pauseGame();
        }
               break;
    }

        case KEY_NUM4:{
        aimingRight=true;
        break;
    }
        case KEY_NUM5:{
        fireRequested=true;
        break;
    }
        case KEY_NUM6:{
        aimingLeft=true;

        break;
    }
        case KEY_NUM7:{
        angleUp=true;
        break;
    }

        /*speeds up the arrival of new rows*/
        case KEY_NUM8:{
        rewindHeld=true;
        break;
    }
        case KEY_NUM9:{
        angleDown=true;
        break;
    }

        default: {
        gameCode=getGameAction(keyCode);

        switch (gameCode) {
      case UP:
       fireRequested=true;
       break;

          case LEFT:
            aimingRight=true;
            break;

      case RIGHT:
            aimingLeft=true;
             break;

      case DOWN:
       rewindHeld=true;
       break;

      case FIRE:
       fireRequested=true;
       break;

        }

        break;
        }
    }
}
    /**
     * Clears the held flags that keyPressed set. Fire needs no release, because updateAngle clears
     * it.
     */
    public void keyReleased(int keyCode) {

    switch (keyCode) {
            case KEY_NUM4:
        aimingRight=false;
        break;
            case KEY_NUM6:
        aimingLeft=false;
        break;
            case KEY_NUM7:
        angleUp=false;
        break;
            case KEY_NUM8:
        rewindHeld=false;
        break;
            case KEY_NUM9:
        angleDown=false;
        break;
    default:{
        switch (getGameAction(keyCode)) {
                     case LEFT:
                        aimingRight=false;
                        break;
      case RIGHT:
              aimingLeft=false;
              break;
      case DOWN:
       rewindHeld=false;
       break;
        }
        break;
    }

}
    }
        /*******************************************************************
    handles the firing
    *********************************************************************/
    public void fireShot() {
   // Shoots once only: no new shot starts while one is flying. The launcher gets its next color at
   // once, and the clip is held to the playfield for the flight.
   if (activeShot==null) {
           int k=0;
    if (deviceProfile== PROFILE_7650) {
    k=4;
        }
    activeShot=new BouncingBall(launcher.x,launcher.y-k,aimAngle,aimStep,launcher.color);
    backGraphics.setClip(0,0,gameWidth,playfieldBottom);
    pendingColor=launcher.color;
    launcher.color=randomInRange(0,maxColor);
    gameState=STATE_SHOOTING;
    playSound(1);
    drawScene(backGraphics);
}
    }



    /**
     * Left-pads with zeros to num characters and returns longer strings unchanged. Example: 42
     * padded to 5 gives 00042.
     */
    public String padLeft(String numbers,int num) {
        if (numbers.length()<num) {
            while (numbers.length()<num) numbers="0" + numbers;
        }
        return numbers;
    }
    /**
     * Returns a value from min up to max-1. The unsigned shift makes nextInt non-negative before
     * the modulo. Example: (0,5) gives 0 to 4. Equal bounds return 0, not min.
     */
    public int randomInRange(int min,int max) {
        if (min != max) {
            return (random.nextInt() >>> 1) % (max - min) + min;
        }
        return 0;
    }
    /**
     * Sets an absolute translation, since Graphics.translate adds to the current one. Example: at
     * a translation of 10, a target of 32 translates by 22.
     */
    public void translateTo(Graphics graph,int col,int row)
    {
        graph.translate(col - graph.getTranslateX(), row - graph.getTranslateY());
        }
    /********************************************************************************************
    *
    *draws the launcher with its arrow
    *******************************************************************************************/
    public void drawScene(Graphics p)
    {


       // Redraws the area under the playfield around the arrow, then the arrow, the base and the
       // launcher ball. It ends by predicting the landing cell so paint() can show it.
       p.setClip(0, 0, gameWidth, gameHeight);
        // Fill in below launcher area
        fillBackground(p, boardCenterX - gutter - (arrowLength), playfieldBottom,2 * (gutter + arrowLength),
                         gameHeight - playfieldBottom - statusHeight);
        /* move the origin to the pivot of the arrow*/
        translateTo(p,originX + boardCenterX,originY + boardBottom - (baseHeight / 2));

        /***************************************************************************************
        draws the arrow at the current angle, values are in 1/256 pixels
        ****************************************************************************************/
        int s = angleSin(aimAngle);
        int c = angleCos(aimAngle);
        // Arrow maths in 1/256 pixel, with sine and cosine scaled to 255. xm,ym and x1,y1 are the
        // two ends of a line across the arrow, arrowSize wide, and x2,y2 is its length along the
        // aim. Example: aimAngle 64 gives cosine 0 and y2 = -17*255, about 17 pixels up on
        // PROFILE_7210.
        int xm = (arrowSize* s/2);
        int ym = (arrowSize* c/2);
        int x1 = -(arrowSize* s/2);
        int y1 = -(arrowSize* c/2);
        int x2 = (arrowLength * c);
        int y2 = -arrowLength * s;

        // The body is 4*arrowSize parallel lines stepped from one side to the other, four per
        // pixel of width, filled in one color between black outer lines. The last line closes the
        // tip.
        int dx = ((x1 - xm) / (4 * arrowSize));
        int dy = ((y1 - ym) / (4 * arrowSize));
        int xr = xm;
        int yr = ym;
        int xr0=0,yr0=0;
        int j = 4 * arrowSize;

        p.setColor(0);
         p.setStrokeStyle(Graphics.SOLID);

        p.drawLine((xr) / 256, (yr) / 256, (xr + x2) / 256, (yr + y2) / 256);
        xr0=(xr + x2) / 256;
        yr0=(yr + y2) / 256;

        p.setColor(6332624);
        do{
            p.drawLine((xr) / 256, (yr) / 256, (xr + x2) / 256, (yr + y2) / 256);
            xr = xr + dx;
            yr = yr + dy;
        }while (--j>0);
        p.setColor(0);

        p.drawLine((xr) / 256, (yr) / 256, (xr + x2) / 256, (yr + y2) / 256);
        p.drawLine((xr + x2) / 256, (yr + y2) / 256, xr0,yr0);

        /* ensure we are in the original co-ordinate system*/
        translateTo(p,originX + boardCenterX,originY + boardBottom);
        /* blit the base*/
        p.drawImage(baseImage, -(baseWidth / 2), -baseHeight, Graphics.TOP | Graphics.LEFT);

        /*this is to originate it from the (0,0)*/
        translateTo(p,originX,originY);
        drawLauncher();
        autoAimCell();
    }
    public void drawOverlay(Graphics p)
            {
    }

    public void updateEffects()
    {

    }


    /**
     * Centres the status image at the bottom, then clips further drawing to the area above the
     * status bar.
     */
    public void drawStatusBar()
            {
            backGraphics.setClip(0,  0,  gameWidth, gameHeight);
        backGraphics.drawImage(statusImage, (gameWidth - statusImage.getWidth()) / 2, gameHeight - statusHeight, Graphics.TOP | Graphics.LEFT);
            backGraphics.setClip(0,  0,  gameWidth - 0, boardBottom - 0);
    }


/**********************************************************************************************
 * draws the level number in the status bar of each profile
 **********************************************************************************************/


    public void drawLevelNumber()
    {

    backGraphics.setClip(0, 0, gameWidth, gameHeight);
        // Level text per profile, placed relative to the status image. PROFILE_3510 uses
        // textRenderer instead of the font.
        if (deviceProfile==PROFILE_7210) {
    backGraphics.setColor(255);
    backGraphics.drawString(padLeft(Strings.levelLabel+String.valueOf(level),2),
                                     74+((gameWidth-statusWidth)/2),
                                     ((gameHeight-statusHeight))+
                                     (statusHeight-font.getHeight())/2+1, Graphics.TOP | Graphics.LEFT);
        }else
        if (deviceProfile == PROFILE_7650){
    backGraphics.setColor(255);
            backGraphics.drawString(padLeft(String.valueOf(level), 2),
                                     114+((gameWidth-statusWidth)/2),
                                     ((gameHeight-statusHeight))+
                                     (statusHeight-font.getHeight())/2+1, Graphics.TOP | Graphics.LEFT);

        }else
        if (deviceProfile == PROFILE_3510){
        textRenderer.drawText(backGraphics,padLeft(String.valueOf(level),2),80,
                                  gameHeight - statusHeight + 2, 0);
        }else
        if (deviceProfile == PROFILE_T720){


        backGraphics.setColor(255);
    backGraphics.drawString(padLeft(Strings.levelLabel+String.valueOf(level),2),
                                     74+((gameWidth-statusWidth)/2),
                                     ((gameHeight-statusHeight))+
                                     (statusHeight-font.getHeight())/2+1,Graphics.TOP | Graphics.LEFT);

        }
    }

    /**
     * Score text per profile. On PROFILE_7650 and PROFILE_3510 it is the bare number padded to
     * five digits, for example 42 as 00042. The clip ends at boardBottom again.
     */
    public void drawScore()
            {

    backGraphics.setClip(0, 0, gameWidth, gameHeight);
        backGraphics.setColor(255);
        if (deviceProfile==PROFILE_7210) {
                    backGraphics.drawString(padLeft(Strings.scoreLabel + String.valueOf(score),5),
                                    4+((gameWidth-statusWidth)/2),
                                    ((gameHeight-statusHeight))+
                                    (14-font.getHeight())/2+1, Graphics.TOP | Graphics.LEFT);
        }else
        if (deviceProfile == PROFILE_7650){
            backGraphics.drawString(padLeft(String.valueOf(score), 5),
                                     14+((gameWidth-statusWidth)/2),
                                     ((gameHeight-statusHeight))+
                                     (statusImage.getHeight()-font.getHeight())/2+2, Graphics.TOP | Graphics.LEFT);

        }else
        if (deviceProfile == PROFILE_3510){
                    textRenderer.drawText(backGraphics,padLeft(String.valueOf(score), 5),
                                              20, gameHeight -statusHeight+2, 0);
        }else
        if (deviceProfile == PROFILE_T720){
        backGraphics.drawString(padLeft(Strings.scoreLabel+String.valueOf(score),5),
                                     4+((gameWidth-statusWidth)/2),
                                     ((gameHeight-statusHeight))+
                                     (14-font.getHeight())/2, Graphics.TOP | Graphics.LEFT);

        }
            backGraphics.setClip(0, 0, (gameWidth - 0), (boardBottom - 0));
    }






    /******************************************************************************************
    moves all rows one down and fills the top row with new balls
    *******************************************************************************************/
    public void shiftRowsDown()
    {
        // Ends the game if a ball sits in the row at the line. Then, while rows remain, it moves
        // every row down one and fills row 0 with new balls.
        int i,k,color;

        //Last row, ie row to check
        i=(playfieldBottom - 0-topOffset)/rowHeight + 1;


        // Row that crosses the dotted line at the current topOffset. A ball there sets
        // STATE_GAME_OVER.
        for (int j=0;j<columns;j++) {
                    if (grid[j][i]!=NO_SLOT) {
                        gameState=STATE_GAME_OVER;
                            }
                          }




            if (pendingRows>0) {
            pendingRows--;

            // Copies from the bottom up so that no row is overwritten before it has moved. The
            // last real row takes the row above it, and its old balls are lost.
            for (int j= rows-1-1;j>=0;j--)
            {
                for (int col=0;col<columns;col++) {
                    grid[col][j+1]=grid[col][j];
                }
            }

    // The new row has one ball per column spacing across the game area, one fewer when
    // oddRowShifted is clear.
    k=(gameWidth-0)/columnWidth;

            if (!oddRowShifted) {
                k--;
            }

        for ( int n=0;n<k;n++) {

        /*-1 leaves a gap unless the cell below is empty*/
        color=randomInRange(0,maxColor+1)-1;

            // The roll gives -1 with a chance of 1 in maxColor+1. For example, maxColor 6 gives
            // values from -1 to 5.
            if (color==-1) {
            if (grid[n][1]==NO_SLOT) {
                 {
                color=randomInRange(0,maxColor);
                }
            } else  color=-1;
            }
            grid[n][(0)]=(byte) color;
            }

            // Every moved row changed the parity of its index, so flipping the flag keeps each row
            // at its indentation.
            oddRowShifted=!oddRowShifted;
            }

            updateEffects();
            rebuildFlags();


    }

    /**
     * True if any cell from row playfieldBottom/cellHeight down to the spare row holds a ball.
     */
    public boolean hasBubblesBelow()
    {
        boolean found;

        // check for balls at or below the bottom of the playfield
        int k=playfieldBottom/cellHeight;
        found=false;
        for (int row=k;row<=rows;row++) {
        for (int col=0;col<columns;col++) {
            if (grid[col][row]!=NO_SLOT) {
                found=true;
            }
        }
     }


    return found;
    }

    /**
     * markCell stores nothing, so the work that shows is the onLevelRebuilt hook and a full
     * drawGrid.
     */
    public void rebuildFlags()
    {
        //loop through grid of balls

         for (int j=0;j<rows;j++) {
            for (int i=0;i<columns;i++) {
                markCell(i,j-1,grid[i][j]);
               }
              }

            onLevelRebuilt();
            drawGrid();
         }





        /* Repaint the background*/
    public void clearScreen(Graphics gra)
            {
        // Repaints the whole game area with the background and leaves the clip on the full area.
        gra.setClip(0, 0, gameWidth, gameHeight);
        if (deviceProfile ==PROFILE_7210) {
            gra.setColor(3754611);
            gra.fillRect(0, 0, gameWidth, gameHeight);
        }else {
        gra.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Clears the playfield and redraws every ball in the real columns and rows. Once topOffset is
     * positive, the gap above row 0 is cleared and a 5-pixel blue bar is drawn just above row 0.
     */
    public void drawGrid()
    {
        fillBackground(backGraphics,0,0,gameWidth,playfieldBottom);
        for (int j=0;j< rows;j++) {   /*not an extra row*/
            for (int i=0;i< columns;i++) {
                    if (grid[i][j]!=NO_SLOT)  {
                        drawBubble(i,j,grid[i][j]);
                }
            }
        }

        if (topOffset>0){
        fillBackground(backGraphics,0,0,gameWidth,(topOffset-1));
        backGraphics.setClip(0, 0, gameWidth, gameHeight);
        backGraphics.setColor(255);
        backGraphics.fillRect(0, topOffset - 5, gameWidth, 5);
        }
    }
/**
 * On the erase pass only, calls markCell, which changes nothing.
 */
public void clearAbove(int col,int row,int colorIndex,int frameIndex)
        {

    if (frameIndex<0){
        markCell(col,row-1,-1);
    }

}


/*draws one frame of the explosion of a cell*/
public void drawCell(int col,int row,int colorIndex,int frameIndex)
        {



// Draws one explosion frame on one cell. fillBackground leaves the clip on the cell, so drawing
// the shifted sheet shows only frame frameIndex of row colorIndex there. A negative frame paints
// the white erase shape through drawBubble.
boolean offsetFlag=row % 2==0?(oddRowShifted):(!oddRowShifted);


    if (frameIndex >=0){
        if (offsetFlag){

            int yPos=row*rowHeight+topOffset;
            fillBackground(backGraphics,col*columnWidth,(yPos),cellWidth,cellHeight);
            backGraphics.drawImage(explodeImage,(col*columnWidth)-((cellWidth+1)*frameIndex),yPos-((cellHeight+1)*colorIndex),Graphics.TOP | Graphics.LEFT);
            backGraphics.setClip(0,0,gameWidth,gameHeight);
        }else{
        int yPos=row*rowHeight+topOffset;
    fillBackground(backGraphics,(col*columnWidth)+(columnWidth/2),yPos,cellWidth,cellHeight);
    backGraphics.drawImage(explodeImage,(col*columnWidth)+(columnWidth/2)-((cellWidth+1)*frameIndex),yPos-((cellHeight+1)*colorIndex),Graphics.TOP | Graphics.LEFT);
    backGraphics.setClip(0,0,gameWidth,gameHeight);
        }
    }else{
        drawBubble(col,row,BubbleCanvas.NO_SLOT);
    }

    return;
}
    /*has no effect on the grid*/
    public void markCell(int col,int row,int colorIndex)
            {
       // Works out the row's parity only; nothing is stored.
       try{
     boolean shifted=row % 2==0?(oddRowShifted):(!oddRowShifted);

     int flag=(!shifted?1:0);

    } catch(Exception xe){

        }

        }
    /**
     * Draws a ball sprite, frame 0 of row colorIndex, in the cell's box with the clip held to that
     * box. Example: color 2 with 10-pixel cells draws the sheet 22 pixels higher. NO_SLOT paints a
     * white ellipse instead. Errors are ignored.
     */
    public void drawBubble(int col,int row,int colorIndex)
    {
       try{

        boolean offsetFlag=row % 2==0?(oddRowShifted):(!oddRowShifted);

        if (colorIndex>=0) {
                    if (offsetFlag) {
                int xPos=1+col*columnWidth;
                int yPos=row * rowHeight + topOffset;
                backGraphics.setClip(xPos,yPos,cellWidth,cellHeight);
       backGraphics.drawImage(ballImage,xPos,yPos- colorIndex *(cellHeight+1), Graphics.TOP | Graphics.LEFT);
       backGraphics.setClip(0,0,gameWidth,gameHeight);

            }else{
            int xPos=1+col*columnWidth+(columnWidth/2);
            int yPos=row*rowHeight+topOffset;
            backGraphics.setClip(xPos, yPos ,cellWidth,cellHeight);

            backGraphics.drawImage(ballImage,xPos,yPos-colorIndex*(cellHeight+1), Graphics.TOP | Graphics.LEFT);

                backGraphics.setClip(0,0,gameWidth,gameHeight);

            }
    } else{
            backGraphics.setColor(16777215);
            if (offsetFlag) {
                   backGraphics.fillArc(col*columnWidth,row*rowHeight,columnWidth,1+topOffset+rowHeight,0,360);
                   }  else {
       backGraphics.fillArc(col*columnWidth+(columnWidth/2),row*rowHeight,columnWidth,1+topOffset+rowHeight,0,360);
                   }
            }
     }catch(Exception x){
        }
            }
    /**
     * Draws frame frameIndex of a color at x,y, shifted down by topOffset.
     */
    public void drawBallAt(int x,int y,int colorIndex,int frameIndex)
    {
       try
     {
        backGraphics.setClip(x,y+topOffset,cellWidth,cellHeight);
        backGraphics.drawImage(ballImage,x-(frameIndex*(cellWidth+1)),
                                               y + topOffset - (colorIndex *(
                                               cellHeight + 1)), Graphics.TOP | Graphics.LEFT);

        backGraphics.setClip(0,0,gameWidth,gameHeight);
        }

        catch(Exception e){}

    }

    /**
     * Does the same for the launcher's ball and color.
     */
    public void drawLauncherBall(Launcher l,int frameIndex)
    {
      try{
        backGraphics.setClip(l.x,l.y+topOffset,cellWidth,cellHeight);
        backGraphics.drawImage(ballImage,l.x-(frameIndex*(cellWidth+1)),
                                               (l.y+topOffset)-(l.color *(
                                               cellHeight + 1)),Graphics.TOP | Graphics.LEFT);
        backGraphics.setClip(0,0,gameWidth,gameHeight);
    }

     catch(Exception e)
    {}
    }
    /**
     * Erases the ball's previous box in the back buffer and draws its current frame onto target,
     * both shifted by topOffset.
     */
    public void drawActiveShot(Graphics target,int frame)
    {
        fillBackground(backGraphics,activeShot.prevX,activeShot.prevY+topOffset,cellWidth,cellHeight);
        backGraphics.setClip(activeShot.x,activeShot.y + topOffset, cellWidth, cellHeight);

        target.drawImage(ballImage,activeShot.x-(frame * (BubbleCanvas.cellWidth+1)),
                                               (activeShot.y+topOffset)-(activeShot.color *(
                                               BubbleCanvas.cellHeight + 1)), Graphics.TOP | Graphics.LEFT);
        backGraphics.setClip(0,0,gameWidth,gameHeight);


    }
    /*draws (or clears) the ball at the predicted target cell*/
    public void drawAim(Graphics gs,int colorIndex)
            {


         // Draws the aim ghost at targetCol/targetRow in colorIndex. For a negative color it
         // repaints the background there instead, when the box lies on screen.
         boolean offsetFlag=targetRow % 2==0?(oddRowShifted):(!oddRowShifted);
     if (colorIndex>=0) {
                if (offsetFlag) {
            gs.setClip(targetCol*columnWidth,targetRow*rowHeight+topOffset,cellWidth,cellHeight);
                gs.drawImage(ballImage,targetCol*columnWidth,targetRow*rowHeight+topOffset- colorIndex *(cellHeight+1), Graphics.TOP | Graphics.LEFT);
                }else{
            gs.setClip(targetCol*columnWidth+(columnWidth/2),targetRow*rowHeight+topOffset,cellWidth,cellHeight);
                gs.drawImage(ballImage,targetCol*columnWidth+(columnWidth/2),targetRow*rowHeight+topOffset- colorIndex *(cellHeight+1), Graphics.TOP | Graphics.LEFT);
                }
    } else{
            if (offsetFlag) {
                int xPos = targetCol * columnWidth + 0;
                int yPos = targetRow * rowHeight + topOffset;
                if (((xPos>=0) && (yPos>=0))) {

            fillBackground(gs,xPos,yPos,cellWidth,cellHeight);
                }
        }else{
            int xPos=targetCol*columnWidth+(columnWidth/2)+0;
            int yPos= targetRow*rowHeight+0+topOffset;
            if (((xPos>=0) && (yPos>=0))) {

            fillBackground(gs, xPos, yPos, cellWidth, cellHeight);
                }
            }
    }
}
    /**
     * Draws the launcher ball from the sheet at launcher.x/y, two pixels further right on
     * PROFILE_3510.
     */
    public void drawLauncher()
            {
        backGraphics.setClip(launcher.x,launcher.y,cellWidth,cellHeight);


        if (deviceProfile==PROFILE_3510)
        backGraphics.drawImage(ballImage,launcher.x+2,launcher.y-(launcher.color *(cellHeight +1)), Graphics.TOP | Graphics.LEFT);
        else
            backGraphics.drawImage(ballImage,launcher.x,launcher.y-(launcher.color *(cellHeight +1)), Graphics.TOP | Graphics.LEFT);

            backGraphics.setClip(0,0,gameWidth,gameHeight);

    }
    /**
     * Places the launcher on the pivot line, one cell above boardBottom, with a random color below
     * maxColor.
     */
    public void newLauncher()
    {
        launcher=new Launcher(boardCenterX-(cellWidth /2), boardBottom - cellHeight, randomInRange(0,maxColor));
    }

        public void markPauseStart() {
            pausedAt=System.currentTimeMillis(); /*time when game is set to an idle state*/


        }

        /**
         * Example: a 10 s pause moves lastRowTime 10 s later, so the timed row is not due at once
         * on resume.
         */
        public void markPauseEnd() {
            lastRowTime =lastRowTime + (System.currentTimeMillis() - pausedAt);

        }

        /**
         * Records the pause start and the state to return to; STATE_PAUSED then draws the paused
         * image once.
         */
        public void pauseGame() {
        markPauseStart();
        // a pause during the redraw after a pause returns to the state before that one
        if (gameState!=STATE_RESUMING) previousState=gameState;
        gameState=STATE_PAUSED;
        }
    /**
     * Gives the paused time back to the row timer. STATE_RESUMING redraws and restores
     * previousState.
     */
    public void resumeGame() {
        markPauseEnd();
        paused=false;

        gameState=STATE_RESUMING;
    }

    /**
     * Loads the sprite sheets and the status and base images for the profile. An IOException
     * leaves the remaining images unloaded.
     */
    public void loadImages(){
    try{
        System.gc();
        ballImage=null;
        if (deviceProfile==PROFILE_7210){
            ballImage=Image.createImage("/7210/balls10x10.png");
            explodeImage=Image.createImage("/7210/bexplode.png");
            statusImage=Image.createImage("/7210/status.png");
            baseImage=Image.createImage("/7210/base.png");
        }else
        if (deviceProfile==PROFILE_7650){
            ballImage=Image.createImage("/7650/balls16x16.png");
            explodeImage=Image.createImage("/7650/bexplode16x16.png");
            statusImage=Image.createImage("/7650/status.png");
            baseImage=Image.createImage("/7650/base.png");
        }else
        if (deviceProfile == PROFILE_3510){
        ballImage=Image.createImage("/3510/balls8x8.png");
        explodeImage=Image.createImage("/3510/bexplode8x8.png");
        statusImage=Image.createImage("/3510/status.png");
        baseImage=Image.createImage("/3510/base.png");
        }else
        if (deviceProfile == PROFILE_T720) {

      ballImage=Image.createImage("/T720/balls10x10.png");
       explodeImage=Image.createImage("/T720/bexplode.png");
       statusImage=Image.createImage("/T720/status.png");
       baseImage=Image.createImage("/T720/base.png");

        }




 // statusWidth centres the score and level text, and baseWidth and baseHeight place the base under
 // the arrow.
 statusWidth=statusImage.getWidth();
        baseWidth=baseImage.getWidth();
        baseHeight=baseImage.getHeight();
    }catch(IOException ex)
    {
        }

}
/******************************************************************************************
 * repaints the canvas and waits until paint() has run
 ******************************************************************************************/

    public void flushFrame()
            {
    // Requests a repaint and spins until paint() clears repainting, so the back buffer is not
    // changed while it is being copied.
    repainting=true;
    this.repaint();
    // a hidden canvas is not painted, so the wait ends when it is not shown
    while (repainting && isShown()) {}
}




/**
 * Sleeps; an interrupt only cuts the wait short.
 */
public void pause(long t)
{
    try{
    Thread.sleep(t);
}catch(InterruptedException ex)
    {
        }
        }

    /**
     * Returns the table value at i directly: the sine of angle i, in 256 steps a turn, scaled to
     * 255. drawScene uses it as the vertical part of the arrow.
     */
    public static int angleSin(int i) {
	return sinTable[i];
}

    /**
     * Reads the table a quarter turn (64 entries) ahead, which gives the cosine. With aimAngle
     * capped near MAX_ANGLE+4, the index stays well inside the table.
     */
    public static int angleCos(int i) {
	return sinTable[i+64];
}


public void drawMessageBox(Graphics g,String msg)
{
    int lineCount, len, lastpos, boxWidth, boxHeight, boxX, boxY, pos;

    //Find number of lines in the message by counting line breaks
    lastpos = 0;
    lineCount = 1;
    len = 0;

    // Get string length of longest text line
    for (pos=msg.length()- 1;pos>0;pos--) {
    if (msg.charAt(pos) != "\n".charAt(0)) continue;
        lineCount++;
        if ((pos-lastpos)>len) len=pos-lastpos;

    // lastpos = start of next line
        lastpos=pos+2;
    }

    // Get overall box size
    boxWidth=(Math.max(len,msg.length()- lastpos)+2)*TextRenderer.CHAR_WIDTH;
    boxHeight=(lineCount+1)*3*TextRenderer.CHAR_HEIGHT /2;

    boxX=(gameWidth-boxWidth)/2;
    boxY=(gameHeight-boxHeight)/2;

    // Create border
    g.setColor(0);
    g.drawRect(boxX+1,boxY+1,boxWidth,boxHeight);
    g.setColor(16777215);
    g.fillRect(boxX,boxY,boxWidth,boxHeight);
    g.setColor(0);
    g.drawRect(boxX,boxY,boxWidth,boxHeight);

    lastpos=0;
    boxX+=TextRenderer.CHAR_WIDTH;
    boxY+=TextRenderer.CHAR_HEIGHT;
    for (pos= 0;pos<msg.length();pos++) {
    if (msg.charAt(pos) != "\n".charAt(0)) { continue;}
        textRenderer.drawText(g,msg.substring(lastpos,pos),boxX,boxY,0);
        lastpos=pos+2;
/*line spacing is 1.5 */
        boxY+=3*TextRenderer.CHAR_HEIGHT/2;
    }
    textRenderer.drawText(g,msg.substring(lastpos,msg.length()),boxX,boxY,0);
}




    /*
    * picks an angle for the computer player: steps through the angles from a random start
    * until a shot would make a match, else returns a random angle
    */
public int chooseAimTarget() {
  // Tries angles from a random start in one direction, 5 at a time. It predicts each landing with
  // autoAimCell and tests a launcher-colored ball there with resolveMatch. It returns the first
  // angle that makes a group of three, or else a random angle between the start and the end in
  // that direction. It depends on autoAim, and any exception ends the search.
  int result,b,i;

  System.gc();
  i=randomInRange(MIN_ANGLE,MAX_ANGLE);
 result=i;
 // Direction is +5 or -5 at near-even odds. The loop runs while the angle lies strictly between
 // MIN_ANGLE+b and MAX_ANGLE-b: 29 to 105 going up, 19 to 115 going down.
 b=randomInRange(0,100)>50?(DEFAULT_STEP):(-DEFAULT_STEP);
    try {
        do {
                // the prediction reads aimAngle, so it is set to the candidate and then put back
                int a=aimAngle;
                aimAngle=i;
                autoAimCell();
                aimAngle=a;
                //places a ball of the launcher color on the grid for the test
                grid[targetCol][targetRow]=(byte) launcher.color;
       // The test ball is removed again before the result is read, so the grid is left as it was,
       // but the queue and the visit marks are not.
       resolveMatch();
                grid[targetCol][targetRow]= BubbleCanvas.NO_SLOT;
        if (cellQueue.size()>0) {
      return i;
  }
            i+=b;
        }while ((i>MIN_ANGLE+b) && (i<MAX_ANGLE-b));


    } catch (Exception exception) {
}

   // Fallback. Example: a start of 40 going up gives a random angle from 40 to 109.
   if (b>0) {
        if (result!=MAX_ANGLE) {
        result=randomInRange(result,MAX_ANGLE);
        }
  } else if (result!=MIN_ANGLE) {
       result=randomInRange(MIN_ANGLE,result);
   }

    return result;


    }
/**
 * Adds the entered name, cut to three characters, if the table exists and a name was typed, then
 * draws the list. PROFILE_7210 and PROFILE_3510 draw straight into the back buffer and go idle.
 * The other profiles draw into highScoreImage, which STATE_HIGH_SCORES scrolls up from below.
 */
public void showHighScores()
       {
    int titleHeight;

    try {
        System.gc();
        scrollOffset = 0;

        if (highScores != null) {
            // check is a string was keyed in

            if (nameField.getString().length() != 0 ) {
                if (nameField.getString().length()>3){
        highScores.addScore(score,nameField.getString().substring(0,3) );
                        }else{
    highScores.addScore(score,nameField.getString() );
                        }
        // the name is added once
        nameField.setString("");
        }
    }else{
         highScores=new HighScores();
                            }



        if (deviceProfile==PROFILE_7210 ||  deviceProfile==PROFILE_3510) {
      titleHeight=0;
          try {
          backGraphics.setFont(font);
          backGraphics.setClip(0,  0,  gameWidth, gameHeight);
                    backGraphics.setColor(16777215);
          backGraphics.fillRect(0, 0, gameWidth, gameHeight);
              Image hsImage=null;

      try{

              hsImage=Image.createImage(resourceDir+"/highscore.png");
      } catch (Exception xcp2){
              }

      if (hsImage!=null)
      titleHeight=hsImage.getHeight();


            backGraphics.drawImage(hsImage, (gameWidth - hsImage.getWidth()) / 2,
                              0,  Graphics.TOP | Graphics.LEFT);

            backGraphics.setColor(0);

          }catch (Exception error) {
            titleHeight=this.font.getHeight();
      backGraphics.setColor(255);

            backGraphics.drawString("High Scores", (gameWidth- font.stringWidth("High Scores")) / 2, 0, Graphics.TOP | Graphics.LEFT);
          }

            if (deviceProfile==PROFILE_7210) {
                 for (int i=0;i<highScores.names.length;i++) {
          backGraphics.drawString(String.valueOf(i+1)+"."+highScores.names[i],
                                          10,6*i*font.getHeight()/5+titleHeight +10, Graphics.TOP | Graphics.LEFT);

          backGraphics.drawString(String.valueOf(highScores.scores[i]),
                                               70, 6*i*font.getHeight()/5+titleHeight+10, Graphics.TOP | Graphics.LEFT);
      }
            } else if (deviceProfile==PROFILE_3510) {
      for (int i=0;i<highScores.names.length;i++) {

      backGraphics.drawString(String.valueOf(i+1)+"."+highScores.names[i],
                                        10,i*(this.font.getHeight()+1)+titleHeight, Graphics.TOP | Graphics.LEFT);

      backGraphics.drawString(String.valueOf(highScores.scores[i]),
                                            45,i*(font.getHeight()+1)+titleHeight, Graphics.TOP | Graphics.LEFT);
      }

            }

    // serviceRepaints makes the paint happen before the state changes.
    repaint();
    serviceRepaints();
    gameState=STATE_IDLE;
  }else{
    translateTo(backGraphics,originX,originY);
    backGraphics.setClip(0,  0,  gameWidth, gameHeight);
    backGraphics.setColor(16777215);
    backGraphics.fillRect(0, 0, gameWidth, gameHeight);
    highScoreImage=Image.createImage(gameWidth, gameHeight);

    Image titleImage  = Image.createImage(resourceDir+"/highscore.png");
    Graphics g2 = highScoreImage.getGraphics();
    g2.setFont(font);

    g2.drawImage(titleImage, (gameWidth - titleImage.getWidth()) / 2, 0, Graphics.TOP | Graphics.LEFT);
    g2.setColor(0);
            for (int i=0;i<highScores.names.length;i++) {

    g2.drawString(String.valueOf(i+1)+"."+highScores.names[i],
                              10,6*i*font.getHeight()/5+titleImage.getHeight()+10, Graphics.TOP | Graphics.LEFT);

    g2.drawString(String.valueOf(highScores.scores[i]),
                                    70,6*i*font.getHeight()/5+titleImage.getHeight()+10, Graphics.TOP | Graphics.LEFT);
    }
    backGraphics.setColor(16777215);
    translateTo(backGraphics,originX,originY);
    backGraphics.setClip(0,  0,  gameWidth, gameHeight);
    backGraphics.fillRect(0, 0, gameWidth, gameHeight);

    // The list starts below the screen and scrolls up 3 pixels per frame in STATE_HIGH_SCORES. It
    // stops once the offset reaches 0 or less, so when canvasHeight is not a multiple of 3 the last
    // frame is drawn 1 or 2 pixels below the top.
    scrollOffset = canvasHeight;
    backGraphics.drawImage(highScoreImage, 0, scrollOffset,  Graphics.TOP | Graphics.LEFT);
    gameState=STATE_HIGH_SCORES;
  }
  } catch(Exception xcp) {}

         }

    /**
     * Plays one of five tone sequences once, when sound is on. Sequence 0 plays in startGame, 1 on
     * a shot, 2 at an explosion and 4 when a level is cleared. Errors are ignored.
     */
    public static void playSound(int action) {
    if (!soundEnabled) return;
    try {
    byte[]data;

    Sound sound;

    switch (action) {
            case 0: {
            data=hexToBytes("024A3A45D0040065204584585205606186D06904584585205606186D06904184604605584584D8836C490211611811820DB124588348490411811814611613620DB12418836836C4916000");
            sound= new Sound(data,Sound.FORMAT_TONE);
            sound.init(data,Sound.FORMAT_TONE);
            sound.play(1);
            break;
    }

            case 1: {
        data=hexToBytes("024A3A45D004000728A23000");
            sound= new Sound(data,Sound.FORMAT_TONE);
            sound.init(data,Sound.FORMAT_TONE);
            sound.play(1);
            break;
    }

    case 2: {

            data=hexToBytes("024A3A45D004001328A2302702B02D031035039000");
            sound= new Sound(data,Sound.FORMAT_TONE);
            sound.init(data,Sound.FORMAT_TONE);
            sound.play(1);
            break;
    }
        case 3: {
            data=hexToBytes("024A3A45D0040005284E0000");
            sound= new Sound(data,Sound.FORMAT_TONE);
            sound.init(data,Sound.FORMAT_TONE);
            sound.play(1);
            break;
    }

            case 4: {
            data=hexToBytes("024A3A45D0040013265504584584D045041055059000");
            sound= new Sound(data,Sound.FORMAT_TONE);
            sound.init(data,Sound.FORMAT_TONE);
            sound.play(1);
            break;
    }

    }
    }  catch (Exception xcp )
    {}
}
/**
 * Turns pairs of hex digits into bytes, high digit first. It reads digits and capital A to F, and
 * drops an odd last digit. Example: 4A gives 4*16+10 = 74.
 */
public static byte [] hexToBytes(String hex)
{
    int val=0;
    int hi;
    int lo;
    int pos=0;

    hex.toUpperCase();
    byte[]b=new byte[hex.length()/2];

    for (int j=0;j<hex.length()/2;j++) {
    hi=(hex.charAt(pos)>='0' && hex.charAt(pos) <= '9')?hex.charAt(pos)-'0':hex.charAt(pos)-'A'+10;
    pos++;
    lo=(hex.charAt(pos) >= '0' && hex.charAt(pos) <= '9')?hex.charAt(pos)-'0':hex.charAt(pos)-'A'+10;

    val=hi*16+lo;
    b[j]=(byte)val;
    pos++;

    }

    return b;

    }


public static void checkEffects(int action) {
    if (!vibrationEnabled) return;
      }
}
