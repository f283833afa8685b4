/*
 * Shows a one-shot explosion centred on (x, y); alife holds for 1500 ms from construction, and
 * onDraw picks the frame from the elapsed time.
 */
package com.ixrenix.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ObjectBurst {
	
	public ObjectBurst(int X, int Y) {
		this.x = X;
		this.y = Y;
		this.TimeStart = System.currentTimeMillis();
		this.TimeToLife = 1500;
	}
    
	int x = 0;
	int y = 0;
	long TimeToLife = 0;
	long TimeStart = 0;
	
	public Boolean alife() {
		return ((System.currentTimeMillis() - this.TimeStart) > this.TimeToLife) ? false : true;
	}

	public void onDraw(Canvas canvas) {
		// Frame grows linearly from 0 to 16 over the lifetime; 750 ms in gives 16 * 750 / 1500 =
		// 8.
		int Frame = (int) (16 * (System.currentTimeMillis() - this.TimeStart) / this.TimeToLife);
		
		final Bitmap Burst = MainMenuActivity.GraphObjects.GetExplosion(Frame);
		canvas.drawBitmap(Burst, this.x - Burst.getWidth()/2, this.y - Burst.getHeight()/2, new Paint());
	}
}
