/*
 * Shows a zoomable and pannable image. On the first touch the view copies the matrix that its
 * layout scale type produced, stores it as the fitted state, and switches to MATRIX scaling. From
 * then on, pinch scale factors and single-finger drags are applied to that matrix. The zoom factor
 * is kept between 1 and MAX_ZOOM relative to the fitted state. The getters turn the current matrix
 * back into fractions of the image, so a caller can mirror the view, and the listener is told
 * after every change.
 */
package com.valvotra.mydigischool.Activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x of its fitted size) and pans with one finger
 * while zoomed. The first touch takes over the image matrix from the layout's scale type; a new
 * image puts the fitted view back.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private Matrix matrix = new Matrix();
    /**
     * Holds the image matrix the layout scale type produced, as captured on the first touch. Zoom
     * 1 always restores it exactly.
     */
    private Matrix fitMatrix = new Matrix();
    private float currentZoom = 1f;
    private PointF last = new PointF();
    private ScaleGestureDetector scaleDetector;
    private OnTouchImageViewListener touchImageViewListener;

    public interface OnTouchImageViewListener {
        void onMove();
    }

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at zoom 3.5 a scale factor of 1.5 gives 5.25, which is clamped to 4.
                // The matrix is then scaled by 4 / 3.5, about 1.14, so currentZoom and the matrix
                // stay in step.
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, currentZoom * detector.getScaleFactor()));
                float factor = zoom / currentZoom;
                currentZoom = zoom;
                // At zoom 1 the fitted matrix is copied back, which also drops any pan, instead of
                // scaling around the focus point.
                if (zoom == 1f) {
                    matrix.set(fitMatrix);
                } else {
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                update();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener l) {
        touchImageViewListener = l;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Returning to FIT_CENTER makes the next touch capture a new fitted matrix for the new
        // image instead of reusing the old one.
        if (getScaleType() == ScaleType.MATRIX) {
            currentZoom = 1f;
            setScaleType(ScaleType.FIT_CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before scaling starts, the matrix the framework computed for the layout scale type is
        // copied, so the image does not jump when the view switches to MATRIX.
        if (getScaleType() != ScaleType.MATRIX) {
            fitMatrix.set(getImageMatrix());
            matrix.set(fitMatrix);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        // The scale detector sees every event first, so isInProgress below reflects the current
        // gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the start point moves to a remaining finger so the next
                // move does not jump. If finger 0 lifts the point at index 1 is used, and
                // otherwise the one at index 0.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(keep), event.getY(keep));
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag pans only with one finger, outside a pinch and while zoomed. A drag at
                // zoom 1 leaves the fitted image in place.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && isZoomed()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    update();
                }
                // The start point is updated even when nothing pans, so a pan that begins later
                // measures from the latest position.
                last.set(event.getX(), event.getY());
                break;
        }
        // Every event is consumed, so click listeners on this view do not receive taps.
        return true;
    }

    private void update() {
        setImageMatrix(matrix);
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public boolean isZoomed() {
        return currentZoom != 1f;
    }

    /**
     * The visible part of the image, as fractions (0 to 1) of the image's width and height.
     */
    public RectF getZoomedRect() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        Matrix inverse = new Matrix();
        // The inverse matrix maps the view's bounds back into image pixels. Example: with a net
        // scale of 4 and a view 1000 pixels wide, 250 image pixels are visible, which is 0.5 of a
        // 500-pixel image.
        getImageMatrix().invert(inverse);
        inverse.mapRect(rect);
        Drawable d = getDrawable();
        return new RectF(rect.left / d.getIntrinsicWidth(), rect.top / d.getIntrinsicHeight(),
                rect.right / d.getIntrinsicWidth(), rect.bottom / d.getIntrinsicHeight());
    }

    /**
     * The image point at the centre of the view, as fractions (0 to 1) of the image's width and
     * height.
     */
    public PointF getScrollPosition() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // A drawable must be set before these getters are called, because they read its intrinsic
        // size.
        Drawable d = getDrawable();
        return new PointF(point[0] / d.getIntrinsicWidth(), point[1] / d.getIntrinsicHeight());
    }
}
