package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Random;

/**
 * Stand-in for the VU meter library's VuMeterView, which no registry serves. It draws level bars
 * that move while resumed, hold on pause and fall to zero on stop.
 */
public class VuMeterView extends View {

    private static final int BARS = 3;
    private static final long FRAME_MS = 100;
    private final float[] levels = new float[BARS];
    private final Random random = new Random();
    private final Paint paint = new Paint();
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < BARS; i++) {
                levels[i] = random.nextFloat();
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
    }

    /** Starts the bars moving; animate is not used here. */
    public void resume(boolean animate) {
        if (!running) {
            running = true;
            post(frame);
        }
    }

    /** Holds the bars where they are. */
    public void pause() {
        running = false;
        removeCallbacks(frame);
    }

    /** Stops the bars and drops them to zero; animate is not used here. */
    public void stop(boolean animate) {
        pause();
        Arrays.fill(levels, 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            canvas.drawRect(i * barWidth + 1, getHeight() * (1 - levels[i]), (i + 1) * barWidth - 1, getHeight(), paint);
        }
    }
}
