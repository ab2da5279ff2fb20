import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {

    @Test
    public void loadingSeedsBothStoresAndReachesTheTitle() throws Exception {
        GameCanvas canvas = Host.start();
        RecordStore scores = RecordStore.openRecordStore("Gdata", false);
        assertEquals(5, scores.getNumRecords());
        for (int id = 1; id <= 5; id++) {
            assertEquals("-----;0;0", new String(scores.getRecord(id)));
        }
        scores.closeRecordStore();
        RecordStore settings = RecordStore.openRecordStore("Gsettings", false);
        assertEquals("0:0:3", new String(settings.getRecord(1)));
        settings.closeRecordStore();
        assertEquals("Zentro Game v1.1.1", canvas.aboutLines[0]);
    }
}
