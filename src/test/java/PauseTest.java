/*
 * Pressing * after one hit suspends the MIDlet and shows the menu with elapsed frozen. Choosing
 * play resumes the same round with its score of 10 and its hit, and the clock runs again.
 */
import java.util.concurrent.Callable;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PauseTest extends Phone {
    
    @Test
    public void starFreezesTheLevelTimeAndPlayResumesTheRound() throws Exception {
        final FindItCanvas game = midlet.getGame();
        play();
        hit(71, 52);
        press(42);
        waitUntil("the menu", new Callable<Boolean>() {
            public Boolean call() {
                return midlet.isSuspended() && midlet.getDisplay().getCurrent() == midlet.getMenu();
            }
        });
        // Waits out a tick under way, so the one-second check sees only a frozen clock.
        Thread.sleep(200);
        final int elapsed = num(game, "elapsed");
        Thread.sleep(1000);
        assertEquals(elapsed, num(game, "elapsed"));
        play();
        assertEquals(10, game.getScore());
        assertEquals(1, num(game, "hits"));
        Thread.sleep(1000);
        assertTrue(num(game, "elapsed") > elapsed);
    }
}
