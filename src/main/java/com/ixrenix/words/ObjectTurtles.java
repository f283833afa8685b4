/*
 * Walks a turtle at a quarter pixel per draw from just off one edge until alife turns false once
 * it is fully past the other edge; its feet rest on line y.
 */
package com.ixrenix.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ObjectTurtles {
	
	public ObjectTurtles(int Width, int Height, boolean right) {
		this.Width = Width;
		this.right = right;
		this.y = Height;
		this.WidthTurtle = MainMenuActivity.GraphObjects.GetTurtle(0).getWidth();
		if (right) {
		    this.x = -this.WidthTurtle;
		} else if (!right) {
		    this.x = Width;
		}
	}
    
	float x;
	float y;
	float Frame = 0;
	int WidthTurtle = 0;
	int Width = 0;
	boolean right = false;
	
	public Boolean alife() {
		if ((right && (x > Width))||((!right)&&((x+WidthTurtle) < 0))) {
			return false;
		} else {
			return true;
		}
	}

	public void onDraw(Canvas canvas) {
		// Frame advances 0.25 per draw modulo 10, so the index flips every 20 draws: 0 and 1 when
		// walking right, 2 and 3 when walking left.
		Bitmap Turtle = MainMenuActivity.GraphObjects.GetTurtle((right ? 0 : 2) + (int)this.Frame / 5);
		canvas.drawBitmap(Turtle, this.x , this.y - Turtle.getHeight(), new Paint());
		this.x += ((right ? 0.25 : -0.25));
		this.Frame += 0.25;
		this.Frame %= 10;
	}
}
