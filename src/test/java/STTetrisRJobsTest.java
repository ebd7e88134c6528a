import java.applet.Applet;
import java.awt.Component;
import java.awt.image.PixelGrabber;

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

	int[] blockPixels(int colour) throws Exception {
		int[] pixels = new int[400];
		new PixelGrabber(((STTetrisR) applet).field.blockImages[colour], 0, 0, 20, 20, pixels, 0, 20).grabPixels();
		return pixels;
	}
}
