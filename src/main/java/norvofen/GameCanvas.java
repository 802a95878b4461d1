/*
 * Runs a slingshot target game on a full-screen canvas, and advances the game logic from inside
 * paint. The constructor loads and scales images, builds the slingshot, projectile and targets,
 * and starts a Timer with a RefreshTask. reset then starts a game; it calls createTargets before
 * initLayout because the layout reads each target's sprite. Each active paint runs
 * checkCollisions, which latches a hit, and then updateAnimation, and handleHit turns that latch
 * into score or a level change. The key and pointer handlers only flip pause, active, ready and
 * selected, which paint then reads.
 */
package norvofen;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Background;
import unnamed.Countdown;
import unnamed.Projectile;
import unnamed.Slingshot;
import unnamed.Target;

public final class GameCanvas extends Canvas
{

    /**
     * Height in pixels of each banner strip. The constructor sets it to 35 for screens up to 320
     * high and 50 above, and paint, the layout and the pointer tests all measure from it.
     */
    public static int bannerHeight = 0;
    // whether the top and bottom banners can be selected
    private static boolean[ ] bannersEnabled = {
        true, true
    };
    /**
     * State codes compared against currentState: stateGame draws the game and stateMenu hands
     * painting and input to the MenuScreen, while statePaused is only tested in pointerReleased.
     */
    public static int stateGame = 1;
    private static int statePaused = 2;
    public static int stateMenu = 3;
    /**
     * Static, so every canvas shares it; paint switches it to stateMenu when a round ends while
     * MenuScreen.pendingScreen is set.
     */
    public static int currentState = stateGame;
    private static int score;
    /**
     * Best score; paint raises it and saves it under the same key when a round ends in a win or
     * with life used up.
     */
    private static int highScore = 0;
    static
    {
        String savedHighScore = Storage.load("MAXscore");
        // A missing value leaves 0, but parseInt throws NumberFormatException for a stored value
        // that is not a decimal integer, which fails class initialization.
        if(savedHighScore != null) highScore = Integer.parseInt(savedHighScore);
    }
    /**
     * Bounds of the selection cycle: 0 is the top banner, playSelection (1) the game and
     * playSelection + 1 the bottom banner. With both banners enabled the range is 0 to 2, and the
     * up and down keys wrap between the ends.
     */
    private int minSelection;
    private int maxSelection;
    /**
     * Gate for game logic: paint runs collisions, animation and the life bar only while this is
     * true, and keyReleased ignores keys while it is false.
     */
    public static boolean active;
    public int screenHeight = ScreenSize.height;
    public int screenWidth = ScreenSize.width;
    /**
     * Value of selected that means the game itself rather than a banner; it sits between the two
     * banner values.
     */
    private int playSelection = 1;
    private int selected = playSelection;
    /**
     * Cleared by sizeChanged when the canvas no longer matches ScreenSize.
     */
    private boolean layoutOk = true;
    /**
     * How many slots of targets are live this level (7, 10, then 13); maxTargets sizes the arrays
     * for the largest level.
     */
    private int targetCount;
    private int maxTargets;
    private NorvoFen midlet;
    private Background back;
    private Slingshot slingshot;
    private Projectile projectile;
    private Target[ ] targets;
    private Countdown countdown;
    private MenuScreen menu;
    /**
     * Counter shared by the ready screen (which ends once it passes 50), updateAnimation (sprite
     * frames every third tick) and the end-of-round screen (which acts on multiples of 60), so
     * several places reset or set it before relying on it.
     */
    private int frameCount;
    /**
     * Remaining life, in pixels of the life bar; initLayout refills it to screenHeight / 4 and
     * loseLife takes lifeStep off per penalty hit.
     */
    private int life;
    /**
     * Non-penalty hits since reset, compared with the running total hitsNeeded.
     */
    private int targetsHit;
    private int hitsNeeded;
    /**
     * Index of the target latched by checkCollisions, read by handleHit.
     */
    private int hitIndex;
    private int level;
    /**
     * Number of penalty targets, which createTargets puts in the last slots below targetCount.
     */
    private int penaltyTargets;
    private int lifeStep;
    /**
     * Column and row coordinates filled by initLayout; each target is placed by picking one column
     * and one row.
     */
    private int[ ] coordX;
    private int[ ] coordY;
    private boolean timeOver;
    private boolean pause;
    private boolean ready;
    private boolean levelUp;
    private boolean winOver;
    /**
     * Latch set by checkCollisions on a contact and cleared by handleHit, so a second contact
     * before handleHit runs is not counted again.
     */
    private boolean hit;
    private static boolean gameOver;
    private Sprite arrow;
    private Sprite pauseSprite;
    private Sprite readySprite;
    private Image arrowImg;
    private Image end;
    private Image scoreImg;
    private Image readyImg;
    private Image pauseImg;
    private Image winImg;
    private Image levelImg;
    private Font scoreFont;

