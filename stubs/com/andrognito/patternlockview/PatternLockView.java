/*
 * Fixed 3 x 3 grid with set colours and sizes in this stub, unlike the library's view, which reads
 * dot count, colours and sizes from XML attributes.
 */
package com.andrognito.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.andrognito.patternlockview.listener.PatternLockViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pattern lock library, not served here.
 * A 3 x 3 grid of dots; a drag joins the dots it passes, each once, and lifting hands them on.
 */
public class PatternLockView extends View {

    public static class Dot {
        final int row, column;

        Dot(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    private float x(int column) {
        return getWidth() * (column + .5f) / 3;
    }

    private float y(int row) {
        return getHeight() * (row + .5f) / 3;
    }

    private boolean joined(int index) {
        for (Dot dot : pattern) if (dot.row * 3 + dot.column == index) return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.clear();
            for (PatternLockViewListener l : listeners) l.onCleared();
            for (PatternLockViewListener l : listeners) l.onStarted();
        }
        // A dot joins when the finger comes within a third of a cell of its centre.
        int row = (int) (event.getY() * 3 / getHeight()), column = (int) (event.getX() * 3 / getWidth());
        if (row >= 0 && row < 3 && column >= 0 && column < 3
                && Math.hypot(event.getX() - x(column), event.getY() - y(row)) < Math.min(getWidth(), getHeight()) / 9f) {
            if (!joined(row * 3 + column)) {
                pattern.add(new Dot(row, column));
                for (PatternLockViewListener l : listeners) l.onProgress(new ArrayList<>(pattern));
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !pattern.isEmpty()) {
            for (PatternLockViewListener l : listeners) l.onComplete(pattern);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.rgb(33, 150, 243));
        for (int i = 1; i < pattern.size(); i++) {
            Dot a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(x(a.column), y(a.row), x(b.column), y(b.row), paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(joined(i) ? Color.rgb(33, 150, 243) : Color.GRAY);
            canvas.drawCircle(x(i % 3), y(i / 3), joined(i) ? 24 : 14, paint);
        }
    }
}
