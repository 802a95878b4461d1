package norvofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Target;

public class PlayTest
{
    // aim frames: 0-11 down to the left, 12-31 straight down, 32-43 down to the right
    static final int straight = 12;

    @BeforeClass
    public static void start() throws Exception
    {
        Play.start();
    }

    static Target target(int index)
    {
        return ((Target[ ])Play.get(Play.canvas, "targets"))[index];
    }

    @Test
    public void throwThatHitsATargetScores()
    {
        Play.newGame();
        // straight down from the sling meets target 5, a scoring one
        Play.throwAt(straight, 31);
        assertEquals(50, Play.number("score"));
        assertFalse(target(5).getSprite().isVisible());
        assertEquals(80, Play.number("life"));
    }

    @Test
    public void penaltyHitCostsLifeAndScoreFlooredAtZero()
    {
        Play.newGame();
        // down to the right, one pixel sideways for each one down, meets target 6, the penalty one
        Play.throwAt(39, 40);
        assertEquals(0, Play.number("score"));
        assertEquals(70, Play.number("life"));
        assertFalse(target(6).getSprite().isVisible());
    }

    @Test
    public void missCostsALifeStepAndScoresNothing()
    {
        Play.newGame();
        Play.throwAt(straight, 31);
        // target 5 is gone, so the same throw leaves the play area
        Play.throwAt(straight, 31);
        assertEquals(35, Play.number("score"));
        assertEquals(70, Play.number("life"));
    }

    @Test
    public void eighthMissEndsTheTimeAndTheGame()
    {
        Play.newGame();
        Play.throwAt(straight, 31);
        for(int i = 0; i < 7; i++) Play.throwAt(straight, 31);
        assertFalse(Play.flag("timeOver") || Play.flag("gameOver"));
        Play.canvas.keyPressed(Canvas.KEY_NUM5);
        for(int i = 0; i < 100 && !Play.flag("timeOver"); i++) Play.step(1);
        Play.step(1);
        assertEquals(0xe03030, Play.pixel(120, 160));
        Play.step(60);
        assertTrue(Play.flag("gameOver"));
        assertEquals(0xe0e0e0, Play.pixel(120, 160));
    }

    // Every scoring target in turn is moved into the straight throw's path, above the others.
    static void hitAllScoringTargets()
    {
        int scoring = Play.number("targetCount") - Play.number("penaltyTargets");
        for(int i = 0; i < scoring; i++)
        {
            target(i).setPosition(110, 90);
            Play.throwAt(straight, 31);
        }
        Play.step(60);
    }

    @Test
    public void levelsAddTargetsAndAPenaltyTargetUntilTheWin()
    {
        Play.newGame();
        hitAllScoringTargets();
        assertEquals(10, Play.number("targetCount"));
        assertEquals(2, Play.number("penaltyTargets"));
        assertEquals(300, Play.number("score"));
        hitAllScoringTargets();
        assertEquals(13, Play.number("targetCount"));
        assertEquals(3, Play.number("penaltyTargets"));
        assertEquals(1100, Play.number("score"));
        hitAllScoringTargets();
        assertTrue(Play.flag("gameOver"));
        assertEquals(2600, Play.number("score"));
        assertEquals("2600", Storage.load("MAXscore"));
    }
}
