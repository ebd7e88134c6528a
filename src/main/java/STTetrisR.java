/*
 * Builds one STTPanel, reads the applet's param values and hands each setting to the panel in
 * turn: block and field size, stage count and lines per stage, the premium page link, stage
 * images, block transparency, sound clips, timing and debug mode. Most values pass through
 * getParamStr, which lowercases them, and then through getParamInt or getParamIntArrange, which
 * apply defaults and clamp to a range. The remaining public methods forward stage selection and
 * save-data calls to the panel, and showPremiumPage opens a given URL through the applet context.
 */
import java.applet.AudioClip;
import java.awt.Container;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class STTetrisR extends JApplet implements STTPanelListener {
	static private final long serialVersionUID = 0L;

	STTPanel field;

	@Override
	public void init() {
		field = new STTPanel(this);
		/* フィールドをContentPaneに登録する */
		Container cp = getContentPane();
		cp.add(field);
		field.requestFocus();

		/* <param>設定項目の読み込み */
		/* フィールド基本サイズ設定 */
		int squa = getParamInt(getParamStr("blocksize", null), 30, 20, -1);

		// For example, a fieldwidth of "8" is raised to the minimum of 10, and a missing or
		// non-numeric value gives 10. There is no upper limit.
		int s_width = getParamInt(getParamStr("fieldwidth", null), 10, 10, -1);
		int s_height = getParamInt(getParamStr("fieldheight", null), 15, 15, -1);
		field.setFieldSize(squa, s_width, s_height);

		/* ステージ＆ステージライン設定 */
		int stageMax = getParamInt(getParamStr("stagenumber", null), 1, 1, 9);
		// Gives one line count per stage, each clamped to 1 to 99; stageMax itself is limited to 1
		// to 9.
		int[] lineMax = getParamIntArrange(getParamStr("linenumber", null), stageMax, 15, 1, 99, false);
		field.setStageLine(stageMax, lineMax);

		/* 特別URL(プレミアム専用ページ)設定 */
		String tmpStr = getParameter("premiumpage");
		URL jumpURL;
		// premiumpage is read without lowercasing and resolved against the page's base URL; a
		// missing or malformed value gives null.
		if (tmpStr != null) {
			try {
				jumpURL = new URL(getDocumentBase(), tmpStr);
			} catch (MalformedURLException urlexp) {
				jumpURL = null;
			} // try
		} else {
			jumpURL = null;
		} // if
		field.setJump(jumpURL);

		/* イメージ設定 */
		Image[] baseImages = new Image[stageMax + 1]; /* 最終的に読み込んだ画像を渡す */

		/* 基本イメージを読みこむ */
		String filename = getParamStr("filename", "pict");
		String fileext = getParamStr("fileextension", "jpg");
		MediaTracker mt = new MediaTracker(this);
		// Loads stageMax + 1 images named from filename, an index and the extension. With the
		// defaults and stageMax 2, these are pict0.jpg, pict1.jpg and pict2.jpg.
		for (int s = 0; s < (stageMax + 1); s++) {
			baseImages[s] = getImage(getDocumentBase(), filename + s + "." + fileext);
			mt.addImage(baseImages[s], 0);
		} // for
		/* 読み込み完了を待つ */
		try {
			mt.waitForID(0);
		} catch (InterruptedException ie) {
			baseImages = null;
		} // try
		// If any base image fails to load or the wait is interrupted, the whole array becomes null
		// rather than a partial set.
		if (mt.isErrorID(0)) {
			baseImages = null;
		} // if
		/* 拡張イメージを読みこむ */
		boolean premiumError = false;
		Image premiumImage;
		String premiumfile = getParameter("premiumfile");
		// premiumError is true only when a premium file was named and could not be loaded. With no
		// parameter, the image is null and premiumError stays false.
		if (premiumfile != null) {
			premiumImage = getImage(getDocumentBase(), premiumfile);
			mt = new MediaTracker(this);
			mt.addImage(premiumImage, 0);
			try {
				// An interrupt or a load error sets premiumError.
				mt.waitForID(0);
			} catch (InterruptedException ie) {
				premiumImage = null;
				premiumError = true;
			} // try
			if (mt.isErrorID(0)) {
				premiumImage = null;
				premiumError = true;
			} // if
		} else {
			premiumImage = null;
		} // if
		field.setImages(baseImages, premiumImage, premiumError);

		/* 落下ブロックの透過度設定 */
		int blockThrough = getParamInt(getParamStr("blockthrough", null), 1, 0, 3);
		field.setBlockAlpha(blockThrough);

		/* サウンド設定 */
		AudioClip[] soundEffect = new AudioClip[STTSound.SE_ALL];
		boolean playFlag;
		/* ディレクトリ名取得 */
		String folderName = getParameter("sound");
		// The sound parameter is compared case-sensitively: only an exact "off" turns sound off,
		// and a missing value means the folder se.
		if (folderName == null) {
			folderName = "se";
			playFlag = true;
		} else if (folderName.equals("off")) {
			playFlag = false;
		} else {
			playFlag = true;
		} // if
		if (playFlag) { /* サウンド使用 */
			/* ファイルタイプ(拡張子)をセット */
			String extension;
			String soundtype = getParameter("soundtype");
			if (soundtype != null && soundtype.equals("wav")) {
				extension = ".wav";
			} else {
				extension = ".au"; /* 未設定時の場合 */
			} // if
			/* サウンドを読み込む */
			for (int s = 0; s < STTSound.SE_ALL; s++) {
				// When sound is off, this loop is skipped and every slot of the array stays null.
				soundEffect[s] = getAudioClip(getDocumentBase(),
						folderName + '/' + STTSound.SE_FILENAME[s] + extension);
			} // for
		} // if
		field.setSound(playFlag, soundEffect);

		/* 移動・回転間隔時間(ms)設定 */
		int[] timer_max = getParamIntArrange(getParamStr("waitingtime", null), stageMax, 5, 1, -1, true);
		// waitingtime uses the decreasing table when it is absent. unittime defaults to 200 and is
		// raised to at least 100.
		int unittime = getParamInt(getParamStr("unittime", null), 200, 100, -1);
		field.setThreadTimer(timer_max, unittime);

		/* デバッグモード設定 */
		tmpStr = getParameter("debug");
		if (tmpStr != null && tmpStr.equals("on")) {
			field.setDebug(true);
		} // if
	} // method init

	/**
	 * TAGの値を取得。<br>
	 * null以外の場合は値をすべて小文字に変換して返却。
	 * 
	 * @param name
	 *			TAGの名前
	 * @return 取得した値 指定したTAGがない場合def
	 */
	public String getParamStr(String name, String def) {
		// Because of the lowercasing, values read here compare case-insensitively. The default def
		// is returned as given, not lowercased.
		String ret = getParameter(name);
		if (ret != null) {
			ret = ret.toLowerCase();
		} else {
			ret = def;
		} // if

		return ret;
	} // method getParamStr

	/**
	 * TAGの値をint型としてゲット。<br>
	 *
	 * 指定したTAGがない、解析できない場合は規定値を採用。<br>
	 * min, maxで指定した値に範囲制限をする。-1を指定すると制限なし
	 * 
	 * @param s
	 *			TAGの値 
	 * @param def
	 *            TAGがないときの規定値
	 * @return 取得した値、またはdef
	 */
	public static int getParamInt(String s, int def, int min, int max) {
		int ret;
		try {
			if (s != null) {
				ret = Integer.parseInt(s);
			} else {
				ret = def;
			} /* if */
		} catch (NumberFormatException nf) {
			ret = def;
		} /* try */

		// A limit of -1 turns that side off, so -1 itself can never serve as a bound. Example:
		// ("abc", 30, 20, -1) gives 30, and ("5", 30, 20, -1) gives 20.
		if (min != -1 && ret < min) {
			ret = min;
		} /* if */
		if (max != -1 && ret > max) {
			ret = max;
		} /* if */
		return ret;
	} /* method getParamInt */

	/**
	 * TAGの値をint型配列としてゲット。<br>
	 *
	 * 文字","で区切られる入力を配列として分解。<br>
	 * 指定個数よりも少ない場合、前の値と同じとして埋める。<br>
	 * 指定個数よりも多い場合、多い部分は切り捨て。<br>
	 * 値がない場合はdecreaseflagにより決定する<br>
	 * decreaseflagがtrueの場合はSTTPanel.FALL_DECREASEを使用<br>
	 * falseの場合はdefを採用<br>
	 * min, maxで指定した値に範囲制限をする。-1を指定すると制限なし
	 * 
	 * @param data
	 *            TAGの値
	 * @param size
	 *            取得するTAGの個数
	 * @return 取得した配列
	 */
	public static int[] getParamIntArrange(
			String data, int size, int def, int min, int max, boolean decrease) {
		int i;
		int[] ret = new int[size];

		if (data != null) {
			StringTokenizer st = new StringTokenizer(data, ",");
			// Missing tokens repeat the previous value and extra tokens are ignored, so "3,5" with
			// size 4 gives 3, 5, 5, 5. StringTokenizer skips empty fields, so "3,,5" reads as 3
			// then 5, and a non-numeric token takes def.
			for (i = 0; i < size; i++) {
				if (st.hasMoreTokens()) {
					try {
						ret[i] = Integer.parseInt(st.nextToken());
					} catch (NumberFormatException nf) {
						ret[i] = def;
					} // try
				} else {
					if (i > 0) {
						ret[i] = ret[i - 1];
					} else {
						ret[i] = def;
					} // if
				} // if
				if (min != -1 && ret[i] < min) {
					ret[i] = min;
				} // if
				if (max != -1 && ret[i] > max) {
					ret[i] = max;
				} // if
			} // for
		} else {
			// With no parameter at all, decrease picks the STTPanel table instead of filling every
			// slot with def.
			if (decrease) {
				ret = STTetrisR.getParamIntArrangeDecrease(size);
			} else {
				for (i = 0; i < size; i++) {
					ret[i] = def;
				} // for
			} // if
		} // if
		return ret;
	} // method getParamIntArrange

	/**
	 * 落下スピードの初期値をセット。<br>
	 *
	 * 落ちるまでの時間はステージが進むにつれ短くなる
	 */
	private static int[] getParamIntArrangeDecrease(int size) {
		int[] ret = new int[size];

		for (int s = 0; s < size; s++) {
			// The table is indexed first by size, so it must hold a row for every stage count that
			// reaches here.
			ret[s] = STTPanel.FALL_DECREASE[size][s];
		} // for
		return ret;
	} // method getParamIntArrangeDecrease
	/* Applet設定ここまで */

	/** 現在のステージからの開始を選択した場合の処理
	 * @param num				現在選択したステージ
	 * @param sReachedStage		到達したステージ
	 **/
	public boolean selectStagePart(int num, String sReachedStage) {
		return field.selectStagePart(num, sReachedStage);
	} /* method selectStagePart */

	/** 最初からの開始を選択した場合の処理
	 * @param num				現在選択したステージ
	 **/
	public boolean selectStageAll(int num) {
		return field.selectStageAll(num);
	} /* method selectStageAll */

	/* 遊び途中データ保存用 */
	public String getSaveDataReachedStage() {
		return field.getSaveDataReachedStage();
	} /* method getSaveDataReachedStage */

	public String getSaveDataReachedLeftLine() {
		return field.getSaveDataReachedLeftLine();
	} /* method getSaveDataReachedLeftLine */

	public String getSaveDataStageNow() {
		return field.getSaveDataStageNow();
	} /* method getSaveDataStageNow */

	/* 遊び途中データ復帰用 */
	public boolean setSaveData(
			String sReachedStage, String sReachedLeftLine, String sStageNow) {
		return field.setSaveData(sReachedStage, sReachedLeftLine, sStageNow);
	} /* method setSaveData */

	/**
	 * STTPanelListener内で定義された抽象メソッド(このクラスでは何もしない)
	 */
	public void setStageMenu(int num) {}
	public void setSelectableStage(int num) {}
	public void stageChanged(int num) {}
	public void enableMenuByImageError(boolean f) {}

	/**
	 * プレミアムページへの遷移処理
	 */
	public void showPremiumPage(URL jumpURL) {
		// Only "blank", in any letter case, opens a new window; any other value or none replaces
		// the current page.
		if (getParamStr("premiumshow", "self").equals("blank")) {
			getAppletContext().showDocument(jumpURL, "_blank");
		} else {
			getAppletContext().showDocument(jumpURL, "_self");
		}
	} // method showPremiumPage

} // class STTetrisR
