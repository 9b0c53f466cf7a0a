package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the smile rating view: five smiles in a row, from TERRIBLE on the left to GREAT on
 * the right, drawn as plain circles; a tap picks the one under it.
 */
public class SmileRating extends View {
    public static final int NONE = -1;
    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF2E7D32};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedSmile = NONE;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedSmile() {
        return selectedSmile;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            selectedSmile = Math.max(TERRIBLE, Math.min(GREAT, (int) (event.getX() * 5 / getWidth())));
            // The pick is only stored and redrawn, while the library's view also tells its
            // OnSmileySelectionListener.
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int smile = TERRIBLE; smile <= GREAT; smile++) {
            paint.setColor(COLORS[smile]);
            paint.setAlpha(smile == selectedSmile ? 255 : 90);
            canvas.drawCircle(cell * smile + cell / 2, getHeight() / 2f, radius, paint);
        }
    }
}
