/*
 * Holds the falling piece and the next piece, and moves them over a field array indexed as
 * field[y][x], where NO_TETRA marks an empty cell and any other value is a settled block's type.
 * Shapes come from type_dim, indexed by type, angle 0 to 3 and block, with width and height as x
 * and y offsets from pos_x and pos_y. Every move, drop and turn first asks checkMovable whether
 * all four cells are inside the field and empty. The constructor leaves no active piece, so
 * goNextType must run to spawn one.
 */
import java.awt.Dimension;

//テトリミノ操作クラス
public class Tetramino{
	/**
	 * Types use indices 0 to 6, so this value also serves as the empty-cell marker and as type_now
	 * when no piece is active.
	 */
	static final int NO_TETRA=7;
	
	//テトリミノの構成ブロック座標
	final Dimension [][][] type_dim={
			{{new Dimension(-2,0),new Dimension(-1,0),new Dimension(0,0),new Dimension(1,0)},
			 {new Dimension(0,-1),new Dimension(0,0),new Dimension(0,1),new Dimension(0,2)},
			 {new Dimension(-2,0),new Dimension(-1,0),new Dimension(0,0),new Dimension(1,0)},
			 {new Dimension(0,-1),new Dimension(0,0),new Dimension(0,1),new Dimension(0,2)}},
			{{new Dimension(-1,0),new Dimension(0,0),new Dimension(1,0),new Dimension(0,1)},
			 {new Dimension(0,-1),new Dimension(-1,0),new Dimension(0,0),new Dimension(0,1)},
			 {new Dimension(0,0),new Dimension(-1,1),new Dimension(0,1),new Dimension(1,1)},
			 {new Dimension(0,-1),new Dimension(0,0),new Dimension(1,0),new Dimension(0,1)}},
			{{new Dimension(-1,0),new Dimension(0,0),new Dimension(-1,1),new Dimension(0,1)},
			 {new Dimension(-1,0),new Dimension(0,0),new Dimension(-1,1),new Dimension(0,1)},
			 {new Dimension(-1,0),new Dimension(0,0),new Dimension(-1,1),new Dimension(0,1)},
			 {new Dimension(-1,0),new Dimension(0,0),new Dimension(-1,1),new Dimension(0,1)}},
			{{new Dimension(-1,0),new Dimension(0,0),new Dimension(0,1),new Dimension(1,1)},
			 {new Dimension(1,-1),new Dimension(0,0),new Dimension(1,0),new Dimension(0,1)},
			 {new Dimension(-1,0),new Dimension(0,0),new Dimension(0,1),new Dimension(1,1)},
			 {new Dimension(1,-1),new Dimension(0,0),new Dimension(1,0),new Dimension(0,1)}},
			{{new Dimension(0,0),new Dimension(1,0),new Dimension(-1,1),new Dimension(0,1)},
			 {new Dimension(-1,-1),new Dimension(-1,0),new Dimension(0,0),new Dimension(0,1)},
			 {new Dimension(0,0),new Dimension(1,0),new Dimension(-1,1),new Dimension(0,1)},
			 {new Dimension(-1,-1),new Dimension(-1,0),new Dimension(0,0),new Dimension(0,1)}},
			{{new Dimension(-1,0),new Dimension(0,0),new Dimension(1,0),new Dimension(1,1)},
			 {new Dimension(0,-1),new Dimension(0,0),new Dimension(0,1),new Dimension(-1,1)},
			 {new Dimension(-1,0),new Dimension(-1,1),new Dimension(0,1),new Dimension(1,1)},
			 {new Dimension(0,-1),new Dimension(1,-1),new Dimension(0,0),new Dimension(0,1)}},
			{{new Dimension(-1,0),new Dimension(0,0),new Dimension(1,0),new Dimension(-1,1)},
			 {new Dimension(-1,-1),new Dimension(0,-1),new Dimension(0,0),new Dimension(0,1)},
			 {new Dimension(1,0),new Dimension(-1,1),new Dimension(0,1),new Dimension(1,1)},
			 {new Dimension(0,-1),new Dimension(0,0),new Dimension(0,1),new Dimension(1,1)}}
				
	};
	
	/**
	 * One offset pair per type, indexed by type_next and read through getNextViewX and
	 * getNextViewY.
	 */
	final Dimension [] view_dim={
			new Dimension(0,2),new Dimension(-1,1),new Dimension(0,1),new Dimension(-1,1),new Dimension(-1,1),new Dimension(-1,1),new Dimension(-1,1)
	};
	//テトリミノ情報
	int type_next;
	/**
	 * Stays NO_TETRA between landing and the next goNextType; getNowType would then index past the
	 * seven rows of type_dim.
	 */
	int type_now;
	int angle_now;
	int pos_x;
	int pos_y;
	
