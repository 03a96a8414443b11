/*
 * Draws the zipper from three bitmaps and one number, pullY, the pull's centre. Touches move pullY
 * between its rest place and the bottom edge, and onDraw derives everything else from it. set must
 * be called before the first layout, since rest() reads the pull bitmap.
 */
package lockscreen.zipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The zipper: a wallpaper split down the middle, a row down the seam and a pull on it. Dragging
 * the pull down opens the halves above it; letting go below three quarters of the height calls
 * onUnlock, earlier the pull goes back to its rest place.
 */
public class ZipperView extends View {
    Bitmap wallpaper, row, pull;
    boolean toCenter, dragging;
    float pullY;
    Runnable onUnlock;
    /**
     * Reused every frame so onDraw allocates nothing.
     */
    final Path wedge = new Path();
    final RectF box = new RectF();

    public ZipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void set(Bitmap wallpaper, Bitmap row, Bitmap pull, boolean toCenter, Runnable onUnlock) {
        this.wallpaper = wallpaper;
        this.row = row;
        this.pull = pull;
        this.toCenter = toCenter;
        this.onUnlock = onUnlock;
    }

    /** Where the pull's centre rests: at the top, or at the vertical centre. */
    float rest() {
        // For example, a 2000-pixel-high view with a 100-pixel pull rests at 1000 when toCenter is
        // set, else at 50, so the pull sits flush with the top.
        return toCenter ? getHeight() / 2f : pull.getHeight() / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Resets the pull whenever the size changes, since a centred rest place depends on the
        // height.
        pullY = rest();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit box reaches a full pull width and height from the centre, so it is twice
                // the bitmap's size. A touch outside it leaves dragging false, and the later moves
                // are ignored.
                dragging = Math.abs(x - getWidth() / 2f) < pull.getWidth()
                        && Math.abs(y - pullY) < pull.getHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamped between the rest place and the bottom edge, so the pull never goes above
                // where it started.
                if (dragging) pullY = Math.max(rest(), Math.min(getHeight(), y));
                break;
            case MotionEvent.ACTION_UP:
                // For example, with a height of 2000 the pull must be past 1500; any other
                // release, including one after a touch that missed, snaps it back.
                if (dragging && pullY > getHeight() * .75f) onUnlock.run();
                else pullY = rest();
                dragging = false;
        }
        // Redraws after every event and always returns true, so the view keeps receiving the rest
        // of the gesture.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gap at the top grows with the pull: open is half the width scaled by pullY/h. With w
        // 1000, h 2000 and pullY 1000, mid is 500 and open 250, so the wedge spans 250 to 750 at
        // the top and meets at (500, 1000).
        float w = getWidth(), h = getHeight(), mid = w / 2, open = mid * pullY / h;
        wedge.reset();
        wedge.moveTo(mid - open, 0);
        wedge.lineTo(mid + open, 0);
        wedge.lineTo(mid, pullY);
        wedge.close();
        canvas.save();
        // Cutting the wedge out of the wallpaper leaves those pixels undrawn, so what lies under
        // this view shows through.
        canvas.clipOutPath(wedge);
        box.set(0, 0, w, h);
        canvas.drawBitmap(wallpaper, null, box, null);
        canvas.restore();
        // The row is stretched from the pull down to the bottom, so only the closed part of the
        // zipper shows it.
        box.set(mid - row.getWidth() / 2f, pullY, mid + row.getWidth() / 2f, h);
        canvas.drawBitmap(row, null, box, null);
        canvas.drawBitmap(pull, mid - pull.getWidth() / 2f, pullY - pull.getHeight() / 2f, null);
    }
}
