/*
 * Shows a text message centred horizontally in a box and drawn through CDrawText.Rainbow, fading
 * as it ages; it lives 2000 ms from construction.
 */
package com.ixrenix.words;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ObjectMessages {
	
	public ObjectMessages(int OffsetX, int OffsetY, int Width, int Height, String Message) {
		this.Message = Message;
		this.OffsetX = OffsetX;
		this.OffsetY = OffsetY;
		this.Width = Width;
		this.Height = Height;
		this.TimeStart = System.currentTimeMillis();
		this.TimeToLife = 2000;
	}
    
	String Message = "";
	int OffsetX = 0;
	int OffsetY = 0;
	int Width = 0;
	int Height = 0;
	long TimeToLife = 0;
	int Shift = 0;
	long TimeStart = 0;
	
	/**
	 * Each call lifts the message by one text height, measured at SizeOfCube/1.4, and cuts 500 ms
	 * from its life, so it vanishes sooner.
	 */
	public void Up() {
		Rect mTextBoundRect = new Rect();
		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(MainMenuActivity.SizeOfCube/1.4f);
		mPaint.getTextBounds(this.Message, 0, this.Message.length(), mTextBoundRect);
		Shift += mTextBoundRect.height();
		this.TimeToLife -= 500;
	}
	
	public Boolean alife() {
		return ((System.currentTimeMillis() - this.TimeStart) > this.TimeToLife) ? false : true ;
	}

	public void onDraw(Canvas canvas) {
		Rect mTextBoundRect = new Rect();
		Paint mPaint = new Paint();
		mPaint.setTypeface(MainMenuActivity.LatoBlack);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(MainMenuActivity.SizeOfCube/1.5f);
	
	    int x;
	    int y;
		mPaint.getTextBounds(this.Message, 0, this.Message.length(), mTextBoundRect);
		float mTextWidth = mPaint.measureText(this.Message);
		float mTextHeight = mTextBoundRect.height();
			    
		x = this.OffsetX + (int) ((this.Width-mTextWidth)/2);
        // The top sits a quarter of the spare height down, raised by the Shift built up through
        // Up.
        y = this.OffsetY + (int)((this.Height-mTextHeight)/4) - this.Shift;
        // Alpha falls from 255 as time passes; 1000 ms into a 2000 ms life gives 255 - 127 = 128.
        int Alpha = 255 - (int) (255 * (System.currentTimeMillis() - this.TimeStart)/this.TimeToLife); 
        mPaint.setAlpha(Alpha);
	    CDrawText.Rainbow(this.Message, x, y, canvas, mPaint);
	}
}
