/*
 * Five stored scores with 100 the lowest: a level-ten score not above it skips name entry, the
 * ranking lists 500 first, and * returns to the menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NoEntryTest extends Phone {
    
    @Test
    public void aScoreNotAboveTheLowestOfFiveGoesStraightToTheRanking() throws Exception {
        saveScores(new int[] {300, 500, 100, 400, 200});
        finishLevelTen();
        assertEquals(new Integer(500), ranking(5).elementAt(1));
        assertEquals(Boolean.FALSE, get(midlet.getMenu(), "enteringName"));
        press(42);
        waitFor(midlet.getMenu(), "menuActive", Boolean.TRUE);
    }
}