    GameCanvas(NorvoFen midlet)
    {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        targetCount = 7;
        maxTargets = 13;
        targets = new Target[maxTargets];
        coordX = new int[maxTargets];
        coordY = new int[maxTargets];
        setFullScreenMode(true);
        this.midlet = midlet;
        // Banner height depends only on screen height: a 240x320 screen gets 35 and a 360x640
        // screen gets 50.
        if(screenHeight <= 320) bannerHeight = 35;
        else
        {
            bannerHeight = 50;
        }
        // Screens up to 240 high use the small system font for scores; taller ones use the large
        // one.
        if(screenHeight <= 240) scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        else
        {
            scoreFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }
        menu = new MenuScreen(midlet);
        back = new Background(this);
        slingshot = new Slingshot(this);
        projectile = new Projectile(this);
        for(int i = 0; i < targetCount; i++)
        {
            targets[i] = new Target(this);
        }
        countdown = new Countdown(this);
        // Each disabled banner narrows the selection range so that up and down skip it; with the
        // top banner off, the range starts at playSelection.
        if(bannersEnabled[0])
        {
            minSelection = 0;
        }
        else
        {
            minSelection = playSelection;
        }
        if(bannersEnabled[1])
        {
            maxSelection = playSelection + 1;
        }
        else
        {
            maxSelection = playSelection;
        }
        try
        {
            // The exit, level and ready images are stretched to the whole screen. On a 240x320
            // screen the score image becomes 70x20 and the win and pause images 150x70. An
            // IOException only prints, so the image being loaded and all later ones stay unset.
            end = UiAssets.scaleImage(Image.createImage("/res/items/score/exit.png"), screenWidth, screenHeight);
            arrowImg = Image.createImage("/res/items/score/test1.png");
            scoreImg = UiAssets.scaleImage(Image.createImage("/res/items/score/score.png"), (int)(screenWidth * 0.2916666666666667D), (int)(screenHeight * 0.0625D));
            winImg = UiAssets.scaleImage(Image.createImage("/res/items/score/win.png"), (int)(screenWidth * 0.625D), (int)(screenHeight * 0.21875D));
            levelImg = UiAssets.scaleImage(Image.createImage("/res/items/score/level.png"), screenWidth, screenHeight);
            pauseImg = UiAssets.scaleImage(Image.createImage("/res/items/score/pause.png"), (int)(screenWidth * 0.625D), (int)(screenHeight * 0.21875D));
            readyImg = UiAssets.scaleImage(Image.createImage("/res/items/score/ready.png"), screenWidth, screenHeight);
        }
        catch(IOException exception)
        {
            System.out.println("Exception loadImage--MyGameCanvas " + exception);
        }
        menu.setSize(screenWidth, screenHeight);
        back.loadBackground(1);
        slingshot.init();
        projectile.init();
        createTargets();
        countdown.load();
        slingshot.createSprite();
        projectile.createSprite();
        readySprite = new Sprite(readyImg);
        pauseSprite = new Sprite(pauseImg);
        // The arrow image holds four frames side by side and the shared pause button image two;
        // pause button frame 1 is shown while playing and frame 0 while paused.
        arrow = new Sprite(arrowImg, arrowImg.getWidth() / 4, arrowImg.getHeight());
        UiAssets.pauseButton = new Sprite(UiAssets.pauseButtonImage, UiAssets.pauseButtonImage.getWidth() / 2, UiAssets.pauseButtonImage.getHeight());

        // Creates this canvas's Timer, which runs a RefreshTask every 50 ms after a 100 ms delay.
        if(refreshTimer == null)
        {
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTask(this), 100L, 50L);
        }
    }

    /**
     * Starts a new game at level 0: 7 targets with one penalty target, hitsNeeded 6 and a life step
     * of screenHeight / 32. score and gameOver are static, so all canvases share them.
     */
    public final void reset()
    {
        // Starts the ready screen, which paint shows until frameCount passes 50 and which a tap on
        // it ends early.
        ready = true;
        active = true;
        pause = false;
        timeOver = false;
        levelUp = false;
        winOver = false;
        gameOver = false;
        selected = playSelection;
        // On a 320-high screen this gives 10.
        lifeStep = screenHeight / 32;
        targetsHit = 0;
        score = 0;
        level = 0;
        penaltyTargets = 1;
        targetCount = 7;
        hitsNeeded = targetCount - penaltyTargets;
        // Must come before initLayout, which makes each target's sprite visible and positions it.
        createTargets();
        arrow.setPosition(0, bannerHeight);
        back.loadBackground(1);
        initLayout();
        // Both overlay sprites are centred, and pointerReleased uses these bounds as tap areas.
        readySprite.setPosition(screenWidth / 2 - readySprite.getWidth() / 2, screenHeight / 2 - readySprite.getHeight() / 2);
        pauseSprite.setPosition(screenWidth / 2 - pauseSprite.getWidth() / 2, screenHeight / 2 - pauseSprite.getHeight() / 2);
        // Pause button in the bottom-left corner, showing frame 1 for a running game.
        UiAssets.pauseButton.setPosition(0, screenHeight - UiAssets.pauseButtonImage.getHeight());
        UiAssets.pauseButton.setFrame(1);
    }

    private void initLayout()
    {
        active = true;
        // Life refills at every level start, not only at reset: 80 on a 320-high screen.
        life = screenHeight / 4;
        // Restarts the count that paint uses; the ready flag is not set here, so after a level-up
        // play resumes at once.
        frameCount = 0;
        // Screens under 240 px high put the slingshot just under the top banner (45 px with a 35
        // px banner); otherwise it goes at one eighth of the height, 40 px on a 320-high screen.
        if(screenHeight < 240) slingshot.setPosition(screenWidth / 2 - slingshot.getSprite().getWidth() / 2, bannerHeight + 10);
        else
        {
            slingshot.setPosition(screenWidth / 2 - slingshot.getSprite().getWidth() / 2, screenHeight / 8);
        }
        // The projectile rests where the sling's bands meet, at half plus one eighth of the
        // slingshot's height, and paint draws the bands to this same point.
        projectile.setPosition(screenWidth / 2 - projectile.getSprite().getWidth() / 2, slingshot.getSprite().getY() + slingshot.getSprite().getHeight() / 2 + slingshot.getSprite().getHeight() / 8);
        projectile.setMode(1);
        projectile.setReleased(false);
        try
        {
            // Rows step down by gridHeight / 7 below the slingshot, plus a screenHeight / 21
            // offset. On a 320-high screen that is 17 px per row and 15 px, so row 0 is 32 px
            // under the slingshot's bottom. Columns are screenWidth / 7 apart (34 px on a 240-wide
            // screen), and placement uses only columns 0 to 5.
            int gridHeight = 3 * screenHeight / 8;
            for(int j = 0; j < targetCount; j++)
            {
                coordX[j] = (j + 1) * (screenWidth / 7);
                if(screenHeight < 240) coordY[j] = slingshot.getSprite().getHeight() + slingshot.getSprite().getY() + (j + 1) * (gridHeight / 7) + screenHeight / 21 - 10;
                else
                {
                    coordY[j] = slingshot.getSprite().getHeight() + slingshot.getSprite().getY() + (j + 1) * (gridHeight / 7) + screenHeight / 21;
                }
                targets[j].getSprite().setVisible(true);
            }
            // Extra slots are placed only when the level has them: 10 targets add slots 7 to 9,
            // and 13 also add slots 10 to 12. Slots 0 to 6 are placed at every level.
            if(targetCount > 12)
            {
                targets[10].setPosition(coordX[4], coordY[5]);
                targets[11].setPosition(coordX[3], coordY[4]);
                targets[12].setPosition(coordX[2], coordY[0]);
            }
            if(targetCount > 9)
            {
                targets[7].setPosition(coordX[5], coordY[7]);
                targets[8].setPosition(coordX[0], coordY[7]);
                targets[9].setPosition(coordX[3], coordY[6]);
            }
            targets[0].setPosition(coordX[0], coordY[0]);
            targets[1].setPosition(coordX[5], coordY[1]);
            targets[2].setPosition(coordX[3], coordY[2]);
            targets[3].setPosition(coordX[1], coordY[3]);
            targets[4].setPosition(coordX[1], coordY[1]);
            targets[5].setPosition(coordX[2], coordY[5]);
            targets[6].setPosition(coordX[4], coordY[1]);
            return;
        }
        catch(Exception exception)
        {
            System.out.println("Exception in setInitials " + exception);
        }
    }

    /**
     * Any canvas size other than the one in ScreenSize clears layoutOk, for example after a
     * rotation. Paint then shows only the orientation notice, and the key and pointer-release
     * handlers ignore input until the size matches again. Then play goes on unless it is paused.
     */
    protected final void sizeChanged(int width, int height)
    {
        if(getWidth() == ScreenSize.width && getHeight() == ScreenSize.height)
        {
            layoutOk = true;
            active = !pause;
        }
        else
        {
            layoutOk = false;
        }
    }

    protected final void paint(Graphics graphics)
    {
        // While the size is wrong, painting also clears active, so no game step runs until
        // sizeChanged restores it.
        if(!layoutOk)
        {
            active = false;
            int screenWidth = getWidth();
            int screenHeight = getHeight();
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.drawString("screen orientation change", screenWidth / 2, 55, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("is not supported", screenWidth / 2, 75, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Please switch back to", screenWidth / 2, 95, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("previous screen orientation", screenWidth / 2, 115, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        graphics.setColor(25, 25, 25);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.setClip(0, 0, screenWidth, screenHeight);
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Every branch below is tested in the same paint, so the ready screen, playfield, pause
        // overlay, end-of-round image and game-over screen can stack in one frame.
        if(currentState == stateGame)
        {
            back.draw(graphics);

            if(ready)
            {
                readySprite.paint(graphics);
                // The ready overlay lasts 52 paints: frameCount runs from 0 to 51 before the test
                // passes, and the count then restarts at 1.
                if(frameCount > 50)
                {
                    ready = false;
                    active = true;
                    frameCount = 0;
                }
                frameCount++;
            }
            // This is tested separately from the branch above, so the paint that ends the ready
            // screen already draws the playfield.
            if(!ready)
            {
                slingshot.paint(graphics);
                for(int i = 0; i < targetCount; i++)
                {
                    if(!levelUp) targets[i].paint(graphics);
                }
                projectile.paint(graphics);
                // While the projectile flies, two 1-px lines offset by one pixel run from the
                // slingshot's band point to the top quarter of the projectile.
                if(projectile.isFlying())
                {
                    graphics.setColor(0, 0, 0);
                    graphics.drawLine(slingshot.getSprite().getX() + slingshot.getSprite().getWidth() / 2, slingshot.getSprite().getY() + slingshot.getSprite().getHeight() / 2 + slingshot.getSprite().getHeight() / 8, projectile.getSprite().getX() + projectile.getSprite().getWidth() / 2, projectile.getSprite().getY() + projectile.getSprite().getHeight() / 4);
                    graphics.drawLine(slingshot.getSprite().getX() + slingshot.getSprite().getWidth() / 2 + 1, slingshot.getSprite().getY() + slingshot.getSprite().getHeight() / 2 + slingshot.getSprite().getHeight() / 8 + 1, projectile.getSprite().getX() + projectile.getSprite().getWidth() / 2 - 1, projectile.getSprite().getY() + projectile.getSprite().getHeight() / 4 - 1);

                }
                // The score is centred on its image under the top banner.
                // Taller screens shift it down 2 px per 320 px of height.
                graphics.drawImage(scoreImg, screenWidth - scoreImg.getWidth(), bannerHeight, 0);
                graphics.setFont(scoreFont);
                graphics.setColor(0, 0, 0);
                if(screenHeight <= 320) graphics.drawString(score + "", screenWidth - scoreImg.getWidth() / 2, bannerHeight, Graphics.HCENTER | Graphics.TOP);
                else if(screenHeight > 320) graphics.drawString(score + "", screenWidth - scoreImg.getWidth() / 2, bannerHeight + 2 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);

            }
            if(pause)
            {
                pauseSprite.paint(graphics);
                UiAssets.pauseButton.setFrame(0);
            }
            // One game step per paint: collisions are checked before movement, so a hit is found
            // against the positions the previous step left.
            if(active && !timeOver && !pause && !ready && !gameOver && !winOver && !levelUp)
            {
                checkCollisions();
                updateAnimation();
                graphics.setColor(255, 255, 0);
                // Yellow fill of life * 2 px inside a red outline half the screen high, so a
                // full bar (life = screenHeight / 4) fills it exactly.
                graphics.fillRect(screenWidth / 16 - screenWidth / 48, screenHeight / 4, screenWidth / 48, life << 1);
                graphics.setColor(255, 0, 0);
                graphics.drawRect(screenWidth / 16 - screenWidth / 48, screenHeight / 4, screenWidth / 48, screenHeight / 2);
                graphics.setColor(0, 0, 0);
                UiAssets.pauseButton.setFrame(1);
            }
            // timeOver from loseLife keeps the running frameCount, so its image lasts only until
            // frameCount next reaches a multiple of 60, or not at all if it already is one.
            if(timeOver || winOver || levelUp)
            {
                if(frameCount % 60 == 0)
                {
                    // A pending menu screen takes precedence: the canvas switches to the menu and
                    // leaves the round flags set.
                    if(MenuScreen.pendingScreen != null)
                    {
                        active = false;
                        currentState = stateMenu;
                    }
                    else
                    {
                        frameCount = 0;
                        active = false;
                        // A win or used-up life ends the game; a higher score replaces highScore
                        // and is written to storage before gameOver is set.
                        if(winOver || timeOver)
                        {
                            if(score > highScore)
                            {
                                highScore = score;
                                Storage.save("MAXscore", "" + highScore);
                            }
                            winOver = false;
                            timeOver = false;
                            gameOver = true;
                        }
                        else if(levelUp)
                        {
                            // Lays out the targets that handleHit already rebuilt for the new
                            // level and restarts play.
                            levelUp = false;
                            initLayout();
                        }
                    }
                }
                else
                {
                    if(timeOver) graphics.drawImage(countdown.getImage(), screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    else if(winOver) graphics.drawImage(winImg, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    else if(levelUp) graphics.drawImage(levelImg, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                    frameCount++;
                }
            }
            // The two numbers are drawn over the full-screen end image at two thirds of the width.
            // They sit at 80/320 and 132/320 of the height, or at 77/320 and 130/320 below 320 px,
            // which is 57 and 97 on a 240-high screen.
            if(gameOver)
            {
                graphics.setColor(255, 0, 0);
                back.draw(graphics);
                graphics.drawImage(end, 0, 0, 0);
                graphics.setFont(scoreFont);
                if(screenHeight == 320)
                {
                    graphics.drawString("" + highScore, 2 * screenWidth / 3, 80 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("" + score, 2 * screenWidth / 3, 132 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
                }
                else if(screenHeight == 400)
                {
                    graphics.drawString("" + highScore, 2 * screenWidth / 3, 80 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("" + score, 2 * screenWidth / 3, 132 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
                }
                else if(screenHeight > 320)
                {
                    graphics.drawString("" + highScore, 2 * screenWidth / 3, 80 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("" + score, 2 * screenWidth / 3, 132 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
                }
                else if(screenHeight < 320)
                {
                    graphics.drawString("" + highScore, 2 * screenWidth / 3, 77 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("" + score, 2 * screenWidth / 3, 130 * screenHeight / 320, Graphics.HCENTER | Graphics.TOP);
                }
            }
            // Banners, the exit icon and, unless the game is over, the pause button are drawn
            // last, so they stay above the playfield and overlays.
            drawControls(graphics);
            graphics.drawImage(UiAssets.exitIcon, screenWidth - UiAssets.exitIcon.getWidth(), screenHeight - UiAssets.exitIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
            if(!gameOver) UiAssets.pauseButton.paint(graphics);

        }
        else if(currentState == stateMenu) menu.paint(graphics);
    }

    /**
     * Advances one game step. frameCount also counts here, and the slingshot and target frames
     * advance on every third call. While the projectile is not flying it swings, and once flying
     * it moves.
     */
    private void updateAnimation()
    {
        frameCount++;
        if(frameCount % 3 == 0)
        {
            slingshot.nextFrame();
            for(int i = 0; i < targetCount; i++)
            {
                targets[i].getSprite().nextFrame();
            }
        }
        if(!projectile.isFlying()) projectile.swing();
        else
        {
            projectile.move();
        }
    }

    /**
     * On a 320-high screen at level 0, life starts at 80 and lifeStep is 10, so the eighth penalty
     * hit drops it to 0, below lifeStep, and ends the round. Score is floored at 0.
     */
    public final void loseLife()
    {
        life -= lifeStep;
        // The penalty depends on level: 15 points at levels 0 and 1, 20 at level 2. From a score
        // of 10, a level 0 penalty gives -5, which is floored to 0.
        if(level == 0 || level == 1) score -= 15;
        else if(level == 2) score -= 20;
        if(score < 0) score = 0;
        // At level 2 on a 320-high screen lifeStep is 2 and life starts at 80, so the 40th penalty
        // hit leaves 0 and ends the round.
        if(life < lifeStep) timeOver = true;
    }

    /**
     * Tests the flying projectile against each live target with pixel-level collision. A contact
     * stops the flight, so the rest of the loop finds no more contacts. The contacted target is
     * moved with the projectile, offset by the projectile's frame: at its origin below frame 12, a
     * quarter of its size in from frames 12 to 31, and half its width across from frame 32 on.
     */
    private void checkCollisions()
    {
        for(int i = 0; i < targetCount; i++)
        {
            if(projectile.isFlying() && projectile.getSprite().collidesWith(targets[i].getSprite(), true))
            {
                projectile.setFlying(false);
                if(!hit)
                {
                    hit = true;
                    hitIndex = i;
                    // The last penaltyTargets indices are the penalty targets; hitting one costs
                    // life instead of counting toward hitsNeeded.
                    if(i >= targetCount - penaltyTargets && i < targetCount)
                    {
                        System.out.println("NOW DECREASE LIFE---------------------------------------- " + targetCount + "  " + penaltyTargets);
                        loseLife();
                    }
                    else
                    {
                        targetsHit++;
                    }
                }
                if(projectile.getSprite().getFrame() < 12) targets[i].getSprite().setPosition(projectile.getSprite().getX(), projectile.getSprite().getY());
                else if(projectile.getSprite().getFrame() >= 12 && projectile.getSprite().getFrame() < 32) targets[i].getSprite().setPosition(projectile.getSprite().getX() + projectile.getSprite().getWidth() / 4, projectile.getSprite().getY() + projectile.getSprite().getHeight() / 4);
                else if(projectile.getSprite().getFrame() >= 32) targets[i].getSprite().setPosition(projectile.getSprite().getX() + projectile.getSprite().getWidth() / 2, projectile.getSprite().getY());
            }
        }
    }

    /**
     * Consumes the hit latched by checkCollisions. The struck target is hidden and parked at 0,0,
     * and only non-penalty targets add points (50, 100 or 150 by level). Penalty hits were already
     * charged in loseLife.
     */
    public final void handleHit()
    {
        if(hit)
        {
            hit = false;
            targets[hitIndex].setPosition(0, 0);
            targets[hitIndex].getSprite().setVisible(false);
            if(hitIndex >= 0 && hitIndex < targetCount - penaltyTargets)
            {
                System.out.println("SCORE INCREASE - - - - -- - --");
                if(level == 0) score += 50;
                else if(level == 1) score += 100;
                else if(level == 2) score += 150;
            }
            // targetsHit counts every non-penalty hit since reset and is never cleared between
            // levels, so hitsNeeded is a running total: 6 at level 0, then 6 + 10 - 2 = 14, then
            // 14 + 13 - 3 = 24.
            if(targetsHit >= hitsNeeded)
            {
                if(level >= 2) winOver = true;
                else
                {
                    level++;
                    penaltyTargets++;
                    levelUp = true;
                    targetCount = targetCount + 3;
                    hitsNeeded = hitsNeeded + targetCount - penaltyTargets;
                    createTargets();
                    // lifeStep shrinks each level, from screenHeight / 32 to / 64 and then / 160;
                    // that is 10, 5 and 2 on a 320-high screen, so more penalty hits fit in the
                    // same bar.
                    if(level == 1) lifeStep = screenHeight / 64;
                    else if(level == 2) lifeStep = screenHeight / 160;
                }
                // Starts the end-of-round count at 1, so paint shows the level or win image for 59
                // paints before the test at a multiple of 60 acts.
                frameCount = 1;
            }
        }
    }

    /**
     * Rebuilds every slot below targetCount with a fresh Target. Indices 0-2 get type 0, the rest
     * up to targetCount - penaltyTargets get type 1, and the last penaltyTargets slots get type 2,
     * the penalty ones in checkCollisions. For 7 and 1 that is 0-2, 3-5 and 6.
     */
    private void createTargets()
    {
        try
        {
            for(int i = 0; i < targetCount; i++)
            {
                // Every slot below targetCount gets a new Target, so targets from the previous
                // level are dropped; slots at or above targetCount are left as they were.
                if(targets[i] != null) targets[i] = null;
                if(targets[i] == null) targets[i] = new Target(this);
                if(i < 3) targets[i].setType(0);
                else if(i < targetCount - penaltyTargets) targets[i].setType(1);
                else if(i < targetCount) targets[i].setType(2);
            }

            return;
        }
        catch(Exception exception)
        {
            System.out.println("Exception in ObjectCreation " + exception);
        }
    }

    /**
     * Acts only while the layout matches. In the game state keys change pause, active and
     * selected, and in any other state they go to the menu. A repaint follows every handled key.
     */
    protected final void keyPressed(int key)
    {
        if(layoutOk)
        {
            if(currentState == stateGame)
            {
                // negative codes are the device's soft and navigation keys
                switch(key)
                {
                // -7 leaves the game.
                case -7:
                    midlet.exitGame();
                    break;

                // KEY_STAR and code 117 pause the game; KEY_POUND and code 106 resume it and move
                // the selection back to the game.
                case KEY_STAR:
                    if(!pause) pause = true;
                    active = false;
                    break;

                case KEY_POUND:
                    if(pause) pause = false;
                    selected = playSelection;
                    active = true;
                    break;

                // -5 acts on the current selection: either banner opens its link (which pauses),
                // and the game selection resumes play.
                case -5:
                    if(selected == 0) openLink();
                    else if(selected == playSelection + 1) openLink();
                    else
                    {
                        if(pause) pause = false;
                        selected = playSelection;
                        active = true;
                    }
                    break;

                // -1 moves the selection up and -2 moves it down, wrapping between minSelection
                // and maxSelection, so from 0, -1 gives 2. Either key also pauses, and active is
                // left true only when the move lands on the game selection.
                case -1:
                    if(!pause) pause = true;
                    selected--;
                    if(selected != playSelection) active = false;
                    if(selected == playSelection) active = true;
                    if(selected < minSelection) selected = maxSelection;
                    if(selected == playSelection && !pause) pause = true;
                    break;

                case -2:
                    if(!pause) pause = true;
                    selected++;
                    if(selected != playSelection) active = false;
                    if(selected == playSelection) active = true;
                    if(selected > maxSelection) selected = minSelection;
                    if(selected == playSelection && !pause && !ready) pause = true;
                    break;

                // KEY_NUM5 and code 103 mark the projectile released and flying in any game phase;
                // paint moves it only while play is active.
                case KEY_NUM5:
                    projectile.setReleased(true);
                    projectile.setFlying(true);
                    break;

                case 103:
                    projectile.setReleased(true);
                    projectile.setFlying(true);
                    break;

                default:
                    break;

                case 117:
                    if(!pause) pause = true;
                    active = false;
                    break;

                case 106:
                    if(pause) pause = false;
                    selected = playSelection;
                    active = true;
                    break;
                }
            }
            else
            {
                menu.keyPressed(key);
            }
            repaint();
        }
    }

    /**
     * Ignored while the layout is wrong or the game is not active. -7 clears active and exits, and
     * the other listed codes return without acting.
     */
    protected final void keyReleased(int key)
    {
        if(layoutOk)
        {
            if(!active) return;
            switch(key)
            {
            case -7:
                active = false;
                midlet.exitGame();
                break;

            case -2:
                return;

            case -1:
                return;

            case KEY_NUM4:
                return;

            case KEY_NUM5:
                return;

            case KEY_NUM6:
                return;

            case 102:
                return;

            case 103:
                return;

            case 104:
                return;
            }
        }
    }

    /**
     * A 2-px green bar marks a selected banner. The top banner's bottom edge rests on bannerHeight;
     * the bottom banner starts at screenHeight - bannerHeight.
     */
    private void drawControls(Graphics g)
    {
        try
        {
            if(selected == 0)
            {
                g.setColor(0, 255, 0);
                g.fillRect(0, bannerHeight, screenWidth, 2);
            }
            if(selected == playSelection + 1)
            {
                g.setColor(0, 255, 0);
                g.fillRect(0, screenHeight - 2 - bannerHeight, screenWidth, 2);
            }
            g.drawImage(AdBanner.bottomImage, screenWidth / 2, screenHeight - bannerHeight, Graphics.HCENTER | Graphics.TOP);
            g.drawImage(AdBanner.topImage, screenWidth / 2, bannerHeight, Graphics.HCENTER | Graphics.BOTTOM);
            return;
        }
        catch(Exception exception)
        {
            // An exception while drawing the banners only prints, so the rest of paint still runs.
            System.out.println("Exception drawAdd with GameCanvas : " + exception);
        }
    }

    /**
     * The exit icon's bottom-right area is tested first, in any state and layout. A press
     * elsewhere fires the projectile only during play (not on the ready screen, not paused) and
     * only between the two banners.
     */
    protected final void pointerPressed(int x, int y)
    {
        if(x > screenWidth - UiAssets.exitIcon.getWidth() && y > screenHeight - UiAssets.exitIcon.getHeight())
        {
            midlet.exitGame();
            return;
        }
        if(active || pause)
        {
            if(!ready && !pause && x > 0 && x < screenWidth && y > bannerHeight && y < screenHeight - bannerHeight)
            {
                projectile.setReleased(true);
                projectile.setFlying(true);
            }
        }
    }

    /**
     * In the game states a release is matched to regions in order: the pause button at the bottom
     * left toggles pause by its frame, the top band opens the top link, and the bottom band pauses
     * and requests the bottom link.
     */
    protected final void pointerReleased(int x, int y)
    {
        if(layoutOk)
        {
            if(currentState == stateGame || currentState == statePaused)
            {
                if(x < UiAssets.pauseButton.getWidth() + 3 && y > screenHeight - UiAssets.pauseButton.getHeight())
                {
                    // Frame 1 means running, so a tap pauses and shows frame 0; a tap on frame 0
                    // resumes and restores frame 1.
                    if(UiAssets.pauseButton.getFrame() == 1)
                    {
                        pause = true;
                        active = false;
                        UiAssets.pauseButton.setFrame(0);
                    }
                    else if(UiAssets.pauseButton.getFrame() == 0)
                    {
                        pause = false;
                        active = true;
                        selected = playSelection;
                        UiAssets.pauseButton.setFrame(1);
                    }
                }
                else if(y < AdBanner.topImage.getHeight())
                {
                    selected = 0;
                    openLink();
                }
                else if(y >= screenHeight - AdBanner.topImage.getHeight())
                {
                    selected = playSelection + 1;
                    pause = true;
                    try
                    {
                        midlet.platformRequest(AdBanner.bottomUrl);
                    }
                    catch(Exception exception) { }
                }
                // A tap inside the centred pause overlay while paused resumes play, the same as
                // the pause button.
                if(x > pauseSprite.getX() && x < pauseSprite.getX() + pauseSprite.getWidth() && y > screenHeight / 4 - pauseImg.getHeight() && y > pauseSprite.getY() && y < pauseSprite.getY() + pauseSprite.getHeight() && pause)
                {
                    pause = false;
                    active = true;
                    selected = playSelection;
                }
                // Ending the ready screen this way leaves active and frameCount as they were.
                if(x > readySprite.getX() && x < readySprite.getX() + readySprite.getWidth() && y > readySprite.getY() && y < readySprite.getY() + readySprite.getHeight() && ready) ready = false;
            }
            else
            {
                menu.pointerReleased(x, y);
            }
            repaint();
        }
    }

    /**
     * Drags are ignored; only presses and releases act.
     */
    protected final void pointerDragged(int x, int y) { }

    /**
     * Pauses, then requests the selected banner's link; any exception from it is swallowed.
     */
    private void openLink()
    {
        pause = true;
        try
        {
            // Only playSelection + 1 picks the bottom URL; 0 and any other value pick the top one.
            midlet.platformRequest(selected == playSelection + 1 ? AdBanner.bottomUrl : AdBanner.topUrl);
            return;
        }
        catch(Exception exception)
        {
            return;
        }
    }
    /**
     * Timer made in the constructor; the field has no initializer, so it is null until then.
     */
    private Timer refreshTimer;

}
