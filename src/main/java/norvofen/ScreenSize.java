package norvofen;

/**
 * The screen the layout is built for. GameCanvas lays everything out for 240x320 and shows the
 * orientation notice while the canvas has any other size.
 */
public final class ScreenSize
{
    public static final int width = 240;
    public static final int height = 320;
}
