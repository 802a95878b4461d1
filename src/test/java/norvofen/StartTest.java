/*
 * Checks the ready image after a reset: it stays through 50 steps and is gone three steps later,
 * and a tap on it removes it at the next step.
 */
package norvofen;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest
{
    static final int ready = 0x20a0a0;
    static final int background = 0xb0d8f0;

    @BeforeClass
    public static void start() throws Exception
    {
        Play.start();
    }

    @Test
    public void readyImageShowsUntilPlayBeginsOrATapOnIt()
    {
        Play.canvas.reset();
        // The centre pixel still shows the ready colour after 50 steps, and the background after 3
        // more.
        Play.step(50);
        assertEquals(ready, Play.pixel(120, 160));
        Play.step(3);
        assertEquals(background, Play.pixel(120, 160));

        Play.canvas.reset();
        Play.step(1);
        assertEquals(ready, Play.pixel(120, 160));
        Play.canvas.pointerReleased(120, 160);
        Play.step(1);
        assertEquals(background, Play.pixel(120, 160));
    }
}
