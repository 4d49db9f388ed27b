/*
 * Asks the subclass for a Decoration once per item, reserves that many pixels under the item in
 * getItemOffsets, and in onDraw paints the same gap under each visible child whose Decoration is a
 * ColorDecoration.
 */
package com.norvaza.lingxiang.Utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration whose subclass decides, for each adapter position, the space below the item;
 * a ColorDecoration fills that space in its colour.
 */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Decoration decoration = getItemOffsets(parent.getChildAdapterPosition(view));
        // A null Decoration reserves nothing; the other three sides are always 0.
        outRect.set(0, 0, 0, decoration == null ? 0 : decoration.bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Decoration decoration = getItemOffsets(parent.getChildAdapterPosition(child));
            // A plain Decoration, or a bottom of 0, leaves the gap unpainted. Example: a child
            // ending at y 200 with bottom 10 gets a rect from 200 to 210 across the child's width;
            // the single Paint is recoloured for each item.
            if (decoration instanceof ColorDecoration && decoration.bottom > 0) {
                paint.setColor(((ColorDecoration) decoration).decorationColor);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + decoration.bottom, paint);
            }
        }
    }

    public static class Decoration {
        public int bottom;
    }

    public static class ColorDecoration extends Decoration {
        public int decorationColor;
    }
}
