package norvofen;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Images shared by the screens, loaded when the class is first used, and the scaling they go
 * through.
 */
public final class UiAssets
{
    // Two equal frames: frame 1 running, frame 0 paused.
    public static Image pauseButtonImage = load("/res/items/score/pausebutton.png");
    public static Image exitIcon = load("/res/items/score/exiticon.png");
    public static Sprite pauseButton;

    /**
     * The image at path, or null (with the reason printed) when it cannot be loaded.
     */
    public static Image load(String path)
    {
        try
        {
            return Image.createImage(path);
        }
        catch(IOException exception)
        {
            System.out.println("Exception loading " + path + " " + exception);
            return null;
        }
    }

    /**
     * Nearest-neighbour resample to width x height; transparent pixels stay transparent.
     */
    public static Image scaleImage(Image image, int width, int height)
    {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[ ] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[ ] scaled = new int[width * height];
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < width; x++)
            {
                scaled[y * width + x] = source[(y * sourceHeight / height) * sourceWidth + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }
}
