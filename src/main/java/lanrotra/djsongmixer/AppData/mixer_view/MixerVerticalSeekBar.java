package lanrotra.djsongmixer.AppData.mixer_view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged vertically: the bottom is 0 and the top is the maximum.
 */
public class MixerVerticalSeekBar extends SeekBar {

    public MixerVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // SeekBar places its thumb along the real width; laying it out along the height again
        // keeps the thumb on the turned track.
        super.onSizeChanged(getHeight(), getWidth(), 0, 0);
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The height of the touch becomes the matching point along the width, so SeekBar tracks
        // the drag itself and reports it to the listener with fromUser true.
        float fraction = (getHeight() - getPaddingBottom() - event.getY()) / (getHeight() - getPaddingTop() - getPaddingBottom());
        MotionEvent horizontal = MotionEvent.obtain(event);
        horizontal.setLocation(getPaddingLeft() + fraction * (getWidth() - getPaddingLeft() - getPaddingRight()), getWidth() / 2f);
        boolean handled = super.onTouchEvent(horizontal);
        horizontal.recycle();
        return handled;
    }
}
