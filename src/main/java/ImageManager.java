/*
 * Loads the stage pictures and an optional premium picture through the applet, and builds seven
 * 20x20 bevelled block images from packed ARGB pixel tables. Each of two fields, indexed by
 * mainMode 0 or 1, gets a back and a front image from changeImageFromStage. That method also
 * copies the front picture's pixels into frontImagePixV or frontImagePixP and records its size in
 * imageWidth and imageHeight. changeImageFromLine then rewrites only the alpha byte of those
 * stored pixels, in proportion to the lines left, and rebuilds that field's front image, so it
 * relies on an earlier changeImageFromStage call for the same field, which the constructor makes
 * for both. File loads wait on a MediaTracker, and a failed or interrupted one sets imageError and
 * returns null instead of throwing.
 */
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * <b>イメージのファイルなどを取り扱うこのテトリスのイメージフォーマットのクラス</b><br>
 *
 */
public class ImageManager extends Component{
	private static final long serialVersionUID = 0L;

/**
 * Alpha levels shifted into bits 24 to 31 of a packed ARGB int, so OR-ing one with an RGB value
 * below gives a complete pixel; ALP_0 makes a pixel fully transparent whatever its colour.
 */
final int ALP_0  = 0;
final int ALP_3  = 0x33 << 24;
final int ALP_6  = 0x66 << 24;
final int ALP_9  = 0x99 << 24;
final int ALP_C  = 0xcc << 24;
final int ALP_F  = 0xff << 24;
/**
 * Red, cyan, yellow, green, magenta and blue each come in three brightness steps, with every
 * nonzero channel at 0xff, 0xcc or 0x99 for levels 0, 1 and 2; none carries alpha bits, so each
 * must be combined with an ALP_ value.
 */
final int CLR_R0 = 0xff << 16;
final int CLR_R1 = 0xcc << 16;
final int CLR_R2 = 0x99 << 16;
final int CLR_C0 = 0xff<<  8 | (0xff << 0);
final int CLR_C1 = 0xcc<<  8 | (0xcc << 0);
final int CLR_C2 = 0x99<<  8 | (0x99 << 0);
final int CLR_Y0 = 0xff << 16 | (0xff << 8);
final int CLR_Y1 = 0xcc << 16 | (0xcc << 8);
final int CLR_Y2 = 0x99 << 16 | (0x99 << 8);
final int CLR_G0 = 0xff << 8;
final int CLR_G1 = 0xcc << 8;
final int CLR_G2 = 0x99 << 8;
final int CLR_M0 = 0xff << 16 | (0xff << 0);
final int CLR_M1 = 0xcc << 16 | (0xcc << 0);
final int CLR_M2 = 0x99 << 16 | (0x99 << 0);
final int CLR_B0 = 0xff;
final int CLR_B1 = 0xcc;
final int CLR_B2 = 0x99;
/**
 * The three orange levels do not scale the green byte by the same ratio as the other colours.
 */
final int CLR_O0 = 0xff << 16 | (0xa5 << 8);
final int CLR_O1 = 0xcc << 16 | (0x86 << 8);
final int CLR_O2 = 0x99 << 16 | (0x67 << 8);

/**
 * Index s holds picture number s; the array has stageMax+1 entries, or is null when any picture
 * failed to load.
 */
Image[] baseImages;// 全面背景用
/**
 * Null when the premiumfile parameter is absent or the picture failed to load.
 */
Image premiumImage; // 全面背景用
/**
 * Indexed by field, 0 or 1; each pair gives the size of that field's current front picture and
 * must match the length of its pixel buffer.
 */
int[] imageWidth;
int[] imageHeight;
/**
 * Set by loadBaseImages or loadPremiumImage on a failed or interrupted load; nothing in this class
 * clears it again.
 */
boolean imageError = false;

Image[] blockImages;//ブロックのイメージ
/**
 * Both indexed by field; changeImageFromStage points them at loaded pictures, and
 * changeImageFromLine replaces the front one with a translucent copy built from the stored pixels.
 */
Image[] backImage;// 背景の画像
Image[] frontImage; // 手前の画像用

/**
 * Packed ARGB pixels of the front picture, field 0 in V and field 1 in P, row-major with a row
 * width of imageWidth for that field.
 */
int[] frontImagePixV;// 手前の画像画素の情報
int[] frontImagePixP;// 手前の画像画素の情報

/**
 * ブロック画像だけを作るためのコンストラクタ(STTPanel が createBlockImage に使う)
 */
ImageManager(){}

/**<B>コンストラクタ</B><br>
 * 
 * @param applet Appletオブジェクト
 * @param general GeneralManagerオブジェクト
 */
public ImageManager( STTetris applet, GeneralManager general ){
  // Both entries start at the first picture's size; loadBaseImages writes into these arrays, so
  // they must exist before it runs, and the pixel buffers below must be sized after it.
  imageWidth  = new int[2];
  imageHeight = new int[2];

  baseImages = loadBaseImages(applet,general);
  premiumImage = loadPremiumImage(applet);
  // Block images depend only on the blockthrough parameter, so they are built even when the
  // pictures failed to load.
  blockImages = createBlockImage(applet.getParamInt("blockthrough",1,0,3));

  backImage = new Image[2];
  frontImage = new Image[2];

  // These buffers are zero-filled placeholders of the first picture's size until
  // changeImageFromStage replaces them with grabbed pixels; if loading failed the sizes are still
  // 0 and both buffers are empty.
  frontImagePixV = new int[imageWidth[0]*imageHeight[0]];	// 手前の画像画素の情報
  frontImagePixP = new int[imageWidth[1]*imageHeight[1]];	// 手前の画像画素の情報

  // changeImageFromStage dereferences baseImages, so it must not run when loading left it null.
  if( baseImages == null ) return; // 読み込み失敗: STTetris.init がエラー画面にする
  for(int m=0;m<2;m++){
   // Each field starts on the stage recorded for it in general.stageNow, which picks its images
   // and grabs its front pixels.
   changeImageFromStage( general.stageNow[m], m );
  }

  return;
}

/**
 * <b>手前にある画像の透過度を残りライン数から決定して作成する</b><br>
 * 
 * @param lineRemain 残りライン数
 * @param lineMax 全体のライン数
 * @param mainMode メインモード(0か1)
 * 
 * */
public void changeImageFromLine( int lineRemain, int lineMax, int mainMode ){
  // The alpha byte is lineRemain*0xff/lineMax in integer arithmetic: with 10 of 40 lines left,
  // 2550/40 = 63 (0x3f), so the front picture is about a quarter opaque; all lines left gives 0xff
  // and none gives 0, fully transparent. lineMax must not be 0, and lineRemain should stay within
  // 0..lineMax so the quotient fits in one byte before the shift.
  MediaTracker mt;
  Image tmpImage;

  // 手前の画像画素のalpha値を書き換えてから、再びイメージを作成する
  int ALP_TMP = ( lineRemain * 0xff / lineMax ) << 24;

  int[] frontImagePix;
  // The field's stored buffer is used directly, not copied, so the rewritten alpha stays in it;
  // because only alpha is touched, the RGB values survive any number of calls.
  if( mainMode == 0 ){
    frontImagePix = frontImagePixV;
  }else{
    frontImagePix = frontImagePixP;
  }
  // Masking with 0xffffff clears the previous alpha before the new one is OR-ed in; without it a
  // higher earlier alpha would stay set in the result.
  for (int p = 0; p < frontImagePix.length; p++) {
     frontImagePix[p] = ( frontImagePix[p] & 0xffffff ) | ALP_TMP;
  }

  // The buffer length must equal imageWidth[mainMode]*imageHeight[mainMode], which holds because
  // changeImageFromStage sets the size and the buffer together; the scan width equals the image
  // width so rows follow each other without gaps.
  MemoryImageSource mis = new MemoryImageSource( imageWidth[mainMode], imageHeight[mainMode],
    frontImagePix, 0, imageWidth[mainMode]);
  tmpImage = createImage(mis);
  // Waiting lets the new image finish building before it replaces the field's front image; an
  // interrupt is ignored and the image is stored anyway.
  mt = new MediaTracker(this);
  mt.addImage(tmpImage, 0);
  try{
    mt.waitForID(0);
  }catch(InterruptedException e){}
  frontImage[mainMode] = tmpImage;

  return;
}

/**
 * <b>PremiumPackの画像を読み込む</b><br>
 * 
 * パラメータから読み込む画像を決める。
 * 無ければ null を返す。
 * 
 * */
private Image loadPremiumImage( STTetris applet ){
  MediaTracker mt;
  String premiumfile;

  // Without the premiumfile parameter the method returns null and leaves imageError untouched, so
  // an absent premium picture is not an error; a named file that fails to load, or an interrupted
  // wait, is.
  premiumfile = applet.getParameter("premiumfile");
  if( premiumfile != null ){
    // The file name is resolved relative to the applet's document base.
    Image tmpImage = applet.getImage( applet.getDocumentBase(), premiumfile );

    // 画像読み込み待ち
    mt = new MediaTracker(this);
    mt.addImage(tmpImage,0);
    try{
      mt.waitForID(0);
    }catch(InterruptedException e){
      imageError = true;
      return null;
    }
    // waitForID returns normally even when the load failed, so the error must be checked
    // separately here.
    if( mt.isErrorID(0) ){
      imageError = true;
      return null;
    }
    return tmpImage;
  }else{
    return null;
  }

}

/**
 * <b>画像を選択する</b><br>
 *
 * 指定のステージ用の画像を選択する。
 * 
 * @param stageNum ステージの番号
 *  ステージ0,1,2,…に対応する
 *  -1 の場合は最後の基本画像
 *  PremiumPack の場合は、-2
 *  それ以外の値では何もしない
 * @param mainMode 表示したいフィールドの番号(0か1)
 * 
 * */
public void changeImageFromStage( int stageNum, int mainMode ){
  // Example with stageMax 3, so four base pictures: stage 2 shows picture 2 in front of picture 3,
  // while stage 3 fails the test against length-1 = 3 and returns with both images and the pixel
  // buffer left as they were.
  if( stageNum >= 0 ){
    // ステージ番号指定（通常）
    if( stageNum < (baseImages.length-1) ){
      // The next picture becomes the back one, so stage n needs picture n+1 to exist; this is why
      // loadBaseImages reads one more picture than stageMax.
      backImage[mainMode] = baseImages[stageNum+1];
      frontImage[mainMode] = baseImages[stageNum];
    }else{
      return;
    }

  }else if ( stageNum == GeneralManager.LAST_IMAGE ){
    // 最後の基本画像を使う
    backImage[mainMode] = baseImages[baseImages.length-1];
    // Front and back are the same picture here, so fading the front reveals an identical image
    // behind it.
    frontImage[mainMode] = baseImages[baseImages.length-1];

  }else if ( stageNum == GeneralManager.PREMIUM ){
    // PremiumPack の場合
    if( premiumImage != null ){
      // With no premium picture loaded the call returns without changing the field.
      backImage[mainMode] = premiumImage;
      frontImage[mainMode] = premiumImage;
    }else{
      return;
    }

  }else{
    // それ以外
    return;
  }

  // 手前の画像画素の情報
  imageWidth[mainMode] = frontImage[mainMode].getWidth(this);
  // The chosen picture was already fully loaded by a MediaTracker wait, so getWidth and getHeight
  // return its real size rather than -1.
  imageHeight[mainMode] = frontImage[mainMode].getHeight(this);
  // A fresh buffer of the new size is allocated and PixelGrabber copies the front picture into it
  // as default-RGB ARGB ints, row by row; changeImageFromLine later rewrites only the alpha of
  // these values. An interrupted grab is swallowed, and the buffer may then hold incomplete data.
  try{
    if( mainMode == 0 ){
      frontImagePixV = new int[imageWidth[mainMode]*imageHeight[mainMode]];
      PixelGrabber pg = new PixelGrabber( frontImage[mainMode], 0, 0,
        imageWidth[mainMode], imageHeight[mainMode], frontImagePixV, 0, imageWidth[mainMode] );
      pg.grabPixels();
    }else{
      frontImagePixP = new int[imageWidth[mainMode]*imageHeight[mainMode]];
      PixelGrabber pg = new PixelGrabber( frontImage[mainMode], 0, 0,
        imageWidth[mainMode], imageHeight[mainMode], frontImagePixP, 0, imageWidth[mainMode] );
      pg.grabPixels();
    }

  }catch(InterruptedException e){}

  return;
}

/**
 * <b>ステージの基本画像を読み込む</b><br>
 *
 * パラメータのファイル名と拡張子から、ステージ数+1枚の画像を読み込む。
 * 読み込みに失敗した場合は null を返す。
 *
 * */
private Image[] loadBaseImages( STTetris applet, GeneralManager general ){
  // Reads stageMax+1 pictures so every stage has a following back picture. With filename "pict"
  // and extension "jpg", picture 0 is pict0.jpg, picture 1 is pict1.jpg, and so on.
  Image[] tmpImages = new Image[general.stageMax+1];
  String filename = applet.getParamStr("filename","pict");
  String fileext = applet.getParamStr("fileextension","jpg");
  MediaTracker mt = new MediaTracker(this);
  for( int s=0; s<general.stageMax+1; s++ ){
    tmpImages[s] = applet.getImage( applet.getDocumentBase(), filename + s + "." + fileext );
    // Every picture uses tracker id 0, so the single wait below covers all of them and isErrorID
    // is true if any one failed.
    mt.addImage( tmpImages[s], 0 );
  }

  // 画像読み込み待ち
  try{
    mt.waitForID(0);
  }catch(InterruptedException e){
    imageError = true;
    return null;
  }
  if( mt.isErrorID(0) ){
    imageError = true;
    return null;
  }

  // Both fields take the first picture's size here; changeImageFromStage later overwrites each
  // entry with the size of the picture it actually shows.
  imageWidth[0] = imageWidth[1] = tmpImages[0].getWidth(this);
  imageHeight[0] = imageHeight[1] = tmpImages[0].getHeight(this);
  return tmpImages;
}

