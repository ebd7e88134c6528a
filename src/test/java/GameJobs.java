/*
 * Describes the game's behaviour as a user sees it, for any applet a subclass supplies along with
 * its game component, error flag and block images. Each test starts a fresh AppletHost with
 * parameters, drives the component with synthetic mouse and key events, and reads private state by
 * dotted field paths through reflection. The game's timer thread runs for real, so tests that
 * depend on it poll with waitFor; stop pauses a running game so its thread ends before the frame
 * is disposed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/**
 * The jobs of both applets, run the same way through each: the host starts the applet, events go
 * to the game's component and its state is read back. STTetris and STTPanel (with GeneralManager
 * and STTGeneral, Tetramino and STTTetramino) name their state alike, so it is read by name.
 */
public abstract class GameJobs {
	/**
	 * Taken from STTetris, so both applets must use the same mode numbers.
	 */
	static final int VIEW = STTetris.VIEW, PLAY = STTetris.PLAY, INFO = STTetris.INFO_AND_MAX;
	static final int START = STTetris.START, RUN = STTetris.RUN, CLEAR = STTetris.CLEAR,
			OVER = STTetris.OVER, REST = STTetris.REST, CONGRA = STTetris.CONGRA;

	AppletHost host;
	Applet applet;
	Component game;

	abstract Applet create();

	/** The component that draws the game and takes the events. */
	abstract Component game(Applet a);

	abstract boolean imageError();

	abstract Image[] blockImages();

	/**
	 * Reads the top-left 20 by 20 pixels of one block image as ARGB values.
	 */
	int[] blockPixels(int colour) throws Exception {
		int[] pixels = new int[400];
		new PixelGrabber(blockImages()[colour], 0, 0, 20, 20, pixels, 0, 20).grabPixels();
		return pixels;
	}

	void start(String... params) throws Exception {
		// Ends the previous game first, so a test may start more than once.
		stop();
		host = new AppletHost(params);
		applet = host.start(create());
		game = game(applet);
	}

	@After
	public void stop() {
		// Pausing makes the timer thread return at its next tick.
		if (game != null && num("mode_sub") == RUN) {
			key(KeyEvent.VK_SPACE, 0); /* pause: the timer thread ends */
		}
		if (host != null) {
			host.frame.dispose();
		}
	}

