/*
 * Keeps the same two slots, view at index 0 and play at index 1, together with the reached-stage
 * record. Instead of driving images, it reports the stage menu size, the highest selectable stage
 * and each play-stage change to an STTPanelListener; view moves are not reported. Stage count and
 * line table come from setStageLine, which the constructor calls at once, so the listener must
 * already accept calls while this object is being built.
 */
import java.net.URL;

// ステージとラインの状態を管理する
// 状態変化はリスナーに通知する

public class STTGeneral{

	// ゲームモードの定数
	static final int LAST_IMAGE=-1;
	static final int PREMIUM=-2;
	
	// ステージ発展の方法
	static final int STAGE_FIRST=-1;
	static final int STAGE_SAME=-2;
	static final int STAGE_NEXT=-3;

	// ステージの基準数
	static final int C_STAGE_MAX=9;
	// ラインの基準数
	static final int C_LINE_DEF=15;
	// ラインの最小
	static final int C_LINE_MIN=1;
	// ラインの最大
	static final int C_LINE_MAX=99;
	
	// 状態変化の通知先
	STTPanelListener parent;

	// 通常の条件(データの読み込み,テーブルの作成,取得,初期化に使用)
	int stageMax;
	int[] lineMax;
	int[] stageNow;
	int[] leftLineNow;
	int reachedStage;
	int reachedLeftLine;
	
	// ジャンプ画面
	URL jumpURL;

	
	public STTGeneral(STTPanelListener listener){
		// 親を保持
		parent=listener;
		// 設定する
		setStageLine(1,new int[]{C_LINE_DEF});
		
		jumpURL=null;
	}
	
	// ステージ数,ライン数の設定
	public void setStageLine(int stage,int[] line){
		// ステージ数
		stageMax=stage;
		// ライン数
		lineMax=line;
		// 通常初期化
		stageNow=new int[2];
		leftLineNow=new int[2];
		for (int m=0;m<2;m++){
			stageNow[m]=0;
			leftLineNow[m]=lineMax[0];
		}
		parent.setStageMenu(stageMax);
		// 到達状態を通知
		formatReach();
	}
	public void setJump(URL url){
		jumpURL=url;
	}
	
	// setで設定された値を取得する
	public int[][] getTabDataLineSpeed(){
		// 通常の条件
		int[][] ret=new int[2][stageMax];
		ret[0]=lineMax;
		return ret;
	}
	
	public boolean checkJump(){
		// ジャンプに失敗ならnullをセットすることになっているため
		if (jumpURL==null){
			return false;
		}else{
			return true;
		}
	}
	
	public int getStageNum(int mode){
		return stageNow[mode];
	}
	
	// 到達状況チェック,セーブデータ
	public boolean checkSaveDataGeneral(int iReachedStage,int iReachedLeftLine,int iStageNow){
		if (iReachedStage>=stageMax){
			return false;
		}else if (iReachedStage>=0){
			if (iStageNow>iReachedStage||iStageNow<0){
				return false;
			}
			if (iReachedLeftLine>lineMax[iReachedStage]||iReachedLeftLine<0){
				return false;
			}
		}else if (iReachedStage==LAST_IMAGE){
			if (iStageNow>=stageMax||iStageNow<0){
				return false;
			}
			if (iReachedLeftLine!=0){
				return false;
			}
			
		}else{
			return false;
		}
		return true;
	}

	public void setSaveDataGeneral(int iReachedStage,int iReachedLeftLine,int iStageNow){
		// ステージとラインが動いていれば初期状態に戻す
		// このとき表示は変更されるが最高は変更されない
		formatView();
		// ステージと最大は変更される
		reachedStage=iReachedStage;
		reachedLeftLine=iReachedLeftLine;
		advancePlayStage(iStageNow);
		// 選択可能なステージを個別に通知
		if (reachedStage>=0){
			parent.setSelectableStage(reachedStage);
		}else{
			parent.setSelectableStage(stageMax-1);
		}
	}
	
	// 無限状態
	public void finalizeReach(){
		reachedStage=LAST_IMAGE;
		reachedLeftLine=0;
		// 選択可能なステージを個別に通知
		parent.setSelectableStage(stageMax-1);
		
	}
	// 到達状況初期化
	public void formatReach(){
		// Reach goes back to stage 0 with its full line count, and only stage 0 stays selectable.
		reachedStage=0;
		reachedLeftLine=lineMax[0];
		parent.setSelectableStage(0);
	}
	
	// ステージ数の変化,状態をリスナーに通知する
	public void advancePlayStage(int stageParam){
		// stageに応じたステージへ移動
		switch (stageParam){
			default:
				if (stageParam<0){
					stageNow[1]=0;
				}else if (stageParam<stageMax){
					stageNow[1]=stageParam;
				}else{
					stageNow[1]=stageMax-1;
				}
				break;
			case STAGE_FIRST:
				stageNow[1]=0;
				break;
			case STAGE_SAME:
				break;
			case STAGE_NEXT:
				if (stageNow[1]<stageMax-1){
					stageNow[1]++;
				}else{
					stageNow[1]=0;
				}
				break;
		}
		// ライン数を初期化
		leftLineNow[1]=lineMax[stageNow[1]];
		
		// Fires on every call, even STAGE_SAME, and always before the reach update and its own
		// notice.
		parent.stageChanged(stageNow[1]);
		
		if (reachedStage!=LAST_IMAGE&&reachedStage<stageNow[1]){
			reachedStage=stageNow[1];
			reachedLeftLine=leftLineNow[1];
			// 選択可能になったステージを通知
			parent.setSelectableStage(reachedStage);
		}
		
	}
	
