package norvofen;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The host calls startApp to start and to resume, pauseApp to pause.
 */
public final class NorvoFen extends MIDlet
{
    private GameCanvas canvas;

    protected final void startApp()
    {
        // A resume after pauseApp keeps the running game.
        if(canvas == null)
        {
            canvas = new GameCanvas(this);
            canvas.reset();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    /**
     * Queues the menu screen; it takes over at the next break in play.
     */
    protected final void pauseApp()
    {
        MenuScreen.pendingScreen = "Paused";
    }

    protected final void destroyApp(boolean unconditional) { }

    final void exitGame()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}
