/*
 * Custom ImageView that paints the records screen from bitmaps shared through
 * MainMenuActivity.GraphObjects. It draws a stretched background, a four-piece scoreboard resting
 * half a sand strip above the bottom, the sand, a snail, a white rectangle and a button labelled
 * with Name. It then lets MainMenuActivity.Objects draw and add animals, and queues another draw,
 * so the view animates continuously. GraphObjects and Objects must exist before the first draw.
 */
package com.ixrenix.words;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class StatisticsWordBackground extends ImageView {
	
    /**
     * Kept for resource lookups inside onDraw, such as the text colour.
     */
    Context context;

    int GeneratorWave = 0;
    /**
     * Public so callers can change the label; every constructor starts it as the records string.
     */
    public String Name = "";

	public StatisticsWordBackground(Context context) {
		super(context);
		this.context = context;
		Name = context.getResources().getString(R.string.records);
	}
	public StatisticsWordBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
        this.context = context;
        Name = context.getResources().getString(R.string.records);
    }
	public StatisticsWordBackground(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    this.context = context;
	    Name = context.getResources().getString(R.string.records);
	}
    
	
	@Override
	public void onDraw(Canvas canvas) {
		
		Paint mPaint = new Paint();
		int CanvasHeight = canvas.getHeight();
		int CanvasWidth = canvas.getWidth();
		Bitmap button;
		Bitmap Sand;
		Bitmap Scoreboard0;
		Bitmap Scoreboard1;
		Bitmap Scoreboard2;
		Bitmap Scoreboard3;
		
		
	    canvas.drawBitmap(MainMenuActivity.GraphObjects.getBackground(), null, new Rect(0, 0, CanvasWidth, CanvasHeight), mPaint);	


	    Sand     =  MainMenuActivity.GraphObjects.getSand(2);
	    button   =  MainMenuActivity.GraphObjects.getButtons();
	    Scoreboard0 = MainMenuActivity.GraphObjects.GetScoreboard(0);
	    Scoreboard1 = MainMenuActivity.GraphObjects.GetScoreboard(1);
	    Scoreboard2 = MainMenuActivity.GraphObjects.GetScoreboard(2);
	    Scoreboard3 = MainMenuActivity.GraphObjects.GetScoreboard(3);

	    // End pieces keep their natural size with bottoms Sand.getHeight()/2 above the canvas
	    // bottom; e.g. canvas 800, sand 100, piece 200 gives top 550, bottom 750.
	    canvas.drawBitmap(Scoreboard0, 0, CanvasHeight - Scoreboard0.getHeight() - Sand.getHeight()/2, mPaint);
		canvas.drawBitmap(Scoreboard1, CanvasWidth - Scoreboard1.getWidth(), CanvasHeight - Scoreboard1.getHeight() - Sand.getHeight()/2, mPaint);
	    // Scoreboard3 is stretched across the gap between the end pieces, bottom-aligned;
	    // Scoreboard2 spans the same gap but is top-aligned with Scoreboard0 at its own height.
	    canvas.drawBitmap(Scoreboard3, null, new Rect(Scoreboard0.getWidth(), CanvasHeight - Scoreboard3.getHeight() - Sand.getHeight()/2, CanvasWidth - Scoreboard1.getWidth(), CanvasHeight - Sand.getHeight()/2), mPaint);
	    canvas.drawBitmap(Scoreboard2, null, new Rect(Scoreboard0.getWidth(), CanvasHeight - Scoreboard0.getHeight() - Sand.getHeight()/2, CanvasWidth - Scoreboard1.getWidth(), (CanvasHeight - Scoreboard0.getHeight() - Sand.getHeight()/2) + Scoreboard2.getHeight()), mPaint);
	    
	    // Drawn after the scoreboard so the sand overlaps its lower edge (700–750 in the example
	    // above).
	    canvas.drawBitmap(Sand, null, new Rect(0, CanvasHeight - Sand.getHeight(), CanvasWidth, CanvasHeight), mPaint);

	    
	 // Статистика
		
        Bitmap Snail = MainMenuActivity.GraphObjects.getSnail(1);
		// Snail2StatisticY counts up from the bottom edge, not down from the top.
		canvas.drawBitmap(Snail, MainMenuActivity.GraphObjects.Snail2StatisticX, CanvasHeight - MainMenuActivity.GraphObjects.Snail2StatisticY, mPaint);

	    mPaint.setColor(Color.WHITE);

	    canvas.drawRect(MainMenuActivity.GraphObjects.StatisticRect1, mPaint);
	    
	    
	    mPaint.setTypeface(MainMenuActivity.LatoBlack);
	    mPaint.setAntiAlias(true);

	    // The same Paint is reused, so the white used for the rectangle is replaced before the
	    // label is drawn.
	    mPaint.setColor(context.getResources().getColor(R.color.TextColor));
	    mPaint.setTextSize(MainMenuActivity.GraphObjects.ButtonsTextSize);
	    // Centres the button horizontally and on the scoreboard's top edge: with the numbers above
	    // and an 80-pixel button, top is 550-40=510 and bottom 590.
	    Rect RectButton = new Rect((CanvasWidth - button.getWidth())/2, CanvasHeight - Scoreboard0.getHeight() - Sand.getHeight()/2 - button.getHeight()/2, (CanvasWidth - button.getWidth())/2 + button.getWidth(), CanvasHeight - Scoreboard0.getHeight() - Sand.getHeight()/2 + button.getHeight()/2);
   	    canvas.drawBitmap(button, RectButton.left, RectButton.top, mPaint);
	    CDrawText.Center(Name.toUpperCase(),RectButton,canvas,mPaint, false);

		// Drawn after the static scene so moving objects appear on top of it.
		MainMenuActivity.Objects.onDrawUntilWater(canvas);		
		
		super.onDraw(canvas);
		
		if (MainMenuActivity.Objects != null)
			MainMenuActivity.Objects.AddAnimals();
		// Queues the next onDraw, so AddAnimals runs once per frame.
		postInvalidate();
	}	
}
