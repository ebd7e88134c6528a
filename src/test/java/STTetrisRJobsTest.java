import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;

/** The jobs through STTetrisR, the Swing applet, and its STTPanel. */
public class STTetrisRJobsTest extends GameJobs {
	Applet create() {
		return new STTetrisR();
	}

	Component game(Applet a) {
		return ((STTetrisR) a).field;
	}

	boolean imageError() {
		return ((STTetrisR) applet).field.imageError;
	}

	Image[] blockImages() {
		return ((STTetrisR) applet).field.blockImages;
	}
}
