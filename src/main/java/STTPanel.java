/*
 * Runs the game screen as a Swing panel: it paints the stage picture, field, line bar, next piece,
 * mode buttons and info or error page, turns mouse and key events into mode changes and piece
 * moves, and runs a timer thread that repeats held keys and drops the piece. State is two numbers:
 * mode_main (VIEW, PLAY, INFO_AND_MAX, also the button indices) and mode_sub (START, RUN, CLEAR,
 * OVER, REST, CONGRA). The field array is shared with STTTetramino and changed from both the event
 * thread and the timer thread. setFieldSize must run before any paint or event, since it creates
 * field, tetra and button_rect. The page calls jump stages and save or restore progress through
 * STTGeneral.
 */
import java.applet.AudioClip;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.util.Arrays;

import javax.swing.JPanel;

/**
 * STTetrisR のゲーム画面。<br>
 * ステージとラインは STTGeneral、テトラミノは STTTetramino、効果音は STTSound が受け持つ。
 */
public class STTPanel extends JPanel implements Runnable, MouseListener, MouseMotionListener, KeyListener {
	static private final long serialVersionUID = 0L;

	/** 落下までの時間(単位時間の数)の規定値 [ステージ数][ステージ] */
	static final int[][] FALL_DECREASE = { {},
			{ 5 },
			{ 5, 3 },
			{ 5, 3, 2 },
			{ 5, 4, 3, 2 },
			{ 5, 4, 3, 2, 1 },
			{ 5, 5, 4, 3, 2, 1 },
			{ 5, 5, 4, 4, 3, 2, 1 },
			{ 5, 5, 4, 4, 3, 3, 2, 1 },
			{ 5, 5, 4, 4, 3, 3, 2, 2, 1 } };

	/* メインモード(ボタンの番号、STTGeneral の表示番号を兼ねる) */
	static final int VIEW = 0;
	static final int PLAY = 1;
	/**
	 * When the images fail to load, setImages fixes mode_main at this value and adds no listeners,
	 * so the error page stays.
	 */
	static final int INFO_AND_MAX = 2;

	/* サブモード */
	static final int START = 0;
	/**
	 * Each sub mode indexes SUB_STR and SUB_POS; RUN's rows are empty, so no text covers the field
	 * while a piece falls.
	 */
	static final int RUN = 1;
	static final int CLEAR = 2;
	static final int OVER = 3;
	static final int REST = 4;
	static final int CONGRA = 5;

	/* 押し続けで繰り返す操作 */
	static final int K_LEFT = 0;
	static final int K_RIGHT = 1;
	static final int K_DOWN = 2;
	static final int K_LAND = 3;
	static final int K_TURNLEFT = 4;
	static final int K_TURNRIGHT = 5;
	static final int K_CHANGE = 6;
	/**
	 * Number of held actions and the size of f_key and n_key; getKeyAction returns -1 for every
	 * other key.
	 */
	static final int K_ALL = 7;

	/** サブモードごとの画面中央の文字(先頭は大きな文字) */
	static final String[][] SUB_STR = { { "stage", "click start" }, {},
			{ "clear", "click next stage" },
			{ "game over", "click restart", "CTRL+click continue" },
			{ "resting", "push SPACE key" }, { "all clear", "click restart" } };
	/** SUB_STR の左端(フィールド幅から引く半マスの数) */
	static final int[][] SUB_POS = { { 6, 5 }, {}, { 4, 8 }, { 7, 6, 10 }, { 4, 8 }, { 6, 6 } };

	/* INFO画面の説明文(空文字は空行) */
	static final String[] INFO_VIEW = { "今までに見た画像を閲覧できます",
			"下の「VIEW」ボタンを押してください", "",
			"「←、４」で前ステージ、「→、６」で次",
			"「↓、２」でライン減、「↑、８」で増",
			"「＋SHIFT」でまとめてライン増減", "",
			"未クリアーの画像は見られません" };
	/**
	 * drawInfo starts these at half-square row 21, so the four empty strings (rows 31 to 34) leave
	 * room for the heading drawn at row 33.
	 */
	static final String[] INFO_PLAY = { "テトリスをプレイします",
			"下の「PLAY」ボタンを押してください", "",
			"「←、４」で左移動、「→、６」で右移動",
			"「↓、２」で下移動、「↑、８」で最大落下",
			"「Ｚ、７」で左回転、「Ｘ、９」で右回転",
			"ラインをまとめて消すと＋αあり", "",
			"「SPACE」で一時停止",
			"「SHIFT」で次ブロック変更", "", "", "", "",
			"この文章です",
			"下の「INFO」ボタンを押してください" };
	static final String[] INFO_ERROR = { "以下の理由が考えられます", "", "",
			"画像ファイルについて……", "",
			"　・大きさの違う画像が混じっている", "",
			"　・場所や名前の指定が間違っている", "",
			"　・ファイルが足りない、存在しない", "",
			"　・その他", "", "",
			"確認して、やり直してください" };