	/* reading state by name */
	Object get(String path) {
		Object o = game;
		try {
			// Each path part is looked up on the class that declares it, climbing superclasses, so
			// "tetra.pos_x" reads pos_x from the object in tetra.
			for (String name : path.split("\\.")) {
				Class<?> c = o.getClass();
				while (!Arrays.stream(c.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) {
					c = c.getSuperclass();
				}
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				o = f.get(o);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return o;
	}

	int num(String path) {
		return (Integer) get(path);
	}

	int[][] field() {
		return (int[][]) get("field");
	}

	/** Index 0 is VIEW's, 1 PLAY's. */
	int stage(int mode) {
		return ((int[]) get("general.stageNow"))[mode];
	}

	int leftLine(int mode) {
		return ((int[]) get("general.leftLineNow"))[mode];
	}

	/** A public method of o, as the page's script calls the applet's. */
	static Object call(Object o, String name, Object... args) {
		// Takes the first public method with this name and argument count; int arguments arrive
		// boxed and are unboxed by invoke.
		for (Method m : o.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				try {
					return m.invoke(o, args);
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + name);
	}

	Object general(String name, Object... args) {
		return call(get("general"), name, args);
	}

	/* the user's side */
	BufferedImage screen() {
		// Same size as the applet in the host's frame.
		BufferedImage img = new BufferedImage(400, 640, BufferedImage.TYPE_INT_RGB);
		try {
			/* on the event thread, as the host paints: STTetris paints through one shared off-screen image */
			EventQueue.invokeAndWait(() -> game.paint(img.getGraphics()));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return img;
	}

	/** The picture's colour at the field's top left cell, where no block comes in these tests. */
	int picture() {
		BufferedImage img = screen();
		// Three pixels inside the field's top-left corner.
		return img.getRGB(num("bx") + 3, num("by") + 3) & 0xffffff;
	}

	void click(int x, int y, int modifiers) {
		// Pressed, released and clicked in turn, so both the focus request and the click handler
		// run.
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, modifiers, x, y, 1, false));
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, 1, false));
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, y, 1, false));
	}

	void clickField(int modifiers) {
		// Painting first sets bx and by for the current size before the test reads them.
		screen();
		click(num("bx") + 50, num("by") + 100, modifiers);
	}

	void clickButton(String name) {
		screen();
		Rectangle r = name.equals("GO") ? (Rectangle) get("jumpButtonRect")
				: ((Rectangle[]) get("button_rect"))[Arrays.asList("VIEW", "PLAY", "INFO").indexOf(name)];
		// Three pixels inside the button's top left.
		click(num("bx") + r.x + 3, num("by") + r.y + 3, 0);
	}

	/* Keys go to the listeners that the game registered, as to the focus owner: the test's frame is never focused. */
	void press(int code, int modifiers) {
		for (KeyListener l : game.getKeyListeners()) {
			l.keyPressed(new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
		}
	}

	void release(int code, int modifiers) {
		for (KeyListener l : game.getKeyListeners()) {
			l.keyReleased(new KeyEvent(game, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
		}
	}

	void key(int code, int modifiers) {
		press(code, modifiers);
		release(code, modifiers);
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Gives up after 15 seconds, checking every 10 ms.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks start and waits for the first piece. */
	void startStage() {
		clickField(0);
		assertEquals(RUN, num("mode_sub"));
		// The wait ends once a piece is in play, that is, once the timer's first tick has run.
		waitFor("a piece", () -> num("tetra.type_now") < 7);
	}

	/** Fills a row with blocks of colour 0, but for the given columns. */
	void fill(int row, int... empty) {
		int[] cells = field()[row];
		// Colour 0 everywhere; 7 is what fill writes for empty cells.
		Arrays.fill(cells, 0);
		for (int x : empty) {
			cells[x] = 7;
		}
	}

	/** Fills the bottom row and drops the piece onto it, which clears it. */
	void clearOneLine() {
		fill(field().length - 1);
		// Up lands the piece; the row clears at the next fall step.
		key(KeyEvent.VK_UP, 0);
	}

	static void assertNear(int expected, int actual) {
		// Each of the three colour bytes may differ by up to 3, for alpha rounding.
		for (int shift = 0; shift < 24; shift += 8) {
			assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 3);
		}
	}

	/* 1 */
	@Test
	public void startShowsTheFirstStageAndWaitsForAClick() throws Exception {
		start();
		assertFalse(imageError());
		assertEquals(PLAY, num("mode_main"));
		assertEquals(START, num("mode_sub"));
		// Two stages, with none of three lines cleared yet.
		assertEquals("1/2", general("getStageStrData", PLAY));
		assertEquals("0/3", general("getLineStrData", PLAY));
		assertNear(AppletHost.colour(0), picture());
	}

	/* 2 */
	@Test
	public void playMovesTurnsDropsAndRepeatsHeldKeys() throws Exception {
		// Waiting 4 slows falls so moves can be read between them.
		start("waitingtime", "4");
		startStage();
		waitFor("room to turn", () -> num("tetra.pos_y") >= 2);
		int x = num("tetra.pos_x");
		key(KeyEvent.VK_LEFT, 0);
		assertEquals(x - 1, num("tetra.pos_x"));
		key(KeyEvent.VK_NUMPAD6, 0);
		assertEquals(x, num("tetra.pos_x"));
		assertTrue(host.played.contains("se/move.au"));
		key(KeyEvent.VK_Z, 0);
		// One left turn from angle 0 gives 3; the right turn returns it to 0.
		assertEquals(3, num("tetra.angle_now"));
		key(KeyEvent.VK_NUMPAD9, 0);
		assertEquals(0, num("tetra.angle_now"));
		assertTrue(host.played.contains("se/turn.au"));
		int y = num("tetra.pos_y");
		key(KeyEvent.VK_DOWN, 0);
		assertTrue(num("tetra.pos_y") > y);
		key(KeyEvent.VK_UP, 0);
		assertTrue(num("tetra.pos_y") >= field().length - 2);

		waitFor("the next piece", () -> num("tetra.pos_y") == 0);
		press(KeyEvent.VK_LEFT, 0);
		// Only the timer's repeats can carry the piece this far left while the key is held.
		waitFor("the held key to repeat", () -> num("tetra.pos_x") <= 2);
		release(KeyEvent.VK_LEFT, 0);
	}

	/* 3 */
	@Test
	public void fullRowsClearCountTwiceLessOneAndThePictureFades() throws Exception {
		start("linenumber", "5");
		startStage();
		int h = field().length;
		// Rows h-1 and h-3 are full and row h-2 keeps only column 0, so two rows clear and count 2
		// * 2 - 1 = 3 lines: 2 of 5 remain, "3/5" and 40 of 100. Row h-2 drops to the bottom with
		// colour 0 at column 0 and empty at column 1.
		fill(h - 1);
		fill(h - 2, 1, 2, 3, 4, 5, 6, 7, 8, 9);
		fill(h - 3);
		key(KeyEvent.VK_UP, 0);
		waitFor("the rows to clear", () -> leftLine(PLAY) < 5);
		assertEquals("3/5", general("getLineStrData", PLAY));
		assertEquals(40, general("getLineRateLength", 100, PLAY));
		assertEquals(0, field()[h - 1][0]);
		assertEquals(7, field()[h - 1][1]);
		assertTrue(host.played.contains("se/line.au"));
		/* 2 of 5 lines left: the stage's picture at 40% over the next one */
		int c0 = AppletHost.colour(0), c1 = AppletHost.colour(1), mix = 0;
		for (int shift = 0; shift < 24; shift += 8) {
			mix |= (((c0 >> shift) & 0xff) * 2 + ((c1 >> shift) & 0xff) * 3) / 5 << shift;
		}
		assertNear(mix, picture());
	}

	/* 4 */
	@Test
	public void stageClearLeadsOnAndAllClearReachesEveryPicture() throws Exception {
		// One line clears each stage.
		start("linenumber", "1");
		startStage();
		clearOneLine();
		waitFor("clear", () -> num("mode_sub") == CLEAR);
		assertTrue(host.played.contains("se/clear.au"));
		assertNear(AppletHost.colour(1), picture());
		/* the page saving now saves the next stage, where the game goes on */
		assertEquals("1", call(applet, "getSaveDataStageNow"));
		assertEquals(START, num("mode_sub"));
		assertEquals(1, stage(PLAY));
		assertEquals(1, num("general.reachedStage"));

		startStage();
		clearOneLine();
		waitFor("all clear", () -> num("mode_sub") == CONGRA);
		assertTrue(host.played.contains("se/allclear.au"));
		// -1 marks every stage reached.
		assertEquals(-1, num("general.reachedStage"));
		assertNear(AppletHost.colour(2), picture());

		clickButton("VIEW");
		key(KeyEvent.VK_RIGHT, 0);
		key(KeyEvent.VK_RIGHT, 0);
		// Two steps right from stage 0 reach the last-image view.
		assertEquals("+/2", general("getStageStrData", VIEW));
		key(KeyEvent.VK_DOWN, 0); /* these pictures have no lines to step through */
		assertNear(AppletHost.colour(2), picture());
		key(KeyEvent.VK_RIGHT, 0);
		assertEquals("bonus", general("getStageStrData", VIEW));
		key(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
		assertNear(AppletHost.colour(10), picture());

		clickButton("PLAY");
		clickField(0);
		// A click after all clear goes back to stage 0 and keeps every stage reached.
		assertEquals(0, stage(PLAY));
		assertEquals(-1, num("general.reachedStage"));
	}

	void overflow() {
		// Every row is filled but column 0, so none clears and no new piece fits.
		for (int row = 0; row < field().length; row++) {
			fill(row, 0);
		}
		waitFor("game over", () -> num("mode_sub") == OVER);
	}

	/* 5 */
	@Test
	public void gameOverRestartsFromStageOneOrContinuesWithCtrl() throws Exception {
		start();
		call(applet, "selectStageAll", 1);
		startStage();
		overflow();
		assertTrue(host.played.contains("se/over.au"));
		// Ctrl keeps stage 1.
		clickField(InputEvent.CTRL_DOWN_MASK);
		assertEquals(START, num("mode_sub"));
		assertEquals(1, stage(PLAY));

		startStage();
		// Starting empties the field.
		assertEquals(7, field()[0][0]);
		overflow();
		clickField(0);
		assertEquals(START, num("mode_sub"));
		assertEquals(0, stage(PLAY));
	}

	/* 6 */
	@Test
	public void spaceOnReleasePausesAndLeavingPlayPausesToo() throws Exception {
		start("waitingtime", "2");
		startStage();
		// Pressing Space alone does not pause; the release does.
		press(KeyEvent.VK_SPACE, 0);
		assertEquals(RUN, num("mode_sub"));
		release(KeyEvent.VK_SPACE, 0);
		assertEquals(REST, num("mode_sub"));
		int x = num("tetra.pos_x");
		key(KeyEvent.VK_LEFT, 0); /* the hidden piece stays put */
		assertEquals(x, num("tetra.pos_x"));
		Thread.sleep(300);
		int y = num("tetra.pos_y");
		Thread.sleep(600);
		assertEquals(y, num("tetra.pos_y"));
		key(KeyEvent.VK_SPACE, 0);
		assertEquals(RUN, num("mode_sub"));
		waitFor("the piece to fall again", () -> num("tetra.pos_y") != y);
		key(KeyEvent.VK_SPACE, 0);
		key(KeyEvent.VK_SPACE, 0); /* resumed within one time unit: still one timer */
		Thread.sleep(300);
		// Exactly one thread is running the game's run, so a quick pause and resume left only one
		// timer.
		assertEquals(1, Thread.getAllStackTraces().values().stream().filter(s -> Arrays.stream(s).anyMatch(
				f -> f.getMethodName().equals("run") && f.getClassName().equals(game.getClass().getName()))).count());

		clickButton("VIEW");
		assertEquals(VIEW, num("mode_main"));
		// Leaving PLAY while paused keeps REST.
		assertEquals(REST, num("mode_sub"));
	}

	/* 7 */
	@Test
	public void shiftChangesTheComingPieceOnlyWhileRunning() throws Exception {
		start();
		// Before a stage runs, Shift changes nothing and plays no sound.
		key(KeyEvent.VK_SHIFT, 0);
		assertFalse(host.played.contains("se/change.au"));
		startStage();
		key(KeyEvent.VK_SHIFT, 0);
		assertTrue(host.played.contains("se/change.au"));
	}

	/* 8 */
	@Test
	public void viewBrowsesOnlyWhatWasReached() throws Exception {
		start("stagenumber", "3", "linenumber", "10", "premiumfile", null);
		// Stage 1 reached with 4 of 10 lines left, playing stage 1.
		assertTrue((Boolean) call(applet, "setSaveData", "1", "4", "1"));
		clickButton("VIEW");
		key(KeyEvent.VK_RIGHT, 0);
		key(KeyEvent.VK_RIGHT, 0);
		// VIEW stops at the reached stage 1.
		assertEquals(1, stage(VIEW));
		key(KeyEvent.VK_UP, 0);
		assertEquals(9, leftLine(VIEW));
		assertTrue(host.played.contains("se/move.au"));
		// A five-line step would pass the reached 4 lines left, so it stops at 4.
		key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(4, leftLine(VIEW)); /* never past the 4 lines left that were reached */
		key(KeyEvent.VK_UP, 0);
		assertEquals(4, leftLine(VIEW));
		key(KeyEvent.VK_DOWN, 0);
		assertEquals(5, leftLine(VIEW));
		// Stage 0 was cleared, so two five-line steps reach 0 left and show the next picture
		// whole.
		key(KeyEvent.VK_NUMPAD4, 0);
		key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
		key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
		assertEquals(0, leftLine(VIEW));
		assertNear(AppletHost.colour(1), picture());

		call(applet, "setSaveData", "-1", "0", "0");
		clickButton("VIEW");
		for (int i = 0; i < 5; i++) {
			key(KeyEvent.VK_RIGHT, 0);
		}
		// Without a premium image the last-image view is the end.
		assertEquals("+/3", general("getStageStrData", VIEW)); /* no bonus picture given */
	}

	/* 9 */
	@Test
	public void infoShowsTheHelpPage() throws Exception {
		start();
		clickButton("INFO");
		assertEquals(INFO, num("mode_main"));
		assertTrue(host.played.contains("se/button.au"));
		screen();
		clickButton("PLAY");
		assertEquals(PLAY, num("mode_main"));
	}

	@Test
	public void missingPicturesShowTheErrorPageAndPlayIsOff() throws Exception {
		// A file name with no pictures behind it makes loading fail.
		start("filename", "missing");
		assertTrue(imageError());
		assertEquals(INFO, num("mode_main"));
		screen();
		clickButton("PLAY");
		assertEquals(INFO, num("mode_main"));
		assertFalse((Boolean) call(applet, "selectStageAll", 0));
		assertFalse((Boolean) call(applet, "setSaveData", "0", "3", "0"));
	}

	/* 10 */
	@Test
	public void goOpensTheBonusPageOnlyAfterAllClear() throws Exception {
		start("premiumpage", "bonus.html", "premiumshow", "Blank");
		// Before all clear the GO click opens nothing.
		clickButton("GO");
		assertTrue(host.shown.isEmpty());
		call(applet, "setSaveData", "-1", "0", "0");
		clickButton("GO");
		// premiumshow "Blank" opens in a new window; without it the page replaces the current one.
		assertEquals(Arrays.asList("bonus.html _blank"), host.shown);

		start("premiumpage", "bonus.html");
		call(applet, "setSaveData", "-1", "0", "0");
		clickButton("GO");
		assertEquals(Arrays.asList("bonus.html _self"), host.shown);
	}

	/* 11 */
	@Test
	public void debugKeysMoveStagesUnlockAndEmpty() throws Exception {
		start("debug", "on", "stagenumber", "3", "linenumber", "4");
		// With 3 stages, L goes to the last, stage 2.
		key(KeyEvent.VK_L, 0);
		assertEquals(2, stage(PLAY));
		assertEquals(START, num("mode_sub"));
		key(KeyEvent.VK_A, 0);
		assertEquals(-1, num("general.reachedStage"));
		startStage();
		key(KeyEvent.VK_I, 0);
		assertEquals(1, leftLine(PLAY));
		fill(field().length - 1, 0);
		key(KeyEvent.VK_E, 0);
		// E empties the field, including the filled row.
		assertEquals(7, field()[field().length - 1][1]);
	}

	@Test
	public void shiftAltCtrlClickOnInfoTurnsDebugOn() throws Exception {
		start();
		// Without debug on, L does nothing.
		key(KeyEvent.VK_L, 0);
		assertEquals(0, stage(PLAY));
		clickButton("INFO");
		clickField(InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK);
		clickButton("PLAY");
		key(KeyEvent.VK_L, 0);
		assertEquals(1, stage(PLAY));
	}

	/* 12 */
	@Test
	public void soundsComeFromTheFolderAndTypeGivenOrNotAtAll() throws Exception {
		start("sound", "fx", "soundtype", "wav");
		// Nine clips, all from the given folder with the given type.
		assertEquals(9, host.requested.size());
		assertTrue(host.requested.contains("fx/allclear.wav"));
		startStage();
		assertTrue(host.played.contains("fx/land.wav"));

		start("sound", "off");
		assertTrue(host.requested.isEmpty());
		startStage();
		clickButton("INFO");
		assertTrue(host.played.isEmpty());
	}

	/* 13 */
	@Test
	public void parametersFallBackAndClamp() throws Exception {
		// Each bad value falls back or is clamped: block size 5 becomes 20, a non-number width 10,
		// 12 stages 9, and the line list fills 3, a default 15 for "x", then 99. Without
		// waitingtime the nine-stage defaults apply; unit time 50 becomes 100.
		start("blocksize", "5", "fieldwidth", "wide", "fieldheight", "16", "stagenumber", "12",
				"linenumber", "3,x,200", "waitingtime", null, "unittime", "50", "blockthrough", "3");
		assertEquals(20, num("squa"));
		assertEquals(10, num("s_width"));
		assertEquals(16, num("s_height"));
		assertEquals(9, num("general.stageMax"));
		assertEquals("[3, 15, 99, 99, 99, 99, 99, 99, 99]", Arrays.toString((int[]) get("general.lineMax")));
		assertEquals("[5, 5, 4, 4, 3, 3, 2, 2, 1]", Arrays.toString((int[]) get("timer_max")));
		assertEquals(100, num("unittime"));
		/* blockthrough 3: opaque blocks shaded in three steps, the orange one as every other */
		int[] orange = blockPixels(6);
		assertEquals(0xffffa500, orange[2 * 20 + 2]);
		assertEquals(0xffcc8600, orange[10 * 20 + 10]);
		assertEquals(0xff996700, orange[17 * 20 + 10]);
	}

	/* 14 */
	@Test
	public void pageCallsJumpSaveAndRestore() throws Exception {
		start("stagenumber", "3", "linenumber", "4");
		// With stage 0 reached and "0" passed, stage 1 is refused; "1" allows it.
		assertFalse((Boolean) call(applet, "selectStagePart", 1, "0"));
		assertTrue((Boolean) call(applet, "selectStagePart", 1, "1"));
		assertEquals(1, stage(PLAY));
		// "x" counts as 0, so stage 2 is over the limit.
		assertFalse((Boolean) call(applet, "selectStagePart", 2, "x"));
		assertTrue((Boolean) call(applet, "selectStageAll", 2));
		assertFalse((Boolean) call(applet, "selectStageAll", 3));
		assertEquals("2", call(applet, "getSaveDataReachedStage"));
		assertEquals("4", call(applet, "getSaveDataReachedLeftLine"));
		assertEquals("2", call(applet, "getSaveDataStageNow"));

		// Rejected: more lines left than the stage has, a current stage past the reached one,
		// lines left with all reached, a stage out of range, and a non-number.
		assertFalse((Boolean) call(applet, "setSaveData", "1", "5", "0"));
		assertFalse((Boolean) call(applet, "setSaveData", "1", "2", "2"));
		assertFalse((Boolean) call(applet, "setSaveData", "-1", "1", "0"));
		assertFalse((Boolean) call(applet, "setSaveData", "3", "0", "0"));
		assertFalse((Boolean) call(applet, "setSaveData", "one", "2", "0"));
		assertTrue((Boolean) call(applet, "setSaveData", "1", "2", "0"));
		assertEquals(1, num("general.reachedStage"));
		assertEquals(2, num("general.reachedLeftLine"));
		assertEquals(0, stage(PLAY));

		/* lines cleared on an earlier stage leave the reached stage's progress as it was */
		assertTrue((Boolean) call(applet, "setSaveData", "1", "4", "0"));
		startStage();
		clearOneLine();
		waitFor("the row to clear", () -> leftLine(PLAY) == 3);
		assertEquals("4", call(applet, "getSaveDataReachedLeftLine"));
	}
}
