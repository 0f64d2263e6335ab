/*
 * Stand-in for the ArcSeekBar library (not served by any registry): a seek bar drawn as an arc
 * (the upper half of a circle, from left to right). It keeps its progress in 0..maxProgress;
 * dragging on the arc changes it and reports to the start/changed/stop listeners.
 */
package com.marcinmoskala.arcseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ArcSeekBar extends View {

    private int maxProgress = 100;
    private int progress = 0;
    private int[] progressGradient;

    private ProgressListener onStartTrackingTouch;
    private ProgressListener onProgressChangedListener;
    private ProgressListener onStopTrackingTouch;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float strokeWidth;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = 4 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
    }

    public int getProgress() {
        return progress;
    }

    /** Sets the shown value, clamped to 0..maxProgress; only dragging reports to the listeners. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(maxProgress, progress));
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(0, maxProgress);
        setProgress(progress);
    }

    /** Colours of the progress arc, from its start to its end. */
    public void setProgressGradient(int... colors) {
        progressGradient = colors;
        updateShader();
        invalidate();
    }

    public void setOnStartTrackingTouch(ProgressListener listener) {
        onStartTrackingTouch = listener;
    }

    public void setOnProgressChangedListener(ProgressListener listener) {
        onProgressChangedListener = listener;
    }

    public void setOnStopTrackingTouch(ProgressListener listener) {
        onStopTrackingTouch = listener;
    }

    /** Without a fixed size the bar is 96dp wide and half as high, plus padding. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = Math.round(96 * density) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(48 * density + 4 * strokeWidth) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float pad = strokeWidth * 2;
        float width = w - getPaddingLeft() - getPaddingRight() - 2 * pad;
        float height = h - getPaddingTop() - getPaddingBottom() - 2 * pad;
        // The arc is the top half of a circle whose diameter is the width (or twice the height).
        float radius = Math.max(0f, Math.min(width / 2f, height));
        float cx = getPaddingLeft() + pad + width / 2f;
        float bottom = getPaddingTop() + pad + (height + radius) / 2f;
        arcRect.set(cx - radius, bottom - radius, cx + radius, bottom + radius);
        updateShader();
    }

    private void updateShader() {
        if (progressGradient == null || progressGradient.length == 0) {
            progressPaint.setShader(null);
        } else if (progressGradient.length == 1) {
            progressPaint.setShader(null);
            progressPaint.setColor(progressGradient[0]);
        } else {
            progressPaint.setShader(new LinearGradient(arcRect.left, 0, arcRect.right, 0,
                    progressGradient, null, Shader.TileMode.CLAMP));
        }
    }

    private float sweepFor(int value) {
        return maxProgress == 0 ? 0f : 180f * value / maxProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcRect.isEmpty()) {
            return;
        }
        canvas.drawArc(arcRect, 180f, 180f, false, backgroundPaint);
        float sweep = sweepFor(progress);
        canvas.drawArc(arcRect, 180f, sweep, false, progressPaint);
        double angle = Math.toRadians(180f + sweep);
        float r = arcRect.width() / 2f;
        canvas.drawCircle(arcRect.centerX() + (float) (r * Math.cos(angle)),
                arcRect.centerY() + (float) (r * Math.sin(angle)), strokeWidth * 1.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onStartTrackingTouch != null) {
                    onStartTrackingTouch.invoke(progress);
                }
                updateFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateFromTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onStopTrackingTouch != null) {
                    onStopTrackingTouch.invoke(progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Maps the touch point's angle around the arc's centre (left end 0, right end max) to progress. */
    private void updateFromTouch(float x, float y) {
        double dx = x - arcRect.centerX();
        double dy = arcRect.centerY() - y;
        // 0 at the left end, PI at the right end; points below the centre snap to the nearer end.
        double angle = dy < 0 ? (dx < 0 ? 0 : Math.PI) : Math.PI - Math.atan2(dy, dx);
        int value = (int) Math.round(angle / Math.PI * maxProgress);
        value = Math.max(0, Math.min(maxProgress, value));
        if (value != progress) {
            progress = value;
            invalidate();
            if (onProgressChangedListener != null) {
                onProgressChangedListener.invoke(progress);
            }
        }
    }
}