	/**
	 * Selects the screen, and which of STTGeneral's per-mode values (index VIEW or PLAY) are
	 * shown.
	 */
	int mode_main;
	/**
	 * Kept while VIEW or INFO is shown, so leaving PLAY during a fall leaves it at REST until
	 * Space resumes.
	 */
	int mode_sub;

	/** 押されている操作 */
	boolean[] f_key = new boolean[K_ALL];
	/** 押した直後の操作(繰り返しを一回休む) */
	boolean[] n_key = new boolean[K_ALL];

	/**
	 * Block side in pixels; squa_half (half, rounded down by the shift) is the unit for most text
	 * and layout offsets.
	 */
	int squa;
	int squa_half;
	int s_width;
	int s_height;

	/**
	 * Pixel position of the field's top left, recomputed by locateField before each paint and
	 * mouse event; button rectangles are relative to it.
	 */
	int bx;
	int by;

	/**
	 * field[row][column] holds a colour index into blockImages, or STTTetramino.NO_TETRA for an
	 * empty cell; the same array is handed to STTTetramino.
	 */
	int[][] field;

	STTPanelListener parent;
	STTGeneral general;
	STTTetramino tetra;
	STTSound sound;

	Image[] baseImages;
	Image premiumImage;
	boolean imageError;
	Image[] blockImages;

	/**
	 * Field-relative; index i is main mode i, so clicking button i sets mode_main to i.
	 */
	Rectangle[] button_rect;
	String[] button_str = { "VIEW", "PLAY", "INFO" };
	Rectangle jumpButtonRect;

	/**
	 * Unit ticks counted since the last fall step; a step happens when it reaches timer_max for
	 * the current play stage.
	 */
	int timer;
	int[] timer_max;
	int unittime;
	/**
	 * Ends the running timer thread at its next tick, after that tick's held-key pass.
	 */
	boolean threadStop;
	/**
	 * The most recently started timer; an older thread that wakes and finds it is not this one
	 * returns.
	 */
	Thread timerThread;
	/**
	 * True when the next fall step should bring in a new piece instead of dropping the current
	 * one; set at start, after a stage clear, after game over and on a forced stage change.
	 */
	boolean timingFlag;

	boolean debugFlag;

	public STTPanel(STTPanelListener listener) {
		parent = listener;
		general = new STTGeneral(listener);
		sound = new STTSound();
		// Listeners are not added here; only setImages adds them, once the images have loaded.
		mode_main = PLAY;
		mode_sub = START;
		timingFlag = true;
		setFocusable(true);
	}

	/* 設定(STTetrisR.init から) */
	public void setFieldSize(int squa, int width, int height) {
		this.squa = squa;
		// Half a square rounded down, for example 25 gives 12.
		squa_half = squa >> 1;
		s_width = width;
		s_height = height;
		field = new int[s_height][s_width];
		formatField();
		// The field is created first, because STTTetramino is built on that same array.
		tetra = new STTTetramino(field);
		// Needs squa and the field size just set.
		setButtons();
	}

	public void setStageLine(int stageMax, int[] lineMax) {
		general.setStageLine(stageMax, lineMax);
	}

	public void setJump(URL url) {
		general.setJump(url);
		// Whether a jump page exists changes the button spacing, so the layout is redone.
		setButtons();
	}

	/**
	 * 画像をセットする。読み込みに失敗していればエラー画面にして操作を受け付けない
	 */
	public void setImages(Image[] base, Image premium, boolean premiumError) {
		baseImages = base;
		premiumImage = premium;
		// A missing base image set or a failed premium image both count as an error.
		imageError = (base == null || premiumError);
		parent.enableMenuByImageError(!imageError);
		if (imageError) {
			mode_main = INFO_AND_MAX;
		} else {
			// Only with images loaded does the panel take input; on error every click and key is
			// ignored.
			addMouseListener(this);
			addMouseMotionListener(this);
			addKeyListener(this);
		}
	}

	/** ブロックの透過度(0～3)は STTetris のパラメータ blockthrough と同じ */
	public void setBlockAlpha(int blockThrough) {
		blockImages = new ImageManager().createBlockImage(blockThrough);
	}

	public void setSound(boolean flag, AudioClip[] clips) {
		sound.setSound(flag, clips);
	}