	// ライン・ステージ消去判定
	public boolean advancePlayLine(int addition){
		if (addition<=0){
			return false;
		}else{
			leftLineNow[1]-=addition;
			if (leftLineNow[1]<0){
				leftLineNow[1]=0;
			}
			// 到達ステージでのみ最高を更新する
			if (stageNow[1]==reachedStage&&reachedLeftLine>leftLineNow[1]){
				reachedLeftLine=leftLineNow[1];
			}
			if (leftLineNow[1]==0){
				// 最終ステージをクリアしたら全ステージ到達
				if (stageNow[1]>=stageMax-1){
					reachedStage=LAST_IMAGE;
					// 選択可能になったすべてステージを通知
					parent.setSelectableStage(stageMax-1);
				}
				return true;
			}else{
				return false;
			}
		}
	}
	
	
	// ステージ数の変化,状態はリスナーに通知しない
	public boolean changeViewStage(int change,boolean premiumFlag){
		int tmpStage;
		if (stageNow[0]>=0){
			tmpStage=stageNow[0]+change;
		}else if (stageNow[0]==LAST_IMAGE){
			tmpStage=stageMax+change;
		}else if (stageNow[0]==PREMIUM){
			tmpStage=stageMax+1+change;
		}else{
			return false;
		}
		
		if (reachedStage>=0){
			if (tmpStage>reachedStage){
				tmpStage=reachedStage;
			}
		}else if (reachedStage!=LAST_IMAGE){
			return false;
		}
		if (tmpStage<0){
			tmpStage=0;
		}else if (tmpStage>=stageMax){
			if (tmpStage==stageMax){
				tmpStage=LAST_IMAGE;
			}else	if (tmpStage>stageMax){
						if (premiumFlag){
							tmpStage=PREMIUM;
						}else{
							tmpStage=LAST_IMAGE;
						}
			}
		}
		if (stageNow[0]!=tmpStage){
			stageNow[0]=tmpStage;
			if (tmpStage>=0){
				leftLineNow[0]=lineMax[tmpStage];
			}else{
				leftLineNow[0]=0; // どうせ使われない
			}
			return true;
		}else{
			return false;
		}
	}
	
	// ライン数を設定する,状態はリスナーに通知しない
	public boolean changeViewLine(int change){
		// A positive change lowers the lines left. The result is held at reachedLeftLine on the
		// reached stage and refused past it.
		int tmpLeftLine=leftLineNow[0]-change;
		if (reachedStage>=0){
			if (stageNow[0]>=reachedStage){
				if (stageNow[0]==reachedStage){
					if (tmpLeftLine<reachedLeftLine){
						tmpLeftLine=reachedLeftLine;
					}
				}else{
					return false;
				}
			}
		}else if (reachedStage!=LAST_IMAGE){
			return false;
		}
		// 最後の画像とおまけ画像にはラインがない
		if (stageNow[0]<0){
			return false;
		}
		
		if (tmpLeftLine<0){
			tmpLeftLine=0;
		}else if (tmpLeftLine>lineMax[stageNow[0]]){
			tmpLeftLine=lineMax[stageNow[0]];
		}
		if (leftLineNow[0]!=tmpLeftLine){
			leftLineNow[0]=tmpLeftLine;
			return true;
		}else{
			return false;
		}
	}
	// 表示状態の初期化
	public void formatView(){
		stageNow[0]=0;
		leftLineNow[0]=lineMax[0];
	}
	
	// 経過ステージ数と残りラインを返す
	public String getStageStrData(int mainMode){
		if (stageNow[mainMode]>=0){
			if (stageNow[mainMode]<stageMax){
				return (""+(stageNow[mainMode]+1)+"/"+stageMax);
			}else{
				return ("");
			}
		}else if (stageNow[mainMode]==LAST_IMAGE){
			return ("+/"+stageMax);
		}else if (stageNow[mainMode]==PREMIUM){
			return ("bonus");
		}else{
			return ("");
		}
	}
	public String getLineStrData(int mainMode){
		if (stageNow[mainMode]>=0){
			if (stageNow[mainMode]<stageMax){
				return (""+(lineMax[stageNow[mainMode]]-leftLineNow[mainMode])+"/"+
							lineMax[stageNow[mainMode]]);
			}else{
				return ("");
			}
		}else if (stageNow[mainMode]==LAST_IMAGE){
			return ("0/0");
		}else if (stageNow[mainMode]==PREMIUM){
			return ("0/0");
		}else{
			return ("");
		}
	}
	
	
	public int getLineRateLength(int len,int mainMode){
		if (stageNow[mainMode]>=0){
			if (stageNow[mainMode]<stageMax){
				// Integer division: len 100 with 5 of 15 lines left gives 33.
				return len*leftLineNow[mainMode]/lineMax[stageNow[mainMode]];
			}else{
				return len;
			}
		}else if (stageNow[mainMode]==LAST_IMAGE){
			return 0;
		}else if (stageNow[mainMode]==PREMIUM){
			return 0;
		}else{
			return len;
		}
	}
	/**
	 * Opacity is the share of lines still left, so 5 of 15 gives about 0.333. The last and bonus
	 * pictures are fully opaque.
	 */
	public float getAlpha(int mainMode){
		if (stageNow[mainMode]>=0){
			// 透明率を計算
			return (float)(leftLineNow[mainMode])/
							lineMax[stageNow[mainMode]];
		}else{
			return 1.0f;
		}
	}
	
	
}
