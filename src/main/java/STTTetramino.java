/*
 * Keeps one falling piece and one previewed piece for a grid game played on an int[][] indexed
 * [row][column], where a cell equal to NO_TETRA is empty and any other value is the type of a
 * landed block. The shape table gives, for each of seven types and four angles, four (width =
 * column, height = row) offsets from a base point, and rows grow downward as the piece falls.
 * Every move and rotation is tested through checkMovable against the caller's field before pos_x,
 * pos_y or angle_now change. The expected cycle is goNextType to spawn the previewed piece, then
 * moves and fallDown until the piece locks into the field, then goNextType again.
 */
import java.awt.Dimension;

/**
 * テトラミノ(落下するブロック)を操作・管理するクラス
 */
public class STTTetramino {
	/* 基本パラメータ定数 */
	/** テトラミノの種類の数(フィールドの空きマスの値も兼ねる) */
	static final int NO_TETRA = 7;

	/** テトラミノごとの形(タイプ×回転角度×4つの点の基点からの座標) */
	final Dimension[][][] type_dim = {
			/* タイプ0: Ｉ型 */
			{ { new Dimension(-2, 0), new Dimension(-1, 0),
			new Dimension(0, 0), new Dimension(1, 0) }, { new Dimension(0, -1),
					new Dimension(0, 0), new Dimension(0, 1),
					new Dimension(0, 2) }, { new Dimension(-2, 0),
							new Dimension(-1, 0), new Dimension(0, 0),
							new Dimension(1, 0) }, { new Dimension(0, -1),
									new Dimension(0, 0), new Dimension(0, 1),
									new Dimension(0, 2) } },
					{ /* タイプ1: Ｔ型 */
					{ new Dimension(-1, 0), new Dimension(0, 0),
						new Dimension(1, 0), new Dimension(0, 1) },
						{ new Dimension(0, -1), new Dimension(-1, 0),
							new Dimension(0, 0), new Dimension(0, 1) },
							{ new Dimension(0, 0), new Dimension(-1, 1),
								new Dimension(0, 1), new Dimension(1, 1) },
								{ new Dimension(0, -1), new Dimension(0, 0),
									new Dimension(1, 0), new Dimension(0, 1) } },
									{ /* タイプ2: Ｏ型(全角度で同じ形) */
									{ new Dimension(-1, 0), new Dimension(0, 0),
									  new Dimension(-1, 1), new Dimension(0, 1) },
									  { new Dimension(-1, 0), new Dimension(0, 0),
										  new Dimension(-1, 1), new Dimension(0, 1) },
										  { new Dimension(-1, 0), new Dimension(0, 0),
											  new Dimension(-1, 1), new Dimension(0, 1) },
											  { new Dimension(-1, 0), new Dimension(0, 0),
												  new Dimension(-1, 1), new Dimension(0, 1) } },
												  { /* タイプ3: Ｚ型 */
												    { new Dimension(-1, 0), new Dimension(0, 0),
													  new Dimension(0, 1), new Dimension(1, 1) },
													  { new Dimension(1, -1), new Dimension(0, 0),
														  new Dimension(1, 0), new Dimension(0, 1) },
														  { new Dimension(-1, 0), new Dimension(0, 0),
															  new Dimension(0, 1), new Dimension(1, 1) },
															  { new Dimension(1, -1), new Dimension(0, 0),
																  new Dimension(1, 0), new Dimension(0, 1) } },
																  { /* タイプ4: Ｚ'型 */
																    { new Dimension(0, 0), new Dimension(1, 0),
																	  new Dimension(-1, 1), new Dimension(0, 1) },
																	  { new Dimension(-1, -1), new Dimension(-1, 0),
																		  new Dimension(0, 0), new Dimension(0, 1) },
																		  { new Dimension(0, 0), new Dimension(1, 0),
																			  new Dimension(-1, 1), new Dimension(0, 1) },
																			  { new Dimension(-1, -1), new Dimension(-1, 0),
																				  new Dimension(0, 0), new Dimension(0, 1) } },
																				  { /* タイプ5: Ｌ型 */
																				    { new Dimension(-1, 0), new Dimension(0, 0),
																					  new Dimension(1, 0), new Dimension(1, 1) },
																					  { new Dimension(0, -1), new Dimension(0, 0),
																						  new Dimension(0, 1), new Dimension(-1, 1) },
																						  { new Dimension(-1, 0), new Dimension(-1, 1),
																							  new Dimension(0, 1), new Dimension(1, 1) },
																							  { new Dimension(0, -1), new Dimension(1, -1),
																								  new Dimension(0, 0), new Dimension(0, 1) } },
																								  { /* タイプ6: Ｌ'型 */
																								    { new Dimension(-1, 0), new Dimension(0, 0),
																									  new Dimension(1, 0), new Dimension(-1, 1) },
																									  { new Dimension(-1, -1), new Dimension(0, -1),
																										  new Dimension(0, 0), new Dimension(0, 1) },
																										  { new Dimension(1, 0), new Dimension(-1, 1),
																											  new Dimension(0, 1), new Dimension(1, 1) },
																											  { new Dimension(0, -1), new Dimension(0, 0),
																												  new Dimension(0, 1), new Dimension(1, 1) } } };

