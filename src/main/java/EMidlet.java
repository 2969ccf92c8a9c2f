import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the host starts. It shows the one game canvas, which draws every screen.
 */
public class EMidlet extends MIDlet {

	HuntGameCanvas canvas;

	// builds the canvas on the first start and shows it on every start
	protected void startApp() {
		if (canvas == null) {
			canvas = new HuntGameCanvas(this);
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	// the canvas saves and freezes play itself when it is hidden
	protected void pauseApp() {
	}

	// ends the canvas's game loop and stops its timers
	protected void destroyApp(boolean unconditional) {
		canvas.running = false;
		canvas.stopGameTimer();
		canvas.stopScrollTimer();
	}
}
