/*
 * Plays level 1 to its fifth hit and checks the time bonus. FIRE then starts level 2, and # leaves
 * for the menu. The test then checks that the clock stops and that the next round starts at score
 * 0.
 */
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LevelWonTest extends Phone {
    
    @Test
    public void fifthDifferenceAddsTheTimeLeftAndTheNextKeyStartsLevelTwo() throws Exception {
        final FindItCanvas game = midlet.getGame();
        play();
        findAll();
        waitFor(game, "level", new Integer(2));
        // the tick that was under way when the level ended may still add 100 ms
        final int bonus = (num(game, "duration") - num(game, "elapsed")) / 1000;
        assertTrue(bonus > 0);
        assertTrue(game.getScore() == 50 + bonus || game.getScore() == 51 + bonus);
        press(code(Canvas.FIRE));
        waitUntil("level 2 running", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Level 2 counts as running only once its targets are in place and inputEnabled is
                // set again.
                return ((int[]) get(game, "targets"))[0] == 66 && get(game, "inputEnabled").equals(Boolean.TRUE);
            }
        });
        assertEquals(0, num(game, "hits"));
        // # goes back to the menu and sets the level back to 1; the round stops there
        press(35);
        waitFor(game, "level", new Integer(1));
        waitUntil("the menu", new Callable<Boolean>() {
            public Boolean call() {
                return midlet.getDisplay().getCurrent() == midlet.getMenu();
            }
        });
        // The first sleep lets a tick under way finish before elapsed is read; after that, elapsed
        // must stay put for half a second.
        Thread.sleep(200);
        final int elapsed = num(game, "elapsed");
        Thread.sleep(500);
        assertEquals(elapsed, num(game, "elapsed"));
        play();
        assertEquals(0, game.getScore());
    }
}