	/**
	 * waiting is indexed by the play stage number read in run.
	 */
	public void setThreadTimer(int[] waiting, int unittime) {
		timer_max = waiting;
		this.unittime = unittime;
	}

	public void setDebug(boolean flag) {
		debugFlag = flag;
	}

	/**
	 * ボタンの位置(フィールド左上から)。おまけページがあればGOボタンの分だけ詰める
	 */
	private void setButtons() {
		// Worked example with squa 20, a 10 by 20 field: the first button starts at (20, 410), 40
		// by 10. Buttons step 60 pixels apart, or 50 when a GO button exists; the loop leaves
		// tmpRec one step past the third, and the GO button sits half a square further on, 20
		// wide, ending at x 200, the field's right edge.
		Rectangle tmpRec = new Rectangle(s_width * squa_half - squa * 4, squa * s_height + squa_half, squa * 2, squa_half);
		int transDist = general.checkJump() ? squa * 3 - squa_half : squa * 3;
		button_rect = new Rectangle[3];
		for (int r = 0; r < 3; r++) {
			button_rect[r] = new Rectangle(tmpRec);
			tmpRec.translate(transDist, 0);
		}
		jumpButtonRect = new Rectangle(tmpRec.x + squa_half, tmpRec.y, squa, tmpRec.height);
	}

	/**
	 * フィールドの位置。画面がレイアウトより大きければ中央に寄せる
	 */
	private void locateField() {
		// Layout width is the field plus 2.5 squares for the line bar and margins. With squa 20,
		// width 10 and a 400 pixel panel: w is 250 and bx is 10 + 75 = 85; otherwise bx is half a
		// square and by is four squares, leaving room for the headers.
		int w = (int) (squa * (s_width + 2.5));
		int h = (int) (squa * (s_height + 5.5));
		bx = getWidth() <= w ? squa_half : squa_half + ((getWidth() - w) >> 1);
		by = getHeight() <= h ? squa * 4 : squa * 4 + ((getHeight() - h) >> 1);
	}

