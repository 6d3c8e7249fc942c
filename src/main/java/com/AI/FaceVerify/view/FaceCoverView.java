/*
 * Draws a translucent overlay across the whole view with a circular hole cut from its centre, plus
 * a grey circular track and a gradient progress arc around that centre. The constructor reads the
 * margin and tip-text style from XML attributes and then builds the paints. onMeasure fixes the
 * size, centre, arc bounds and gradient that onDraw later reads. Each frame, drawFrame masks first
 * and then draws the ring under the same clip, so the public clipRadius and progress fields shape
 * what appears.
 */
package com.AI.FaceVerify.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import util.DisplayUtil;

import com.AI.FaceVerify.R;

public class FaceCoverView extends View {
    public final String tag = "FaceVerifyView";
    public boolean visible = false;
    public volatile boolean animating = false;
    /**
     * Radius of the undimmed hole; at 0 the mask covers the entire view.
     */
    public float clipRadius = 0;

    /**
     * Fallback size for any measure mode other than EXACTLY, so wrap_content yields 400 by 400 px.
     */
    public int width = 400;
    public int height = 400;
    public int margin = 5;

    public Paint whitePaint;
    public int tipTextColor;
    public int tipTextSize;
    public int arcRadius;
    public float strokeWidth;
    public Point center = new Point();
    public RectF arcBounds = new RectF();
    /**
     * Android arcs start at 3 o'clock and run clockwise, so rotating the canvas by 270 degrees
     * moves angle 0 to 12 o'clock.
     */
    public int startAngle = 270;
    public int sweepAngle = 360;
    /**
     * Sweep of the progress arc in degrees, drawn against the full 360-degree track.
     */
    public float progress = 0;

    public Paint trackPaint;
    public Paint textPaint;
    public Paint progressPaint;
    public SweepGradient gradient;
    public boolean enabled;

    public FaceCoverView(Context context) {
        this(context, null);
    }

    public FaceCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enabled = true;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaceView);

        // Defaults when the attributes are absent: a 10 px margin, white text and 12sp text.
        margin = a.getDimensionPixelSize(R.styleable.FaceView_circle_margin, 10);
        tipTextColor = a.getColor(R.styleable.FaceView_tip_text_color, Color.WHITE);
        tipTextSize = a.getDimensionPixelSize(R.styleable.FaceView_tip_text_size, DisplayUtil.spToPx(context, 12F));
        a.recycle();
        // Must run after the attributes are read, because textPaint copies tipTextColor and
        // tipTextSize.
        initPaints(context);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
        center.x = width / 2;
        center.y = height / 2;
        // The radius comes from the width alone; width 400 and margin 10 give centre (200,200) and
        // radius 190, and a 6 px stroke pushes the bounds out 3 px on each side, to 7..393.
        arcRadius = width / 2 - margin;

        arcBounds.left = center.x - arcRadius - strokeWidth / 2;
        arcBounds.top = center.y - arcRadius - strokeWidth / 2;
        arcBounds.right = center.x + arcRadius + strokeWidth / 2;
        arcBounds.bottom = center.y + arcRadius + strokeWidth / 2;

        // Rebuilt on each measure because the sweep is centred on the current centre point.
        gradient = new SweepGradient(center.x, center.y, getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
    }

    public int getMargin() {
        return margin;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
    }

    public final void initPaints(Context context) {
        // Keeps the screen on while this view is shown in a window.
        setKeepScreenOn(true);
        strokeWidth = DisplayUtil.dpToPx(context, 3F);

        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(getResources().getColor(R.color.white));
        whitePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(9);
        textPaint.setColor(tipTextColor);
        textPaint.setTextSize(tipTextSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        trackPaint  = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(getResources().getColor(R.color.half_grey));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }



    public final void drawFrame(Canvas canvas) {
        // Saving and restoring undoes both the clip from drawMask and the rotation from
        // drawProgressRing before onDraw returns.
        canvas.save();
        drawMask(canvas);
        drawProgressRing(canvas);
        canvas.restore();
    }

    public final void drawMask(Canvas canvas) {
        // Dim everything outside the centre circle
        Path path = new Path();
        path.addCircle(center.x, center.y, clipRadius, Path.Direction.CW);
        // Leaves everything except the hole clipped in, and the clip stays active, so any part of
        // the ring inside clipRadius is hidden too.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.clipRect(0, 0, this.width, this.height);
        canvas.drawColor(getResources().getColor(R.color.half_white));
    }

    public final void drawProgressRing(Canvas canvas) {
        canvas.rotate(startAngle, center.x, center.y);
        // With the rotation applied, progress 90 draws from 12 o'clock clockwise to 3 o'clock.
        canvas.drawArc(arcBounds, 0, sweepAngle, false, trackPaint);

        progressPaint.setShader(gradient);
        canvas.drawArc(arcBounds, 0, progress, false, progressPaint);
    }
}
