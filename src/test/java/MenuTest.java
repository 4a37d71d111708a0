/*
 * Checks the menu. The splash lasts at least 5.5 s, after which the menu appears with its music
 * started. The marker wraps between options 0 and 5, options 1 and 3 open views that * closes, and
 * option 4 stops and restarts the menu music.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenuTest extends Phone {
    
    @Test
    public void startShowsTheSplashThenTheMenuWithItsMusic() throws Exception {
        // splashMillis is measured once, in startPhone, from when the MIDlet is seen until the
        // menu and its first player exist.
        assertTrue("splash took " + splashMillis + " ms", splashMillis >= 5500);
        assertSame(midlet.getMenu(), midlet.getDisplay().getCurrent());
        assertEquals(Player.STARTED, midlet.players[0].getState());
    }
    
    @Test
    public void markerWrapsAtBothEnds() throws Exception {
        select(5);
        press(code(Canvas.DOWN));
        waitFor(midlet.getMenu(), "menuIndex", new Integer(0));
        press(code(Canvas.UP));
        waitFor(midlet.getMenu(), "menuIndex", new Integer(5));
        press(code(Canvas.DOWN));
        waitFor(midlet.getMenu(), "menuIndex", new Integer(0));
    }
    
    @Test
    public void howToPlayAndCreditsGoBackWithStar() throws Exception {
        final int[] options = {1, 3};
        final String[] views = {"instructionsShown", "creditsShown"};
        for (int i = 0; i < options.length; i++) {
            choose(options[i]);
            waitFor(midlet.getMenu(), views[i], Boolean.TRUE);
            assertEquals(Boolean.FALSE, get(midlet.getMenu(), "menuActive"));
            // 42 is *, and menuActive must be true again before the loop chooses the next option.
            press(42);
            waitFor(midlet.getMenu(), "menuActive", Boolean.TRUE);
        }
    }
    
    @Test
    public void soundTurnsTheMenuMusicOffAndOn() throws Exception {
        choose(4);
        waitFor(midlet.players[0], "state", new Integer(Player.PREFETCHED));
        assertFalse(midlet.getMenu().getSoundOn());
        // The marker still sits on option 4, so FIRE toggles the sound back on.
        press(code(Canvas.FIRE));
        waitFor(midlet.players[0], "state", new Integer(Player.STARTED));
        assertTrue(midlet.getMenu().getSoundOn());
    }
}
