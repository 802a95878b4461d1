/*
 * Boots MicroEmulator's headless app with a resizable 240x320 device plus any extra options, waits
 * until a NorvoFen canvas is current and then hides it. Tests then run game steps by calling paint
 * on an off-screen image, read pixels from that image and read private canvas fields through
 * reflection. The midlet, canvas and image live in static fields, so every test in one JVM shares
 * one game.
 */
package norvofen;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import unnamed.Projectile;

/**
 * Starts the game as the host does, then paints it by hand, one game step a paint.
 */
final class Play
{
    static NorvoFen midlet;
    static GameCanvas canvas;
    static Image screen;

    static void start(String... options) throws Exception
    {
        List<String> args = new ArrayList<String>(Arrays.asList("--appclassloader", "system", "--resizableDevice", "240", "320"));
        args.addAll(Arrays.asList(options));
        args.add("norvofen.NorvoFen");
        Headless.main(args.toArray(new String[0]));
        // Waits up to about five seconds (100 polls of 50 ms); if the canvas never appears, the
        // casts below fail.
        for(int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof NorvoFen && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas); i++) Thread.sleep(50);
        midlet = (NorvoFen)MIDletBridge.getCurrentMIDlet();
        canvas = (GameCanvas)Display.getDisplay(midlet).getCurrent();
        // A mutable off-screen image of the layout's size receives every manual paint.
        screen = Image.createImage(ScreenSize.width, ScreenSize.height);
        hide();
    }

    // With another screen current, the refresh timer's repaints of the canvas do nothing.
    static void hide() throws Exception
    {
        Display.getDisplay(midlet).setCurrent(new Form(""));
        for(int i = 0; i < 100 && canvas.isShown(); i++) Thread.sleep(20);
        Thread.sleep(200);
    }

    // A new game with the ready image tapped away.
    static void newGame()
    {
        canvas.reset();
        // The tap at the screen centre lands on the ready image, which StartTest shows dismisses
        // it.
        canvas.pointerReleased(ScreenSize.width / 2, ScreenSize.height / 2);
    }

    static void step(int paints)
    {
        for(int i = 0; i < paints; i++) canvas.paint(screen.getGraphics());
    }

    static int pixel(int x, int y)
    {
        int[ ] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so results compare with plain 0xRRGGBB constants.
        return rgb[0] & 0xffffff;
    }

    static Sprite aim()
    {
        return ((Projectile)get(canvas, "projectile")).getSprite();
    }

    // Waits for an aim frame from low to high, throws with key 5 and plays on for 150 steps.
    static void throwAt(int low, int high)
    {
        // Gives up after 100 steps and throws from whatever frame the aim has reached.
        for(int i = 0; i < 100 && (aim().getFrame() < low || aim().getFrame() > high); i++) step(1);
        canvas.keyPressed(Canvas.KEY_NUM5);
        // The 150 steps let the throw play out before the caller checks the results.
        step(150);
    }

    static Object get(Object owner, String name)
    {
        try
        {
            // getDeclaredField searches only the runtime class itself, so inherited fields are not
            // found.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }
        catch(ReflectiveOperationException exception)
        {
            // Reflection failures become AssertionError, so callers need not declare checked
            // exceptions.
            throw new AssertionError(exception);
        }
    }

    static int number(String name)
    {
        // The field must hold an int, which Field.get boxes as an Integer; any other type makes
        // the cast throw.
        return ((Integer)get(canvas, name)).intValue();
    }

    static boolean flag(String name)
    {
        return ((Boolean)get(canvas, name)).booleanValue();
    }
}
