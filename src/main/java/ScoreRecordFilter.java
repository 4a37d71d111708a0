import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

/**
 * Orders the records of "findit", each a UTF name followed by an int score as saveScore writes
 * them, with the higher score first.
 */
public final class ScoreRecordFilter implements RecordComparator {
    
    public final int compare(final byte[] rec1, final byte[] rec2) {
        final int score1 = readScore(rec1);
        final int score2 = readScore(rec2);
        if (score1 > score2) {
            return PRECEDES;
        }
        if (score1 < score2) {
            return FOLLOWS;
        }
        return EQUIVALENT;
    }
    
    private static int readScore(final byte[] rec) {
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(rec));
        try {
            in.readUTF();
            return in.readInt();
        } catch (final IOException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