  /**
   * <b>テトリスブロック画像を生成する</b><br>
   * 
   * パラメータ blockthrough に従ってブロックの透過度を決め、
   * 7色分の20x20のブロック画像を生成する。
   * 
   * @param blockThrough ブロックの透過度(0～3)
   **/
  Image[] createBlockImage( int blockThrough ){
    // Each block is a 20x20 row-major table: rows and columns 0-1 and 18-19 use s0, a two-pixel s1
    // band runs along the top and left, a two-pixel s3 band along the bottom and right, and s2
    // fills the 12x12 centre at rows and columns 4 to 15. s0 is fully transparent, so the border
    // never shows.
    int s0 = ALP_0;
    int s1, s2, s3;
    int r0, r1, r2;
    int c0, c1, c2;
    int y0, y1, y2;
    int g0, g1, g2;
    int m0, m1, m2;
    int b0, b1, b2;
    int o0, o1, o2;

    // At level 3 every drawn pixel is opaque and the bevel comes from colour, 0xff for the
    // highlight, 0xcc for the centre and 0x99 for the shadow; a centre pixel of block 0 is
    // ALP_F|CLR_R1 = 0xffcc0000.
    if( blockThrough == 3 ){
      s1 = s2 = s3 = ALP_F;
      r0 = CLR_R0;
      r1 = CLR_R1;
      r2 = CLR_R2;
      c0 = CLR_C0;
      c1 = CLR_C1;
      c2 = CLR_C2;
      y0 = CLR_Y0;
      y1 = CLR_Y1;
      y2 = CLR_Y2;
      g0 = CLR_G0;
      g1 = CLR_G1;
      g2 = CLR_G2;
      m0 = CLR_M0;
      m1 = CLR_M1;
      m2 = CLR_M2;
      b0 = CLR_B0;
      b1 = CLR_B1;
      b2 = CLR_B2;
      o0 = CLR_O0;
      o1 = CLR_O1;
      o2 = CLR_O2;
    }else{
      // Below level 3 the colour is constant and the bevel comes from alpha alone, each higher
      // level being more opaque; any value other than 0 to 3 reaches default, which matches level
      // 1.
      switch( blockThrough ){
        case 0:
          s1 = ALP_3;
          s2 = ALP_6;
          s3 = ALP_9;
          break;
        case 1:
          s1 = ALP_6;
          s2 = ALP_9;
          s3 = ALP_C;
          break;
        case 2:
          s1 = ALP_9;
          s2 = ALP_C;
          s3 = ALP_F;
          break;
        default:
          s1 = ALP_6;
          s2 = ALP_9;
          s3 = ALP_C;
          break;
      }
      // Example for level 2: a centre pixel of block 0 is ALP_C|CLR_R0 = 0xccff0000 and a shadow
      // pixel is ALP_F|CLR_R0 = 0xffff0000.
      r0 = r1 = r2 = CLR_R0;
      c0 = c1 = c2 = CLR_C0;
      y0 = y1 = y2 = CLR_Y0;
      g0 = g1 = g2 = CLR_G0;
      m0 = m1 = m2 = CLR_M0;
      b0 = b1 = b2 = CLR_B0;
      o0 = o1 = o2 = CLR_O0;
    }
      
    // 20x20 のブロック画像の画素データ
    int[][] block = {
    //0
    {
    s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,
    s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,
    s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,
    s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,
    s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,
    s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s1|r0,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s1|r0,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,
    s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s2|r1,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s1|r0,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,
    s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,
    s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s3|r2,s0|r0,s0|r0,
    s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,
    s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,
    s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,
    s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0,s0|r0 },

    //1
    {
    s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,
    s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,
    s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,
    s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,
    s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,
    s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s1|c0,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s1|c0,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,
    s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s2|c1,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s1|c0,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,
    s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,
    s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s3|c2,s0|c0,s0|c0,
    s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,
    s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,
    s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,
    s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0,s0|c0 },

    //2
    {
    s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,
    s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,
    s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,
    s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,
    s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,
    s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s1|y0,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s1|y0,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,
    s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s2|y1,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s1|y0,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,
    s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,
    s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s3|y2,s0|y0,s0|y0,
    s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,
    s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,
    s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,
    s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0,s0|y0 },

    //3
    {
    s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,
    s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,
    s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,
    s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,
    s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,
    s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s1|g0,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s1|g0,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,
    s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s2|g1,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s1|g0,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,
    s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,
    s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s3|g2,s0|g0,s0|g0,
    s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,
    s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,
    s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,
    s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0,s0|g0 },

    //4
    {
    s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,
    s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,
    s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,
    s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,
    s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,
    s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s1|m0,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s1|m0,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,
    s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s2|m1,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s1|m0,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,
    s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,
    s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s3|m2,s0|m0,s0|m0,
    s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,
    s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,
    s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,
    s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0,s0|m0 },

    //5
    {
    s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,
    s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,
    s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,
    s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,
    s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,
    s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s1|b0,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s1|b0,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,
    s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s2|b1,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s1|b0,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,
    s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,
    s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s3|b2,s0|b0,s0|b0,
    s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,
    s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,
    s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,
    s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0,s0|b0 },

    //6
    {
    s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,
    s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,
    s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,
    s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,
    s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,
    s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s1|o0,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s1|o0,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,
    s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s2|o1,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s1|o0,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,
    s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,
    s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s3|o2,s0|o0,s0|o0,
    s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,
    s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,
    s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,
    s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0,s0|o0 },
    };


    // Tables 0 to 6 use red, cyan, yellow, green, magenta, blue and orange, and the returned array
    // keeps that index order.
    MediaTracker mt = new MediaTracker(this);
    Image[] tmpImages = new Image[block.length];
    for( int l=0; l<block.length; l++ ){
      // Width, height and scan width are all 20 with offset 0, matching each 400-entry table.
      MemoryImageSource mis = new MemoryImageSource( 20, 20, block[l], 0, 20 );
      //保存
      tmpImages[l] = createImage(mis);
      // All blocks share id 0, so one wait covers the whole set; an interrupt returns null for all
      // seven, and unlike the file loads it does not set imageError.
      mt.addImage( tmpImages[l], 0 );
    }
    try{
      mt.waitForID(0);
    }catch(InterruptedException e){
      return null;
    }
    return tmpImages;
  }


}
