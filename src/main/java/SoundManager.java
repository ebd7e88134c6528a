/*
 * Loads nine sound clips by index from a folder named by the applet's sound parameter, then plays,
 * loops or stops them. Every call does nothing when sound is off, and an index of SE_ALL or more
 * is ignored.
 */
import java.applet.AudioClip;

/**
 * ゲーム内の効果音処理
 */
public class SoundManager {
	/**
	 * 使用している効果音の種類
	 */
	final static int SE_LAND	= 0;
	/**
	 * The SE_ constants index both soundEffect and the fileName list in the constructor, so their
	 * order must match.
	 */
	final static int SE_LINE	= 1;
	final static int SE_CLEAR	= 2;
	final static int SE_ALLCLEAR = 3;
	final static int SE_OVER	= 4;
	final static int SE_MOVE	= 5;
	final static int SE_TURN	= 6;
	final static int SE_CHANGE	= 7;
	final static int SE_BUTTON	= 8;
	final static int SE_ALL		= 9;

	/** 読み込んだ効果音 */
	AudioClip[] soundEffect = new AudioClip[SE_ALL];

	/** サウンドのON/OFFフラグ */
	boolean playFlag;

	/**
	 * 効果音の停止
	 */
	public void stopSE(int soundNum) {
		if (!playFlag) return;
		if (soundNum < SE_ALL)
			soundEffect[soundNum].stop();
	}

	/**
	 * 効果音再生の準備（ロード）
	 */
	public SoundManager(STTetris applet) {
		/* ディレクトリ名取得 */
		String folderName = applet.getParameter("sound");
		// Only an exact "off" turns sound off, and no parameter means the folder se. The extension
		// is .wav only for an exact "wav" and .au otherwise.
		if (folderName == null) {
			folderName = "se";
			playFlag = true;
		} else if (folderName.equals("off")) {
			playFlag = false;
		} else {
			playFlag = true;
		}
		if (playFlag) { /* サウンド使用 */
			/* ファイル名をセット */
			String[] fileName = {"land", "line", "clear", "allclear",
					"over", "move", "turn", "change", "button"};
			/* ファイルタイプ(拡張子)をセット */
			String extension;
			String soundtype = applet.getParameter("soundtype");
			if (soundtype == null) {
				extension = ".au";
			} else {
				if (soundtype.equals("wav")) {
					extension = ".wav";
				} else {
					extension = ".au";
				}
			}
			/* サウンドを読み込む */
			for (int s = 0; s < SE_ALL; s++) {
				soundEffect[s] = applet.getAudioClip(applet.getDocumentBase(),
						folderName + '/' + fileName[s] + extension);
			}
		}
	}

	/**
	 * 効果音を一度だけ再生する
	 */
	public void playSE(int soundNum) {
		// Clips are loaded only when playFlag is true, so this check comes before the array is
		// read.
		if (!playFlag) return;
		if (soundNum < SE_ALL)
			soundEffect[soundNum].play();
	}

	/**
	 * 効果音を繰り返し再生する
	 */
	public void loopSE(int soundNum) {
		if (!playFlag) return;
		if (soundNum < SE_ALL)
			soundEffect[soundNum].loop();
	}

}