	/* 描画 */
	@Override
	protected void paintComponent(Graphics g) {
		// Done on each paint so a resized panel re-centres.
		locateField();
		g.setColor(Color.lightGray);
		g.fillRect(0, 0, getWidth(), getHeight());

		Font oldFont = g.getFont();
		// Font sizes follow squa so text scales with the blocks.
		Font smallFont = new Font(oldFont.getName(), Font.BOLD, squa_half);
		Font normalFont = new Font(oldFont.getName(), Font.BOLD | Font.ITALIC, squa);
		Font largeFont = new Font(oldFont.getName(), Font.BOLD | Font.ITALIC, squa + squa_half);

		if (mode_main != INFO_AND_MAX) {
			// Top of the header row, three and a half squares above the field.
			int tmpY = by - squa * 3 - squa_half;

			/* ステージ表記 */
			g.setColor(Color.white);
			g.setFont(normalFont);
			g.drawString("stage:", bx, tmpY + squa);
			g.setColor(Color.orange);
			g.drawString(general.getStageStrData(mode_main), bx + ((squa_half * s_width) >> 1) - squa_half * 5, tmpY + squa * 2);

			/* 画像とフィールド外枠 */
			drawPicture(g);
			g.setColor(Color.white);
			// Outline one pixel outside the field on each side.
			g.drawRect(bx - 1, by - 1, squa * s_width + 1, squa * s_height + 1);

			/* ライン表示枠とライン残量バー */
			int barX = bx + s_width * squa + squa_half;
			// The bar sits half a square right of the field and spans the header and the field.
			int barH = squa * (s_height + 4) + squa_half;
			// White fills first, then fills one pixel inside, leave a one-pixel white border
			// around the line box and the bar.
			g.fillRoundRect(bx + (s_width + 5) * squa_half, tmpY, (s_width - 2) * squa_half, squa * 3, squa_half, squa_half);
			g.fillRoundRect(barX, tmpY, squa, barH, squa_half, squa_half);
			g.setColor(Color.darkGray);
			g.fillRoundRect(bx + (s_width + 5) * squa_half + 1, tmpY + 1, (s_width - 2) * squa_half - 2, squa * 3 - 2, squa_half, squa_half);
			g.setColor(Color.pink);
			g.fillRoundRect(barX + 1, tmpY + 1, squa - 2, barH - 2, squa_half, squa_half);
			g.setColor(Color.darkGray);
			// Over the pink bar, the dark part from the top takes the length STTGeneral gives for
			// the line progress.
			g.fillRoundRect(barX + 1, tmpY + 1, squa - 2, general.getLineRateLength(barH - 2, mode_main), squa_half, squa_half);

			/* ライン表記 */
			g.setColor(Color.white);
			g.drawString("line:", bx + (s_width + 6) * squa_half, by - squa * 2);
			g.setColor(Color.orange);
			g.drawString(general.getLineStrData(mode_main), bx + ((s_width * 3 >> 1) + 1) * squa_half, by - squa);

			if (mode_main == PLAY) {
				/* 次のテトラミノ */
				g.setColor(Color.black);
				// Next-piece box, four squares wide, centred above the field.
				g.fillRect(bx + (s_width - 4) * squa_half, tmpY, squa * 4, squa * 3 - 3);
				g.setColor(Color.white);
				g.drawRect(bx + (s_width - 4) * squa_half, tmpY, squa * 4, squa * 3 - 3);
				// While paused, the next piece is not drawn.
				if (mode_sub != REST) {
					drawBlocks(g, tetra.getNextType(), tetra.getNextColor(),
							bx + s_width * squa_half + tetra.getNextViewX() * squa_half, tmpY + tetra.getNextViewY() * squa_half);
				}

				/* 落下中のテトラミノと積まれたブロック */
				if (mode_sub == RUN || mode_sub == OVER) {
					// NO_TETRA means no piece is in play; lower values index blockImages.
					if (tetra.getNowColor() < STTTetramino.NO_TETRA) {
						drawBlocks(g, tetra.getNowType(), tetra.getNowColor(),
								bx + squa * tetra.getPosX(), by + squa * tetra.getPosY());
					}
					// Settled blocks are shown only in RUN and OVER, so pausing hides the field
					// and the picture shows whole.
					for (int i = 0; i < s_height; i++) {
						for (int j = 0; j < s_width; j++) {
							if (field[i][j] < STTTetramino.NO_TETRA) {
								g.drawImage(blockImages[field[i][j]], bx + j * squa, by + i * squa, squa, squa, this);
							}
						}
					}
				}

				/* 画面中央の文字 */
				g.setColor(Color.yellow);
				// Row 0, in the large font, sits at the field's vertical middle; row i below it is
				// i + 1 squares lower. x is (s_width - SUB_POS) half squares in, for example "game
				// over" on a width-10 field starts 3 half squares from bx.
				for (int i = 0; i < SUB_STR[mode_sub].length; i++) {
					String str = SUB_STR[mode_sub][i];
					int y = by + s_height * squa_half;
					if (i == 0) {
						g.setFont(largeFont);
						if (mode_sub == START) {
							str += general.getStageStrData(mode_main);
						}
					} else {
						g.setFont(normalFont);
						y += squa * (i + 1);
					}
					g.drawString(str, bx + (s_width - SUB_POS[mode_sub][i]) * squa_half, y);
				}
			} else {
				// In VIEW the next-piece area shows this caption instead.
				g.setColor(Color.yellow);
				g.drawString("Picture", bx + (s_width - 4) * squa_half, by - squa * 2);
				g.drawString("Memory", bx + (s_width - 3) * squa_half, by - squa);
			}

			if (debugFlag) {
				g.setFont(smallFont);
				g.setColor(Color.yellow);
				g.drawString("DebugMode", bx + squa_half, by + squa);
			}
		} else {
			drawInfo(g, normalFont, smallFont);
		}

		/* ボタン */
		g.setFont(smallFont);
		for (int i = 0; i < 3; i++) {
			// A copy is translated so button_rect stays field-relative.
			Rectangle r = new Rectangle(button_rect[i]);
			r.translate(bx, by);
			g.setColor(mode_main == i ? Color.orange : Color.darkGray);
			g.fillRoundRect(r.x, r.y, r.width, r.height, r.height, r.height);
			g.setColor(mode_main == i ? Color.white : Color.gray);
			g.drawString(button_str[i], r.x + r.height, r.y + r.height - 1);
			g.setColor(Color.white);
			g.drawRoundRect(r.x, r.y, r.width, r.height, r.height, r.height);
		}
		/* おまけボタン(全クリアー後に押せる) */
		if (general.checkJump()) {
			Rectangle r = new Rectangle(jumpButtonRect);
			r.translate(bx, by);
			// Red only when every stage is reached, the same test as isJumpable; otherwise clicks
			// on it are ignored.
			g.setColor(general.reachedStage == STTGeneral.LAST_IMAGE ? Color.red : Color.lightGray);
			g.fillRoundRect(r.x, r.y, r.width, r.height, r.height, r.height);
			g.setColor(Color.white);
			g.drawString("GO", r.x + (r.height >> 1), r.y + r.height - 1);
			g.drawRoundRect(r.x, r.y, r.width, r.height, r.height, r.height);
		}
	}

