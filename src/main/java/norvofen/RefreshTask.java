package norvofen;

import java.util.TimerTask;

/**
 * Scheduled every 50 ms by GameCanvas. Each paint runs one game step, so each run asks for one.
 */
final class RefreshTask extends TimerTask
{
    private final GameCanvas canvas;

    RefreshTask(GameCanvas canvas)
    {
        this.canvas = canvas;
    }

    public final void run()
    {
        canvas.repaint();
    }
}
