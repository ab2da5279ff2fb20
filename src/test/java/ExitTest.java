import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() {
        Host.mainMenu().selection = 5;
        Host.press(Host.FIRE);
        Host.waitFor("the MIDlet destroyed", () -> MIDletBridge.getCurrentMIDlet() != Host.midlet);
    }
}
