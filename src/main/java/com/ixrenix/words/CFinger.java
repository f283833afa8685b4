/*
 * Animates a hint finger bitmap that slides repeatedly across the top half of the play area. Each
 * onDraw advances both x and y by step, scaled by the time since the previous frame, and wraps
 * them back to zero. It then draws the bitmap on the path chosen by action, and NO draws nothing.
 * The constructor starts with DOWN and step 5.
 */
package com.ixrenix.words;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CFinger {
    long    prevTime;
    float   step = 0.0F;
    Action  action = Action.NO;
    float   x = 0;
    float   y = 0;

    public CFinger() {
        action = Action.DOWN;
        step = 5.F;
    }

    public void    action(Action act) { action = act; }

    public void onDraw(Canvas canvas) {
        Paint               mPaint           = new Paint();
        Bitmap              finger         = MainMenuActivity.GraphObjects.getFinger();

        mPaint.setAlpha(255);
        long now = System.currentTimeMillis();
        long elapsedTime = now - prevTime;
        // Speed is step per 25 ms: with step 5 and a 50 ms frame, x grows by 10.
        x += (double) step * elapsedTime / 25.F;
        // Both offsets always advance; action only picks which one moves the bitmap.
        if (x > MainMenuActivity.Width /2) {
            x = 0;
        }
        y += (double) step * elapsedTime / 25.F;
        if (y > MainMenuActivity.Height /2 - finger.getHeight()) {
            y = 0;
        }
        prevTime = now;

        // LEFT runs from the right edge toward the middle, and RIGHT runs from the middle outward.
        if(action == Action.LEFT)
            canvas.drawBitmap(finger,
                    MainMenuActivity.OffsetX + MainMenuActivity.Width  - x - finger.getWidth(),
                    MainMenuActivity.OffsetY + finger.getHeight(), mPaint);
        else if(action == Action.RIGHT)
            canvas.drawBitmap(finger,
                    MainMenuActivity.OffsetX + MainMenuActivity.Width /2 - finger.getWidth() + x,
                    MainMenuActivity.OffsetY + finger.getHeight(), mPaint);
        else if(action == Action.DOWN)
            canvas.drawBitmap(finger,
                    MainMenuActivity.OffsetX + MainMenuActivity.Width / 3 *2,
                    MainMenuActivity.OffsetY + y,
                    mPaint);
        else if(action == Action.UP)
            canvas.drawBitmap(finger,
                    MainMenuActivity.OffsetX + MainMenuActivity.Width / 3 *2,
                    MainMenuActivity.OffsetY + MainMenuActivity.Height /2 - finger.getHeight() - y,
                    mPaint);
    }
}
