/*
 * Tracks stage and line progress in two slots. Index 1 follows play: cleared lines count down and
 * stages advance. Index 0 is a view that can step through stages and lines, but only as far as the
 * best point reached in play. reachedStage and reachedLeftLine hold that best point, and
 * LAST_IMAGE there means every stage has been cleared. Stage values of 0 or more index lineMax,
 * while LAST_IMAGE and PREMIUM stand for the two pictures after the final stage, and every move of
 * a slot is passed to ImageManager with the slot number.
 */
import java.net.MalformedURLException;
import java.net.URL;

public class GeneralManager{
	
	// ゲームモードの定数
	static final int LAST_IMAGE=-1;
	static final int PREMIUM=-2;
	
	// ステージ発展の方法
	static final int STAGE_FIRST=-1;
	static final int STAGE_SAME=-2;
	static final int STAGE_NEXT=-3;
	
	// 通常の条件(データの読み込み,テーブルの作成,取得,初期化に使用)
	int stageMax;
	int[] lineMax;
	int[] stageNow;
	int[] leftLineNow;
	int reachedStage;
	int reachedLeftLine;
	
	// ジャンプ画面
	URL jumpURL;
	
	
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

	public void setSaveDataGeneral(ImageManager images,int iReachedStage,int iReachedLeftLine,int iStageNow){
		
		// ステージとラインが動いていれば初期状態に戻す
		if (stageNow[0]>=0){
			changeViewStage(images,-stageNow[0]);
		}else if (stageNow[0]==LAST_IMAGE){
			changeViewStage(images,-stageMax);
		}else if (stageNow[0]<=PREMIUM){
			changeViewStage(images,-stageMax-1);
		}
		reachedStage=iReachedStage;
		reachedLeftLine=iReachedLeftLine;
		advancePlayStage(images,iStageNow);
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
				// Shows lines cleared, not lines left: 5 left of 15 gives "10/15".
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
	
	// ライン残量バーの長さ
	public int getLineRateLength(int len,int mainMode){
		if (stageNow[mainMode]>=0){
			if (stageNow[mainMode]<stageMax){
				// Integer division, so len 100 with 5 of 15 lines left gives 33.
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
	
	// ライン・ステージ消去判定
	public boolean advancePlayLine(ImageManager images,int addition){
		if (addition<=0){
			return false;
		}else{
			leftLineNow[1]-=addition;
			if (leftLineNow[1]<0){
				leftLineNow[1]=0;
			}
			images.changeImageFromLine(leftLineNow[1],lineMax[stageNow[1]],1);
			
			// On the reached stage the saved best is the fewest lines left; an earlier stage leaves it.
			if (stageNow[1]==reachedStage&&reachedLeftLine>leftLineNow[1]){
				reachedLeftLine=leftLineNow[1];
			}
			if (leftLineNow[1]==0){
				// 最終ステージをクリアしたら全ステージ到達
				if (stageNow[1]>=stageMax-1){
					reachedStage=LAST_IMAGE;
				}
				return true;
			}else{
				return false;
			}
		}
	}
	
	// ライン数の変化
	public boolean changeViewLine(ImageManager images,int change){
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
		// The last and the bonus picture have no lines to step through.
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
			images.changeImageFromLine(tmpLeftLine,lineMax[stageNow[0]],0);
			return true;
		}else{
			return false;
		}
	}
	// ステージ数の変化
	public void advancePlayStage(ImageManager images,int stageParam){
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
		
		if (reachedStage!=LAST_IMAGE&&reachedStage<stageNow[1]){
			reachedStage=stageNow[1];
			reachedLeftLine=leftLineNow[1];
		}

		images.changeImageFromStage(stageNow[1],1);
		
	}
	
	// ステージ数の変化
	public boolean changeViewStage(ImageManager images,int change){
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
						if (images.premiumImage!=null){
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
			images.changeImageFromStage(tmpStage,0);
			return true;
		}else{
			return false;
		}
	}
	

	/**
	 * Both slots start on stage 0 with its full line count, and the reach starts there too.
	 * jumpURL is resolved against the document base and stays null when the "premiumpage"
	 * parameter is absent or malformed.
	 */
	public GeneralManager(STTetris applet){
		// 通常の条件
		stageMax=applet.getParamInt("stagenumber",1,1,9);
		// ステージごとのライン数
		lineMax=applet.getParamIntArrange("linenumber",stageMax,15,1,99,false);
		stageNow=new int[2];
		leftLineNow=new int[2];
		
		// 初期化,到達状態の初期化
		for (int m=0;m<2;m++){
			stageNow[m]=0;
			leftLineNow[m]=lineMax[stageNow[m]];
		}
		reachedStage=stageNow[1];
		reachedLeftLine=leftLineNow[1];
		
		// ジャンプ
		String tmpStr=applet.getParameter("premiumpage");
		if (tmpStr!=null){
			try{
				jumpURL=new URL(applet.getDocumentBase(),tmpStr);
			}catch (MalformedURLException e){
				jumpURL=null;
			}
		}else{
			jumpURL=null;
		}
		
		
	}
}
