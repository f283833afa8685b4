/*
 * Draws nothing; each onDraw counts one frame, and alife turns false once more than Delay frames
 * have been counted.
 */
package com.ixrenix.words;

import android.graphics.Canvas;

public class ObjectEmptys {
	
	public ObjectEmptys(int Delay) {
		this.Delay = Delay;
	}
    
	float frames = 0;
	int Delay = 0;
	
	public Boolean alife() {
		return (frames > this.Delay) ? false : true ;
	}

	public void onDraw(Canvas canvas) {
		frames++;
	}
}