	//テトリミノ落下(一気に)
	public boolean landDown(int[][] field){
		int d;
		// If rows 1, 2 and 3 below are open but row 4 is not, the loop ends with d = 3 and the
		// piece moves three rows; locking is left to fallDown.
		for(d=0;checkMovable(pos_x,pos_y+(d+1),angle_now,field);d++);
		if(d>0){
			pos_y+=d;
			return true;
		}
		return false;
		
	}
	//テトリミノ落下
	public boolean fallDown(int[][] field){
		// Returns false while the piece can still fall or when none is active, and true only on
		// the call that locks it.
		if(checkMovable(pos_x,pos_y+1,angle_now,field)){
			pos_y++;
			return false;
		}else if(type_now>=NO_TETRA) return false;
		//着地処理
		for(int i=0;i<4;i++){
			// Each block's cell receives type_now, so the field keeps the type of settled blocks.
			field[pos_y+type_dim[type_now][angle_now][i].height][pos_x+type_dim[type_now][angle_now][i].width]=type_now;
		}
		type_now=NO_TETRA;
		return true;
	}
	//テトリミノ右移動
	public boolean goRight(int[][] field){
		if(checkMovable(pos_x+1,pos_y,angle_now,field)){
			pos_x++;
			return true;
		}
		return false;
	}
	
	//テトリミノ初期化
	public Tetramino(int[][] field){
		changeNextType();
		type_now=NO_TETRA;
		angle_now=0;
		// Spawn column is the field's middle, e.g. 5 for a width of 10.
		pos_x=field[0].length/2;
		pos_y=0;
	}
	public void forcedDeleteTetra(){
		type_now=NO_TETRA;
	}
	//テトリミノ左移動
	public boolean goLeft(int field[][]){
		if(checkMovable(pos_x-1,pos_y,angle_now,field)){
			pos_x--;
			return true;
		}
		return false;
	}

	//テトリミノ描画用座標取得
	public int getNextViewX(){
		return view_dim[type_next].width;
	}
	public int getPosX(){
		return pos_x;
	}
	//テトリミノ次移行
	public boolean goNextType(int field[][]){
		int	 px=field[0].length/2; int py=0;
		// A true result means the spawn cells are occupied, and nothing is changed.
		if(checkPutable(px,py,field)==false){
			return true;
		}
		type_now=type_next;
		pos_x=px;
		pos_y=py;
		angle_now=0;
		changeNextType();
		return false;
	}

	//テトリミノパラメーター取得
	public Dimension[] getNextType(){
		return type_dim[type_next][0];
	}
	public Dimension[] getNowType(){
		return type_dim[type_now][angle_now];
	}

	//テトリミノ下移動
	public boolean goDown(int [][] field){
		if(checkMovable(pos_x,pos_y+1,angle_now,field)){
			pos_y++;
			return true;
		}
		return false;
	}
	//ネクストテトリミノ型変更
	public void changeNextType(){
		// Math.random() is below 1, so the cast yields 0 to 6, never NO_TETRA.
		type_next=(int)(Math.random()*NO_TETRA);
	}
	//テトリミノ移動可否判定
	private boolean checkMovable(int px,int py,int ang,int field[][]){
		if(type_now>=NO_TETRA){
			return false;
		}
		for(int i=0;i<4;i++){
			int x=px+type_dim[type_now][ang][i].width;
			int y=py+type_dim[type_now][ang][i].height;
			// One block outside the field or on a filled cell rejects the whole placement.
			if(x<0||x>=field[0].length||y<0||y>=field.length||field[y][x]!=NO_TETRA){
				return false;
			}
		}
		return true;
	}
	private boolean checkPutable(int px,int py,int field[][]){
		for(int i=0;i<4;i++){
			if(field[py+type_dim[type_next][0][i].height][px+type_dim[type_next][0][i].width]!=NO_TETRA){
				return false;
			}
		}
		return true;
	}

	//テトリミノ右回転
	public boolean turnRight(int field[][]){
		// Angles wrap, so 3 plus one gives 0.
		int ang=angle_now+1;
		if(ang>=4)ang=0;
		if(checkMovable(pos_x,pos_y,ang,field)){
			angle_now=ang;
			return true;
		}
		// When the turned shape collides in place, it is retried one column right, then one column
		// left, keeping the first fit and its shift.
		if(checkMovable(pos_x+1,pos_y,ang,field)){
			angle_now=ang;
			pos_x++;
			return true;
		}
		if(checkMovable(pos_x-1,pos_y,ang,field)){
			angle_now=ang;
			pos_x--;
			return true;
		}
		return false;
	}
	//テトリミノ左回転
	public boolean turnLeft(int field[][]){
		// Angle 0 turned left wraps to 3.
		int ang=angle_now-1;
		if(ang<0)ang=3;
		if(checkMovable(pos_x,pos_y,ang,field)){
			angle_now=ang;
			return true;
		}
		if(checkMovable(pos_x+1,pos_y,ang,field)){
			angle_now=ang;
			pos_x++;
			return true;
		}
		if(checkMovable(pos_x-1,pos_y,ang,field)){
			angle_now=ang;
			pos_x--;
			return true;
		}
		return false;
	}
	
	public int getNextViewY() {
		return view_dim[type_next].height;
	}
	public int getNextColor(){
		return type_next;
	}
	public int getNowColor(){
		return type_now;
	}
	public int getPosY() {
		return pos_y;
	}
}
