/*
 * Renders strings in cycling colors. Rainbow draws one character at a time, each in the next color
 * of the shared colorcube table. TextToBitmap measures a string and draws it through Rainbow into
 * a new bitmap. Center positions a string inside a rectangle, either plainly or through Rainbow.
 * colorcube is static shared state, which this class only reads, so it must be assigned before any
 * rainbow drawing.
 */
package com.ixrenix.words;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CDrawText {
    /**
     * Rainbow reads entries 0 to 4 of this table.
     */
    static public TypedArray colorcube;

    public static Bitmap TextToBitmap(String Message) {
            Rect mTextBoundRect = new Rect();
            Paint mPaint = new Paint();
            mPaint.setTypeface(MainMenuActivity.LatoBlack);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setAntiAlias(true);
            // Text size scales with the cube: a 100-pixel cube gives 58.8-pixel text.
            mPaint.setTextSize(MainMenuActivity.SizeOfCube / 1.7f);
            mPaint.getTextBounds(Message, 0, Message.length(), mTextBoundRect);
            float mTextWidth = mPaint.measureText(Message);
            float mTextHeight = mTextBoundRect.height();

            // Takes its config from the sun bitmap, so the new bitmap matches the loaded graphics.
            Bitmap.Config BmConfig = MainMenuActivity.GraphObjects.getSun().getConfig();
            // The height gets 10% headroom over the measured bounds: 40-pixel bounds make a
            // 44-pixel bitmap.
            Bitmap NewBitmap = Bitmap.createBitmap((int)mTextWidth, (int)(mTextHeight*1.1f), BmConfig);
            Canvas BMCanvas = new Canvas(NewBitmap);

            // RGB_565 has no alpha channel, so the background is painted white; other configs keep
            // the zero-filled transparent start.
            if(BmConfig == Bitmap.Config.RGB_565){
                mPaint.setColor(Color.WHITE);
                BMCanvas.drawRect(0, 0, (int)mTextWidth, (int)(mTextHeight*1.1f), mPaint);
            }

            // The baseline sits at the text height, which places the glyph tops near the top edge
            // of the bitmap.
            Rainbow(Message, 0, mTextHeight, BMCanvas, mPaint);

            return NewBitmap;
    }

    public static void Rainbow(String text, float x, float y, Canvas canvas, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);

        for(int i = 0; i < text.length(); i++)
        {
            String w = text.substring(i, i+1);
            // setColor overwrites the alpha, so the caller's alpha is saved and put back for each
            // character.
            int alpha = paint.getAlpha();
            // Colors repeat every five characters: the sixth character takes entry 0 again. The
            // literal is the fallback when an entry is undefined.
            paint.setColor(CDrawText.colorcube.getColor(i%5, 0xfff15a24));
            paint.setAlpha(alpha);
            canvas.drawText(w, x, y, paint);
            // Each character's own width advances x, which keeps proportional spacing.
            x += paint.measureText(w);
        }
    }

    public static void Center(String text, Rect rectF, Canvas canvas, Paint paint, boolean ranbowcolor) {
        // Rainbow draws from each character's left edge, so the alignment is forced to LEFT, and
        // the paint keeps it afterwards.
        if(ranbowcolor)
            paint.setTextAlign(Paint.Align.LEFT);

        // x is the anchor for the paint's alignment: with LEFT, a 100-wide text in a rect centered
        // at 300 starts at 250.
        float x;
        if (paint.getTextAlign() == Paint.Align.LEFT)
            x = rectF.centerX() - paint.measureText(text)/2;
        else if (paint.getTextAlign() == Paint.Align.CENTER)
            x = rectF.centerX();
        else
            x = rectF.centerX() + paint.measureText(text)/2;
        Paint.FontMetrics mFontMetrics = paint.getFontMetrics();
        float acent = Math.abs(mFontMetrics.ascent );
        float descent = Math.abs(mFontMetrics.descent);
        // The baseline centers the ascent-to-descent box vertically: ascent 30 and descent 10
        // around centerY 100 give y = 110.
        float y = rectF.centerY() + (acent - descent)/2;
        if(ranbowcolor)
            Rainbow(text, x, y, canvas, paint);
        else
            canvas.drawText(text, x, y, paint);
    }
}