	/** テトラミノの予告画面位置 */
	final Dimension[] view_dim = { new Dimension(0, 2), new Dimension(-1, 1),
			new Dimension(0, 1), new Dimension(-1, 1), new Dimension(-1, 1),
			new Dimension(-1, 1), new Dimension(-1, 1) };

	/**
	 * type_now equal to NO_TETRA means there is no falling piece. type_next is always 0 to 6,
	 * because only changeNextType sets it. angle_now indexes the second level of type_dim and
	 * stays within 0 to 3.
	 */
	int type_next, type_now, angle_now;
	/**
	 * Base point of the falling piece as a column (pos_x) and a row (pos_y) of the field; the
	 * shape offsets are added to it.
	 */
	int pos_x, pos_y;

	/**
	 * Only the field width is read here, so the field needs at least one row. The new object has a
	 * preview but no falling piece until goNextType is called.
	 */
	public STTTetramino(int[][] field) {
		changeNextType(); /* 次のテトラミノ作成 */
		type_now = NO_TETRA; /* 現在のテトラミノは無し */
		angle_now = 0;
		pos_x = field[0].length / 2; /* 出現場所の初期値はフィールドの中央 */
		pos_y = 0;
	}

	/**
	 * 降下中のテトラミノを無くす
	 */
	public void forcedDeleteTetra() {
		type_now = NO_TETRA;
	}

	/**
	 * 次に出現するテトラミノの色を取得する
	 * @return ネクストテトラの色(タイプ番号)
	 */
	public int getNextColor() {
		return type_next;
	}

	/**
	 * 次に出現するテトラミノの基本形状を取得する
	 * @return 基本形状の座標
	 */
	public Dimension[] getNextType() {
		// Always the angle-0 shape, which is also the shape goNextType spawns.
		return type_dim[type_next][0];
	}

	/**
	 * 現在のテトラミノの色を取得する
	 * @return 現在のテトラの色(タイプ番号)
	 */
	public int getNowColor() {
		return type_now;
	}

	/**
	 * 現在のテトラの形を取得する
	 * @return テトラの形の座標
	 */
	public Dimension[] getNowType() {
		// Only valid while a piece is falling: with type_now at NO_TETRA the first index is past
		// the seven shape types.
		return type_dim[type_now][angle_now];
	}

	/**
	 * 次のテトラの表示位置(x)を取得する
	 * @return 次に出現するテトラの表示位置(x)
	 */
	public int getNextViewX() {
		return view_dim[type_next].width;
	}

	/**
	 * 次のテトラの表示位置(y)を取得する
	 * @return 次に出現するテトラの表示位置(y)
	 */
	public int getNextViewY() {
		return view_dim[type_next].height;
	}

	/**
	 * 現在のテトラの位置(x)を取得する
	 * @return テトラの位置(x)
	 */
	public int getPosX() {
		return pos_x;
	}

	/**
	 * 現在のテトラの位置(y)を取得する
	 * @return テトラの位置(y)
	 */
	public int getPosY() {
		return pos_y;
	}

