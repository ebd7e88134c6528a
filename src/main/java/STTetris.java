/*
 * Runs a falling-block puzzle as an applet with three main modes, VIEW, PLAY and INFO, which the
 * on-canvas buttons switch between, plus a PLAY sub-state (START, RUN, CLEAR, OVER, REST, CONGRA)
 * that mouse clicks and the timer thread advance. init reads applet parameters into sizes and
 * timings, builds the shared field grid and the helper managers, and registers listeners only if
 * images loaded. paint redraws the whole screen into an offscreen image each time. Key presses act
 * at once and set held flags that run repeats every unittime; run also counts ticks to drop
 * pieces, clear lines and report progress to GeneralManager. Public string-taking methods let the
 * page pick stages and read or load save data.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

public class STTetris extends Applet implements Runnable, MouseListener, MouseMotionListener, KeyListener {

	//モード
	static final int VIEW = 0;
	static final int PLAY = 1;
	/**
	 * Mode values also index button_rect and button_str and the per-mode arrays images.backImage,
	 * images.frontImage and general.stageNow, so their order must stay 0, 1, 2.
	 */
	static final int INFO_AND_MAX = 2;

	//サブモード
	static final int START = 0;
	static final int RUN = 1;
	static final int CLEAR = 2;
	static final int OVER = 3;
	static final int REST = 4;
	static final int CONGRA = 5;

	//各種変数
	int mode_main;
	/**
	 * Holds one of START to CONGRA; only paint's PLAY branch, the PLAY key and click handlers and
	 * run act on it.
	 */
	int mode_sub;

	/**
	 * f_ flags are true while the matching key is held, and run repeats the action on each tick
	 * while they stay set.
	 */
	boolean f_goleft;
	boolean f_goright;
	boolean f_godown;
	boolean f_turnleft;
	boolean f_turnright;
	boolean f_change;
	boolean f_landdown;

	/**
	 * n_ flags are set on each press so that run's first tick after it skips the repeat. At
	 * unittime 200, a press moves the piece at once, the next tick only clears n_, and later ticks
	 * repeat.
	 */
	boolean n_goleft;
	boolean n_goright;
	boolean n_godown;
	boolean n_turnleft;
	boolean n_turnright;
	boolean n_change;
	boolean n_landdown;

	/**
	 * squa is the block size in pixels, and nearly every position and font size in paint is a
	 * multiple of it or of squa_half.
	 */
	int squa;
	int squa_half;
	int s_width;
	int s_height;

	/**
	 * bx, by are the canvas pixel position of the field's top-left corner; the button rectangles
	 * are stored relative to it and hit tests subtract it.
	 */
	int bx;
	int by;

	/**
	 * Indexed [row][column], with row 0 at the top; the same array is handed to tetra and to every
	 * Tetramino move call.
	 */
	int[][] field;

	GeneralManager general;
	ImageManager images;
	Tetramino tetra;
	SoundManager sounds;

	Rectangle[] button_rect;
	String[] button_str;
	Rectangle jumpButtonRect;
	String jumpButtonStr;

	Graphics ofGraphics;
	Image ofImage;

	Thread timerThread;
	/**
	 * timer counts ticks of unittime milliseconds; the piece acts when it reaches timer_max for
	 * the current stage.
	 */
	int timer;
	int[] timer_max;
	int unittime;
	boolean threadStop;
	/**
	 * When true, the next due tick spawns a piece with goNextType instead of dropping one; it
	 * starts true and is set again after a stage end, a game over or a forced stage change.
	 */
	boolean timingFlag;

	boolean debugFlag;

	/******** 初期化 ********/
	public void init() {
		//各種変数の初期化
		mode_main = PLAY;
		mode_sub = START;

		f_goleft = false;
		f_goright = false;
		f_godown = false;
		f_turnleft = false;
		f_turnright = false;
		f_change = false;
		f_landdown = false;

		n_goleft = false;
		n_goright = false;
		n_godown = false;
		n_turnleft = false;
		n_turnright = false;
		n_change = false;
		n_landdown = false;

		//大きさの設定
		squa = getParamInt("blocksize", 30, 20, -1);
		squa_half = squa>>1;
		s_width = getParamInt("fieldwidth", 10, 10, -1);
		s_height = getParamInt("fieldheight", 15, 15, -1);

		// Pixel area the layout needs: field plus 2.5 columns, and field plus 5.5 rows. At squa 30
		// and a 10 by 15 field, that is 375 by 615.
		int w = (int)(squa*(s_width+2.5));
		int h = (int)(squa*(s_height+5.5));
		Dimension s = getSize();

		// When the canvas is larger than needed, the field is centred in the spare space. On a
		// 475-wide canvas, bx = 15 + 50 = 65; by always leaves four rows above for the stage and
		// line panels.
		if(s.width <= w) bx = squa_half; else bx = squa_half+((s.width-w)>>1);
		if(s.height <= h) by = squa*4; else by = squa*4+((s.height-h)>>1);

		//フィールド座標の初期化
		field = new int[s_height][s_width];
		formatField();

		//基本的な処理クラスの生成
		general = new GeneralManager(this);
		images = new ImageManager(this, general);
		tetra = new Tetramino(field);
		sounds = new SoundManager(this);

		//真っ白キャンバスの作成
		try {
			ofImage = createImage(getSize().width, getSize().height);
		} catch(Exception e) {}
		if(ofImage != null) ofGraphics = ofImage.getGraphics();

		//時間関連の変数の初期化
		timer = 0;
		// One waiting time per stage, at least 1 tick. If the parameter is absent, the decreasing
		// table from getParamIntArrangeDecrease is used instead of the default 5.
		timer_max = getParamIntArrange("waitingtime", general.stageMax, 5, 1, -1, true);
		unittime = getParamInt("unittime", 200, 100, -1);
		timingFlag = true;

		//ボタン用処理の初期化
		Rectangle tmpRec = new Rectangle(s_width*squa_half-squa*4, squa*s_height+squa_half, squa*2, squa_half);
		int transDist;

		if(general.jumpURL == null) transDist = squa*3; else transDist = squa*3-squa_half;

		button_rect = new Rectangle[3];
		for(int r = 0; r < 3; r++) {
			button_rect[r] = new Rectangle(tmpRec);
			tmpRec.translate(transDist, 0);
		}
		button_str = new String[3];
		button_str[VIEW] = "VIEW";
		button_str[PLAY] = "PLAY";
		button_str[INFO_AND_MAX] = "INFO";

		// After the loop tmpRec already sits one step past the third button, so half a square
		// further right gives the GO button's place, one square wide.
		tmpRec.translate(squa_half, 0);
		jumpButtonRect = new Rectangle(tmpRec.x, tmpRec.y, squa, tmpRec.height);
		jumpButtonStr = "GO";

		//リスナの登録
		if(!images.imageError) {
			addMouseListener(this);
			addMouseMotionListener(this);
			addKeyListener(this);
		} else {
			mode_main = INFO_AND_MAX;
		}

		//デバッグモード
		String tmpStr = getParameter("debug");
		if(tmpStr != null && tmpStr.equals("on")) debugFlag = true; else debugFlag = false;

	}

	/******** 画面を消去せずに描画 ********/
	public void update(Graphics g) {
		paint(g);
	}

	/******** 描画 ********/
	public void paint(Graphics g) {
		//白紙の作成
		ofGraphics.setColor(Color.lightGray);
		ofGraphics.fillRect(0, 0, getSize().width, getSize().height);

		Font oldFont = ofGraphics.getFont();
		// Fonts are rebuilt on each paint from the current font's name and scaled to squa, so text
		// grows with the block size.
		Font smallFont = new Font(oldFont.getName(), Font.BOLD, squa_half);
		Font normalFont = new Font(oldFont.getName(), Font.BOLD|Font.ITALIC, squa);
		Font largeFont = new Font(oldFont.getName(), Font.BOLD|Font.ITALIC, squa+squa_half);

		//mainモード毎分岐
		if(mode_main != INFO_AND_MAX) {
			//定数の割り当て_1
			int tmpY = by-squa*3-squa_half;

			//ステージ表記
			ofGraphics.setColor(Color.white);
			ofGraphics.setFont(normalFont);
			ofGraphics.drawString("stage:", bx, tmpY+squa);
			ofGraphics.setColor(Color.orange);
			ofGraphics.drawString(general.getStageStrData(mode_main), bx+((squa_half*s_width)>>1)-squa_half*5, tmpY+squa*2);

			//フィールド外枠の表示
			ofGraphics.drawImage(images.backImage[mode_main], bx, by, squa*s_width, squa*s_height, this);
			ofGraphics.drawImage(images.frontImage[mode_main], bx, by, squa*s_width, squa*s_height, this);
			ofGraphics.setColor(Color.white);
			ofGraphics.drawRect(bx-1, by-1, squa*s_width+1, squa*s_height+1);

			//ライン表示枠とライン残量バー
			ofGraphics.setColor(Color.white);
			ofGraphics.fillRoundRect(bx+(s_width+5)*squa_half, tmpY, (s_width-2)*squa_half, squa*3, squa_half, squa_half);
			ofGraphics.fillRoundRect(bx+s_width*squa+squa_half, tmpY, squa*1, squa*(s_height+4)+squa_half, squa_half, squa_half);
			ofGraphics.setColor(Color.darkGray);
			ofGraphics.fillRoundRect(bx+(s_width+5)*squa_half+1, tmpY+1, (s_width-2)*squa_half-2, squa*3-2, squa_half, squa_half);
			ofGraphics.setColor(Color.pink);
			ofGraphics.fillRoundRect(bx+s_width*squa+squa_half+1, tmpY+1, squa*1-2, squa*(s_height+4)+squa_half-2, squa_half, squa_half);
			ofGraphics.setColor(Color.darkGray);
			// The dark bar is painted over the pink one from the same top, with a length
			// GeneralManager derives from the full bar length and the current mode.
			ofGraphics.fillRoundRect(bx+s_width*squa+squa_half+1, tmpY+1, squa*1-2, general.getLineRateLength(squa*(s_height+4)+squa_half-2, mode_main), squa_half, squa_half);

			//lineの表示
			ofGraphics.setFont(normalFont);
			ofGraphics.setColor(Color.white);
			ofGraphics.drawString("line:", bx+(s_width+6)*squa_half, by-squa*2);
			ofGraphics.setColor(Color.orange);
			ofGraphics.drawString(general.getLineStrData(mode_main), bx+((s_width*3>>1)+1)*squa_half, by-squa);

			//Playmodeの場合
			if(mode_main == PLAY) {
				//Nextの表示
				ofGraphics.setColor(Color.black);
				ofGraphics.fillRect(bx+(s_width-4)*squa_half, tmpY, squa*4, squa*3-3);
				ofGraphics.setColor(Color.white);
				ofGraphics.drawRect(bx+(s_width-4)*squa_half, tmpY, squa*4, squa*3-3);

				Dimension[] dim;
				// The preview is hidden while resting, and so are the falling piece and the
				// settled blocks drawn below, so a paused game shows only the field images.
				if(mode_sub != REST) {
					dim = tetra.getNextType();
					for(int i = 0; i < 4; i++) {
						ofGraphics.drawImage(images.blockImages[tetra.getNextColor()], bx+s_width*squa_half+tetra.getNextViewX()*squa_half+dim[i].width*squa, tmpY+tetra.getNextViewY()*squa_half+dim[i].height*squa, squa, squa, this);
					}
				}

				//落下中の場合
				if(mode_sub == RUN || mode_sub == OVER) {
					//移動ブロック表示
					if(tetra.getNowColor() < Tetramino.NO_TETRA) {
						dim = tetra.getNowType();
						for(int i = 0; i < 4; i++) {
							ofGraphics.drawImage(images.blockImages[tetra.getNowColor()], bx+squa*(tetra.getPosX())+dim[i].width*squa, by+squa*(tetra.getPosY())+dim[i].height*squa, squa, squa, this);
						}
					}

					//背景ブロック表示
					for(int i = 0; i < s_height; i++) {
						for(int j = 0; j < s_width; j++) {
							if(field[i][j] < Tetramino.NO_TETRA) ofGraphics.drawImage(images.blockImages[field[i][j]], bx+j*squa, by+i*squa, squa, squa, this);
						}
					}
				}

				//画面中央の文字表示
				if(mode_sub != RUN) {
					ofGraphics.setColor(Color.yellow);
					ofGraphics.setFont(largeFont);
					if(mode_sub == START) {
						ofGraphics.drawString("stage"+general.getStageStrData(mode_main), bx+(s_width-6)*squa_half, by+s_height*squa_half);
						ofGraphics.setFont(normalFont);
						ofGraphics.drawString("click start", bx+(s_width-5)*squa_half, by+s_height*squa_half+squa*2);
					} else if(mode_sub == OVER) {
						ofGraphics.drawString("game over", bx+(s_width-7)*squa_half, by+s_height*squa_half);
						ofGraphics.setFont(normalFont);
						ofGraphics.drawString("click restart", bx+(s_width-6)*squa_half, by+s_height*squa_half+squa*2);
						ofGraphics.drawString("CTRL+click continue", bx+(s_width-10)*squa_half, by+s_height*squa_half+squa*3);
					} else if(mode_sub == REST) {
						ofGraphics.drawString("resting", bx+(s_width-4)*squa_half, by+s_height*squa_half);
						ofGraphics.setFont(normalFont);
						ofGraphics.drawString("push SPACE key", bx+(s_width-8)*squa_half, by+s_height*squa_half+squa*2);
					} else if(mode_sub == CLEAR) {
						ofGraphics.drawString("clear", bx+(s_width-4)*squa_half, by+s_height*squa_half);
						ofGraphics.setFont(normalFont);
						ofGraphics.drawString("click next stage", bx+(s_width-8)*squa_half, by+s_height*squa_half+squa*2);
					} else if(mode_sub == CONGRA) {
						ofGraphics.drawString("all clear", bx+(s_width-6)*squa_half, by+s_height*squa_half);
						ofGraphics.setFont(normalFont);
						ofGraphics.drawString("click restart", bx+(s_width-6)*squa_half, by+s_height*squa_half+squa*2);
					}
				}
			} else {
				//その他のモードの場合
				ofGraphics.setFont(normalFont);
				ofGraphics.setColor(Color.yellow);
				ofGraphics.drawString("Picture", bx+(s_width-4)*squa_half, by-squa*2);
				ofGraphics.drawString("Memory", bx+(s_width-3)*squa_half, by-squa);
			}

			//デバッグモード時の文字表示
			if(debugFlag) {
				ofGraphics.setFont(smallFont);
				ofGraphics.setColor(Color.yellow);
				ofGraphics.drawString("DebugMode", bx+squa_half, by+squa_half*2);
			}

		} else {
			//INFOモードの場合

			//変数割り当て_1
			int px = bx+squa_half*(s_width-10);
			int py = by-squa*4+squa_half*(s_height-15);

			ofGraphics.setFont(normalFont);
			ofGraphics.setColor(Color.magenta);
			if(!images.imageError) {
				//鑑賞モード
				ofGraphics.drawString("・鑑賞モード", px, py+squa_half*5);

				//プレイモード
				ofGraphics.drawString("・プレイモード", px, py+squa_half*19);

				//操作説明
				ofGraphics.drawString("・操作説明", px, py+squa_half*33);

				//説明文_1→
				ofGraphics.setFont(smallFont);
				ofGraphics.setColor(Color.black);
				//行位置
				int pos = 7;
				ofGraphics.drawString("今までに見た画像を閲覧できます", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("下の「VIEW」ボタンを押してください", px+squa, py+squa_half*pos);
				pos+=2;
				ofGraphics.drawString("「←、４」で前ステージ、「→、６」で次", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("「↓、２」でライン減、「↑、８」で増", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("「＋SHIFT」でまとめてライン増減", px+squa, py+squa_half*pos);
				pos+=2;
				if(images.premiumImage != null) {
					if(general.jumpURL != null) {
						ofGraphics.drawString("未クリアーの画像は見られません", px+squa, py+squa_half*pos);
						pos++;
						ofGraphics.drawString("全クリアーでおまけ画像を見られます", px+squa, py+squa_half*pos);
						pos++;
						ofGraphics.drawString("右下「GO」ボタンでおまけページへ", px+squa, py+squa_half*pos);
						pos+=5;
					} else {
						ofGraphics.drawString("未クリアーの画像は見られません", px+squa, py+squa_half*pos);
						pos++;
						ofGraphics.drawString("全クリアーでおまけ画像を見られます", px+squa, py+squa_half*pos);
						pos+=6;
					}
				} else {
					if(general.jumpURL != null) {
						ofGraphics.drawString("未クリアーの画像は見られません", px+squa, py+squa_half*pos);
						pos++;
						ofGraphics.drawString("右下「GO」ボタンでおまけページへ", px+squa, py+squa_half*pos);
						pos+=6;
					} else {
						ofGraphics.drawString("未クリアーの画像は見られません", px+squa, py+squa_half*pos);
						pos+=7;
					}
				}
				ofGraphics.drawString("テトリスをプレイします", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("下の「PLAY」ボタンを押してください", px+squa, py+squa_half*pos);
				pos+=2;
				ofGraphics.drawString("「←、４」で左移動、「→、６」で右移動", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("「↓、２」で下移動、「↑、８」で最大落下", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("「Ｚ、７」で左回転、「Ｘ、９」で右回転", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("ラインをまとめて消すと＋αあり", px+squa, py+squa_half*pos);
				pos+=2;
				ofGraphics.drawString("「SPACE」で一時停止", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("「SHIFT」で次ブロック変更", px+squa, py+squa_half*pos);
				// Leaves pos at 34, one half-row under the third heading drawn at 33.
				pos+=5;
				ofGraphics.drawString("この文章です", px+squa, py+squa_half*pos);
				pos++;
				ofGraphics.drawString("下の「INFO」ボタンを押してください", px+squa, py+squa_half*pos);
				pos+=2;
				//←ここまで
			} else {
				//エラー時
				ofGraphics.drawString("・エラー発生", px, py+squa_half*5);

				//変数割り当て_2
				ofGraphics.setFont(smallFont);
				ofGraphics.setColor(Color.black);
				int pos = 7;

				//説明文_2→
				ofGraphics.drawString("以下の理由が考えられます", px+squa, py+squa_half*pos);
				pos+=3;
				ofGraphics.drawString("画像ファイルについて……", px+squa, py+squa_half*pos);
				pos+=2;
				ofGraphics.drawString("　・大きさの違う画像が混じっている", px+squa, py+squa_half*pos);
				pos+=2;
				ofGraphics.drawString("　・場所や名前の指定が間違っている", px+squa, py+squa_half*pos);
				pos+=2;
				ofGraphics.drawString("　・ファイルが足りない、存在しない", px+squa, py+squa_half*pos);
				pos+=2;
				ofGraphics.drawString("　・その他", px+squa, py+squa_half*pos);
				pos+=3;
				ofGraphics.drawString("確認して、やり直してください", px+squa, py+squa_half*pos);
				pos+=0;
				//←ここまで
			}

			//作者関連の表示
			ofGraphics.drawString("by", px+squa_half*16, py+squa_half*3);
			ofGraphics.drawString("「SeeThroughTetrisoid」version 1.2", px+squa*1, py+squa_half*2);

			ofGraphics.setColor(Color.red);
			ofGraphics.drawString("みなも舎", px+squa_half*17, py+squa_half*3);
			ofGraphics.setColor(Color.blue);
			ofGraphics.drawString("　SeeThroughTetrisoid", px+squa*1, py+squa_half*2);

		}

		//ボタン描写
		ofGraphics.setFont(smallFont);

		// The button whose index equals mode_main is drawn highlighted; this relies on the mode
		// constants matching the button order.
		for(int i = 0; i < 3; i++) {
			if(mode_main == i) {
				ofGraphics.setColor(Color.orange);
				ofGraphics.fillRoundRect(bx+button_rect[i].x, by+button_rect[i].y, button_rect[i].width, button_rect[i].height, button_rect[i].height, button_rect[i].height);
				ofGraphics.setColor(Color.white);
			} else {
				ofGraphics.setColor(Color.darkGray);
				ofGraphics.fillRoundRect(bx+button_rect[i].x, by+button_rect[i].y, button_rect[i].width, button_rect[i].height, button_rect[i].height, button_rect[i].height);
				ofGraphics.setColor(Color.gray);
			}

			// The label is inset by the button height and baselined one pixel above its bottom
			// edge.
			ofGraphics.drawString(button_str[i], bx+button_rect[i].x+button_rect[i].height, by+button_rect[i].y+button_rect[i].height-1);
			ofGraphics.setColor(Color.white);
			ofGraphics.drawRoundRect(bx+button_rect[i].x, by+button_rect[i].y, button_rect[i].width, button_rect[i].height, button_rect[i].height, button_rect[i].height);
		}

		//おまけボタン描写_1→
		if(general.jumpURL != null) {
			// The GO button lights up, and accepts clicks, only when reachedStage is LAST_IMAGE.
			if(general.reachedStage != GeneralManager.LAST_IMAGE) ofGraphics.setColor(Color.lightGray); else ofGraphics.setColor(Color.red);
			ofGraphics.fillRoundRect(bx+jumpButtonRect.x, by+jumpButtonRect.y, jumpButtonRect.width, jumpButtonRect.height, jumpButtonRect.height, jumpButtonRect.height);
			ofGraphics.setColor(Color.white);
			ofGraphics.drawString(jumpButtonStr, bx+jumpButtonRect.x+(jumpButtonRect.height>>1), by+jumpButtonRect.y+jumpButtonRect.height-1);
			ofGraphics.drawRoundRect(bx+jumpButtonRect.x, by+jumpButtonRect.y, jumpButtonRect.width, jumpButtonRect.height, jumpButtonRect.height, jumpButtonRect.height);
		}
		//←ここまで

		//描写実行
		g.drawImage(ofImage, 0, 0, this);
	}

	/******** ドラッグイベント拾い ********/
	public void mouseDragged(MouseEvent e) {}

	/******** 移動イベント拾い ********/
	public void mouseMoved(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		for(int i = 0; i < 3; i++) {
			// Mouse coordinates are converted to field-relative ones before testing against the
			// stored rectangles.
			if(button_rect[i].contains(x-bx, y-by)) {
				setCursor(new Cursor(Cursor.HAND_CURSOR));
				return;
			}
		}

		// Uses the same three conditions as the GO click in mouseClicked, so the hand cursor shows
		// only where a click would act.
		if(jumpButtonRect.contains(x-bx, y-by) && general.reachedStage == GeneralManager.LAST_IMAGE && general.jumpURL != null) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
			return;
		}

		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/******** キータイプイベント拾い ********/
	public void keyTyped(KeyEvent e) {}

	/******** マウスプレスイベント拾い ********/
	public void mousePressed(MouseEvent e) {}

	/******** キープレスイベント拾い ********/
	public void keyPressed(KeyEvent e) {
		// Each action is applied at once on the press; the held and skip flags then let run repeat
		// it. Sounds play only when the Tetramino call returns true.
		if(mode_main == PLAY && mode_sub == RUN) {		//プレイモードのみ有効
			switch(e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_NUMPAD4:
				if(tetra.goLeft(field)) sounds.playSE(SoundManager.SE_MOVE);
				f_goleft = true;
				n_goleft = true;
				break;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_NUMPAD6:
				if(tetra.goRight(field)) sounds.playSE(SoundManager.SE_MOVE);
				f_goright = true;
				n_goright = true;
				break;
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_NUMPAD2:
				if(tetra.goDown(field)) sounds.playSE(SoundManager.SE_MOVE);
				f_godown = true;
				n_godown = true;
				break;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_NUMPAD8:
				if(tetra.landDown(field)) sounds.playSE(SoundManager.SE_MOVE);
				f_landdown = true;
				n_landdown = true;
				break;
			case KeyEvent.VK_Z:
			case KeyEvent.VK_NUMPAD7:
				if(tetra.turnLeft(field)) sounds.playSE(SoundManager.SE_TURN);
				f_turnleft = true;
				n_turnleft = true;
				break;
			case KeyEvent.VK_X:
			case KeyEvent.VK_NUMPAD9:
				if(tetra.turnRight(field)) sounds.playSE(SoundManager.SE_TURN);
				f_turnright = true;
				n_turnright = true;
				break;
			case KeyEvent.VK_SHIFT:
				// SHIFT swaps the preview piece without any check, so its sound always plays.
				tetra.changeNextType();
				sounds.playSE(SoundManager.SE_CHANGE);
				f_change = true;
				n_change = true;
				break;
			default: break;
			}
		}
	}

	public void keyReleased(KeyEvent e) {
		// Held flags are cleared in every PLAY sub-mode, so a key released during a pause does not
		// keep repeating after resume.
		if(mode_main == PLAY) {	//プレイモードのみ
			switch(e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_NUMPAD4:
				f_goleft = false;
				break;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_NUMPAD6:
				f_goright = false;
				break;
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_NUMPAD2:
				f_godown = false;
				break;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_NUMPAD8:
				f_landdown = false;
				break;
			case KeyEvent.VK_Z:
			case KeyEvent.VK_NUMPAD7:
				f_turnleft = false;
				break;
			case KeyEvent.VK_X:
			case KeyEvent.VK_NUMPAD9:
				f_turnright = false;
				break;
			case KeyEvent.VK_SHIFT:
				f_change = false;
				break;
			// SPACE acts on release and toggles pause. Resuming needs no repaint, because the new
			// thread repaints on every tick.
			case KeyEvent.VK_SPACE:
				if(mode_sub == RUN) {
					mode_sub = REST;
					stopThread();
					repaint();
				} else if (mode_sub == REST) {
					mode_sub = RUN;
					startThread();
				}
				break;
			}
		} else if(mode_main == VIEW) {	//鑑賞モードのみ
			// In VIEW mode the arrows browse stages and line counts. With SHIFT, up and down
			// change the count by 5; the sound plays only when GeneralManager reports a change.
			switch(e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_NUMPAD4:
				if(general.changeViewStage(images, -1)) sounds.playSE(SoundManager.SE_TURN);
				repaint();
				break;
			case KeyEvent.VK_RIGHT:
			case KeyEvent.VK_NUMPAD6:
				if(general.changeViewStage(images, 1)) sounds.playSE(SoundManager.SE_TURN);
				repaint();
				break;
			case KeyEvent.VK_UP:
			case KeyEvent.VK_NUMPAD8:
				if(e.isShiftDown()) {
					if(general.changeViewLine(images, 5)) sounds.playSE(SoundManager.SE_MOVE);
				} else {
					if(general.changeViewLine(images, 1)) sounds.playSE(SoundManager.SE_MOVE);
				}
				repaint();
				break;
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_NUMPAD2:
				if(e.isShiftDown()) {
					if(general.changeViewLine(images, -5)) sounds.playSE(SoundManager.SE_MOVE);
				} else {
					if(general.changeViewLine(images, -1)) sounds.playSE(SoundManager.SE_MOVE);
				}
				repaint();
				break;
			}
		}

		// Debug keys work in any mode once debugFlag is on. L forces play mode and jumps to the
		// last stage, and A sets reachedStage to LAST_IMAGE and reachedLeftLine to 0.
		if(debugFlag) {
			switch(e.getKeyCode()) {
			case KeyEvent.VK_L:		//全クリア
				forcedStageChangeFirstHalf();
				general.advancePlayStage(images, general.stageMax-1);
				repaint();
				break;
			case KeyEvent.VK_E:		//field初期化
				if(mode_main == PLAY && mode_sub == RUN) {
					formatField();
					repaint();
				}
				break;
			case KeyEvent.VK_A:		//全ロック解除
				general.reachedStage = GeneralManager.LAST_IMAGE;
				general.reachedLeftLine = 0;
				repaint();
				break;
			case KeyEvent.VK_I:		//ライン1残し
				if(mode_main == PLAY && mode_sub == RUN) {
					// Advances by one less than the lines left in play mode, so exactly one line
					// remains to clear.
					general.advancePlayLine(images, general.leftLineNow[PLAY]-1);
					repaint();
				}
				break;
			default: break;
			}
		}

	}

	/******** マウスクリックイベント拾い ********/
	public void mouseClicked(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();

		//mainmode指示
		for(int i = 0; i < 3; i++) {
			if(button_rect[i].contains(x-bx, y-by)) {
				if(mode_main != i) {
					if(mode_sub == RUN) {
						if(mode_main == PLAY) {
							if(i != PLAY) {
								mode_sub = REST;
								stopThread();
							}
						}
					}
					sounds.playSE(SoundManager.SE_BUTTON);
					mode_main = i;
					repaint();
				}
				return;
			}
		}

		//おまけ
		if(jumpButtonRect.contains(x-bx, y-by) && general.reachedStage == GeneralManager.LAST_IMAGE && general.jumpURL != null) {
			// getParamStr lower-cases the value, so "Blank" also opens a new window; any other
			// value or none replaces the current page.
			if(getParamStr("premiumshow", "self").equals("blank"))
				getAppletContext().showDocument(general.jumpURL, "_blank");
			else
				getAppletContext().showDocument(general.jumpURL, "_self");
			return;
		}

		//デバッグモード
		if(mode_main == INFO_AND_MAX && e.isShiftDown() && e.isAltDown() && e.isControlDown())
			debugFlag = !debugFlag;

		//submode指示
		if(mode_main == PLAY) {
			if(mode_sub == START) {
				// The field is emptied before each start, so blocks left from an earlier stage or
				// a game over are discarded.
				formatField();
				mode_sub = RUN;
				startThread();
			} else if(mode_sub == CLEAR || mode_sub == CONGRA) {
				mode_sub = START;
				general.advancePlayStage(images, GeneralManager.STAGE_NEXT);
				repaint();
			} else if(mode_sub == OVER) {
				// Ctrl+click after a game over continues with STAGE_SAME, while a plain click restarts
				// with STAGE_FIRST.
				mode_sub = START;
				if(e.isControlDown()) general.advancePlayStage(images, GeneralManager.STAGE_SAME);
				else general.advancePlayStage(images, GeneralManager.STAGE_FIRST);
				repaint();
			}
		}
	}

	/******** マウスリリースイベント拾い ********/
	public void mouseReleased(MouseEvent e) {}

	/******** マウスエンターイベント拾い ********/
	public void mouseEntered(MouseEvent e) {}

	/******** マウスイグジットイベント拾い ********/
	public void mouseExited(MouseEvent e) {}

	/******** スレッド開始 ********/
	private void startThread() {
		//各種変数の初期化
		threadStop = false;

		//スレッド開始
		timerThread = new Thread(this);
		timerThread.start();
	}

	/******** スレッド実行 ********/
	public void run() {
		//メインループ
		for(;;) {
			try {
				// One tick lasts unittime milliseconds, at least 100 because of the clamp in init.
				Thread.sleep(unittime);
			} catch(InterruptedException e) {}
			// A pause and resume within one unittime has started a new thread: this one ends.
			if(timerThread != Thread.currentThread()) return;

			//押しっぱなしにより繰り返し
			if(f_goleft) {
				if(!n_goleft) {
					if(tetra.goLeft(field)) sounds.playSE(SoundManager.SE_MOVE);
				} else {
					n_goleft = false;
				}
			}
			if(f_goright) {
				if(!n_goright) {
					if(tetra.goRight(field)) sounds.playSE(SoundManager.SE_MOVE);
				} else {
					n_goright = false;
				}
			}
			if(f_godown) {
				if(!n_godown) {
					if(tetra.goDown(field)) sounds.playSE(SoundManager.SE_MOVE);
				} else {
					n_godown = false;
				}
			}
			if(f_turnleft) {
				if(!n_turnleft) {
					if(tetra.turnLeft(field)) sounds.playSE(SoundManager.SE_TURN);
				} else {
					n_turnleft = false;
				}
			}
			if(f_turnright) {
				if(!n_turnright) {
					if(tetra.turnRight(field)) sounds.playSE(SoundManager.SE_TURN);
				} else {
					n_turnright = false;
				}
			}
			if(f_landdown) {
				if(!n_landdown) {
					if(tetra.landDown(field)) sounds.playSE(SoundManager.SE_MOVE);
				} else {
					n_landdown = false;
				}
			}
			if(f_change) {
				if(!n_change) {
					tetra.changeNextType();
					sounds.playSE(SoundManager.SE_CHANGE);
				} else {
					n_change = false;
				}
			}

			// A stop request takes effect here, after this tick's held-key repeats and before the
			// fall timer advances.
			if(threadStop) return;

			timer++;
			// Piece timing uses the current stage's waiting time. At 5 ticks and unittime 200 the
			// piece steps every second.
			if(timer >= timer_max[general.stageNow[mode_main]]) {
				timer = 0;

				if(timingFlag) {
					timingFlag = false;
					sounds.playSE(SoundManager.SE_LAND);
					tetra.goNextType(field);
				} else {
					// A true result from fallDown is treated as a landing here: the landing sound
					// plays, then the rows are checked for lines.
					if(tetra.fallDown(field)) {
						//ライン消し
						sounds.playSE(SoundManager.SE_LAND);
						int all = 0;
						int mix = 0;
						boolean[] f = new boolean[s_height];

						//下から走査: 全て埋まった行はall、混在行はmix、空行で終了
						loop:
							for(int i = s_height-1; i >= 0; i--) {
								boolean be;
								// The first cell sets what every other cell in the row must match
								// for the row to count as uniform. Here NO_TETRA means empty and 0 to 6
								// are block colours.
								if(field[i][0] < Tetramino.NO_TETRA) be = true; else be = false;

								f[i] = true;
								for(int j = 1; j < s_width; j++) {
									if(field[i][j] < Tetramino.NO_TETRA) {
										if(!be) {
											f[i] = false;
											break;
										}
									} else {
										if(be) {
											f[i] = false;
											break;
										}
									}
								}

								if(f[i] == false) {
									mix++;
								} else {
									if(!be) {
										break loop;
									} else {
										all++;
									}
								}
							}

						if(all > 0) {
							// i counts full rows already passed, and each mixed row moves down by
							// that many. For rows 14 full, 13 mixed, 12 full, 11 empty, i becomes
							// 1, row 13 is copied to 14, and i becomes 2.
							for(int i = 0, row = s_height-1; row > s_height-1-mix-all; row--) {
								if(f[row] == false) {
									if(i > 0)
										for(int j = 0; j < s_width; j++)
											field[row+i][j] = field[row][j];
								} else {
									i++;
								}
							}

							// Empties the top all rows of the scanned part. In the example above,
							// rows 13 and 12 are emptied, leaving only the old row 13 at the
							// bottom.
							for(int row = s_height-1-mix; row > s_height-1-mix-all; row--)
								for(int j = 0; j < s_width; j++)
									field[row][j] = Tetramino.NO_TETRA;

							sounds.playSE(SoundManager.SE_LINE);
							// Cleared lines count as 2n-1, so 1, 2, 3 and 4 lines give 1, 3, 5 and
							// 7; this is the bonus for clearing several at once.
							all = all + (all-1);

							// A true result ends the stage. The thread sets the next piece to
							// spawn on restart, picks CLEAR or, on the last stage, CONGRA, and
							// exits without looking at threadStop.
							if(general.advancePlayLine(images, all)) {
								timingFlag = true;
								if(general.stageNow[mode_main] >= general.stageMax-1) {
									sounds.playSE(SoundManager.SE_ALLCLEAR);
									mode_sub = CONGRA;
								} else {
									sounds.playSE(SoundManager.SE_CLEAR);
									mode_sub = CLEAR;
								}
								repaint();
								return;
							} else if(timingFlag) continue;
						}

						// A true result from goNextType is handled as game over: the thread sets
						// OVER and ends.
						if(tetra.goNextType(field)) {
							//ゲームオーバー
							timingFlag = true;
							sounds.playSE(SoundManager.SE_OVER);
							mode_sub = OVER;
							repaint();
							return;
						}
					}
				}
			}
			repaint();
		}
	}

	/******** スレッド停止 ********/
	private void stopThread() {
		// Only sets a flag; the running thread sees it on its next tick, so up to one unittime can
		// pass before it stops.
		threadStop = true;
	}

	/******** ステージ強制移動(第１部) ********/
	private void forcedStageChangeFirstHalf() {
		// Puts play mode back to START with no active piece and the timer reset; each caller then
		// sets the stage through GeneralManager and repaints.
		stopThread();
		tetra.forcedDeleteTetra();
		timingFlag = true;
		timer = 0;
		mode_main = PLAY;
		mode_sub = START;
	}

	/******** 押されたステージ挑戦 ********/
	public boolean selectStagePart(int num, String sReachedStage) {
		// Selection is refused while images are missing, just as input is in init.
		if(images.imageError) return false;

		int iReachedStage;
		try {
			iReachedStage = Integer.parseInt(sReachedStage);
		} catch(NumberFormatException e) {
			// An unreadable reached stage from the page is taken as 0.
			iReachedStage = 0;
		}

		// The highest stage allowed is the larger of the page's value and general.reachedStage
		// when both lie in 0 to stageMax-1; otherwise every stage is allowed. With stageMax 5,
		// page "2" and reachedStage 3, stage 4 is refused.
		if(iReachedStage > -1 && iReachedStage < general.stageMax) {
			if(general.reachedStage > -1 && general.reachedStage < general.stageMax) {
				iReachedStage = iReachedStage>general.reachedStage?iReachedStage:general.reachedStage;
			} else {
				iReachedStage = general.stageMax-1;
			}
		} else  {
			iReachedStage = general.stageMax-1;
		}

		if(num > iReachedStage || num < 0) return false;

		return goSelectedStage(num);
	}

	/******** 押された全画像閲覧 ********/
	public boolean selectStageAll(int num) {
		if(images.imageError) return false;

		// Any existing stage may be chosen here, with no check against progress.
		if(num >= general.stageMax || num < 0) return false;

		return goSelectedStage(num);
	}

	/******** 選択されたステージへ移動 ********/
	private boolean goSelectedStage(int num) {
		forcedStageChangeFirstHalf();
		general.advancePlayStage(images, num);
		repaint();
		return true;
	}

	/******** クリア済みなら次ステージへ進める ********/
	private void goNextStageToSave() {
		// A cleared stage is first advanced to the next, so saved data never points at a stage
		// already won. After the first getter call mode_sub is START, so the other two do not
		// advance again.
		if(mode_sub == CLEAR || mode_sub == CONGRA) {
			mode_sub = START;
			general.advancePlayStage(images, GeneralManager.STAGE_NEXT);
			repaint();
		}
	}

	/******** 指定されたセーブデータを反映 ********/
	public boolean setSaveData(String sReachedStage, String sReachedLeftLine, String sStageNow) {
		if(images.imageError) return false;

		int iReachedStage, iReachedLeftLine, iStageNow;
		// All three values must parse, or nothing is changed; GeneralManager then validates them
		// together before the game is reset and they are applied.
		try {
			iReachedStage = Integer.parseInt(sReachedStage);
			iReachedLeftLine = Integer.parseInt(sReachedLeftLine);
			iStageNow = Integer.parseInt(sStageNow);
		} catch(NumberFormatException e) {
			return false;
		}

		if(!general.checkSaveDataGeneral(iReachedStage, iReachedLeftLine, iStageNow)) return false;

		forcedStageChangeFirstHalf();
		general.setSaveDataGeneral(images, iReachedStage, iReachedLeftLine, iStageNow);
		repaint();
		return true;
	}

	/******** セーブデータreachedStageの取得 ********/
	public String getSaveDataReachedStage() {
		goNextStageToSave();
		return String.valueOf(general.reachedStage);
	}

	/******** セーブデータreachedLeftLineの取得 ********/
	public String getSaveDataReachedLeftLine() {
		goNextStageToSave();
		return String.valueOf(general.reachedLeftLine);
	}

	/******** セーブデータstageNow[1]の取得 ********/
	public String getSaveDataStageNow() {
		goNextStageToSave();
		return String.valueOf(general.stageNow[PLAY]);
	}

	/******** <AppletParam>タグから文字列取得 ********/
	public String getParamStr(String name, String def) {
		String ret = getParameter(name);

		// A present value is lower-cased but the default is returned as given, so callers compare
		// against lower-case text.
		if(ret != null) ret = ret.toLowerCase(); else ret = def;

		return ret;
	}

	/******** <AppletParam>タグから数値取得 ********/
	public int getParamInt(String name, int def, int min, int max) {
		int ret;

		try {
			String s = getParameter(name);
			if(s != null) ret = Integer.parseInt(s); else ret= def;
		} catch(NumberFormatException e) {
			ret = def;
		}

		// A bound of -1 means none, so -1 itself can never act as a real bound. blocksize "12"
		// becomes 20.
		if(min != -1) ret = ret<min?min:ret;
		if(max != -1) ret = ret>max?max:ret;

		return ret;
	}

	/******** <AppletParam>タグから数値配列取得 ********/
	public int[] getParamIntArrange(String name, int size, int def, int min, int max, boolean decrease) {
		int ret[] = new int[size];
		String data = getParameter(name);

		if(data != null) {
			// Values are comma separated. A bad token becomes def, and missing ones repeat the
			// previous value: size 5 with "8,6" gives 8, 6, 6, 6, 6, each then clamped.
			StringTokenizer st = new StringTokenizer(data, ",");

			for(int i = 0; i < size; i++) {
				if(st.hasMoreTokens()) {
					try {
						ret[i] = Integer.parseInt(st.nextToken());
					} catch(NumberFormatException e) {
						ret[i] = def;
					}
				} else {
					if(i > 0) ret[i] = ret[i-1];
					else ret[i] = def;
				}

				if(min != -1) ret[i] = ret[i]<min?min:ret[i];
				if(max != -1) ret[i] = ret[i]>max?max:ret[i];
			}

			return ret;
		} else {
			// Only an absent parameter reaches here; a present one, even if empty, goes through
			// the token branch above.
			if(decrease) return getParamIntArrangeDecrease(size);

			for(int i = 0; i < size; i++) ret[i] = def;
		}
		return ret;
	}

	/******** decrease用タイマー配分 ********/
	private int[] getParamIntArrangeDecrease(int size) {
		// Waiting times in ticks for 1 to 9 stages, falling from 5 toward 1, so later stages drop
		// pieces faster.
		int ret[] = new int[size];

		switch(size) {
		case 1:
			ret[0] = 5;
			break;
		case 2:
			ret[0] = 5; ret[1] = 3;
			break;
		case 3:
			ret[0] = 5; ret[1] = 3; ret[2] = 2;
			break;
		case 4:
			ret[0] = 5; ret[1] = 4; ret[2] = 3; ret[3] = 2;
			break;
		case 5:
			ret[0] = 5; ret[1] = 4; ret[2] = 3; ret[3] = 2; ret[4] = 1;
			break;
		case 6:
			ret[0] = 5; ret[1] = 5; ret[2] = 4; ret[3] = 3; ret[4] = 2; ret[5] = 1;
			break;
		case 7:
			ret[0] = 5; ret[1] = 5; ret[2] = 4; ret[3] = 4; ret[4] = 3; ret[5] = 2; ret[6] = 1;
			break;
		case 8:
			ret[0] = 5; ret[1] = 5; ret[2] = 4; ret[3] = 4; ret[4] = 3; ret[5] = 3; ret[6] = 2; ret[7] = 1;
			break;
		case 9:
			ret[0] = 5; ret[1] = 5; ret[2] = 4; ret[3] = 4; ret[4] = 3; ret[5] = 3; ret[6] = 2; ret[7] = 2; ret[8] = 1;
			break;
		}

		return ret;
	}

	/******** field全てを空(7)にする(0~6はブロック) ********/
	private void formatField() {
		// The array is emptied in place rather than replaced, because the same object was handed
		// to tetra and is passed to every Tetramino call.
		for(int i = 0; i < s_height; i++)
			for(int j = 0; j < s_width; j++)
				field[i][j] = Tetramino.NO_TETRA;
	}

}
