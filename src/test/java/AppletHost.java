/*
 * Plays the browser host for the applet tests, acting as both AppletStub and AppletContext. The
 * constructor writes eleven solid-colour PNGs (pict0..pict9 and bonus.png) into a temporary
 * document base and lays the given parameters over defaults. start attaches the applet, adds it to
 * an undisplayed 400 by 640 frame and calls init. Audio requests, plays and shown pages are
 * recorded as text in thread-safe lists, since the game's timer thread plays sounds while tests
 * read them.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * The host's part in the tests, as javaws gives it: the parameters, a document base holding
 * flat-coloured pictures pict0..pict9 and bonus.png, clips that record what they play, and the
 * pages asked for.
 */
class AppletHost implements AppletStub, AppletContext {
	final Map<String, String> params = new HashMap<>();
	/**
	 * Clip paths relative to the document base, in the order asked for.
	 */
	final List<String> requested = new CopyOnWriteArrayList<>();
	final List<String> played = new CopyOnWriteArrayList<>();
	final List<String> shown = new CopyOnWriteArrayList<>();
	final File base;
	Frame frame;

	/** Colour of pict0..pict9, and of bonus.png at 10. */
	static int colour(int picture) {
		// Hue steps 1/11 per picture so all eleven colours differ; the mask drops the alpha byte
		// to compare with RGB reads.
		return Color.HSBtoRGB(picture / 11f, 0.8f, 0.8f) & 0xffffff;
	}

	/** Name and value pairs over the defaults; a null value removes the parameter. */
	AppletHost(String... nameValue) throws IOException {
		base = Files.createTempDirectory("stt").toFile();
		for (int p = 0; p <= 10; p++) {
			BufferedImage img = new BufferedImage(10, 15, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 10; x++) {
				for (int y = 0; y < 15; y++) {
					img.setRGB(x, y, colour(p));
				}
			}
			ImageIO.write(img, "png", new File(base, p < 10 ? "pict" + p + ".png" : "bonus.png"));
		}
		String[] defaults = { "fileextension", "png", "stagenumber", "2", "linenumber", "3",
				"unittime", "100", "waitingtime", "1", "premiumfile", "bonus.png" };
		for (int i = 0; i < defaults.length; i += 2) {
			params.put(defaults[i], defaults[i + 1]);
		}
		for (int i = 0; i < nameValue.length; i += 2) {
			// A null value is stored as null, so getParameter returns null just as for an absent
			// name.
			params.put(nameValue[i], nameValue[i + 1]);
		}
	}

	/** Shows the applet in a frame of 400x640, as the JNLP's applet-desc does, then calls init. */
	<A extends Applet> A start(A applet) {
		applet.setStub(this);
		frame = new Frame();
		frame.setLayout(null);
		frame.add(applet);
		applet.setBounds(0, 0, 400, 640);
		// Makes the frame displayable without showing it, so the applet can build images and
		// fonts.
		frame.addNotify();
		applet.init();
		applet.validate();
		return applet;
	}

	/* AppletStub */
	public boolean isActive() { return true; }
	public URL getDocumentBase() {
		try {
			return base.toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}
	public URL getCodeBase() { return getDocumentBase(); }
	public String getParameter(String name) { return params.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	/* AppletContext */
	public AudioClip getAudioClip(URL url) {
		// The base path is cut off, so for example a clip under the base's se folder is recorded
		// as "se/move.au".
		String name = url.getPath().substring(base.toURI().getPath().length());
		requested.add(name);
		return new AudioClip() {
			public void play() { played.add(name); }
			public void loop() {}
			public void stop() {}
		};
	}
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().createImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	/**
	 * Records the file name and target, for example "bonus.html _blank".
	 */
	public void showDocument(URL url, String target) { shown.add(url.getPath().replaceAll(".*/", "") + " " + target); }
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
