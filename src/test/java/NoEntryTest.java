import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NoEntryTest extends Phone {
    
    @Test
    public void aScoreNotAboveTheLowestOfFiveGoesStraightToTheRanking() throws Exception {
        saveScores(new int[] {300, 500, 100, 400, 200});
        midlet.getGame().setLevel(10);
        play();
        findAll();
        waitFor(midlet.getMenu(), "rankingShown", Boolean.TRUE);
        assertEquals(Boolean.FALSE, get(midlet.getMenu(), "enteringName"));
        assertEquals(new Integer(500), ((java.util.Vector) get(midlet.getMenu(), "scores")).elementAt(1));
        press(42);
        waitFor(midlet.getMenu(), "menuActive", Boolean.TRUE);
    }
}
