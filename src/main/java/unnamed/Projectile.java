package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The projectile in the sling. Its frame is the aim: frames 0-11 throw down to the left, 12-31
 * straight down and 32-43 down to the right, the outer frames the steeper to the side. Until
 * released it swings through the aim frames; a throw flies along the aim until it hits a target
 * or leaves the play area, then it comes back to the sling.
 */
public final class Projectile {

	// Pixels moved down per game step in flight, and on each axis on the way back.
	private static final int speed = 4;
	private norvofen.GameCanvas canvas;
	private Image strip;
	private Sprite sprite;
	private int restX;
	private int restY;
	private int mode;
	private boolean released;
	private boolean flying;

	public Projectile(norvofen.GameCanvas canvas)
	{
		this.canvas = canvas;
	}

	public final void init()
	{
		strip = norvofen.UiAssets.load("/res/items/projectile.png");
	}

	/**
	 * The strip is a 7x7 grid of which the first 44 frames are used: MicroEmulator's pixel-level
	 * collision finds a frame's pixels only in a square grid of frames.
	 */
	public final void createSprite()
	{
		sprite = new Sprite(strip, strip.getWidth() / 7, strip.getHeight() / 7);
		int[] aim = new int[44];
		for(int i = 0; i < aim.length; i++)
		{
			aim[i] = i;
		}
		sprite.setFrameSequence(aim);
	}

	// The rest position in the sling.
	public final void setPosition(int x, int y)
	{
		restX = x;
		restY = y;
		sprite.setPosition(x, y);
	}

	public final Sprite getSprite()
	{
		return sprite;
	}

	// The step through the aim frames on each swing.
	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	public final void setReleased(boolean released)
	{
		this.released = released;
	}

	public final void setFlying(boolean flying)
	{
		this.flying = flying;
	}

	public final boolean isFlying()
	{
		return flying;
	}

	/**
	 * Unreleased, sweeps the aim from side to side. Released but no longer flying, comes back a
	 * step at a time; at rest it is unreleased again and the canvas takes any hit.
	 */
	public final void swing()
	{
		if(!released)
		{
			int frame = sprite.getFrame() + mode;
			if(frame < 0 || frame >= sprite.getFrameSequenceLength())
			{
				mode = -mode;
				frame = sprite.getFrame() + mode;
			}
			sprite.setFrame(frame);
			return;
		}
		sprite.setPosition(approach(sprite.getX(), restX), approach(sprite.getY(), restY));
		if(sprite.getX() == restX && sprite.getY() == restY)
		{
			released = false;
			canvas.handleHit();
		}
	}

	private static int approach(int from, int to)
	{
		if(from < to) return Math.min(from + speed, to);
		return Math.max(from - speed, to);
	}

	/**
	 * One step of flight along the aim. Leaving the play area, past a screen edge or into the
	 * bottom banner band, ends the flight as a miss, which costs a life step.
	 */
	public final void move()
	{
		// Sideways 0 to 6 px a step: (frame - 12) / 2 on one side, (frame - 31) / 2 on the other.
		int frame = sprite.getFrame();
		int dx = 0;
		if(frame < 12) dx = (frame - 12) / 2;
		else if(frame >= 32) dx = (frame - 31) / 2;
		sprite.move(dx, speed);
		if(sprite.getX() < 0 || sprite.getX() + sprite.getWidth() > canvas.screenWidth || sprite.getY() + sprite.getHeight() > canvas.screenHeight - norvofen.GameCanvas.bannerHeight)
		{
			flying = false;
			canvas.loseLife();
		}
	}

	public final void paint(Graphics graphics)
	{
		sprite.paint(graphics);
	}
}
