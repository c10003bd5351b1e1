/*
 * Draws a letter avatar. The shape is filled with the colour given at build time, and draw()
 * paints white, centred text over it, sized to half the shorter side of the bounds. The Builder
 * collects an intrinsic width and height. buildRect or buildRound turns these, a shape, the text
 * and a colour into a drawable. The colour can be taken from a fixed palette of 17 entries, either
 * by key or at random.
 */
package com.melrario.authenticator.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

import java.util.Random;

/**
 * A letter avatar: one or two characters centred on a coloured rectangle or circle.
 */
public class TextDrawable extends ShapeDrawable {

    private static final int[] COLORS = {
            0xffe57373, 0xfff06292, 0xffba68c8, 0xff9575cd, 0xff7986cb, 0xff64b5f6,
            0xff4fc3f7, 0xff4dd0e1, 0xff4db6ac, 0xff81c784, 0xffaed581, 0xffff8a65,
            0xffd4e157, 0xffffd54f, 0xffffb74d, 0xffa1887f, 0xff90a4ae
    };
    private static final Random RANDOM = new Random();

    private final Paint textPaint;
    private final String text;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        // Width and height are copied when the drawable is built, so later changes to the builder
        // do not affect it.
        this.width = builder.width;
        this.height = builder.height;
        // getPaint() is the shape's fill paint, so this colour fills the rectangle or oval behind
        // the text.
        getPaint().setColor(color);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * One of a fixed palette, picked at random on each call.
     */
    public static int getRandomColor() {
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }

    /**
     * The same key always gives the same palette colour.
     */
    public static int getColor(Object key) {
        // The remainder can be negative, and abs brings it into 0..16. For example, a hash of -20
        // gives -20 % 17 = -3, which becomes index 3. A null key throws NullPointerException.
        return COLORS[Math.abs(key.hashCode() % COLORS.length)];
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        int w = r.width();
        int h = r.height();
        // The size follows the current bounds, so bounds of 96 by 64 get 32-pixel text.
        textPaint.setTextSize(Math.min(w, h) / 2f);
        // Centre alignment makes x the middle of the text. Ascent is negative, so with ascent -30
        // and descent 8 the baseline sits 11 pixels below the middle, which centres the glyphs
        // vertically.
        canvas.drawText(text, r.left + w / 2f,
                r.top + h / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // Stays -1 unless width() was called; Drawable treats -1 as having no intrinsic size, so
        // the view's bounds alone set the size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public static class Builder {
        private int width = -1;
        private int height = -1;

        public Builder beginConfig() {
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * Each build makes a new shape, so one builder can produce several independent drawables.
         */
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, new RectShape(), text, color);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, new OvalShape(), text, color);
        }
    }
}
