/*
 * FIRE at the round's starting cursor is a miss: it adds at least 2200 ms, leaves the score at 0
 * and shrinks the time bar. A hit at 71,52 then scores 10.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayTest extends Phone {
    
    @Test
    public void fireMarksADifferenceOrCostsTime() throws Exception {
        final FindItCanvas game = midlet.getGame();
        play();
        assertEquals(1, num(game, "level"));
        final int elapsed = num(game, "elapsed");
        press(code(Canvas.FIRE));
        waitFor(game, "trailIndex", new Integer(2));
        assertEquals(0, game.getScore());
        assertTrue(num(game, "elapsed") >= elapsed + 2200);
        assertTrue(num(game, "timeBar") <= 53);
        hit(71, 52);
        assertEquals(10, game.getScore());
        assertEquals(1, num(game, "hits"));
    }
}
