/*
 * Keeps the game's screen layout numbers and its bitmaps, both sized to the current cube size. The
 * constructor resets every static layout field to a base value drawn for a 140 px cube. It then
 * sets scale to 140 divided by the cube size and divides each field by it through ScaleInt. Last,
 * it loads the drawables through LoadPic, which resizes them by the same factor. Order matters:
 * scale must be set before any ScaleInt or LoadPic call, and res before LoadSprites. Because the
 * layout fields are static, other classes read whatever the most recent construction left there;
 * getLetterBox and the Draw methods turn a tile string into its bitmap and paint it on a Canvas.
 */
package com.ixrenix.words;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CSprites {
	/**
	 * Used only for the string lookup in TextToBitmap.
	 */
	Context fContext;
	/**
	 * These initial values hold only until the first CSprites is built; the constructor overwrites
	 * every layout field, and some of its base numbers differ from these (TimerX becomes 720
	 * before scaling, TipsWordWidth 450).
	 */
	public static int toolbarNextWordWidth = 240; 
	public static int ToolbarHeight = 260; 

	public static int ScoreWidth = 330; 
	public static int ScoreHeight = 90; 
	public static int ScoreX = 270; 
	public static int ScoreY = 15; 
	/**
	 * Rect is left, top, right, bottom, so this area spans 160 by 90 base pixels before scaling.
	 */
	public static Rect FirstBonusPush = new Rect(660,16,820,106); 
	public static Rect SecondBonusPush = new Rect(821,16,981,106); 
	/**
	 * Null until the constructor runs, like the other fields declared here without a value.
	 */
	public static Rect StatisticRect; 
	public static Rect StatisticRect1; 
	public static int BucketStatisticX; 
	public static int BucketStatisticY; 
	
	public static int FirstBonusTextX = 732; 
	public static int FirstBonusTextY = 25; 
	public static int FirstBonusTextWidth  = 89;
	public static int FirstBonusTextHeight  = 72;

	public static int SecondBonusTextX = 891; 
	public static int SecondBonusTextY = 25; 
	public static int SecondBonusTextWidth  = 89;
	public static int SecondBonusTextHeight = 72;

	public static int TimerX = 270; 
	public static int MagicWordX = 270; 
	public static int MagicWordY = 125; 
	public static int MagicWordWidth = 710; 
	public static int MagicWordHeight = 120; 
	
	public static int TipsLeftX = 119; 
	public static int TipsLeftY = 185; 
	public static int TipsWordWidth  = 475;
	public static int TipsWordHeight = 174;
	public static int TipsRightX = 364; 
	
	public static int ButtonsWidth  = 616;
	public static int ButtonsHeight = 137;
	public static int ButtonsTextSize = 67; 
	public static int ButtonOfferTextSize = 64; 
	
	/**
	 * The base button rows are 140 pixels apart, from Continue at 531 down to Exit at 1371; at
	 * cube size 70 (scale 2) they become 265, 335, 405 and so on, a 70 px step.
	 */
	public static int ButtonExitY;
	public static int ButtonStatisticsY;
	public static int ButtonOfferWordY;
	public static int ButtonOptionsY;
	public static int ButtonPassingY;
	public static int ButtonNewGameY;
	public static int ButtonContinueY;

	public static int Gras1TitleX; 
	public static int Gras1TitleY; 
	public static int Gras2TitleX; 
	public static int Gras2TitleY;

	public static int Snail1TitleX = 730; 
	public static int Snail1TitleY = 1500;
	
	public static int Snail2StatisticX; 
	public static int Snail2StatisticY;

	public static int BallPassionX; 
	public static int BallPassionY;

	

	public static int SizeTextTimerContinue; 
	
	/**
	 * Divides by the float scale and truncates toward zero: with cube size 100, scale is 1.4 and
	 * 270 becomes 192 (192.86 with the fraction dropped).
	 */
	public int ScaleInt(int  size){
		size = (int) (size/scale); 
		return size;
	}

	/**
	 * Changes the given Rect in place and returns that same object; each edge is truncated on its
	 * own, so at scale 2 the span 660..820 becomes 330..410.
	 */
	public Rect ScaleInt(Rect rect){
		rect.top = ScaleInt(rect.top); 
		rect.bottom = ScaleInt(rect.bottom); 
		rect.left = ScaleInt(rect.left); 
		rect.right = ScaleInt(rect.right); 
		return rect;
	}
		
	
	/**
	 * SizeOfCube is the tile size in pixels; 140 gives scale 1 and leaves every base value as
	 * written.
	 */
	public CSprites(Context context,int SizeOfCube) {
		// Reset the base layout values before scaling them for this cube size
		toolbarNextWordWidth = 240;
		ToolbarHeight = 260;
		ScoreWidth = 330;
		ScoreHeight = 90;
		ScoreX = 270;
		ScoreY = 15;
		// A new Rect is needed on each construction because ScaleInt(Rect) edits its argument in
		// place; reusing the previous object would divide an already scaled rectangle a second
		// time.
		FirstBonusPush = new Rect(660,16,820,106);
		SecondBonusPush = new Rect(821,16,981,106);
		StatisticRect = new Rect(173,500,810,1275);
		StatisticRect1 = new Rect(80,290,920,1470);
		BucketStatisticX = 20;
		BucketStatisticY = 415;
		FirstBonusTextX = 732;
		FirstBonusTextY = 25;
		FirstBonusTextWidth = 89;
		FirstBonusTextHeight = 72;
		SecondBonusTextX = 891;
		SecondBonusTextY = 25;
		SecondBonusTextWidth = 89;
		SecondBonusTextHeight = 72;
		TimerX = 720;
		MagicWordX = 270;
		MagicWordY = 125;
		MagicWordWidth = 710;
		MagicWordHeight = 120;
		TipsLeftX = 119;
		TipsLeftY = 185;
		TipsWordWidth = 450;
		TipsWordHeight = 174;
		TipsRightX = 364;
		ButtonsWidth = 616;
		ButtonsHeight = 137;
		ButtonsTextSize = 67;
		ButtonOfferTextSize = 64;
		ButtonExitY = 1371;
		ButtonStatisticsY = 1231;
		ButtonOfferWordY = 1091;
		ButtonOptionsY = 951;
		ButtonPassingY = 811;
		ButtonNewGameY = 671;
		ButtonContinueY = 531;
		Gras1TitleX = 60;
		Gras1TitleY = 355;
		Gras2TitleX = 890;
		Gras2TitleY = 405;
		Snail1TitleX = 730;
		Snail1TitleY = 200;
		Snail2StatisticX = 30;
		Snail2StatisticY = 170;
		BallPassionX = 110;
		BallPassionY = 280;
		SizeTextTimerContinue = 600;

		fContext = context;
		// Float division keeps the fraction: cube size 70 gives 2.0 and 100 gives 1.4. A cube size
		// of 0 gives infinity, which turns every ScaleInt result into 0.
		scale=((float)140/(float)SizeOfCube);
		SizeTextTimerContinue=ScaleInt(SizeTextTimerContinue);
		BallPassionX=ScaleInt(BallPassionX);
		BallPassionY=ScaleInt(BallPassionY);
		
		BucketStatisticX=ScaleInt(BucketStatisticX);
		BucketStatisticY=ScaleInt(BucketStatisticY);
		
		Snail1TitleX=ScaleInt(Snail1TitleX);
		Snail1TitleY=ScaleInt(Snail1TitleY);

		Snail2StatisticX=ScaleInt(Snail2StatisticX);
		Snail2StatisticY=ScaleInt(Snail2StatisticY);

		Gras1TitleX = ScaleInt(Gras1TitleX); 
		Gras1TitleY = ScaleInt(Gras1TitleY); 
		Gras2TitleX = ScaleInt(Gras2TitleX); 
		Gras2TitleY = ScaleInt(Gras2TitleY);

		
		// Each statement reads the value just reset above, so building a second CSprites gives the
		// same numbers instead of scaling twice.
		ButtonContinueY = ScaleInt(ButtonContinueY);
		ButtonNewGameY = ScaleInt(ButtonNewGameY);
		ButtonPassingY = ScaleInt(ButtonPassingY);
		ButtonOptionsY = ScaleInt(ButtonOptionsY);
		ButtonOfferWordY = ScaleInt(ButtonOfferWordY);
		ButtonStatisticsY = ScaleInt(ButtonStatisticsY);
		ButtonExitY = ScaleInt(ButtonExitY);
		ButtonOfferTextSize=ScaleInt(ButtonOfferTextSize);
		ButtonsTextSize=ScaleInt(ButtonsTextSize);
		ButtonsWidth=ScaleInt(ButtonsWidth);
		ButtonsHeight=ScaleInt(ButtonsHeight);
		
		toolbarNextWordWidth = ScaleInt(toolbarNextWordWidth); 
		ToolbarHeight = ScaleInt(ToolbarHeight); 

		ScoreWidth = ScaleInt(ScoreWidth); 
		ScoreHeight = ScaleInt(ScoreHeight); 
		ScoreX = ScaleInt(ScoreX); 
		ScoreY = ScaleInt(ScoreY); 

		TimerX = ScaleInt(TimerX);
		MagicWordX = ScaleInt(MagicWordX);
		MagicWordY = ScaleInt(MagicWordY);
		MagicWordWidth = ScaleInt(MagicWordWidth);
		MagicWordHeight = ScaleInt(MagicWordHeight);

		
		
		FirstBonusTextX = ScaleInt(FirstBonusTextX);
		FirstBonusTextY = ScaleInt(FirstBonusTextY);
		FirstBonusTextWidth  = ScaleInt(FirstBonusTextWidth);
		FirstBonusTextHeight  = ScaleInt(FirstBonusTextHeight);

		SecondBonusTextX = ScaleInt(SecondBonusTextX);
		SecondBonusTextY = ScaleInt(SecondBonusTextY);
		SecondBonusTextWidth  = ScaleInt(SecondBonusTextWidth);
		SecondBonusTextHeight = ScaleInt(SecondBonusTextHeight);

		FirstBonusPush = ScaleInt(FirstBonusPush);
		SecondBonusPush = ScaleInt(SecondBonusPush);
		StatisticRect = ScaleInt(StatisticRect);
		StatisticRect1 = ScaleInt(StatisticRect1);
		
		TipsLeftX = ScaleInt(TipsLeftX);
		TipsLeftY = ScaleInt(TipsLeftY);
		TipsWordWidth  = ScaleInt(TipsWordWidth);
		TipsWordHeight = ScaleInt(TipsWordHeight);
		TipsRightX = ScaleInt(TipsRightX);
		
		
		
		
		// res must be set before LoadSprites, because LoadPic decodes through it.
		res = context.getResources();
		LoadSprites();
	}

	Resources res;
	/**
	 * The array sizes set how many frames are read. Explosion and stars take their ids from
	 * resource arrays by index, and the other images are named one by one. Every bitmap except the
	 * background goes through LoadPic and is therefore scaled by scale.
	 */
	private void LoadSprites() 
	{
		// Both TypedArrays stay open until the end of this method and are released by recycle
		// there, after which they must not be read.
		TypedArray idexplosion= res.obtainTypedArray(R.array.explosion);
		TypedArray idstars= res.obtainTypedArray(R.array.stars);
		
		explosion	=new Bitmap[16];
		clouds		=new Bitmap[4];
		turtle		=new Bitmap[4];
		fish		=new Bitmap[8];
		crab		=new Bitmap[4];
		popup		=new Bitmap[2];
		snail		=new Bitmap[2];
		grass		=new Bitmap[3];
		sandgame	=new Bitmap[3];
		stars		=new Bitmap[7];
		dialog_stars=new Bitmap[2];
		scoreboard	=new Bitmap[4];
		statboard	=new Bitmap[5];
		
		for (int i=0;i<explosion.length;i++){
			// getResourceId returns the default 0 when an entry holds no resource id.
			explosion[i]=LoadPic(idexplosion.getResourceId(i,0)); 
		}
		for (int i=0;i<stars.length;i++){
			stars[i]=LoadPic(idstars.getResourceId(i,0)); 
		}

		dialog_stars[0]=LoadPic(R.drawable.dialog_stars_00); 
		dialog_stars[1]=LoadPic(R.drawable.dialog_stars_01); 
		
		finger=LoadPic(R.drawable.finger); 
		
		clouds[0]=LoadPic(R.drawable.cloud01); 
		clouds[1]=LoadPic(R.drawable.cloud02); 
		clouds[2]=LoadPic(R.drawable.cloud03); 
		clouds[3]=LoadPic(R.drawable.cloud04); 

		grass[0]=LoadPic(R.drawable.grass01); 
		grass[1]=LoadPic(R.drawable.grass02); 
		grass[2]=LoadPic(R.drawable.grass03);

		sandgame[0]=LoadPic(R.drawable.sand01); 
		sandgame[1]=LoadPic(R.drawable.sand02); 
		sandgame[2]=LoadPic(R.drawable.sand03);
		
		toolbar = LoadPic(R.drawable.toolbar);
		sun        = LoadPic(R.drawable.sun);
		ambrella   = LoadPic(R.drawable.ambrella);
		ball       = LoadPic(R.drawable.ball);
		bucket     = LoadPic(R.drawable.bucket);
		jtimer= LoadPic(R.drawable.jtimer);
		buttons= LoadPic(R.drawable.buttons);
		levelback= LoadPic(R.drawable.levelback);
		levelopen= LoadPic(R.drawable.levelopen);

		en_button= LoadPic(R.drawable.en_button);
		ru_button= LoadPic(R.drawable.ru_button);
		en_button_pressed= LoadPic(R.drawable.en_button_pressed);
		ru_button_pressed= LoadPic(R.drawable.ru_button_pressed);
		
		turtle[0]	=LoadPic(R.drawable.turtle01);
		turtle[1]	=LoadPic(R.drawable.turtle02);	
		turtle[2]	=LoadPic(R.drawable.turtle03);
		turtle[3]	=LoadPic(R.drawable.turtle04);

		fish[0]	=LoadPic(R.drawable.fish01);
		fish[1]	=LoadPic(R.drawable.fish02);	
		fish[2]	=LoadPic(R.drawable.fish03);
		fish[3]	=LoadPic(R.drawable.fish04);
		fish[4]	=LoadPic(R.drawable.fish05);	
		fish[5]	=LoadPic(R.drawable.fish06);
		fish[6]	=LoadPic(R.drawable.fish07);	
		fish[7]	=LoadPic(R.drawable.fish08);

		crab[0]	=LoadPic(R.drawable.crab01);
		crab[1]	=LoadPic(R.drawable.crab02);	
		crab[2]	=LoadPic(R.drawable.crab03);	
		crab[3]	=LoadPic(R.drawable.crab04);	

		popup[0]	=LoadPic(R.drawable.popup01);
		popup[1]	=LoadPic(R.drawable.popup02);	

		snail[0]	=LoadPic(R.drawable.snails01);
		snail[1]	=LoadPic(R.drawable.snails02);	

		scoreboard[0]	=LoadPic(R.drawable.scoreboard01);
		scoreboard[1]	=LoadPic(R.drawable.scoreboard02);	
		scoreboard[2]	=LoadPic(R.drawable.scoreboard03);
		scoreboard[3]	=LoadPic(R.drawable.scoreboard04);	

		statboard[0]	=LoadPic(R.drawable.statboard01);
		statboard[1]	=LoadPic(R.drawable.statboard02);	
		statboard[2]	=LoadPic(R.drawable.statboard03);
		statboard[3]	=LoadPic(R.drawable.statboard04);
		statboard[4]	=LoadPic(R.drawable.statboard05);

		
		
		A     = LoadPic(R.drawable.a);
		B     = LoadPic(R.drawable.b);
		C     = LoadPic(R.drawable.c);
		D     = LoadPic(R.drawable.d);
		E     = LoadPic(R.drawable.e);
		F     = LoadPic(R.drawable.f);
		G     = LoadPic(R.drawable.g);
		H     = LoadPic(R.drawable.h);
		I     = LoadPic(R.drawable.i);
		J     = LoadPic(R.drawable.j);
		K     = LoadPic(R.drawable.k);
		L     = LoadPic(R.drawable.l);
		M     = LoadPic(R.drawable.m);
		N     = LoadPic(R.drawable.n);
		O     = LoadPic(R.drawable.o);
		P     = LoadPic(R.drawable.p);
		Q     = LoadPic(R.drawable.q);
		Rb    = LoadPic(R.drawable.r);
		S     = LoadPic(R.drawable.s);
		T     = LoadPic(R.drawable.t);
		U     = LoadPic(R.drawable.u);
		V     = LoadPic(R.drawable.v);
		W     = LoadPic(R.drawable.w);
		X     = LoadPic(R.drawable.x);
		Y     = LoadPic(R.drawable.y);
		Z     = LoadPic(R.drawable.z);
		
		r_b     = LoadPic(R.drawable.r_b);
		r_c     = LoadPic(R.drawable.r_c);
		r_ch     = LoadPic(R.drawable.r_ch);
		r_d     = LoadPic(R.drawable.r_d);
		r_e     = LoadPic(R.drawable.r_e);
		r_f     = LoadPic(R.drawable.r_f);
		r_g     = LoadPic(R.drawable.r_g);
		r_i     = LoadPic(R.drawable.r_i);
		r_iy     = LoadPic(R.drawable.r_iy);
		r_j     = LoadPic(R.drawable.r_j);
		r_l     = LoadPic(R.drawable.r_l);
		r_mz     = LoadPic(R.drawable.r_mz);
		r_p     = LoadPic(R.drawable.r_p);
		r_sh     = LoadPic(R.drawable.r_sh);
		r_shy     = LoadPic(R.drawable.r_shy);
		r_u     = LoadPic(R.drawable.r_u);
		r_y     = LoadPic(R.drawable.r_y);
		r_ya     = LoadPic(R.drawable.r_ya);
		r_yu     = LoadPic(R.drawable.r_yu);
		r_z     = LoadPic(R.drawable.r_z);

		
		
		
		bmGift      = LoadPic(R.drawable.gift);
		bmQuest     = LoadPic(R.drawable.quest);
		bmBomb     = LoadPic(R.drawable.bomb);
		bmRubber     = LoadPic(R.drawable.rubber);

		ball1     = LoadPic(R.drawable.ball1);
		stone     = LoadPic(R.drawable.stone);
		bmTarget     = LoadPic(R.drawable.target0);
		

		 // The background skips LoadPic. It is decoded at its own pixel size, ignoring both screen
		 // density and the cube scale.
		 BitmapFactory.Options options = new BitmapFactory.Options();
	     options.inScaled = false;
	     options.inSampleSize = 1;
		
	     background  = BitmapFactory.decodeResource(res, R.drawable.background,options  );
         
	     
		idexplosion.recycle();
		idstars.recycle();
	}

	/**
	 * Decodes at the drawable's own pixel size, with inScaled off so screen density is ignored. It
	 * then resizes by the cube scale, so only SizeOfCube decides the result. A 140 px tile with
	 * SizeOfCube 70 comes out 70 px. The unscaled source is recycled once the scaled copy exists; an
	 * unchanged size (SizeOfCube 140) gives back the source itself, which is kept.
	 */
	public Bitmap LoadPic(int id) {
		
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inScaled = false;
	    options.inSampleSize = 1;
		
		Bitmap  BM  = BitmapFactory.decodeResource(res, id,options);
		
		// Both sides are truncated, so a 141 px drawable at scale 2 becomes 70 px, not 71.
		int NewWidth=(int)((double)BM.getWidth()/scale);
		int NewHeight=(int)((double)BM.getHeight()/scale);

		Bitmap ScaledBM = Bitmap.createScaledBitmap(BM, NewWidth,NewHeight, true);
		if (ScaledBM != BM) BM.recycle();
		return ScaledBM;
	}
	
	/**
	 * Frame indexes must lie within the array built in LoadSprites, here 0 to 6; any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public Bitmap GetStars(int drawFrame) {
		return stars[drawFrame];
	}

	/**
	 * Valid frames are 0 to 4.
	 */
	public Bitmap GetStatboard(int drawFrame) {
		return statboard[drawFrame];
	}

	/**
	 * Valid frames are 0 to 3.
	 */
	public Bitmap GetScoreboard(int drawFrame) {
		return scoreboard[drawFrame];
	}

	public Bitmap GetCrab(int drawFrame) {
		return crab[drawFrame];
	}

	/**
	 * Valid frames are 0 to 7.
	 */
	public Bitmap GetFish(int drawFrame) {
		return fish[drawFrame];
	}
	
	public Bitmap GetPopup(int drawFrame) {
		return popup[drawFrame];
	}

	public Bitmap GetTurtle(int drawFrame) {
		return turtle[drawFrame];
	}

	/**
	 * Valid frames are 0 to 15, matching the sixteen entries read from the explosion array.
	 */
	public Bitmap GetExplosion(int drawFrame) {
		return explosion[drawFrame];
	}
	/**
	 * Valid frames are 0 to 2.
	 */
	public Bitmap getSand(int drawFrame){
		return sandgame[drawFrame];
	};
	

	public Bitmap getLevelback(){
		return levelback;
	};

	public Bitmap getLevelopen(){
		return levelopen;
	};

	
	
	/**
	 * Filled once by LoadSprites; the getters return these same references, so all callers share
	 * one bitmap each.
	 */
	Bitmap levelback; 
	Bitmap toolbar; 
	Bitmap sun;
	Bitmap ambrella;
	Bitmap ball, ball1;
	Bitmap bucket;
	Bitmap jtimer;
	Bitmap buttons;
	Bitmap levelopen; 

	Bitmap en_button; 
	Bitmap en_button_pressed; 
	Bitmap ru_button; 
	Bitmap ru_button_pressed; 

	Bitmap finger;
	
	/**
	 * Lengths are fixed in LoadSprites, and each slot holds one animation frame or variant.
	 */
	Bitmap	clouds[];
	Bitmap	grass[];
	Bitmap	sandgame[];
	Bitmap	turtle[];
	Bitmap	fish[];
	Bitmap	crab[];
	Bitmap	popup[];
	Bitmap	scoreboard[];
	Bitmap	statboard[];
	Bitmap	explosion[];
	Bitmap	stars[];
	Bitmap	dialog_stars[];
	Bitmap	snail[];
	
    /**
     * Unlike the other bitmaps, kept at the drawable's pixel size without the cube scale.
     */
    Bitmap background;
    
    /**
     * Special tiles: bomb, rubber and quest are picked by getLetterBox, and the gift only by
     * DrawBox.
     */
    Bitmap bmGift, bmQuest, bmBomb, bmRubber;
    Bitmap stone;
    
	Bitmap bmTarget;

	public Bitmap getToolbar(){
		return toolbar;	
	};

	public Bitmap getFinger(){
		return finger;	
	};

	public Bitmap getBucket(){
		return bucket;	
	};

	public Bitmap getBackground( ){
		return background;	
	};
	
	public Bitmap getButtons( ){
		return buttons;	
	};

	public Bitmap getSun(){
		return sun;	
	};

	public Bitmap getJtimer(){
		return jtimer;	
	};
	
	public Bitmap getEn_button( ){
		return en_button;	
	};

	public Bitmap getRu_button( ){
		return ru_button;	
	};

	public Bitmap getEn_button_pressed( ){
		return en_button_pressed;	
	};

	public Bitmap getRu_button_pressed( ){
		return ru_button_pressed;	
	};

	public Bitmap getClouds(int num){
		return clouds[num];	
	};
	public Bitmap getGrass(int drawFrame) {
		return grass[drawFrame];
	}

	public Bitmap getSnail(int drawFrame) {
		return snail[drawFrame];
	}
	

	/**
	 * One bitmap per Latin capital, with the R tile held in Rb; getLetterBox also returns several
	 * of these for Cyrillic capitals.
	 */
	Bitmap A, B, C, D, E, F, G, H,
	I, J, K, L, M, N, O, P, Q, Rb, 
	S, T, U, V, W, X, Y, Z;

	/**
	 * Tiles for the Cyrillic capitals that getLetterBox does not map onto a Latin tile.
	 */
	Bitmap
			r_b,
			r_c,
			r_ch,
			r_d,
			r_e,
			r_f,
			r_g,
			r_i,
			r_iy,
			r_j,
			r_l,
			r_mz,
			r_p,
			r_sh,
			r_shy,
			r_u,
			r_y,
			r_ya,
			r_yu,
			r_z;

	
	/**
	 * Draws at the given pixel position with no snapping; the new default Paint on each call means
	 * full opacity.
	 */
	public void DrawTarget(Canvas canvas, int x, int y ){
		
		Paint mPaint=new Paint();
		canvas.drawBitmap( bmTarget, x, y,mPaint);
	}

	/**
	 * Matches the whole string and is case-sensitive, so lowercase "a", a two-character string, "
	 * " or any unlisted symbol gives null. Symbols choose special tiles: "_" rubber, "@" bomb, "?"
	 * quest, "#" stone, "$" ball1. Each Cyrillic escape paired with a Latin letter on one line
	 * shares that Latin tile. A null argument throws NullPointerException at the first equals.
	 */
	public Bitmap getLetterBox(String CurrentLetter ){
		
		Bitmap RetBitmap = null;
		if (!CurrentLetter.equals(" ") ){
			if (CurrentLetter.equals("_") ) RetBitmap = bmRubber;
			else
			if (CurrentLetter.equals("@") ) RetBitmap = bmBomb;
			else
			if (CurrentLetter.equals("A") || CurrentLetter.equals("\u0410")) RetBitmap = A;
			else
			if (CurrentLetter.equals("B") || CurrentLetter.equals("\u0412")) RetBitmap = B;
			else
			if (CurrentLetter.equals("C") || CurrentLetter.equals("\u0421")) RetBitmap = C;
			else
			if (CurrentLetter.equals("D") ) RetBitmap = D;
			else
			if (CurrentLetter.equals("E") || CurrentLetter.equals("\u0415")) RetBitmap = E;
			else
			if (CurrentLetter.equals("F") ) RetBitmap = F;
			else
			if (CurrentLetter.equals("G") ) RetBitmap = G;
			else
			if (CurrentLetter.equals("H") || CurrentLetter.equals("\u041d")) RetBitmap = H;
			else
			if (CurrentLetter.equals("I") ) RetBitmap = I;
			else
			if (CurrentLetter.equals("J") ) RetBitmap = J;
			else
			if (CurrentLetter.equals("K") || CurrentLetter.equals("\u041a")) RetBitmap = K;
			else
			if (CurrentLetter.equals("L") ) RetBitmap = L;
			else
			if (CurrentLetter.equals("M") || CurrentLetter.equals("\u041c")) RetBitmap = M;
			else
			if (CurrentLetter.equals("N") ) RetBitmap = N;
			else
			if (CurrentLetter.equals("O") || CurrentLetter.equals("\u041e")) RetBitmap = O;
			else
			if (CurrentLetter.equals("P") || CurrentLetter.equals("\u0420")) RetBitmap = P;
			else
			if (CurrentLetter.equals("Q") ) RetBitmap = Q;
			else
			if (CurrentLetter.equals("R") ) RetBitmap = Rb;
			else
			if (CurrentLetter.equals("S") ) RetBitmap = S;
			else	
			if (CurrentLetter.equals("T") || CurrentLetter.equals("\u0422")) RetBitmap = T;
			else
			if (CurrentLetter.equals("U") ) RetBitmap = U;
			else
			if (CurrentLetter.equals("V") ) RetBitmap = V;
			else
			if (CurrentLetter.equals("W")) RetBitmap = W;
			else
			if (CurrentLetter.equals("X") || CurrentLetter.equals("\u0425") )RetBitmap = X;
			else
			if (CurrentLetter.equals("Y")) RetBitmap = Y;
			else 
			if (CurrentLetter.equals("Z")) RetBitmap = Z;
			else 
			if (CurrentLetter.equals("\u0411")) RetBitmap = r_b;
			else 
			if (CurrentLetter.equals("\u0426")) RetBitmap = r_c;
			else
			if (CurrentLetter.equals("\u0427")) RetBitmap = r_ch;
			else
			if (CurrentLetter.equals("\u0414")) RetBitmap = r_d;
			else
			if (CurrentLetter.equals("\u042d")) RetBitmap = r_e;
			else
			if (CurrentLetter.equals("\u0424")) RetBitmap = r_f;
			else
			if (CurrentLetter.equals("\u0413")) RetBitmap = r_g;
			else
			if (CurrentLetter.equals("\u0418")) RetBitmap = r_i;
			else
			if (CurrentLetter.equals("\u0419")) RetBitmap = r_iy;
			else
			if (CurrentLetter.equals("\u0416")) RetBitmap = r_j;
			else
			if (CurrentLetter.equals("\u041b")) RetBitmap = r_l;
			else
			if (CurrentLetter.equals("\u042c")) RetBitmap = r_mz;
			else
			if (CurrentLetter.equals("\u041f")) RetBitmap = r_p;
			else
			if (CurrentLetter.equals("\u0428")) RetBitmap = r_sh;
			else
			if (CurrentLetter.equals("\u0429")) RetBitmap = r_shy;
			else
			if (CurrentLetter.equals("\u0423")) RetBitmap = r_u;
			else
			if (CurrentLetter.equals("\u042b")) RetBitmap = r_y;
			else
			if (CurrentLetter.equals("\u042f")) RetBitmap = r_ya;
			else
			if (CurrentLetter.equals("\u042e")) RetBitmap = r_yu;
			else
			if (CurrentLetter.equals("\u0417")) RetBitmap = r_z;
			else	
			if (CurrentLetter.equals("?") ) RetBitmap = bmQuest;
			else	
			if (CurrentLetter.equals("#") ) RetBitmap = stone;
			else
			if (CurrentLetter.equals("$") ) RetBitmap = ball1;
		}
		// Null means there is no tile for the string, and DrawBox passes the value on to
		// drawBitmap without checking it.
		return RetBitmap;
	}

	
	/**
	 * Integer division snaps x down to the start of its column before the board offset is added:
	 * with SizeOfCube 70, x 150 gives 150/70 = 2, then 140. Negative x truncates toward zero, so
	 * -10 lands on column 0. y is only offset, not snapped. The drawing is done by the shared
	 * MainMenuActivity.GraphObjects, not by this instance.
	 */
	public void DrawBoxAbs(Canvas canvas, int x, int y, String CurrentLetter, int Opacity ){
		
		int xd=MainMenuActivity.OffsetX+x/MainMenuActivity.SizeOfCube*MainMenuActivity.SizeOfCube;
		int yd=MainMenuActivity.OffsetY+y;
		MainMenuActivity.GraphObjects.DrawBox( canvas,xd,yd,CurrentLetter,Opacity);
      
	}

	public void DrawBox(Canvas canvas, int x, int y, String CurrentLetter, int Opacity ){
	
		Paint mPaint=new Paint();
        // Opacity runs the other way from alpha: 0 draws fully opaque, 255 fully transparent, and
        // 100 gives alpha 155.
        mPaint.setAlpha(255-Opacity);

        if (CurrentLetter.equals("!") ) {
  		  // The gift's top is moved so that its bottom sits at y plus its width, the bottom edge
  		  // of a square tile; a 70 wide, 90 tall gift at y 100 spans 80 to 170.
  		  canvas.drawBitmap( bmGift, x, bmGift.getWidth()+y-bmGift.getHeight(),mPaint );
        }
		else
		{
	        canvas.drawBitmap( getLetterBox( CurrentLetter ), x, y,mPaint );
		}		
		
	}

	public FrameLayout GetCustomTitle(int messageId,Activity Act ){
		
		// This local scale is screen density and hides the cube scale field; at density 2.0 the
		// margin is (int)(20 + 0.5) = 20 px on each side.
		final float scale = res.getDisplayMetrics().density;
		int pixel = (int) (10 * scale + 0.5f);
		Bitmap IconBitMap= TextToBitmap(messageId);
	
		FrameLayout fl=new FrameLayout(Act);
		ImageView Iv = new ImageView(Act);
        Iv.setImageBitmap(IconBitMap);
        // The image fills the frame inside the margins.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layoutParams.setMargins(pixel, pixel, pixel, pixel);
        Iv.setLayoutParams(layoutParams);
		fl.addView(Iv);
		
		return fl;
	}
	

	/**
	 * Looks up the string resource through the stored Context and hands the text to CDrawText to
	 * render.
	 */
	public Bitmap TextToBitmap(int messageId){
		return  CDrawText.TextToBitmap(fContext.getString(messageId));
}	
	/**
	 * Ratio 140 / SizeOfCube, used as the divisor by both ScaleInt overloads and by LoadPic; it is
	 * 0 until the constructor sets it.
	 */
	float scale=0;
}
