/*
 * An ImageView that draws its drawable through its own Matrix and lets the user pinch to zoom,
 * double-tap through a cycle of preset scales, and drag the zoomed image. On the first global
 * layout after a drawable is set, the drawable is fitted inside the view, and putScaleMapAndPoint
 * derives the preset scales and the centred position for the smallest one. Touches go through
 * onTouch, which feeds the double-tap and pinch detectors and handles dragging; after a gesture,
 * checkBorder animates the image back to the centre or against the view edges. Gestures and
 * animations all edit the single mMatrix through the shared mFloats buffer, and touches are
 * dropped while isAutoChange marks an animation in progress.
 */
package com.fentara.tip.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * The view is its own touch, pinch and layout listener, so the framework and both detectors call
 * straight back into the methods below.
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * The four IMAGE_STATUS values mark where the double-tap cycle stands, and they are also the
     * keys of mScaleMap, each mapped to the matrix scale for that state.
     */
    public static final int IMAGE_STATUS_DEFAULT = 0;
    public static final int IMAGE_STATUS_FIT_WINDOW = 1;
    public static final int IMAGE_STATUS_MAX = 2;
    public static final int IMAGE_STATUS_MIN = 3;

    private ScaleGestureDetector mScaleGestureDetector;
    private Matrix mMatrix;
    /**
     * Scratch copy of the nine matrix entries, shared by animators and touch handling; each user
     * reloads it with getValues before editing and writes it back with setValues.
     */
    private float[] mFloats = new float[9];
    /**
     * False means the next global layout must fit the drawable and rebuild the scale table.
     */
    private boolean mOnce = false;
    public static final int STATUS_SCALE = 1;
    public static final int STATUS_MOVE = 2;
    /**
     * Becomes STATUS_SCALE when two fingers are down and switches to STATUS_MOVE on the next
     * single-finger ACTION_UP; onTouch drags only in move mode.
     */
    private int USER_OPERTION_STATUS = STATUS_SCALE;
    private int IMAGE_STATUS = IMAGE_STATUS_DEFAULT;
    private HashMap<Integer, Float> mScaleMap;
    /**
     * Holds the top-left translation that centres the drawable at the MIN scale.
     */
    private HashMap<Integer, Float[]> mMinPoint;
    private GestureDetector mGestureDetector;
    private float mDownX;
    private float mDownY;
    private boolean isDraging;
    /**
     * True while an animation frame has not yet reached its end value; onTouch ignores every event
     * while it is set.
     */
    private boolean isAutoChange;
    /**
     * Set only while onDoubleTap runs; under it the clamping helpers do nothing and moveToMiddle
     * takes its targets from the preset table.
     */
    private boolean isDoubleTap;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Compares the scaled drawable with the view on each axis: an axis that fits is centred, and
     * an axis that overflows has its edges pulled to the view edges. The four size cases map to
     * four helpers.
     */
    private void checkBorder() {
        if (getDrawableHeight() <= getHeight() && getDrawableWidth() <= getWidth()) { // 如果高宽都不大于控件，居中
            moveToMiddle();
        } else {
            if (getDrawableHeight() > getHeight() && getDrawableWidth() <= getWidth()) {
                moveToHorizontalMiddle();
            } else if (getDrawableWidth() > getWidth() && getDrawableHeight() <= getHeight()) {
                moveToVerticalMiddle();
            } else if (getDrawableHeight() > getHeight() && getDrawableWidth() > getWidth()) {
                moveToFitView();
            }
        }
    }

    /**
     * getScale reads only MSCALE_X, so this relies on X and Y scale staying equal, which every
     * scaling path here keeps.
     */
    private float getDrawableHeight() {
        return getScale() * getDrawable()
                .getMinimumHeight();
    }

    private float getDrawableWidth() {
        return getScale() * getDrawable()
                .getMinimumWidth();
    }

    //获得当前的缩放比例
    private float getScale() {
        // Uses a local array, so calling this between a getValues into mFloats and the matching
        // setValues leaves mFloats intact.
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * A positive TRANS_X leaves a gap left of the image, so it is animated to 0. A right edge
     * (TRANS_X plus width) short of the view width is animated to the view width, with width as
     * deffValue so the stored TRANS_X ends at edge minus width. Example: width 2160, view 1080,
     * TRANS_X -1200 gives edge 960, which animates to 1080 and leaves TRANS_X at -1080. Y is
     * handled the same way.
     */
    private void moveToFitView() {
        if (!isDoubleTap) {
            mMatrix.getValues(mFloats);
            if (mFloats[Matrix.MTRANS_X] > 0) {
                setPost(mFloats[Matrix.MTRANS_X], 0, Matrix.MTRANS_X);
            }
            if (mFloats[Matrix.MTRANS_X] + getDrawableWidth() < getWidth()) {
                setPost(mFloats[Matrix.MTRANS_X] + getDrawableWidth(), getWidth(), Matrix.MTRANS_X, getDrawableWidth());
            }
            if (mFloats[Matrix.MTRANS_Y] > 0) {
                setPost(mFloats[Matrix.MTRANS_Y], 0, Matrix.MTRANS_Y);
            }
            if (mFloats[Matrix.MTRANS_Y] + getDrawableHeight() < getHeight()) {
                setPost(mFloats[Matrix.MTRANS_Y] + getDrawableHeight(), getHeight(), Matrix.MTRANS_Y, getDrawableHeight());
            }
        }
    }

    /**
     * Taller than the view but not wider: X is centred at (view width - image width) / 2, and Y is
     * clamped as in moveToFitView.
     */
    private void moveToHorizontalMiddle() {
        mMatrix.getValues(mFloats);
        if (!isDoubleTap) {
            setPost(mFloats[Matrix.MTRANS_X], getWidth() / 2 - getDrawableWidth() / 2, Matrix.MTRANS_X);
            if (mFloats[Matrix.MTRANS_Y] > 0) {
                setPost(mFloats[Matrix.MTRANS_Y], 0, Matrix.MTRANS_Y);
            }
            if (mFloats[Matrix.MTRANS_Y] + getDrawableHeight() < getHeight()) {
                setPost(mFloats[Matrix.MTRANS_Y] + getDrawableHeight(), getHeight(), Matrix.MTRANS_Y, getDrawableHeight());
            }
        }
    }

    //使宽高都小于等于控件的图片居中
    private void moveToMiddle() {
        mMatrix.getValues(mFloats);
        // Normally the image is centred at its current scale. During a double tap, or while the
        // scale is below MIN because onScaleEnd has just started an animation back to MIN, the
        // scale is about to change, so the targets come from the preset table instead.
        if (!isDoubleTap && !(getScale() < mScaleMap.get(IMAGE_STATUS_MIN))) {
            setPost(mFloats[Matrix.MTRANS_Y], getHeight() / 2 - getDrawableHeight() / 2, Matrix.MTRANS_Y);
            setPost(mFloats[Matrix.MTRANS_X], getWidth() / 2 - getDrawableWidth() / 2, Matrix.MTRANS_X);
        } else {
            // When MIN is 1 (DEFAULT above 1), minPoint minus width * (DEFAULT - 1) / 2 equals
            // (view width - width * DEFAULT) / 2, the centred X at DEFAULT. Example: view 1080,
            // drawable 540, DEFAULT 2 gives 270 - 270 = 0.
            if (IMAGE_STATUS != IMAGE_STATUS_MIN && (!mScaleMap.get(IMAGE_STATUS_MIN).equals(mScaleMap.get(IMAGE_STATUS_DEFAULT)) || IMAGE_STATUS != IMAGE_STATUS_DEFAULT)) {
                setPost(mFloats[Matrix.MTRANS_X], mMinPoint.get(IMAGE_STATUS_MIN)[0] - getDrawable()
                        .getMinimumWidth() * mScaleMap.get(IMAGE_STATUS_MIN) * (mScaleMap.get(IMAGE_STATUS_DEFAULT) - 1) / 2, Matrix.MTRANS_X);
                setPost(mFloats[Matrix.MTRANS_Y], mMinPoint.get(IMAGE_STATUS_MIN)[1] - getDrawable()
                        .getMinimumHeight() * mScaleMap.get(IMAGE_STATUS_MIN) * (mScaleMap.get(IMAGE_STATUS_DEFAULT) - 1) / 2, Matrix.MTRANS_Y);
            } else {
                // Reached in state MIN, or in state DEFAULT when MIN equals DEFAULT; both use
                // mMinPoint, the centred position at MIN.
                setPost(mFloats[Matrix.MTRANS_Y], mMinPoint.get(IMAGE_STATUS_MIN)[1], Matrix.MTRANS_Y);
                setPost(mFloats[Matrix.MTRANS_X], mMinPoint.get(IMAGE_STATUS_MIN)[0], Matrix.MTRANS_X);
            }
        }
    }

    /**
     * Wider than the view but not taller: Y is centred and X is clamped as in moveToFitView.
     */
    private void moveToVerticalMiddle() {
        if (!isDoubleTap) {
            mMatrix.getValues(mFloats);
            setPost(mFloats[Matrix.MTRANS_Y], getHeight() / 2 - getDrawableHeight() / 2, Matrix.MTRANS_Y);
            if (mFloats[Matrix.MTRANS_X] > 0) {
                setPost(mFloats[Matrix.MTRANS_X], 0, Matrix.MTRANS_X);
            }
            if (mFloats[Matrix.MTRANS_X] + getDrawableWidth() < getWidth()) {
                setPost(mFloats[Matrix.MTRANS_X] + getDrawableWidth(), getWidth(), Matrix.MTRANS_X, getDrawableWidth());
            }
        }
    }

    /**
     * Must run right after the initial fit, because it takes the current scale as DEFAULT.
     * Example: view 1080x1920, drawable 540x480, fitted scale 2 gives an image of 1080x960.
     * DEFAULT is 2 and MIN is 1. The width matches, so FIT_WINDOW is 2 * 1920 / 960 = 4, the scale
     * at which the height fills the view as well.
     */
    private void putScaleMapAndPoint() {
        mScaleMap = new HashMap<>();
        mScaleMap.put(IMAGE_STATUS_DEFAULT, getScale());
        mScaleMap.put(IMAGE_STATUS_MIN, Math.min(1f, getScale()));
        // The fitted side is matched after rounding: in float arithmetic it may miss the view size
        // by a fraction of a pixel.
        if (Math.round(getDrawableHeight()) == getHeight() && Math.round(getDrawableWidth()) == getWidth()) {
            mScaleMap.put(IMAGE_STATUS_FIT_WINDOW, getScale());
        } else if (Math.round(getDrawableHeight()) == getHeight()) {
            mScaleMap.put(IMAGE_STATUS_FIT_WINDOW, getScale() * getWidth() / getDrawableWidth());
        } else if (Math.round(getDrawableWidth()) == getWidth()) {
            mScaleMap.put(IMAGE_STATUS_FIT_WINDOW, getScale() * getHeight() / getDrawableHeight());
        }
        // MAX is FIT_WINDOW or 3, whichever is larger: FIT_WINDOW 4 gives MAX 4, and FIT_WINDOW
        // 1.5 gives MAX 3.
        if (mScaleMap.get(IMAGE_STATUS_FIT_WINDOW) >= 3) {
            mScaleMap.put(IMAGE_STATUS_MAX, mScaleMap.get(IMAGE_STATUS_FIT_WINDOW));
        } else {
            mScaleMap.put(IMAGE_STATUS_MAX, 3f);
        }
        mMatrix.getValues(mFloats);
        mMinPoint = new HashMap<>();
        // Centred translation at the MIN scale; with the numbers above it is ((1080 - 540) / 2,
        // (1920 - 480) / 2) = (270, 720).
        mMinPoint.put(IMAGE_STATUS_MIN, new Float[]{(getWidth() - getDrawable()
                .getMinimumWidth() * mScaleMap.get(IMAGE_STATUS_MIN)) / 2, (getHeight() - getDrawable()
                .getMinimumHeight() * mScaleMap.get(IMAGE_STATUS_MIN)) / 2});
    }

    private void setPost(final float startFoat, final float endFloat, final int index) {
        setPost(startFoat, endFloat, index, 0f);
    }

    /**
     * Animates one matrix entry over 200 ms. Each frame reloads the whole matrix and writes only
     * entry index, so X and Y animations started together combine instead of overwriting each
     * other. The stored value is the animated value minus deffValue, which lets callers animate an
     * image edge rather than the translation itself.
     */
    private void setPost(final float startFoat, final float endFloat, final int index, final float deffValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startFoat, endFloat);
        valueAnimator.setDuration(200).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mMatrix.getValues(mFloats);
                mFloats[index] = (Float) animator.getAnimatedValue() - deffValue;
                // Stays true until a frame lands on endFloat; the end and cancel listeners below
                // clear it as well.
                isAutoChange = (Float) animator.getAnimatedValue() != endFloat;
                mMatrix.setValues(mFloats);
                setImageMatrix(mMatrix);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isAutoChange = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAutoChange = false;
            }
        });
    }

    /**
     * Writes both scale entries directly and leaves the translation alone, so the image's top-left
     * corner stays put while it resizes; callers recentre with moveToMiddle when the target fits
     * the view.
     */
    private void setScale(final float startScale, final float endScale) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, endScale);
        valueAnimator.setDuration(200).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMatrix.getValues(mFloats);
                mFloats[Matrix.MSCALE_X] = (float) animation.getAnimatedValue();
                mFloats[Matrix.MSCALE_Y] = (float) animation.getAnimatedValue();
                isAutoChange = (Float) animation.getAnimatedValue() != endScale;
                mMatrix.setValues(mFloats);
                setImageMatrix(mMatrix);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isAutoChange = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAutoChange = false;
            }
        });
    }

    /**
     * Zooms from DEFAULT to FIT_WINDOW. When the image height filled the view at DEFAULT, X is
     * eased to 0 and Y toward -(FIT/DEFAULT - 1) * y, which keeps the tapped y in place given the
     * image started at Y 0; the width case mirrors this. Example: view 1080x1920, width-filled at
     * DEFAULT 2, FIT 4, tap x 540: TRANS_X ends at -540, so the 2160-wide image spans -540 to 1620
     * with its centre still at 540.
     */
    private void setScaleToFitWindow(final float startScale, final float endScale, final float x, final float y) {
        mMatrix.getValues(mFloats);
        final float startX = mFloats[Matrix.MTRANS_X];
        final float startY = mFloats[Matrix.MTRANS_Y];
        final float height = mScaleMap.get(IMAGE_STATUS_DEFAULT) * getDrawable()
                .getMinimumHeight();
        final float width = mScaleMap.get(IMAGE_STATUS_DEFAULT) * getDrawable()
                .getMinimumWidth();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, endScale);
        valueAnimator.setDuration(200).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMatrix.getValues(mFloats);
                mFloats[Matrix.MSCALE_X] = (float) animation.getAnimatedValue();
                mFloats[Matrix.MSCALE_Y] = (float) animation.getAnimatedValue();
                // Fraction of the scale change done, from 0 at the start to 1 at the end;
                // translations are interpolated with it so they finish together with the scale.
                float linear = ((float) animation.getAnimatedValue() - startScale) / (endScale - startScale);
                if (height == getHeight()) {
                    mFloats[Matrix.MTRANS_X] = startX - startX * linear;
                    //注意startY 的值
                    //为了保证是在中间，要和正确的MTRANS_Y 进行比较
                    float hasTransY = -(mScaleMap.get(IMAGE_STATUS_FIT_WINDOW) / mScaleMap.get(IMAGE_STATUS_DEFAULT) - 1) * y;
                    mFloats[Matrix.MTRANS_Y] = startY + (hasTransY - startY) * linear;

                } else if (width == getWidth()) {
                    mFloats[Matrix.MTRANS_Y] = startY - startY * linear;
                    float hasTransX = -(mScaleMap.get(IMAGE_STATUS_FIT_WINDOW) / mScaleMap.get(IMAGE_STATUS_DEFAULT) - 1) * x;
                    mFloats[Matrix.MTRANS_X] = startX + (hasTransX - startX) * linear;
                }
                isAutoChange = (Float) animation.getAnimatedValue() != endScale;
                mMatrix.setValues(mFloats);
                setImageMatrix(mMatrix);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isAutoChange = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAutoChange = false;
            }
        });

    }

    /**
     * Zooms to MAX around (x, y). The target translation x - (x - t) * ratio, with ratio MAX /
     * current scale, keeps the tapped point at the same screen position. Example: t 0, x 540,
     * scale 2 to 4 gives ratio 2 and target -540; the translation is then interpolated by
     * progress.
     */
    private void setScaleToMax(final float x, final float y) {
        final float startScale = getScale();
        final float endScale = mScaleMap.get(IMAGE_STATUS_MAX);

        mMatrix.getValues(mFloats);
        final float matrixX = mFloats[Matrix.MTRANS_X];
        final float matrixY = mFloats[Matrix.MTRANS_Y];
        final float scale = mScaleMap.get(IMAGE_STATUS_MAX) / getScale();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startScale, endScale);
        valueAnimator.setDuration(200).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMatrix.getValues(mFloats);
                mFloats[Matrix.MSCALE_X] = (float) animation.getAnimatedValue();
                mFloats[Matrix.MSCALE_Y] = (float) animation.getAnimatedValue();
                Log.e(mFloats[Matrix.MTRANS_X] + "", mFloats[Matrix.MTRANS_Y] + "");
                float linear = ((float) animation.getAnimatedValue() - startScale) / (endScale - startScale);
                float matrixNextX = x - (x - matrixX) * scale;
                float matrixNextY = y - (y - matrixY) * scale;
                mFloats[Matrix.MTRANS_X] = (matrixNextX - matrixX) * linear + matrixX;
                mFloats[Matrix.MTRANS_Y] = (matrixNextY - matrixY) * linear + matrixY;
                isAutoChange = (Float) animation.getAnimatedValue() != endScale;
                mMatrix.setValues(mFloats);
                setImageMatrix(mMatrix);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                isAutoChange = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAutoChange = false;
                // A zoom near an edge can open space between the image and the view border, so the
                // borders are rechecked once it finishes.
                checkBorder();
            }
        });
    }

    public void init() {
        // MATRIX scale type makes ImageView draw with the matrix set through setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mMatrix = new Matrix();
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        setOnTouchListener(this);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                isDoubleTap = true;
                // DEFAULT goes to FIT_WINDOW, or straight to MAX when their scales are equal.
                // FIT_WINDOW goes to MAX, or to MIN when FIT_WINDOW equals MAX. MAX goes to MIN,
                // or to DEFAULT when MIN equals DEFAULT. MIN returns to DEFAULT.
                switch (IMAGE_STATUS) {
                    case IMAGE_STATUS_DEFAULT:
                        //初始为默认状态
                        if (mScaleMap.get(IMAGE_STATUS_DEFAULT).equals(mScaleMap.get(IMAGE_STATUS_FIT_WINDOW))) {
                            setScaleToMax(e.getX(), e.getY());
                            IMAGE_STATUS = IMAGE_STATUS_MAX;
                        } else {
                            setScaleToFitWindow(getScale(), mScaleMap.get(IMAGE_STATUS_FIT_WINDOW), e.getX(), e.getY());
                            IMAGE_STATUS = IMAGE_STATUS_FIT_WINDOW;
                        }
                        break;
                    case IMAGE_STATUS_FIT_WINDOW:
                        //充满窗口,可以缩放到最大
                        if (mScaleMap.get(IMAGE_STATUS_FIT_WINDOW).equals(mScaleMap.get(IMAGE_STATUS_MAX))) {
                            setScale(getScale(), mScaleMap.get(IMAGE_STATUS_MIN));
                            IMAGE_STATUS = IMAGE_STATUS_MIN;
                        } else {
                            setScaleToMax(e.getX(), e.getY());
                            IMAGE_STATUS = IMAGE_STATUS_MAX;
                        }
                        break;
                    case IMAGE_STATUS_MAX:
                        //最大状态，可以缩小
                        if (mScaleMap.get(IMAGE_STATUS_MIN).equals(mScaleMap.get(IMAGE_STATUS_DEFAULT))) {
                            setScale(getScale(), mScaleMap.get(IMAGE_STATUS_DEFAULT));
                            IMAGE_STATUS = IMAGE_STATUS_DEFAULT;
                        } else {
                            setScale(getScale(), mScaleMap.get(IMAGE_STATUS_MIN));
                            IMAGE_STATUS = IMAGE_STATUS_MIN;
                        }
                        break;
                    case IMAGE_STATUS_MIN:
                        //到最小值时，缩放到默认值
                        setScale(getScale(), mScaleMap.get(IMAGE_STATUS_DEFAULT));
                        IMAGE_STATUS = IMAGE_STATUS_DEFAULT;
                        break;
                }
                // Checks the new state's target scale rather than the current scale, which is
                // still animating; if that target fits on both axes, moveToMiddle recentres while
                // isDoubleTap is still true, so it uses the preset positions.
                if (mScaleMap.get(IMAGE_STATUS) * getDrawable().getMinimumHeight() <= getHeight() && mScaleMap.get(IMAGE_STATUS) * getDrawable().getMinimumWidth() <= getWidth()) {
                    moveToMiddle();
                }
                // Cleared only after moveToMiddle, so that call still sees the double tap.
                isDoubleTap = false;
                return true;
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // setImageDrawable calls this too, so a registration already made is dropped first.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @TargetApi(16)
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so the observer stops calling back into a view that has left the window.
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @TargetApi(16)
    @Override
    public void onGlobalLayout() {
        if (getDrawable() == null) {
            return;
        }
        // Fit and scale table are set up only on the first layout after a drawable is set.
        if (!mOnce) {

            Drawable d = getDrawable();
            if (d != null) {
                int dw = d.getMinimumWidth();
                int dh = d.getMinimumHeight();
                float height = getHeight();
                float width = getWidth();

                float scaleWidth = width / dw;
                float scaleHeight = height / dh;
                float scale = Math.min(scaleWidth, scaleHeight);

                // Centres the drawable, then scales it about the view centre by the smaller ratio
                // so it fits inside. Example: 540x480 in 1080x1920 translates by (270, 720); scale
                // min(2, 4) = 2 puts the 1080x960 image at (0, 480).
                mMatrix.postTranslate(width / 2 - dw / 2, height / 2 - dh / 2);
                mMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                setImageMatrix(mMatrix);
                // Reads mMatrix, so it has to come after the fit has been applied.
                putScaleMapAndPoint();
                mOnce = true;

            }
        }

    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is relative to the previous onScale call because returning true consumes it,
        // so successive post-scales about the focus compound into the full pinch.
        float factor = detector.getScaleFactor();
        mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        if (getDrawable() != null) {
            setImageMatrix(mMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // A scale below DEFAULT becomes MIN, and one between DEFAULT and FIT_WINDOW becomes
        // DEFAULT; exactly DEFAULT, or anything from FIT_WINDOW through MAX, leaves IMAGE_STATUS
        // unchanged.
        if (getScale() < mScaleMap.get(IMAGE_STATUS_DEFAULT)) {
            IMAGE_STATUS = IMAGE_STATUS_MIN;
        }
        if (getScale() > mScaleMap.get(IMAGE_STATUS_DEFAULT) && getScale() < mScaleMap.get(IMAGE_STATUS_FIT_WINDOW)) {
            IMAGE_STATUS = IMAGE_STATUS_DEFAULT;
        }
        if (getScale() > mScaleMap.get(IMAGE_STATUS_MAX)) {
            IMAGE_STATUS = IMAGE_STATUS_MAX;
            // Snaps back to MAX around the pinch focus, so the point under the fingers stays in
            // place.
            setScaleToMax(detector.getFocusX(), detector.getFocusY());
        }
        if (getScale() < mScaleMap.get(IMAGE_STATUS_MIN)) {
            IMAGE_STATUS = IMAGE_STATUS_MIN;
            setScale(getScale(), mScaleMap.get(IMAGE_STATUS_MIN));
        }
        checkBorder();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getDrawable() == null) {
            return true;
        }
        // Input during an animation would edit the matrix while frames are still overwriting it.
        if (isAutoChange) {
            return true;
        }
        // The gesture detector sees every event first; it returns true here only for a double tap,
        // since onDoubleTap is the one callback written to report handling.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        isDoubleTap = false;
        // Two fingers enter scale mode, and a one-finger ACTION_UP leaves it, so a drag can only
        // begin with the ACTION_DOWN after a pinch ends.
        if (event.getPointerCount() == 2) {
            USER_OPERTION_STATUS = STATUS_SCALE;
        }
        // Fed on every event, even in move mode, so a new pinch is picked up as soon as a second
        // finger lands.
        mScaleGestureDetector.onTouchEvent(event);
        mMatrix.getValues(mFloats);
        if (USER_OPERTION_STATUS == STATUS_SCALE && event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
            USER_OPERTION_STATUS = STATUS_MOVE;
        }
        if (USER_OPERTION_STATUS != STATUS_MOVE) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // At or below DEFAULT the whole image fits inside the view, so there is nothing to
                // drag.
                if (getScale() <= mScaleMap.get(IMAGE_STATUS_DEFAULT)) {
                    break;
                }
                // Movement must exceed 18 px in screen coordinates on either axis before a drag
                // starts; once isDraging is set, every move counts.
                if (Math.abs(event.getRawX() - mDownX) > 18 || Math.abs(event.getRawY() - mDownY) > 18 || isDraging) {
                    isDraging = true;
                } else {
                    break;
                }
                mFloats[Matrix.MTRANS_X] = (event.getRawX() - mDownX) + mFloats[Matrix.MTRANS_X];
                mFloats[Matrix.MTRANS_Y] = (event.getRawY() - mDownY) + mFloats[Matrix.MTRANS_Y];
                // Resets the reference point so each move adds only the distance since the
                // previous event.
                mDownY = event.getRawY();
                mDownX = event.getRawX();
                mMatrix.setValues(mFloats);
                setImageMatrix(mMatrix);
                break;
            case MotionEvent.ACTION_UP:
                if (getScale() <= mScaleMap.get(IMAGE_STATUS_DEFAULT)) {
                    break;
                }
                if (!isDraging) {
                    break;
                }
                isDraging = false;
                // Snaps back any gap the drag opened; falling into default does nothing more.
                checkBorder();
            default:
                break;
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        onAttachedToWindow();
        // Rebuilds the matrix and both detectors for the new drawable, and has the next layout fit
        // it and rebuild the scale table.
        init();
        mOnce = false;
        IMAGE_STATUS = IMAGE_STATUS_DEFAULT;
        // Starts a layout pass whose global layout callback runs the fit, since mOnce is now
        // false.
        requestLayout();
    }
}
