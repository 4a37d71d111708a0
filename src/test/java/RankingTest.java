/*
 * Stores five scores and finishes level ten with a better one under a one-key name. Then checks
 * that 40, the lowest, is gone and that the store and the ranking both hold the five highest
 * first.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class RankingTest extends Phone {
    
    @Test
    public void aBetterSixthScorePushesTheLowestOutAndTheRankingIsHighestFirst() throws Exception {
        saveScores(new int[] {80, 40, 100, 70, 90});
        finishLevelTen();
        waitFor(midlet.getMenu(), "enteringName", Boolean.TRUE);
        press(53);
        press(35);
        final Vector ranking = ranking(5);
        final int score = midlet.getGame().getScore();
        final int[] expected = {100, 90, 80, 70, score};
        final RecordStore rms = RecordStore.openRecordStore("findit", false);
        // Records are read by id from 1 upwards, so the assertion holds only if the ids themselves
        // follow the ranking order.
        final int[] saved = new int[rms.getNumRecords()];
        for (int i = 0; i < saved.length; i++) {
            final DataInputStream in = new DataInputStream(new ByteArrayInputStream(rms.getRecord(i + 1)));
            in.readUTF();
            saved[i] = in.readInt();
        }
        rms.closeRecordStore();
        assertArrayEquals(expected, saved);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(new Integer(expected[i]), ranking.elementAt(2 * i + 1));
        }
        // Element 8 is the fifth name, paired with the new score at element 9.
        assertEquals("J", ((String) ranking.elementAt(8)).trim());
    }
}
