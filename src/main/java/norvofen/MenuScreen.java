/*
 * Paints a dark full-screen menu with the pending title and a Continue and an Exit row, and
 * highlights the selected row. Keys move the selection or choose it, and a tap chooses the row
 * under it. Continue clears the shared pendingScreen and sets GameCanvas.currentState to the game
 * state; Exit hands over to the midlet's exitGame. setSize must run before paint or
 * pointerReleased, since both place rows from the stored height.
 */
package norvofen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The menu that takes over at the end of an overlay while pendingScreen is set: Continue goes
 * back to the game, Exit ends it.
 */
public final class MenuScreen
{
    // The title of the menu waiting to take over, null when none.
    public static String pendingScreen;
    /**
     * Order matters: choose treats index 0 as Continue and any other index as Exit.
     */
    private static final String[ ] entries = {
        "Continue", "Exit"
    };
    /**
     * The highlight fills 26 of these 30 pixels, leaving a 4-pixel gap below each row.
     */
    private static final int rowHeight = 30;
    private final NorvoFen midlet;
    private int width;
    private int height;
    private int selected;

    public MenuScreen(NorvoFen midlet)
    {
        this.midlet = midlet;
    }

    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    private int entryY(int entry)
    {
        // Rows start at the vertical middle, so with height 320 Continue's row starts at y 160 and
        // Exit's at 190.
        return height / 2 + entry * rowHeight;
    }

    public final void paint(Graphics g)
    {
        g.setColor(25, 25, 25);
        g.fillRect(0, 0, width, height);
        g.setColor(255, 255, 255);
        if(pendingScreen != null) g.drawString(pendingScreen, width / 2, height / 4, Graphics.HCENTER | Graphics.TOP);
        for(int i = 0; i < entries.length; i++)
        {
            if(i == selected)
            {
                g.setColor(0, 160, 0);
                g.fillRect(0, entryY(i), width, rowHeight - 4);
                g.setColor(255, 255, 255);
            }
            g.drawString(entries[i], width / 2, entryY(i) + 4, Graphics.HCENTER | Graphics.TOP);
        }
    }

    public final void keyPressed(int key)
    {
        // Both codes move the selection forward, and the modulo wraps it; with two entries, each
        // press toggles between Continue and Exit.
        if(key == -1 || key == -2) selected = (selected + 1) % entries.length;
        else if(key == -5 || key == Canvas.KEY_NUM5) choose(selected);
    }

    public final void pointerReleased(int x, int y)
    {
        for(int i = 0; i < entries.length; i++)
        {
            // Only y is tested, because rows span the full width. With height 320, a tap at y 175
            // falls in [160, 190) and chooses Continue, while taps above 160 or at 220 and below
            // choose nothing.
            if(y >= entryY(i) && y < entryY(i) + rowHeight) choose(i);
        }
    }

    private void choose(int entry)
    {
        if(entry == 0)
        {
            // Cleared before the switch so the menu does not take over again at the next overlay's
            // end.
            pendingScreen = null;
            GameCanvas.currentState = GameCanvas.stateGame;
        }
        else
        {
            midlet.exitGame();
        }
    }
}
