/*
 * Shows a full-screen help menu of five topics with the selected row drawn inverted. Up and down
 * move the selection, and the right soft key opens the chosen topic. Text topics are shown in one
 * shared Form, while "Key Guide" switches this canvas into an image view. The showingKeyGuide flag
 * is the only mode state: paint and keyPressed both branch on it, and while it is set, only the
 * left soft key has any effect. Otherwise the left soft key returns to the midlet's game canvas.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;

public class HelpMenuCanvas extends FullCanvas
{
    /**
     * Raw key codes compared directly against keyCode. The right soft key acts as "select" and the
     * left as "back", matching the labels drawn at the bottom corners.
     */
    final public static int SOFT_LEFT_KEY = -6;
    final public static int SOFT_RIGHT_KEY = -7;
    /**
     * Must equal the position of "Key Guide" in menuItems, because keyPressed uses it to enter
     * image mode instead of opening the Form.
     */
    private final static int KEY_GUIDE_INDEX = 3;

    Font font;
    StringItem helpText;

    /**
     * Stays within 0..menuItems.length-1 because the up and down handlers wrap around; it starts
     * at 0, the first topic.
     */
    int selectedIndex;
    int spare;
    CannonBalls midlet;
    TextRenderer textRenderer;
    Command okCommand;
    Form helpForm;
    /**
     * When true, paint draws the key-guide image and keyPressed listens only for the left soft
     * key.
     */
    boolean showingKeyGuide;

    /**
     * Order matters: keyPressed maps indexes 0..4 to these topics by position.
     */
    String[] menuItems = { "Objective", "About", "Scoring", "Key Guide", "BOOM" };

    private static final String objectiveText = "Cannon Balls is an aim & shoot game. It's like the old bubble game but twisted a little. You have rows of descending balls falling down on your cannon. These balls have some kind of glue on their surfaces, so they will stick to each other when they touch one another even when they pass near each other. When three similar balls are attached, they will disappear, and with them all hanged balls that aren't attached to any other ball or to the ceiling.\n"+
    "Your goal is to prevent the balls from reaching the limit-line at the bottom. You have to be fast enough or new balls will appear. The ball will bounce off the wall.\n";

    private static final String aboutText = "Name: CannonBalls Midlet (DEMO).\n"+
    " Version: 1.2\n"+
    " Build: 350\n"+
    " Company: This MIDlet is copyrighted to Example Games 2002.\n"+
    " Web: www.games.example\n"+
    " email: support@games.example";

    private static final String scoringText = "On the first level; You will get 5 points for every ball that explodes, and 7 points for every ball you drop. This score will increase by one on each level. \nBOOM: If you were able to clear the screen even before all rows are dropped, then you will get a BOOM, and you will win all the points of the rows doubled!. So always your temporary goal will be to clear the level as early as you can.";

    private static final String boomText = "If you were able to clear the screen even before the end of the level, then you will get a BOOM. When you get a BOOM, you will be automatically moved to the next level, and you will win all the points of the remaining rows doubled!.\n So your temporary goal would be always to get a BOOM as fast as possible.";

    public HelpMenuCanvas(CannonBalls midlet)
    {
        this.midlet = midlet;
        textRenderer = new TextRenderer();
        spare = 0;
        showingKeyGuide = false;
        okCommand = new Command("Ok",Command.BACK,1);
        font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_SMALL);
        // A single StringItem and Form are reused for every text topic; each selection only
        // replaces the text and the title.
        helpText = new StringItem("","");
        helpForm = new Form("");
        helpForm.addCommand(okCommand);
        helpForm.append(helpText);
        // The midlet handles the form's Ok command, so leaving the Form is decided outside this
        // class.
        helpForm.setCommandListener(midlet);
    }

    public void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0,0,getWidth(),getHeight());
        if (showingKeyGuide == false)
        {
            String selectLabel = "select";

            g.setFont(font);
            // Right-aligns "select" by estimating 4 pixels per character; its 6 characters put it
            // at x = width - 24.
            textRenderer.drawText(g,selectLabel,getWidth()-selectLabel.length()*4,getHeight()-5,0);
            textRenderer.drawText(g,"back",0,getHeight()-5,0);

            for (int i=0; i<menuItems.length; i++)
            {
                drawMenuItem(g,i);
            }
        }
        else
        {
            try
            {
                // Requests garbage collection, then decodes the key-guide image from
                // BubbleCanvas.gfxData anew on every repaint in this mode.
                System.gc();
                g.drawImage( ImageDecoder.decodeImage(BubbleCanvas.gfxData, 3317, true), 0, 0,g.TOP | g.LEFT);
                textRenderer.drawText(g,"back",0,getHeight()-5,0);
            }
            catch (Exception e) {}
        }
    }

    public void drawMenuItem(Graphics g, int itemIndex)
    {
        if (itemIndex == selectedIndex)
        {
            g.setColor(0x000000);
        }
        else
        {
            g.setColor(0xFFFFFF);
        }
        // Row i fills the band from y = fontHeight*(i+1), leaving the top band empty. With a
        // 12-pixel font, item 2 covers y = 36..47.
        g.fillRect(0,font.getHeight()*(itemIndex+1),getWidth(),font.getHeight());

        if (itemIndex == selectedIndex)
        {
            g.setColor(0xFFFFFF);
        }
        else
        {
            g.setColor(0x000000);
        }
        // Centres the label horizontally, drawing it in the colour opposite to its row's
        // background.
        g.drawString(menuItems[itemIndex],(getWidth()-font.stringWidth(menuItems[itemIndex]))/2,font.getHeight()*(itemIndex+1),g.TOP | g.LEFT);
    }

    public void keyPressed(int keyCode)
    {
        // In key-guide mode, the left soft key goes back to the menu list rather than leaving the
        // menu, and every other key is ignored.
        if (showingKeyGuide == true)
        {
            if (keyCode == SOFT_LEFT_KEY)
            {
                showingKeyGuide = false;
                repaint();
            }
            return;
        }

        // The right soft key opens the selected topic. Cases 0, 1, 2 and 4 show text in the Form,
        // and KEY_GUIDE_INDEX stays on this canvas.
        if (keyCode == SOFT_RIGHT_KEY)
        {
            switch (selectedIndex)
            {
            case 0:
                {
                    System.gc();
                    helpText.setText(objectiveText);
                    helpForm.setTitle("Objective");
                    midlet.display.setCurrent(helpForm);
                }
                break;
            case 1:
                {
                    System.gc();
                    helpText.setText(aboutText);
                    helpForm.setTitle("About");
                    midlet.display.setCurrent(helpForm);
                }
                break;
            case 2:
                {
                    System.gc();
                    helpText.setText(scoringText);
                    helpForm.setTitle("Scoring");
                    midlet.display.setCurrent(helpForm);
                }
                break;
            case KEY_GUIDE_INDEX:
                {
                    showingKeyGuide = true;
                    repaint();
                }
                break;
            case 4:
                {
                    System.gc();
                    helpText.setText(boomText);
                    helpForm.setTitle("BOOM");
                    midlet.display.setCurrent(helpForm);
                }
                break;
            }
        }

        // The left soft key leaves the help menu for the game canvas. selectedIndex is kept, so
        // the same row is highlighted on return.
        if (keyCode == SOFT_LEFT_KEY)
        {
            midlet.display.setCurrent(midlet.canvas);
            return;
        }

        switch(getGameAction(keyCode))
        {
        case UP:
            {
                // Moving up from the first item wraps to the last one, index 4.
                selectedIndex--;
                if (selectedIndex < 0)
                {
                    selectedIndex = menuItems.length-1;
                }
                repaint();
            }
            break;

        case DOWN:
            {
                // Moving down from the last item wraps to index 0.
                selectedIndex++;
                if (selectedIndex == menuItems.length)
                {
                    selectedIndex = 0;
                }
                repaint();
            }
            break;
        }
    }
}
