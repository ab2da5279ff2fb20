/*
 * Checks the first start through Host.start: the five seeded score slots, the seeded settings
 * record and the synopsis counter.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;

/** Runs in name order: loading is checked before the synopsis changes the settings record. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void loadingSeedsBothStoresAndReachesTheTitle() {
        GameCanvas canvas = Host.start();
        for (int id = 1; id <= 5; id++) {
            assertEquals("-----;0;0", Host.record("Gdata", id));
        }
        // Seed: music on, vibration on, synopsis shown three more times.
        assertEquals("0:0:3", Host.record("Gsettings", 1));
        assertEquals("Zentro Game v1.1.1", canvas.aboutLines[0]);
    }

    @Test
    public void theTitleShowsTheSynopsisWhileTheCounterIsAboveZero() {
        Host.start();
        Host.press(Host.FIRE, 11);
        Host.press(Host.SOFT_LEFT, 2);
        // One pass through the title's synopsis lowered the counter from 3 to 2.
        assertEquals("0:0:2", Host.record("Gsettings", 1));
    }
}
