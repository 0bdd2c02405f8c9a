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
        // SeekBar's own tracking measures along the real width, which its end padding fills, so
        // the height of the touch sets the progress here: the bottom is 0 and the top the maximum.
        // The turned track keeps SeekBar's left and right padding at its bottom and top ends.
        float fraction = (getHeight() - getPaddingLeft() - event.getY()) / (getHeight() - getPaddingLeft() - getPaddingRight());
        setProgress(Math.round(Math.max(0, Math.min(1, fraction)) * getMax()));
        return true;
    }
}
