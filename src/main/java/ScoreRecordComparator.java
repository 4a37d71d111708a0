import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

/**
 * Orders the records of "findit", each a UTF name followed by an int score as saveScore writes
 * them, with the higher score first.
 */
public final class ScoreRecordComparator implements RecordComparator {
    
    /**
     * Higher score sorts first; the names are read only to get past them to the int that follows.
     */
    public final int compare(final byte[] rec1, final byte[] rec2) {
        final DataInputStream in1 = new DataInputStream(new ByteArrayInputStream(rec1));
        final DataInputStream in2 = new DataInputStream(new ByteArrayInputStream(rec2));
        try {
            in1.readUTF();
            in2.readUTF();
            final int score1 = in1.readInt();
            final int score2 = in2.readInt();
            if (score1 > score2) {
                return PRECEDES;
            }
            if (score1 < score2) {
                return FOLLOWS;
            }
        } catch (final IOException e) {
            // A record too short for both fields falls through and counts as equal to the other.
            e.printStackTrace();
        }
        return EQUIVALENT;
    }
}
