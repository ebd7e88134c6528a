/*
 * Plays, loops or stops sound effects by index, and each call does nothing while playFlag is
 * false. setSound supplies the flag and the clip array. The clip array is indexed by the SE_
 * constants, and SE_FILENAME names the effects in the same order.
 */
import java.applet.AudioClip;

public class STTSound{

	static final int SE_LAND=0;
	static final int SE_LINE=1;
	static final int SE_CLEAR=2;
	static final int SE_ALLCLEAR=3;
	static final int SE_OVER=4;
	static final int SE_MOVE=5;
	static final int SE_TURN=6;
	static final int SE_CHANGE=7;
	static final int SE_BUTTON=8;
	static final int SE_ALL=9;
	static final String[] SE_FILENAME=
		{"land","line","clear","allclear","over","move","turn","change","button"};
		
	AudioClip[] soundEffect;
	boolean playFlag;
	
	public void setSound(boolean flag,AudioClip[] clips){
		playFlag=flag;
		soundEffect=clips;
	}
	
	public boolean getTabDataSound(){
		return playFlag;
	}

	public void playSE(int soundNum){
		if (playFlag==false){
			return;
		}
		// SE_ALL equals the number of effects and is itself excluded, so soundNum must index into
		// the clip array.
		if (soundNum<SE_ALL){
			soundEffect[soundNum].play();
		}
	}
	public void loopSE(int soundNum){
		if (playFlag==false){
			return;
		}
		if (soundNum<SE_ALL){
			soundEffect[soundNum].loop();
		}
	}
	public void stopSE(int soundNum){
		if (playFlag==false){
			return;
		}
		if (soundNum<SE_ALL){
			soundEffect[soundNum].stop();
		}
	}

}
