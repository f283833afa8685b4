/*
 * Walks a crab from just off one edge to past the other, with its feet on line y; at one random
 * column it pauses to alternate two frames, and alife turns false once it has fully left.
 */
package com.ixrenix.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class ObjectCrabes {
	
	public ObjectCrabes(int Width, int Height, boolean right) {
		this.Width = Width;
		this.right = right;
		this.y = Height;
		this.WidthCrab = MainMenuActivity.GraphObjects.GetCrab(0).getWidth();
		Random rand = new Random();
		this.StopWidth = rand.nextInt(Width-this.WidthCrab); 
		if (right) {
		    this.x = -this.WidthCrab;
		} else if (!right) {
		    this.x = Width;
		}
	}
    
	float x;
	float y;
	float Frame = 0;
	int WidthCrab = 0;
	int Width = 0;
	int StopWidth = 0;
	boolean right = false;
	float Clac = 0;
	
	public Boolean alife() {
		if ((right && (x > Width))||((!right)&&((x+WidthCrab) < 0))) {
			return false;
		} else {
			return true;
		}
	}

	public void onDraw(Canvas canvas) {
		Bitmap Crab;
		// x starts on a whole number and steps by 1, so it lands exactly on StopWidth, which
		// nextInt keeps within 0 to Width-WidthCrab-1.
		if (this.StopWidth == this.x) {
			if ((int)this.Clac % 2 == 0) {
				Crab = MainMenuActivity.GraphObjects.GetCrab(1);
			} else {
				Crab = MainMenuActivity.GraphObjects.GetCrab(3);
			}
			this.Clac += 0.1;
			canvas.drawBitmap(Crab, this.x , this.y - Crab.getHeight(), new Paint());
			// Clac rises 0.1 per draw, so frames 1 and 3 alternate every ten draws and walking
			// resumes after about forty; stepping off StopWidth ends the pause, since x never
			// returns to it.
			if (this.Clac >= 4) {
				this.x += ((right ? 1 : -1));
			}
		} else {
			if (right) {
				Crab = MainMenuActivity.GraphObjects.GetCrab(2 - (int)this.Frame / 5);
			} else {
				Crab = MainMenuActivity.GraphObjects.GetCrab((int)this.Frame / 5);
			}
			canvas.drawBitmap(Crab, this.x , this.y - Crab.getHeight(), new Paint());
			this.x += ((right ? 1 : -1));
			this.Frame++;
			this.Frame %= 15;
			this.Clac = 0;
		}
	}
}
