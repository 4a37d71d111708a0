import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NameEntryTest extends Phone {
    
    @Test
    public void aBestScoreAfterLevelTenIsTypedAndSaved() throws Exception {
        finishLevelTen();
        waitFor(midlet.getMenu(), "enteringName", Boolean.TRUE);
        // 2 twice quickly gives B, 3 gives D, * erases it, 4 gives G
        final int[] keys = {50, 50, 51, 42, 52, 35};
        for (int i = 0; i < keys.length; i++) {
            press(keys[i]);
        }
        // # (35) closes the name entry, and exactly one record is saved.
        ranking(1);
        final RecordStore rms = RecordStore.openRecordStore("findit", false);
        assertEquals(1, rms.getNumRecords());
        final DataInputStream in = new DataInputStream(new ByteArrayInputStream(rms.getRecord(1)));
        assertEquals("BG", in.readUTF().trim());
        assertEquals(midlet.getGame().getScore(), in.readInt());
        rms.closeRecordStore();
        // the next entry, as the canvas opens it, starts with the key the last name ended with
        midlet.showNameEntry();
        press(52);
        press(35);
        // The ranking Vector holds name and score pairs, so index 2 is the second name.
        assertEquals("G", ((String) ranking(2).elementAt(2)).trim());
    }
}
