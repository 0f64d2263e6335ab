/*
 * Stand-in for the MaterialShowcaseView library (not served by any registry): a hint laid over
 * the whole activity. A mask in the chosen colour covers the screen except a circle (default) or
 * rectangle around the target view, with the content text and a dismiss button beside it. Shown
 * after the set delay; a singleUse id makes it appear only once per install (remembered in
 * SharedPreferences). Listeners hear when it is displayed and when it is dismissed.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder writes its settings straight into the fields of a view it creates at once, and show()
 * posts a delayed task on the main looper that checks again that the activity is not finishing,
 * the view has no parent and the id has not fired, then adds the view to the decor view and
 * records the id. onLayout maps the target's window position into this view's coordinates, grows
 * it by half the padding (or into its enclosing circle) and puts the text box below or above it.
 * onDraw relies on that hole and cuts it with an even-odd path. hide() detaches the view and
 * notifies listeners from a copy of the list.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String PREFS_FIRED = "status_";

    private View target;
    private boolean rectangleShape;
    private boolean dismissOnTouch;
    private boolean renderOverNavigationBar;
    private int maskColour = 0xdd000000;
    private long delay;
    private String singleUseId;
    private final List<IShowcaseListener> listeners = new ArrayList<>();

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF hole = new RectF();
    private boolean hasHole;
    private final LinearLayout contentBox;
    private final TextView contentView;
    private final TextView dismissView;
    private final int padding;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        padding = dp(16);
        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(padding, padding, padding, padding);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissView = new TextView(context);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dismissView.setPadding(0, padding, 0, 0);
        dismissView.setVisibility(GONE);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        contentBox.addView(contentView);
        contentBox.addView(dismissView);
        addView(contentBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void addShowcaseListener(IShowcaseListener listener) {
        listeners.add(listener);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private boolean hasFired() {
        return singleUseId != null && prefs().getBoolean(PREFS_FIRED + singleUseId, false);
    }

    /** Adds the showcase over the activity after the delay, unless its singleUse id has fired. */
    boolean show(final Activity activity) {
        if (hasFired()) {
            return false;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || getParent() != null || hasFired()) {
                    return;
                }
                ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (!renderOverNavigationBar) {
                    params.bottomMargin = navigationBarHeight();
                }
                root.addView(MaterialShowcaseView.this, params);
                if (singleUseId != null) {
                    prefs().edit().putBoolean(PREFS_FIRED + singleUseId, true).apply();
                }
                for (IShowcaseListener l : new ArrayList<>(listeners)) {
                    l.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        }, delay);
        return true;
    }

    /** Removes the showcase and tells the listeners it was dismissed. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        for (IShowcaseListener l : new ArrayList<>(listeners)) {
            l.onShowcaseDismissed(this);
        }
    }

    private int navigationBarHeight() {
        int id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        hasHole = target != null && target.isShown() && target.getWidth() > 0;
        if (hasHole) {
            int[] mine = new int[2];
            int[] theirs = new int[2];
            getLocationInWindow(mine);
            target.getLocationInWindow(theirs);
            float l = theirs[0] - mine[0];
            float t = theirs[1] - mine[1];
            hole.set(l, t, l + target.getWidth(), t + target.getHeight());
            float grow = padding / 2f;
            if (rectangleShape) {
                hole.inset(-grow, -grow);
            } else {
                float r = Math.max(hole.width(), hole.height()) / 2f + grow;
                float cx = hole.centerX();
                float cy = hole.centerY();
                hole.set(cx - r, cy - r, cx + r, cy + r);
            }
            // The text goes below a target in the upper half of the screen, above one in the lower half.
            if (hole.centerY() < getHeight() / 2f) {
                contentBox.setY(hole.bottom);
            } else {
                contentBox.setY(Math.max(0f, hole.top - contentBox.getHeight()));
            }
        } else {
            contentBox.setY((getHeight() - contentBox.getHeight()) / 2f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (hasHole) {
            if (rectangleShape) {
                maskPath.addRect(hole, Path.Direction.CW);
            } else {
                maskPath.addCircle(hole.centerX(), hole.centerY(), hole.width() / 2f, Path.Direction.CW);
            }
        }
        maskPaint.setColor(maskColour);
        canvas.drawPath(maskPath, maskPaint);
        super.onDraw(canvas);
    }

    /** The showcase takes every touch; with dismissOnTouch a touch anywhere dismisses it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dismissOnTouch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            this.showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setContentText(int textRes) {
            showcaseView.contentView.setText(activity.getString(textRes));
            return this;
        }

        public Builder setDismissText(int textRes) {
            showcaseView.dismissView.setText(activity.getString(textRes));
            showcaseView.dismissView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            showcaseView.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setMaskColour(int maskColour) {
            showcaseView.maskColour = maskColour;
            return this;
        }

        /** Milliseconds between show() and the showcase appearing. */
        public Builder setDelay(int delayMillis) {
            showcaseView.delay = delayMillis;
            return this;
        }

        public Builder withRectangleShape() {
            showcaseView.rectangleShape = true;
            return this;
        }

        /** The mask also covers the navigation bar instead of stopping above it. */
        public Builder renderOverNavigationBar() {
            showcaseView.renderOverNavigationBar = true;
            return this;
        }

        /** With an id the showcase is shown once only; later show() calls do nothing. */
        public Builder singleUse(String showcaseId) {
            showcaseView.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
