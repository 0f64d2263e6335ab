/*
 * Stand-in for the MiniEqualizer library (not served by any registry): a small "now playing"
 * view of three vertical bars. animateBars() makes the bars rise and fall; stopBars() halts them
 * at rest height.
 */
package es.claucookie.miniequalizerlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class EqualizerView extends View {

    private static final int BARS = 3;
    private static final float REST_HEIGHT = 0.2f;
    // Each bar runs through its own height sequence so the three never move in step.
    private static final float[][] HEIGHTS = {
            {0.2f, 0.8f, 0.4f, 1.0f, 0.3f, 0.6f, 0.2f},
            {0.6f, 0.3f, 1.0f, 0.5f, 0.8f, 0.2f, 0.6f},
            {0.4f, 1.0f, 0.2f, 0.7f, 0.5f, 0.9f, 0.4f},
    };

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];
    private ValueAnimator animator;
    private boolean animating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < BARS; i++) {
            levels[i] = REST_HEIGHT;
        }
    }

    /** Starts the bars moving; calling it while they move changes nothing. */
    public void animateBars() {
        animating = true;
        startAnimator();
    }

    private void startAnimator() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, HEIGHTS[0].length - 1);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                int step = Math.min((int) t, HEIGHTS[0].length - 2);
                float f = t - step;
                for (int i = 0; i < BARS; i++) {
                    levels[i] = HEIGHTS[i][step] + (HEIGHTS[i][step + 1] - HEIGHTS[i][step]) * f;
                }
                invalidate();
            }
        });
        animator.start();
    }

    /** Stops the bars and drops them back to rest height. */
    public void stopBars() {
        animating = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        for (int i = 0; i < BARS; i++) {
            levels[i] = REST_HEIGHT;
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animating) {
            startAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached row keeps its state but runs no endless animator; it resumes when attached.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = width / BARS;
        float barWidth = slot * 0.7f;
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BARS; i++) {
            float left = getPaddingLeft() + i * slot + (slot - barWidth) / 2f;
            canvas.drawRect(left, bottom - height * levels[i], left + barWidth, bottom, paint);
        }
    }
}
