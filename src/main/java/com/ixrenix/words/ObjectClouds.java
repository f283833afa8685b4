/*
 * Moves a cloud bitmap, chosen by type, one pixel left per draw across a band that starts at
 * OffsetX and is Width wide, wrapping it round; alife is always true, so a cloud never expires on
 * its own.
 */
package com.ixrenix.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ObjectClouds {
	
	public ObjectClouds(int OffsetX, int OffsetY, int Width, int Height, int x, int y, int type) {
		this.OffsetX = OffsetX;
		this.OffsetY = OffsetY;
		this.Width = Width;
		this.Height = Height;
		this.x = x;
		this.y = y;
		this.type = type;
		this.TimeStart = System.currentTimeMillis();
	}
    
	int x = 0;
	int y = 0;
	int OffsetX = 0;
	int OffsetY = 0;
	int Width = 0;
	int Height = 0;
	long TimeStart = 0;
	int type = 0;
	
	public Boolean alife() {
		return true;
	}

	public void onDraw(Canvas canvas) {
		final Bitmap Clouds = MainMenuActivity.GraphObjects.getClouds(this.type);
		canvas.drawBitmap(Clouds, this.x , this.y, new Paint());
		this.x--;
		if (this.x > (this.OffsetX + this.Width)) {
		    this.x = this.OffsetX - Clouds.getWidth();
		}
		// Once the cloud has fully left the band it reappears at the right edge; with OffsetX 0,
		// Width 480 and a 100 px bitmap, x dropping to -101 jumps to 480.
		if (this.x < (this.OffsetX - Clouds.getWidth())) {
		    this.x = this.OffsetX + this.Width;
		}
	}
}
