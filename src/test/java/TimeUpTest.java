/*
 * After one hit, parks the cursor at 131,54 and fires until the level clock runs out. Checks that
 * game over returns to the menu with the score kept at 10. Then checks that play starts again at
 * level 1 with score 0.
 */
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeUpTest extends Phone {
    
    @Test
    public void timeUpShowsGameOverThenTheMenuAndPlayStartsAgain() throws Exception {
        final FindItCanvas game = midlet.getGame();
        play();
        hit(71, 52);
        moveTo(131, 54);
        while (num(game, "elapsed") < num(game, "duration")) {
            final int elapsed = num(game, "elapsed");
            press(code(Canvas.FIRE));
            waitUntil("a miss", new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // The running check also ends the wait when the last miss stops the round.
                    return num(game, "elapsed") >= elapsed + 2200 || get(game, "running").equals(Boolean.FALSE);
                }
            });
        }
        waitUntil("game over, then the menu", new Callable<Boolean>() {
            public Boolean call() {
                return game.getPaused() && midlet.getDisplay().getCurrent() == midlet.getMenu();
            }
        });
        assertEquals(10, game.getScore());
        play();
        assertEquals(1, num(game, "level"));
        assertEquals(0, game.getScore());
        // Under 2200 ms shows a fresh clock, not the old one carried over.
        assertTrue(num(game, "elapsed") < 2200);
    }
}
