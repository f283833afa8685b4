/*
 * Swims a fish inside a water rectangle placed at (OffsetX, WaterOffsetY), moving a quarter pixel
 * per draw in a straight line to a random target and picking a new one on arrival. TestHit kills
 * it when a point lands near its centre, after which it rests at the water top in its column,
 * bobbing with the water.
 */
package com.ixrenix.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class ObjectFishs {
    
	Random rand = new Random();
	float x = 0;
	float y = 0;
	int xnewpos = 0;
	int ynewpos = 0;
	int OffsetX = 0;
	int WaterOffsetY = 0;
	int Width = 0;
	int WaterHeight = 0;
	float tail = 0;
	float taildirection = 0.25f;
	float direction = 0;
	float k = 0;
	boolean dead = false;
	long TimeStart = 0;
	
	public ObjectFishs(int OffsetX, int WaterOffsetY, int Width, int WaterHeight) {
		this.OffsetX = OffsetX;
		this.WaterOffsetY = WaterOffsetY;
		this.Width = Width;
		// Subtracting the bitmap height keeps random y positions low enough that the whole fish
		// stays inside the water.
		this.WaterHeight = WaterHeight - MainMenuActivity.GraphObjects.GetFish(0).getHeight();
		this.x = Width;
		this.y = rand.nextInt(this.WaterHeight);
		this.dead = false;
		NewPos();
		this.TimeStart = System.currentTimeMillis();
	}
	
	void NewPos() {
	    if (this.dead) {
	    	direction = 0.0f;
	    	k = 0.0f;
	    } else {
		    xnewpos = rand.nextInt(this.Width);
		    ynewpos = rand.nextInt(this.WaterHeight);
		    direction = ((xnewpos - x) > 0) ? 0.25f : -0.25f;
		    // k is the slope toward the target; y moves k * direction per step, so the fish swims
		    // in a straight line. A target straight above or below gives no slope, and the next
		    // step picks a new one.
		    k = (x == xnewpos) ? 0 : (y - ynewpos)/(x - xnewpos);
	    }
	}
	
	public Boolean alife() {
		return true;
	}
	
	// Reports true only on the call that kills the fish; an already dead fish gives false.
	boolean TestHit(int X, int Y) {
		boolean hit = false;
		if (!this.dead) {
			int x1 = (int) (this.OffsetX + this.x + MainMenuActivity.GraphObjects.GetFish(0).getWidth()/2 - X);
			int y1 = (int) (this.WaterOffsetY + this.y + MainMenuActivity.GraphObjects.GetFish(0).getHeight()/2 - Y);
			
			final double r = Math.sqrt(x1*x1 + y1*y1);
			// The hit radius is twice SizeOfCube from the fish centre, with both points in screen
			// coordinates.
			if (r < MainMenuActivity.SizeOfCube*2) {
				this.dead = true;
				// The dead target is the water top at the current column; whether x is whole or
				// not, after the next move in onDraw the fish sits at x = xnewpos, y = 0, and each
				// later step snaps it back there.
				this.ynewpos = 0;
				this.xnewpos = (int) this.x;
				this.direction = ((this.xnewpos - x) > 0) ? 0.25f : -0.25f;
				this.k = (this.x == this.xnewpos) ? 0 : (y - this.ynewpos)/(this.x - this.xnewpos);
			}
			hit = this.dead;
		}
		return hit;
	}

	public void onDraw(Canvas canvas) {
		Bitmap Fish;
		
		if (this.dead) {
			this.tail = 3;
		}
		
		if (direction > 0) {
			Fish = MainMenuActivity.GraphObjects.GetFish((int)this.tail);
		} else {
			Fish = MainMenuActivity.GraphObjects.GetFish((int)this.tail + 4);
		}
		this.tail += this.taildirection;
		// tail steps from 0 to 2 and back in quarters, so live frames are 0 to 2 facing right and
		// 4 to 6 facing left; a dead fish is reset to frame 3 or 7 on each draw.
		if (this.tail >= 2 || this.tail <= 0) {
			this.taildirection = -this.taildirection;
		}
		if (!this.dead) {
		    canvas.drawBitmap(Fish, this.OffsetX + this.x, this.WaterOffsetY + this.y, new Paint());
		} else {
		    canvas.drawBitmap(Fish, this.OffsetX + this.x, this.WaterOffsetY + this.y + CGameField.Water.Shift((int)this.x), new Paint());
		}
		this.x += this.direction;
		this.y += this.k*this.direction;
		if (((int)this.x > this.xnewpos && this.direction > 0) || ((int) this.x < this.xnewpos && this.direction < 0)) {
			if (this.dead) {
				this.y = this.ynewpos;
				this.x = this.xnewpos;
			} else {
			    NewPos();
			}
		}
	}
}
