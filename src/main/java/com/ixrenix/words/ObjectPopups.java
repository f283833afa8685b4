/*
 * Shows a tip bubble at the bottom-left or bottom-right corner of a box, with its message wrapped
 * to CSprites.TipsWordWidth and centred inside. The tip stays opaque for the first Fade ms, then
 * fades out until alife turns false at 3000 ms.
 */
package com.ixrenix.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ObjectPopups {
	
	public ObjectPopups(int OffsetX, int OffsetY, int Width, int Height, String Message, boolean right) {
		this.Message = Message;
		this.OffsetX = OffsetX;
		this.OffsetY = OffsetY;
		this.Width = Width;
		this.Height = Height;
		this.right = right;
		this.TimeStart = System.currentTimeMillis();
		this.TimeToLife = 3000;
	}
    
	String Message = "";
	int OffsetX = 0;
	int OffsetY = 0;
	int Width = 0;
	int Height = 0;
	long TimeToLife = 0;
	int Fade = 1500;
	boolean right = false;
	long TimeStart = 0;
	
	public Boolean alife() {
		return ((System.currentTimeMillis() - this.TimeStart) > this.TimeToLife) ? false : true ;
	}

	/**
	 * Each pass lets breakText count how many characters fit in maxWidth, moves that cut forward
	 * to the next space, draws the piece centred at x + maxWidth/2 and drops one line height; the
	 * loop ends on the pass whose piece is the whole remaining text.
	 */
	public static void drawTextAndBreakLine(Canvas canvas, Paint paint, float x, float y, float maxWidth, String text) {
	    float textHeight = paint.descent() - paint.ascent(); 

	    float lineY = y; 
	    int lengthBeforeBreak;
	    int nextPos;
	 
	    do {
	        lengthBeforeBreak = text.length(); 
	        char[] charArray = text.toCharArray();
	        nextPos = paint.breakText(charArray, 0, charArray.length, maxWidth, null);
	 
	        // Move the break forward to the next space; without one, split before the last character
	        if(nextPos < lengthBeforeBreak) {
	        	boolean continue_ = true;
	        	while(continue_) {
	                if(charArray[nextPos] == ' '){
	                    continue_ = false;
	                } else if(++nextPos >= lengthBeforeBreak) {
	                	continue_ = false;
	                	nextPos--;
	                }
	        	}
	        } 
	        String lineText = text.substring(0, nextPos);
	        text = text.substring(nextPos, text.length());
	        canvas.drawText(lineText, maxWidth / 2 + x, lineY, paint); 
	        lineY += textHeight; 
	    } while (nextPos < lengthBeforeBreak);
	}

	public void onDraw(Canvas canvas) {
		Paint mPaint = new Paint();
		mPaint.setTypeface(MainMenuActivity.LatoBlack);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(MainMenuActivity.SizeOfCube/3.0f);
        // Before Fade ms the negative ratio is clamped to 0, so Alpha is 255; at 2250 ms, 255 *
        // 750 / 1500 = 127 gives 128.
        int Alpha = 255 - (int) Math.max(255 * (System.currentTimeMillis() - this.TimeStart - this.Fade)/(this.TimeToLife - this.Fade), 0); 
        mPaint.setColor(Color.argb(Alpha, 41, 171, 226));
        mPaint.setAlpha(Alpha);
        // Centre alignment makes the x passed to drawText the middle of each line.
        mPaint.setTextAlign(Paint.Align.CENTER);
        Bitmap Popup;
		if (this.right) {
			Popup = MainMenuActivity.GraphObjects.GetPopup(1);
			canvas.drawBitmap(Popup, this.OffsetX + this.Width - Popup.getWidth(), this.OffsetY + this.Height - Popup.getHeight(), mPaint);
	        drawTextAndBreakLine(canvas, mPaint, this.OffsetX + CSprites.TipsRightX, this.OffsetY + this.Height - Popup.getHeight() + CSprites.TipsLeftY, CSprites.TipsWordWidth, this.Message);
		} else {
			Popup = MainMenuActivity.GraphObjects.GetPopup(0);
			canvas.drawBitmap(Popup, this.OffsetX, this.OffsetY + this.Height - Popup.getHeight(), mPaint);
	        drawTextAndBreakLine(canvas, mPaint, this.OffsetX + CSprites.TipsLeftX, this.OffsetY + this.Height - Popup.getHeight() + CSprites.TipsLeftY, CSprites.TipsWordWidth, this.Message);
		}
	}
}
