/*
 * Starts the game headless, sends key code -7 and checks that the midlet is no longer current.
 */
package norvofen;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
    @Test
    public void rightSoftKeyEndsTheMidlet() throws Exception
    {
        Play.start();
        Play.canvas.keyPressed(-7);
        assertNotEquals(Play.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
