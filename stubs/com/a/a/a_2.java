// Stand-in for the letter-tile drawable library (not served here), written from its callers: a
// shape filled in one colour with a short text centred on it.
package com.a.a;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class a_2 extends Drawable {
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final boolean round;
    private final int width;
    private final int height;

    private a_2(Builder builder, String text, int color, boolean round) {
        this.text = text;
        this.round = round;
        this.width = builder.width;
        this.height = builder.height;
        shapePaint.setColor(color);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Starts a tile. */
    public static Builder a() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if (round) canvas.drawOval(new RectF(r), shapePaint);
        else canvas.drawRect(r, shapePaint);
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;

        /** Starts the size settings. */
        public Builder a() {
            return this;
        }

        /** Width in pixels. */
        public Builder b(int width) {
            this.width = width;
            return this;
        }

        /** Height in pixels. */
        public Builder a(int height) {
            this.height = height;
            return this;
        }

        /** Ends the size settings. */
        public Builder b() {
            return this;
        }

        /** A rectangular tile. */
        public a_2 a(String text, int color) {
            return new a_2(this, text, color, false);
        }

        /** A round tile. */
        public a_2 b(String text, int color) {
            return new a_2(this, text, color, true);
        }
    }
}
