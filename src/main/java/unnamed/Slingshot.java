package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The sling at the top of the play field; its strip holds square frames side by side.
 */
public final class Slingshot {

	private Image strip;
	private Sprite sprite;

	public Slingshot(norvofen.GameCanvas canvas)
	{
	}

	public final void init()
	{
		strip = norvofen.UiAssets.load("/res/items/slingshot.png");
	}

	public final void createSprite()
	{
		sprite = new Sprite(strip, strip.getHeight(), strip.getHeight());
	}

	public final void setPosition(int x, int y)
	{
		sprite.setPosition(x, y);
	}

	public final Sprite getSprite()
	{
		return sprite;
	}

	public final void nextFrame()
	{
		sprite.nextFrame();
	}

	public final void paint(Graphics graphics)
	{
		sprite.paint(graphics);
	}
}
