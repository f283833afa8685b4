/*
 * Simulates and draws a strip of water whose surface is a row of points dst pixels apart, each
 * with a height offset in value and a velocity in speed. Click pushes points near a tapped x
 * position. onDraw advances the simulation one step and paints it. Shift reads the surface offset
 * at an x position. Each onDraw call is one time step, so waves move faster at higher frame rates.
 */
package com.ixrenix.words;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class CWater {
	int md=6;
	int area=2;
	int dst=10;
	int hdst=dst/2;
	int number;
	float[] value;
	float[] speed;
	int ly;
	int height;
	int OffsetY;
	int OffsetX;
	int width;
	/**
	 * Rest height: the spring term in onDraw pulls every point toward this offset from OffsetY.
	 */
	float lev=-30;
	float k1=0.06f;
	float k2=0.09f;
	float foff=0.96f;
	float madd=7;
	float md1=md-1;

	// smooth step used to fade the impulse over neighbouring points
	float herm(float t){
	    // Smoothstep 3t² - 2t³, rising from 0 at t = 0 to 1 at t = 1.
	    return t*t*(3-2*t);
	}

	public CWater(int OffsetX,int OffsetY,int width,int height){
		int i;
		this.OffsetX=OffsetX;
		this.OffsetY=OffsetY;
		this.width=width;
		this.height=height;

		madd=MainMenuActivity.SizeOfCube/6;
		dst=MainMenuActivity.SizeOfCube/5;
		hdst=dst/2;
	    // With SizeOfCube 100, dst is 20, and a width of 400 gives 22 points.
	    number=width/dst+2;
	    ly=height/2;
	    value=new float[number+1];
	    speed=new float[number+1];
	    for (i=0;i<number;i++){
	    	speed[i]=0;
				value[i]=0;
		}
	}

		void Click(int mouseX){
			{
				float m;

				int i;
				// With dst 20 and mouseX 105, ix = (105 - 10) / 20 = 4. Neighbours get herm((5 -
				// i) / 5) of the push, about 0.9 for i = 1 and 0 for i = 5, so it spreads four
				// points each side.
				int ix=(Math.min(mouseX,width-1)-hdst)/dst;
				if (ix<0)
					ix=0;
				m=madd;
				speed[ix]+=m;
				for(i=1;i<md;i++){
					if (ix-i>=0)
						speed[ix-i]+=herm((md1-i)/md1)*m;
					if (ix+i<number)
						speed[ix+i]+=herm((md1-i)/md1)*m;
				}
			}
		}

		int Shift(int x) {
			// x must be non-negative and below (number + 1) * dst to stay inside the array.
			return (int) value[x/dst];
		}

		void onDraw(Canvas canvas){
	    int i,j;

	    // All speeds are updated from the old heights before any height moves, so every point sees
	    // the previous step's neighbours; indexes past either end are clamped to the first or last
	    // point.
	    for (i=0;i<number;i++){
	    	speed[i]-=k1*(value[i]-lev);
	    	for (j=1;j<=area;j++)
	    		speed[i]+=k2*(value[Math.max(i-j,0)]+value[Math.min(i+j,number-1)]-2*value[i])/j;
	    }
	    int br=67;
	    int bg=225;
	    int bb=238;
	    int ba=90;
	    int colorWater=Color.argb(ba, br, bg, bb);
	    Paint mPaint = new Paint();
		Path mPath = new Path();
	    for (i=0;i<number;i++){
	    	// Damps the speed by foff, then adds it to the height, in one step.
	    	value[i]+=(speed[i]*=foff);
	    }
	    for (i=0;i<number-1;i++){
	    	float x=dst*i;
	    	mPaint.setColor(colorWater);
	    	mPath.reset();
			mPath.moveTo(OffsetX+x, OffsetY+value[i]);
			mPath.lineTo(OffsetX+(i+1)*dst, OffsetY+value[i+1]);
			// Each segment is filled from the surface line down to SizeOfCube below OffsetY; the
			// rectangle drawn after the loop covers the rest of the height.
			mPath.lineTo(OffsetX+(i+1)*dst, OffsetY+MainMenuActivity.SizeOfCube);
			mPath.lineTo(OffsetX+x, OffsetY+MainMenuActivity.SizeOfCube);
			mPath.close();
		 	canvas.drawPath(mPath, mPaint);

	    }

	    canvas.drawRect(OffsetX,OffsetY+MainMenuActivity.SizeOfCube,OffsetX+width,OffsetY+height,mPaint);

	}
}
