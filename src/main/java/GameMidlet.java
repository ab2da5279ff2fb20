/*
 * Shows a GameCanvas built with this MIDlet when the app starts, clears the display when it is
 * destroyed, and quit() runs that teardown before telling the platform the MIDlet has ended.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {

    public Display display = Display.getDisplay(this);
    public GameCanvas screen = new GameCanvas(this);

    protected final void startApp() {
        display.setCurrent(screen);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        display.setCurrent(null);
    }

    public final void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
