import java.applet.Applet;
import java.awt.Component;
import java.awt.image.PixelGrabber;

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

	int[] blockPixels(int colour) throws Exception {
		int[] pixels = new int[400];
		new PixelGrabber(((STTetris) applet).images.blockImages[colour], 0, 0, 20, 20, pixels, 0, 20).grabPixels();
		return pixels;
	}
}
