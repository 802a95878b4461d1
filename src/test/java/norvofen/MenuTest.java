/*
 * Checks the host pause path: pauseApp queues the menu and a resume brings the canvas back. When
 * the time-over overlay ends, the menu takes over with Continue highlighted, and fire on Continue
 * returns to the game, which then ends.
 */
package norvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class MenuTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Play.start();
    }

    @Test
    public void hostPauseBringsTheMenuAtTheOverlaysEndAndContinueGoesOn() throws Exception
    {
        Play.newGame();
        MIDletAccess host = MIDletBridge.getMIDletAccess(Play.midlet);
        host.pauseApp();
        host.startApp();
        // startApp makes the canvas current through the emulator asynchronously, so this polls for
        // up to about one second.
        for(int i = 0; i < 50 && Display.getDisplay(Play.midlet).getCurrent() != Play.canvas; i++) Thread.sleep(20);
        assertSame(Play.canvas, Display.getDisplay(Play.midlet).getCurrent());
        // Hidden again so the refresh timer's repaints do not run steps alongside the manual ones.
        Play.hide();

        // a hit and eight misses bring the time-over overlay
        for(int i = 0; i < 9; i++) Play.throwAt(12, 31);
        assertEquals(GameCanvas.stateMenu, GameCanvas.currentState);
        Play.step(1);
        // 0x00a000 is MenuScreen's highlight colour, and y 165 lies inside Continue's row, which
        // starts at 160.
        assertEquals(0x00a000, Play.pixel(5, 165));

        Play.canvas.keyPressed(-5);
        assertEquals(GameCanvas.stateGame, GameCanvas.currentState);
        Play.step(1);
        assertTrue(Play.flag("gameOver"));
    }
}
