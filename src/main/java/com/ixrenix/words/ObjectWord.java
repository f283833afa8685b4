/*
 * Draws a word as a row or column of letter boxes; after Delay ms it drifts up and right with a
 * sideways sine sway while the opacity given to DrawBox climbs from 0 to 255 over 2000 ms, and the
 * word sound plays once.
 */
package com.ixrenix.words;

import android.graphics.Canvas;

public class ObjectWord {
	
	public ObjectWord(int X, int Y, String Word, Boolean Vertical, int Delay) {
		this.Word = Word;
		this.x = X;
		this.xbegin = X;
		this.ybegin = Y;
		this.y = Y;
		this.Vertical = Vertical;
		this.Delay = Delay;
		this.TimeStart = System.currentTimeMillis();
		
		this.TimeToLife = 2000;
		this.PlayedSound = false;
	}
    
	String Word = "";
	double x = 0;
	double y = 0;
	double xbegin = 0;
	double ybegin = 0;
	long TimeToLife = 0;
	Boolean Vertical = false;
	int Delay = 0;
	long TimeStart = 0;
	boolean PlayedSound = false;

    /**
     * Returns 750 until half of the 2000 ms life after the delay has passed, then 0; for example,
     * 1200 ms past the delay gives 0.
     */
    float leftlife() {
		long TimeLife = Math.max((System.currentTimeMillis() - this.TimeStart) - this.Delay, 0);
		if (TimeLife > this.TimeToLife/2) {
			return 0;
		} else {
			return 750;
		}
    }	
	
	public Boolean alife() {
		return ((System.currentTimeMillis() - this.TimeStart) > (this.TimeToLife + this.Delay)) ? false : true ;
	}

	public void onDraw(Canvas canvas) {
		// The per-draw step divides by 2000/40 = 50 in integer division, so a SizeOfCube of 100
		// moves the word 2 px right and 2 px up each draw.
		double Sub = (double) MainMenuActivity.SizeOfCube/(this.TimeToLife/40);
		long TimeLife = Math.max((System.currentTimeMillis() - this.TimeStart) - this.Delay, 0);
		int Opacity = (int) (255 * TimeLife / this.TimeToLife); 
		for(int i = 0; i < this.Word.length() ; i++) {
			if (this.Vertical) {
		        MainMenuActivity.GraphObjects.DrawBox(canvas, (int) (this.x + MainMenuActivity.SizeOfCube*(Math.sin((this.x - this.xbegin)/(MainMenuActivity.SizeOfCube/2)))), (int) this.y + MainMenuActivity.SizeOfCube*i, this.Word.substring(i,i+1), Opacity);
			} else {
	        
		        MainMenuActivity.GraphObjects.DrawBox(canvas, (int) (this.x + MainMenuActivity.SizeOfCube*(Math.sin((this.x - this.xbegin)/(MainMenuActivity.SizeOfCube/2))) + (i*MainMenuActivity.SizeOfCube)), (int) this.y, this.Word.substring(i,i+1), Opacity);
			}
		}
		// Motion and sound start only on the first draw after Delay has elapsed.
		if (TimeLife > 0) {
			this.x += Sub;
			this.y -= Sub;
			if (this.PlayedSound == false) {
				MainMenuActivity.Sounds.PlayWord();
				this.PlayedSound = true;
			}
		}
	}
}