	/**
	 * 現在のテトラを右へ回転させる
	 * 回転できない場合は1マス移動して試行を繰り返す 
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return 移動させたらtrue
	 */
	public boolean turnRight(int[][] field) {
		// Angles wrap within 0 to 3, so turning right from 3 gives 0; turnLeft mirrors this, going
		// from 0 to 3.
		int ang = angle_now + 1;
		if (ang >= 4)
			ang = 0; /* 0-3で角度を管理 */
		if (checkMovable(pos_x, pos_y, ang, field)) {
			angle_now = ang; /* 通常状態で回転 */
		} else if (checkMovable(pos_x + 1, pos_y, ang, field)) {
			angle_now = ang; /* 右にずれての回転 */
			pos_x++;
		} else if (checkMovable(pos_x - 1, pos_y, ang, field)) {
			angle_now = ang; /* 左にずれての回転 */
			pos_x--;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 現在のテトラを左へ回転させる
	 * 回転できない場合は1マス移動して試行を繰り返す
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return 移動させたらtrue
	 */
	public boolean turnLeft(int[][] field) {
		int ang = angle_now - 1;
		if (ang < 0)
			ang = 3; /* 0-3で角度を管理 */
		if (checkMovable(pos_x, pos_y, ang, field)) {
			angle_now = ang; /* 通常状態で回転 */
		} else if (checkMovable(pos_x + 1, pos_y, ang, field)) {
			angle_now = ang; /* 右にずれての回転 */
			pos_x++;
		} else if (checkMovable(pos_x - 1, pos_y, ang, field)) {
			angle_now = ang; /* 左にずれての回転 */
			pos_x--;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 現在のテトラを左に移動させる 
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return 移動させたらtrue
	 */
	public boolean goLeft(int[][] field) {
		if (checkMovable(pos_x - 1, pos_y, angle_now, field)) {
			pos_x--; /* 左に1マス移動 */
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 現在のテトラを右に移動させる 
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return 移動させたらtrue
	 */
	public boolean goRight(int[][] field) {
		if (checkMovable(pos_x + 1, pos_y, angle_now, field)) {
			pos_x++;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 現在のテトラを下に1マス移動させる
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return 移動させたらtrue
	 */
	public boolean goDown(int[][] field) {
		if (checkMovable(pos_x, pos_y + 1, angle_now, field)) {
			pos_y++;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 現在のテトラを落下できる位置まで移動させる
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return 1マス以上下に移動したらtrue
	 */
	public boolean landDown(int[][] field) {
		int d = 0;

		// Counts the free rows below without moving, then jumps all at once; with three empty rows
		// under the piece, d ends at 3 and pos_y grows by 3. With no falling piece checkMovable
		// fails at once, so d stays 0 and false is returned.
		while (checkMovable(pos_x, pos_y + d + 1, angle_now, field))
			d++; /* 下にいくつ移動できるか判定 */
		if (d > 0) {
			pos_y += d; /* 1マス以上移動 */
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 現在のテトラを1つ下に落とし、落とせなければフィールドに記録する
	 * 記録した場合は新しいテトラが必要
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return 落下できずフィールドに記録したらtrue
	 */
	public boolean fallDown(int[][] field) {
		// Returns false both when the piece moved down and when there is no piece. Only a lock
		// returns true, and the caller then needs goNextType for a new piece.
		if (checkMovable(pos_x, pos_y + 1, angle_now, field)) {
			pos_y++; /* 下に1マス移動可能->移動 */
			return false;
		}
		if (type_now >= NO_TETRA)
			return false; /* 現在下に落とせるテトラが無い->false */
		/* 現在のテトラを場に落とす */
		for (int i = 0; i < 4; i++) {
			// Each of the four cells at the current position gets the piece type, so later checks
			// treat them as filled.
			field[pos_y + type_dim[type_now][angle_now][i].height][pos_x
			                                                       + type_dim[type_now][angle_now][i].width] = type_now;
		}
		// With no piece, every move and rotation fails until goNextType spawns the next one.
		type_now = NO_TETRA; /* ダミーテトラのセットで落とせるテトラ無し */
		return true;
	}

	/**
	 * フィールド内の指定の位置に指定の角度のテトラがおけるかを検査 
	 * @param px, py
	 *			 テトラの基点座標
	 * @param ang 
	 *            テトラの角度
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return テトラが移動可能ならtrue、不可能ならfalse
	 */
	private boolean checkMovable(int px, int py, int ang, int[][] field) {
		int x, y;
		int i;

		// Without a falling piece nothing can move, so moves and rotations do nothing between a
		// lock and the next spawn.
		if (type_now >= NO_TETRA)
			return false; /* 現テトラが無ければ移動不可 */
		for (i = 0; i < 4; i++) {
			// A cell blocks if it is left of column 0, past the last column, above row 0, below
			// the last row, or not equal to NO_TETRA.
			x = px + type_dim[type_now][ang][i].width;
			y = py + type_dim[type_now][ang][i].height;
			/* 場の大きさを越えていたり、所定の場に既にテトラが落ちている場合 */
			if (x < 0 || x >= field[0].length || y < 0 || y >= field.length
					|| field[y][x] != NO_TETRA) {
				return false;
			}
		}
		return true; /* 指定の場所に移動可能 */
	}

	/**
	 * フィールドの上に次のテトラを出現させる 
	 * @param field	移動の条件判定に使うフィールドの状態
	 * @return ゲームオーバーになったらtrue
	 */
	public boolean goNextType(int[][] field) {
		// The spawn point is the middle column of row 0, the same place the constructor uses.
		int px = field[0].length / 2;
		int py = 0;

		/* テトラの大きさを考慮してのオーバーチェック */
		if (checkPutable(px, py, field)) {
			/* テトラを新しいものに変更 */
			type_now = type_next;
			pos_x = px;
			pos_y = py;
			// A new piece always starts at angle 0, the shape checkPutable tested.
			angle_now = 0;
			changeNextType(); /* 次のテトラを予告 */
			return false;
		}
		return true;
	}

	/**
	 * フィールド内の指定の位置に次のテトラが置けるかを検査 
	 * @param px, py
	 *            テトラの基点座標
	 * @param field
	 *            移動の条件判定に使うフィールドの状態
	 * @return テトラが置けるならtrue、置けないならfalse
	 */
	private boolean checkPutable(int px, int py, int[][] field) {
		// Reads the next type's angle-0 cells directly from the field. Their row offsets are 0 or
		// 1 and their column offsets -2 to 1, so the field needs at least two rows and room around
		// the middle column.
		for (int i = 0; i < 4; i++) {
			if (field[py + type_dim[type_next][0][i].height]
					[px + type_dim[type_next][0][i].width] != NO_TETRA)
				return false; /* 既にテトラが落ちている */
		}
		return true;
	}

	/**
	 * 次に出現させるテトラを新しく作成する
	 */
	public void changeNextType() {
		// Math.random returns a value in [0, 1), so the product truncates to 0 to 6 with each type
		// equally likely.
		type_next = (int) (NO_TETRA * Math.random()); /* 次のテトラを予告 */
	}
}
