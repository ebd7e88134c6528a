/*
 * Runs the GameJobs tests on STTetris, whose applet is itself the game component and whose images
 * object holds image state.
 */
import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;

/** The jobs through STTetris, the AWT applet. */
public class STTetrisJobsTest extends GameJobs {
	Applet create() {
		return new STTetris();
	}

	Component game(Applet a) {
		return a;
	}

	boolean imageError() {
		return ((STTetris) applet).images.imageError;
	}

	Image[] blockImages() {
		return ((STTetris) applet).images.blockImages;
	}
}
