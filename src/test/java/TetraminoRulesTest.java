/*
 * Checks both piece classes with one parameterized suite, run once per class name. Each test
 * builds a fresh piece over a 15 by 10 field filled with 7, which the tests treat as empty. It
 * then sets the piece's fields by reflection and calls its moves by name, and reads back the piece
 * fields and the field it writes into.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/** The piece rules of each applet: Tetramino (STTetris) and STTTetramino (STTetrisR). */
@RunWith(Parameterized.class)
public class TetraminoRulesTest {
	@Parameters(name = "{0}")
	public static List<Object> pieces() {
		return Arrays.asList("Tetramino", "STTTetramino");
	}

	final String className;
	final int[][] field = new int[15][10];
	Object tetra;

	public TetraminoRulesTest(String className) {
		this.className = className;
	}

	@Before
	public void emptyField() throws Exception {
		for (int[] row : field) {
			Arrays.fill(row, 7);
		}
		// The cast to Object passes the whole int[][] as one constructor argument; without it,
		// varargs would spread its 15 rows as separate arguments.
		tetra = Class.forName(className).getConstructor(int[][].class).newInstance((Object) field);
	}

	int get(String name) throws Exception {
		Field f = tetra.getClass().getDeclaredField(name);
		return f.getInt(tetra);
	}

	/** Puts piece type (0 is I) at x, y and angle. */
	void put(int type, int x, int y, int angle) throws Exception {
		int[] values = { type, x, y, angle };
		String[] names = { "type_now", "pos_x", "pos_y", "angle_now" };
		for (int i = 0; i < 4; i++) {
			tetra.getClass().getDeclaredField(names[i]).setInt(tetra, values[i]);
		}
	}

	boolean move(String name) {
		return (Boolean) GameJobs.call(tetra, name, (Object) field);
	}

	@Test
	public void aBlockedTurnTriesOneColumnRightThenOneLeft() throws Exception {
		put(0, 1, 5, 1); /* upright I by the left wall */
		// The turn is blocked at x 1, so the piece shifts one column right: x becomes 2 with angle
		// 2.
		assertTrue(move("turnRight"));
		assertEquals(2, get("pos_x"));
		assertEquals(2, get("angle_now"));

		put(0, 9, 5, 1); /* by the right wall */
		// At x 9 a shift right is blocked as well, so the piece moves left to 8.
		assertTrue(move("turnLeft"));
		assertEquals(8, get("pos_x"));
		assertEquals(0, get("angle_now"));

		put(0, 4, 5, 1); /* in a well one column wide: no turn, no move */
		for (int y = 4; y < 8; y++) {
			field[y][3] = field[y][5] = 0;
		}
		assertFalse(move("turnRight"));
		assertFalse(move("goLeft"));
		assertEquals(4, get("pos_x"));
		assertEquals(1, get("angle_now"));
	}

	@Test
	public void aPieceLandsWhereItCannotFallAndIsWrittenToTheField() throws Exception {
		put(1, 5, 0, 0); /* T */
		assertTrue(move("landDown"));
		// It lands at row 13 because the flat T fills row 13 and its stem fills row 14, the last
		// row.
		assertEquals(13, get("pos_y"));
		assertFalse(move("landDown"));
		assertTrue(move("fallDown"));
		assertArrayEquals(new int[] { 7, 7, 7, 7, 1, 1, 1, 7, 7, 7 }, field[13]);
		assertEquals(1, field[14][5]);
		// Once the piece is written, type 7 marks that no piece is active.
		assertEquals(7, get("type_now"));
		assertFalse(move("goDown"));
		assertFalse(move("fallDown"));
	}

	@Test
	public void noNewPieceWhereTheSpawnIsTaken() throws Exception {
		assertFalse(move("goNextType"));
		assertEquals(0, get("angle_now"));
		assertTrue(get("type_now") < 7);
		put(7, 5, 0, 0);
		field[0][5] = 0;
		int next = get("type_next");
		// True here reports the blocked spawn, and both the current and next types stay unchanged.
		assertTrue(move("goNextType"));
		assertEquals(7, get("type_now"));
		assertEquals(next, get("type_next"));
	}
}
