/*
 * Drives the canvas's key and pointer handlers and a simulated rotation in one headless emulator
 * started by Play, then checks whether game steps run and samples painted pixels. A listener on
 * the emulator's message system collects message texts, so a test can see that a link was
 * requested. running() is the probe throughout: it paints one step and reports whether the aim
 * frame moved.
 */
package norvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class ControlsTest
{
    /**
     * Colour expected at the screen centre while paused.
     */
    static final int pauseImage = 0xff9900;
    /**
     * Colour sampled on the selected banner.
     */
    static final int green = 0x00ff00;
    /**
     * A synchronized list, because messages may be added from another thread while fireOpens polls
     * it.
     */
    static final List<String> messages = new Vector<String>();

    @BeforeClass
    public static void start() throws Exception
    {
        // One emulator serves every test in the class; each test starts its own game with newGame.
        Play.start();
        Message.addListener(new MessageListener()
        {
            public void showMessage(int level, String title, String text, Throwable throwable)
            {
                messages.add(text);
            }
        });
    }

    // Whether a game step runs: the aim moves only then.
    static boolean running()
    {
        int frame = Play.aim().getFrame();
        Play.step(1);
        // This only works while the projectile is unreleased, because only then does a step change
        // its frame.
        return frame != Play.aim().getFrame();
    }

    @Test
    public void pauseAndResumeByKeysAndByThePauseButton()
    {
        Play.newGame();
        assertTrue(running());
        // KEY_STAR pauses and KEY_POUND resumes; while paused, the centre pixel shows the pause
        // image colour.
        Play.canvas.keyPressed(Canvas.KEY_STAR);
        assertEquals(false, running());
        assertEquals(pauseImage, Play.pixel(120, 160));
        Play.canvas.keyPressed(Canvas.KEY_POUND);
        assertTrue(running());

        // A tap at (10, 310), near the bottom-left corner, toggles pause, and a second tap at the
        // same point resumes.
        Play.canvas.pointerReleased(10, 310);
        assertEquals(false, running());
        Play.canvas.pointerReleased(10, 310);
        assertTrue(running());
    }

    // Resizes the device's screen and tells the canvas, as the host does on a rotation.
    static void turn(int width, int height) throws Exception
    {
        ((DeviceDisplayImpl)DeviceFactory.getDevice().getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, width, height));
        // This sizeChanged takes the Display and is not publicly reachable, so it is looked up on
        // Displayable, made accessible and invoked directly.
        Method sizeChanged = Displayable.class.getDeclaredMethod("sizeChanged", Display.class);
        sizeChanged.setAccessible(true);
        sizeChanged.invoke(Play.canvas, Display.getDisplay(Play.midlet));
    }

    @Test
    public void playGoesOnWhenTheScreenIsTurnedBack() throws Exception
    {
        Play.newGame();
        // 320x240 differs from ScreenSize, so the canvas shows the orientation notice and steps
        // stop until it is turned back.
        turn(320, 240);
        assertEquals(false, running());
        turn(240, 320);
        assertTrue(running());
    }

    // Presses fire and waits for the emulator's message that the link was requested.
    static void fireOpens(String url) throws Exception
    {
        messages.clear();
        Play.canvas.keyPressed(-5);
        // Polls up to 50 times at 20 ms, about one second, because the message arrives
        // asynchronously; on failure the assert prints what was collected.
        for(int i = 0; i < 50 && messages.isEmpty(); i++) Thread.sleep(20);
        assertTrue(messages.toString(), messages.toString().contains(url));
    }

    @Test
    public void upAndDownSelectBannersWithWrapAroundAndFireOpensTheLink() throws Exception
    {
        Play.newGame();
        // One press of -1 highlights the top banner at y 36 and stops steps; a second press wraps
        // to the bottom banner at y 284, and -2 goes back.
        Play.canvas.keyPressed(-1);
        Play.step(1);
        assertEquals(green, Play.pixel(120, 36));
        assertEquals(false, running());
        Play.canvas.keyPressed(-1);
        Play.step(1);
        assertEquals(green, Play.pixel(120, 284));
        assertNotEquals(green, Play.pixel(120, 36));
        Play.canvas.keyPressed(-2);
        Play.step(1);
        assertEquals(green, Play.pixel(120, 36));

        fireOpens(AdBanner.topUrl);

        // Moving off the banners with -2 makes fire resume play instead of opening a link.
        Play.canvas.keyPressed(-2);
        Play.canvas.keyPressed(-5);
        assertTrue(running());
        assertNotEquals(green, Play.pixel(120, 36));

        // From no selection, one more -2 reaches the bottom banner.
        Play.canvas.keyPressed(-2);
        fireOpens(AdBanner.bottomUrl);
    }
}