	/**
	 * ステージの画像を次の画像の上に、残りラインの割合の不透明度で重ねる
	 */
	private void drawPicture(Graphics g) {
		// For a playable stage the current picture is laid over the next one, so baseImages needs
		// an entry at stage + 1 for every stage; LAST_IMAGE shows the last picture, any other
		// negative stage the premium one.
		int stage = general.getStageNum(mode_main);
		Image back, front;
		if (stage >= 0) {
			back = baseImages[stage + 1];
			front = baseImages[stage];
		} else if (stage == STTGeneral.LAST_IMAGE) {
			back = front = baseImages[baseImages.length - 1];
		} else {
			back = front = premiumImage;
		}
		g.drawImage(back, bx, by, squa * s_width, squa * s_height, this);
		// A copy of the context keeps the alpha composite from reaching later drawing; it is
		// disposed at once.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, general.getAlpha(mode_main)));
		g2.drawImage(front, bx, by, squa * s_width, squa * s_height, this);
		g2.dispose();
	}

	/**
	 * dim holds four cell offsets, width as the column and height as the row, added to the pixel
	 * origin x, y.
	 */
	private void drawBlocks(Graphics g, Dimension[] dim, int color, int x, int y) {
		for (int i = 0; i < 4; i++) {
			g.drawImage(blockImages[color], x + dim[i].width * squa, y + dim[i].height * squa, squa, squa, this);
		}
	}

	/**
	 * INFO画面(画像の読み込みに失敗した場合はエラー画面)
	 */
	private void drawInfo(Graphics g, Font normalFont, Font smallFont) {
		int px = bx + squa_half * (s_width - 10);
		int py = by - squa * 4 + squa_half * (s_height - 15);

		g.setFont(normalFont);
		g.setColor(Color.magenta);
		if (!imageError) {
			g.drawString("・鑑賞モード", px, py + squa_half * 5);
			g.drawString("・プレイモード", px, py + squa_half * 19);
			g.drawString("・操作説明", px, py + squa_half * 33);
			g.setFont(smallFont);
			g.setColor(Color.black);
			drawLines(g, px + squa, py, 7, INFO_VIEW);
			// INFO_VIEW fills rows 7 to 14, so the premium note goes at row 15 and the GO note at
			// 15 or 16, whichever is free.
			int pos = 15;
			if (premiumImage != null) {
				g.drawString("全クリアーでおまけ画像を見られます", px + squa, py + squa_half * pos++);
			}
			if (general.checkJump()) {
				g.drawString("右下「GO」ボタンでおまけページへ", px + squa, py + squa_half * pos);
			}
			drawLines(g, px + squa, py, 21, INFO_PLAY);
		} else {
			g.drawString("・エラー発生", px, py + squa_half * 5);
			g.setFont(smallFont);
			g.setColor(Color.black);
			drawLines(g, px + squa, py, 7, INFO_ERROR);
		}
	}

	/**
	 * Each string goes one half-square row lower, starting at row pos; empty strings leave blank
	 * rows.
	 */
	private void drawLines(Graphics g, int x, int y, int pos, String[] lines) {
		for (String str : lines) {
			g.drawString(str, x, y + squa_half * pos++);
		}
	}

	/* マウス */
	public void mousePressed(MouseEvent e) {
		/* クリックされたらキー入力を受け付ける */
		requestFocusInWindow();
	}

	public void mouseClicked(MouseEvent e) {
		// Click coordinates are made field-relative with the current bx and by.
		locateField();
		int x = e.getX() - bx;
		int y = e.getY() - by;

		/* モードボタン */
		for (int i = 0; i < 3; i++) {
			if (button_rect[i].contains(x, y)) {
				// Clicking the current mode's button does nothing, but still returns so the click
				// is not taken as a field click.
				if (mode_main != i) {
					/* 落下中にプレイ画面を離れたら一時停止 */
					if (mode_main == PLAY && mode_sub == RUN) {
						mode_sub = REST;
						stopThread();
					}
					sound.playSE(STTSound.SE_BUTTON);
					mode_main = i;
					repaint();
				}
				return;
			}
		}

		/* おまけページ */
		if (isJumpable() && jumpButtonRect.contains(x, y)) {
			// GO works only after every stage is reached.
			parent.showPremiumPage(general.jumpURL);
			return;
		}

		/* デバッグモードの切り替え */
		if (mode_main == INFO_AND_MAX && e.isShiftDown() && e.isAltDown() && e.isControlDown()) {
			// Shift+Alt+Ctrl click anywhere on the INFO page (outside the buttons) switches debug
			// keys on or off.
			debugFlag = !debugFlag;
		}

		// Any other click in PLAY moves the sub mode on; clicks in RUN and REST do nothing.
		if (mode_main == PLAY) {
			switch (mode_sub) {
			case START:
				// The field is emptied before the timer starts; timingFlag is already true here,
				// so the first tick brings in a piece.
				formatField();
				mode_sub = RUN;
				startThread();
				break;
			case CLEAR:
			case CONGRA:
				mode_sub = START;
				general.advancePlayStage(STTGeneral.STAGE_NEXT);
				repaint();
				break;
			case OVER:
				/* CTRL+クリックで同じステージから続ける */
				mode_sub = START;
				// Ctrl keeps the same stage; a plain click goes back to the first.
				general.advancePlayStage(e.isControlDown() ? STTGeneral.STAGE_SAME : STTGeneral.STAGE_FIRST);
				repaint();
				break;
			default:
				break;
			}
		}
	}

