package norvofen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the ad network, which is not rebuilt here: two plain banners of one colour each,
 * screen wide and GameCanvas.bannerHeight high, and link addresses of its own.
 */
public final class AdBanner
{
    public static Image topImage = banner(0x3060c0);
    public static Image bottomImage = banner(0xc06030);
    public static String topUrl = "http://localhost/top-banner";
    public static String bottomUrl = "http://localhost/bottom-banner";

    private static Image banner(int colour)
    {
        Image image = Image.createImage(ScreenSize.width, GameCanvas.bannerHeight);
        Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return image;
    }
}
