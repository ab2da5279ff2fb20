import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() {
        Host.mainMenu().selection = 5;
        // Exit runs on the press; a release could find the display already gone.
        Host.hold(Host.FIRE);
        Host.waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != Host.midlet);
    }
}