	public void mouseMoved(MouseEvent e) {
		locateField();
		int x = e.getX() - bx;
		int y = e.getY() - by;
		// Hand cursor over the mode buttons, and over GO only when it can be used.
		boolean onButton = isJumpable() && jumpButtonRect.contains(x, y);
		for (int i = 0; i < 3; i++) {
			onButton |= button_rect[i].contains(x, y);
		}
		setCursor(Cursor.getPredefinedCursor(onButton ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	private boolean isJumpable() {
		return general.reachedStage == STTGeneral.LAST_IMAGE && general.checkJump();
	}

	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}

	/* キー */
	private int getKeyAction(int keyCode) {
		// Space maps to -1 here, because keyReleased handles it separately as pause.
		switch (keyCode) {
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_NUMPAD4:
			return K_LEFT;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_NUMPAD6:
			return K_RIGHT;
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_NUMPAD2:
			return K_DOWN;
		case KeyEvent.VK_UP:
		case KeyEvent.VK_NUMPAD8:
			return K_LAND;
		case KeyEvent.VK_Z:
		case KeyEvent.VK_NUMPAD7:
			return K_TURNLEFT;
		case KeyEvent.VK_X:
		case KeyEvent.VK_NUMPAD9:
			return K_TURNRIGHT;
		case KeyEvent.VK_SHIFT:
			return K_CHANGE;
		default:
			return -1;
		}
	}

	/**
	 * Each move plays its sound only when STTTetramino reports it moved; this runs on the event
	 * thread from keyPressed and on the timer thread for repeats.
	 */
	private void doKeyAction(int action) {
		switch (action) {
		case K_LEFT:
			if (tetra.goLeft(field)) sound.playSE(STTSound.SE_MOVE);
			break;
		case K_RIGHT:
			if (tetra.goRight(field)) sound.playSE(STTSound.SE_MOVE);
			break;
		case K_DOWN:
			if (tetra.goDown(field)) sound.playSE(STTSound.SE_MOVE);
			break;
		case K_LAND:
			if (tetra.landDown(field)) sound.playSE(STTSound.SE_MOVE);
			break;
		case K_TURNLEFT:
			if (tetra.turnLeft(field)) sound.playSE(STTSound.SE_TURN);
			break;
		case K_TURNRIGHT:
			if (tetra.turnRight(field)) sound.playSE(STTSound.SE_TURN);
			break;
		case K_CHANGE:
			/* 次のテトラミノの変更は落下中のみ */
			if (mode_sub == RUN) {
				tetra.changeNextType();
				sound.playSE(STTSound.SE_CHANGE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 押したときに一度動かし、押し続けている間はタイマーで繰り返す
	 */
	public void keyPressed(KeyEvent e) {
		// Acts only in PLAY while running: one move now, then f_key marks the key held and n_key
		// makes the timer skip its next tick, giving a one-tick delay before repeats.
		int action = getKeyAction(e.getKeyCode());
		if (mode_main == PLAY && mode_sub == RUN && action >= 0) {
			doKeyAction(action);
			f_key[action] = true;
			n_key[action] = true;
		}
	}

	public void keyReleased(KeyEvent e) {
		int action = getKeyAction(e.getKeyCode());
		if (mode_main == PLAY) {
			if (action >= 0) {
				// Cleared in any sub mode so a key released while paused does not repeat after
				// resuming.
				f_key[action] = false;
			}
			/* 一時停止は離したときに切り替える */
			if (e.getKeyCode() == KeyEvent.VK_SPACE) {
				if (mode_sub == RUN) {
					mode_sub = REST;
					stopThread();
					repaint();
				} else if (mode_sub == REST) {
					// A new timer thread takes over; a still-sleeping old one sees it is no longer
					// timerThread and returns.
					mode_sub = RUN;
					startThread();
				}
			}
		} else if (mode_main == VIEW) {
			if (action == K_LEFT || action == K_RIGHT) {
				// Whether a premium image exists is passed on; a move that changes the stage plays
				// a sound.
				if (general.changeViewStage(action == K_LEFT ? -1 : 1, premiumImage != null)) {
					sound.playSE(STTSound.SE_TURN);
				}
			} else if (action == K_LAND || action == K_DOWN) {
				// Shift steps five lines; up passes a positive count, down a negative one.
				int lines = e.isShiftDown() ? 5 : 1;
				if (general.changeViewLine(action == K_LAND ? lines : -lines)) {
					sound.playSE(STTSound.SE_MOVE);
				}
			}
			repaint();
		}

		// Debug keys act on release in any main mode.
		if (debugFlag) {
			switch (e.getKeyCode()) {
			case KeyEvent.VK_L: /* 最終ステージへ */
				forcedStageChangeFirstHalf();
				general.advancePlayStage(general.stageMax - 1);
				repaint();
				break;
			case KeyEvent.VK_E: /* フィールドを空に */
				if (mode_main == PLAY && mode_sub == RUN) {
					formatField();
					repaint();
				}
				break;
			case KeyEvent.VK_A: /* 全ステージ解放 */
				general.finalizeReach();
				repaint();
				break;
			case KeyEvent.VK_I: /* 残り1ライン */
				if (mode_main == PLAY && mode_sub == RUN) {
					// Passing one less than the lines left leaves one line to clear.
					general.advancePlayLine(general.leftLineNow[PLAY] - 1);
					repaint();
				}
				break;
			default:
				break;
			}
		}
	}

	public void keyTyped(KeyEvent e) {}

	/* タイマー */
	private void startThread() {
		// Reset before the new thread starts so it does not stop at its first tick.
		threadStop = false;
		timerThread = new Thread(this);
		timerThread.start();
	}

	private void stopThread() {
		// Only a flag: the thread ends when it wakes from its current sleep.
		threadStop = true;
	}

	public void run() {
		for (;;) {
			try {
				// Interruptions are ignored; the loop just goes on to its checks.
				Thread.sleep(unittime);
			} catch (InterruptedException e) {}
			/* 一時停止からすぐ再開して新しいスレッドがあれば終わる */
			if (timerThread != Thread.currentThread()) return;

			/* 押し続けによる繰り返し */
			for (int k = 0; k < K_ALL; k++) {
				// A key pressed since the last tick skips this repeat once.
				if (f_key[k]) {
					if (n_key[k]) {
						n_key[k] = false;
					} else {
						doKeyAction(k);
					}
				}
			}

			// Checked before the fall step, so a paused game never drops a piece.
			if (threadStop) return;

			/* 単位時間が timer_max 回たまったら落下 */
			timer++;
			// With waiting 1 a fall step happens every tick, with 4 every fourth tick.
			if (timer >= timer_max[general.getStageNum(PLAY)]) {
				timer = 0;
				// The first step of a stage brings in a piece instead of dropping one.
				if (timingFlag) {
					/* 開始直後は落とさずに出現させる */
					timingFlag = false;
					sound.playSE(STTSound.SE_LAND);
					tetra.goNextType(field);
				} else if (tetra.fallDown(field)) {
					sound.playSE(STTSound.SE_LAND);
					int all = clearLines();
					if (all > 0) {
						sound.playSE(STTSound.SE_LINE);
						/* まとめて消すと 1,3,5,7 ライン */
						if (general.advancePlayLine(all * 2 - 1)) {
							// True when the stage is cleared; the next stage then starts with a
							// fresh piece.
							timingFlag = true;
							// Clearing the last stage ends in CONGRA, any other in CLEAR.
							if (general.getStageNum(PLAY) >= general.stageMax - 1) {
								sound.playSE(STTSound.SE_ALLCLEAR);
								mode_sub = CONGRA;
							} else {
								sound.playSE(STTSound.SE_CLEAR);
								mode_sub = CLEAR;
							}
							repaint();
							// The thread ends here; the next START click starts a new one.
							return;
						} else if (timingFlag) {
							continue;
						}
					}
					// True when the new piece cannot be placed, which ends the game.
					if (tetra.goNextType(field)) {
						/* 次が出現できなければゲームオーバー */
						timingFlag = true;
						sound.playSE(STTSound.SE_OVER);
						mode_sub = OVER;
						repaint();
						return;
					}
				}
			}
			repaint();
		}
	}

	/**
	 * 埋まった行を消して上の行を詰める
	 * @return 消した行数
	 */
	private int clearLines() {
		// Rows are scanned bottom up; all counts full rows so far, and each other row is copied
		// down by that count. Example with height 20 and rows 19 and 17 full: row 18 goes to 19,
		// rows 16..0 to 18..2, then rows 0 and 1 are emptied. A copy only lands on a row already
		// read, so no row is read after being overwritten.
		int all = 0;
		for (int row = s_height - 1; row >= 0; row--) {
			boolean full = true;
			for (int j = 0; j < s_width; j++) {
				if (field[row][j] == STTTetramino.NO_TETRA) {
					full = false;
				}
			}
			if (full) {
				all++;
			} else if (all > 0) {
				System.arraycopy(field[row], 0, field[row + all], 0, s_width);
			}
		}
		// The top all rows are left over from the shift and are emptied.
		for (int row = 0; row < all; row++) {
			Arrays.fill(field[row], STTTetramino.NO_TETRA);
		}
		return all;
	}

	private void formatField() {
		for (int[] row : field) {
			Arrays.fill(row, STTTetramino.NO_TETRA);
		}
	}

	/* ステージ強制移動(第１部) */
	private void forcedStageChangeFirstHalf() {
		// Stops the timer, removes the falling piece and resets the fall timing, landing on
		// PLAY/START; callers then set the stage through STTGeneral and repaint.
		stopThread();
		tetra.forcedDeleteTetra();
		timingFlag = true;
		timer = 0;
		mode_main = PLAY;
		mode_sub = START;
	}

	/* ページから呼ばれる処理(STTetrisR 経由) */
	public boolean selectStagePart(int num, String sReachedStage) {
		if (imageError) return false;

		int iReachedStage;
		try {
			iReachedStage = Integer.parseInt(sReachedStage);
		} catch (NumberFormatException e) {
			// A string that is not a number counts as stage 0.
			iReachedStage = 0;
		}
		/* 選べるのは渡された到達ステージと保持している到達ステージの大きい方まで。どちらかが範囲外なら全ステージ */
		if (iReachedStage > -1 && iReachedStage < general.stageMax && general.reachedStage > -1) {
			// Example with stageMax 3, "1" passed and 0 stored: the limit is 1, so stage 1 is
			// accepted and stage 2 refused. A stored -1 (all reached) or an out-of-range value
			// takes the else branch and allows every stage.
			iReachedStage = Math.max(iReachedStage, general.reachedStage);
		} else {
			iReachedStage = general.stageMax - 1;
		}
		if (num > iReachedStage || num < 0) return false;

		return goSelectedStage(num);
	}

	public boolean selectStageAll(int num) {
		if (imageError) return false;
		// Any stage from 0 to stageMax - 1, whatever has been reached.
		if (num >= general.stageMax || num < 0) return false;

		return goSelectedStage(num);
	}

	private boolean goSelectedStage(int num) {
		forcedStageChangeFirstHalf();
		general.advancePlayStage(num);
		repaint();
		return true;
	}

	/* クリア済みなら次ステージへ進めてから保存する */
	private void goNextStageToSave() {
		// A cleared stage is moved on before save data is read, so the saved stage is the one play
		// continues on; each getter calls it, so reading can turn CLEAR or CONGRA into START.
		if (mode_sub == CLEAR || mode_sub == CONGRA) {
			mode_sub = START;
			general.advancePlayStage(STTGeneral.STAGE_NEXT);
			repaint();
		}
	}

	public boolean setSaveData(String sReachedStage, String sReachedLeftLine, String sStageNow) {
		if (imageError) return false;

		int iReachedStage, iReachedLeftLine, iStageNow;
		try {
			// All three values must parse, or nothing changes.
			iReachedStage = Integer.parseInt(sReachedStage);
			iReachedLeftLine = Integer.parseInt(sReachedLeftLine);
			iStageNow = Integer.parseInt(sStageNow);
		} catch (NumberFormatException e) {
			return false;
		}
		// STTGeneral checks the combination first; the game is reset only for accepted data.
		if (!general.checkSaveDataGeneral(iReachedStage, iReachedLeftLine, iStageNow)) return false;

		forcedStageChangeFirstHalf();
		general.setSaveDataGeneral(iReachedStage, iReachedLeftLine, iStageNow);
		repaint();
		return true;
	}

	public String getSaveDataReachedStage() {
		goNextStageToSave();
		return String.valueOf(general.reachedStage);
	}

	public String getSaveDataReachedLeftLine() {
		goNextStageToSave();
		return String.valueOf(general.reachedLeftLine);
	}

	public String getSaveDataStageNow() {
		goNextStageToSave();
		return String.valueOf(general.getStageNum(PLAY));
	}
}
