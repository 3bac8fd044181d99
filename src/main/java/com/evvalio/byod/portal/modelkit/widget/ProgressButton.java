/*
 * A text view whose background is a two-layer drawable: a full-size background shape under a
 * progress shape whose width follows the progress value. The drawables are rebuilt in initView
 * whenever layout changes, so shape, corner radius and percentage settings apply from the next
 * layout on. Each draw widens the fill by 5 and redraws until progress reaches the cap from
 * setMaximumPercentage, which animates the fill.
 */
package com.evvalio.byod.portal.modelkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

public class ProgressButton extends TextView {

    private static final int SHAPE_RECTANGLE = 0;
    private static final int SHAPE_ROUNDED_RECTANGLE = 1;

    private ShapeDrawable backgroundDrawable;
    private LayerDrawable layerDrawable;

    private int progress = 0;
    private int maxWidth = 100;
    private ShapeDrawable progressDrawable;

    private int progressBackgroundColor;
    private int progressColor;
    private int progressShape = SHAPE_RECTANGLE;
    /**
     * Fraction where the animation stops; the default of 0 leaves the fill still.
     */
    private float maximumPercentage = 0f;
    private float cornerRadius = 25;
    private boolean showingPercentage = false;


    public ProgressButton(Context context) {
        super(context);
        setDefaultValue();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultValue();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDefaultValue();
    }

    private void initView() {
        Shape backgroundShape = null, progressShape = null;

        switch (this.progressShape) {
            case SHAPE_RECTANGLE:
                backgroundShape = new RectShape();
                progressShape = new RectShape();
                break;
            case SHAPE_ROUNDED_RECTANGLE:
                // RoundRectShape takes an x and a y radius for each of the four corners, so all
                // eight entries get the same radius.
                float[] radii = new float[8];
                Arrays.fill(radii, cornerRadius);
                progressShape = new RoundRectShape(radii, null, null);
                backgroundShape = new RoundRectShape(radii, null, null);
                break;
        }

        progressDrawable = new ShapeDrawable(progressShape);
        progressDrawable.getPaint().setColor(progressColor);

        // The fill is drawn partly transparent whenever text will appear, so the label stays
        // readable over it.
        if (getText().length() > 0 || isShowingPercentage()) {
            progressDrawable.setAlpha(100);
        }

        backgroundDrawable = new ShapeDrawable(backgroundShape);
        backgroundDrawable.getPaint().setColor(progressBackgroundColor);
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());

        // Values above 1 are capped: 1.7 gives 170, reduced to 100.
        maxWidth = Math.min((int) (maximumPercentage * 100), 100);

        Drawable[] drawableArray = new Drawable[]{backgroundDrawable, progressDrawable};
        layerDrawable = new LayerDrawable(drawableArray);
        // Goes to super because this class's own setBackground throws.
        if (Build.VERSION.SDK_INT >= 16) {
            super.setBackground(layerDrawable);
        } else {
            super.setBackgroundDrawable(layerDrawable);
        }


    }


    /**
     * Both colours share one RGB; the background adds 0x90 alpha so it shows paler than the fill.
     */
    private void setDefaultValue() {
        progressColor = 0xFFDD2536;
        progressBackgroundColor = 0x90DD2536;
    }


    /**
     * Clamps the stored progress itself, not just the returned value, so a value set above 100 is
     * written back as 100.
     */
    public int getCurrentPercentage() {
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }


    public boolean isShowingPercentage() {
        return showingPercentage;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Fill width is the given share of the view width: a 400-pixel view at progress 25 fills
        // 100 pixels.
        progressDrawable.setBounds(0, 0, (getWidth() * progress) / 100, getHeight());
        super.onDraw(canvas);
        if (isShowingPercentage()) {
            // super.onDraw has already run, so this label shows on a later pass.
            setText(getCurrentPercentage() + "%");
        }
        // maxWidth is a percentage like progress: maximumPercentage 0.5 gives 50, so the
        // animation runs until progress reaches 50.
        if (progress < maxWidth) {
            // Steps of 5 can pass the cap: with a cap of 52, progress stops at 55.
            progress += 5;
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            initView();
        }
    }


    /**
     * No redraw is requested; the fill restarts from 0 on the next draw.
     */
    public void resetProgress() {
        progress = 0;
    }


    @Override
    public void setBackground(Drawable background) throws RuntimeException {
        throw new RuntimeException("unsupport setBackground(background) method");
    }

    @Override
    public void setBackgroundColor(int color) {
        // Sent to the background layer's colour rather than replacing the drawable.
        setProgressBackgroundColor(color);
    }

    @Deprecated
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) throws RuntimeException {
        throw new RuntimeException("unsupport setBackgroundResource(res) method");
    }

    public void setMaximumPercentage(float maximumPercentage) {
        this.maximumPercentage = maximumPercentage;
    }

    /**
     * Not clamped; if the value is below the cap, the animation continues upward from it.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
        if (backgroundDrawable != null) {
            backgroundDrawable.getPaint().setColor(this.progressBackgroundColor);
            invalidate();
        }
    }

    /**
     * Before the first layout only the field changes; initView applies it when it builds the
     * drawables.
     */
    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        if (progressDrawable != null) {
            progressDrawable.getPaint().setColor(this.progressColor);
            invalidate();
        }
    }


    /**
     * Also decides the fill's transparency, which is only set when initView runs.
     */
    public void setShowingPercentage(boolean showingPercentage) {
        this.showingPercentage = showingPercentage;
    }

    public void useRectangleShape() {
        progressShape = SHAPE_RECTANGLE;
    }

    public void useRoundedRectangleShape(float cornerRadius) {
        progressShape = SHAPE_ROUNDED_RECTANGLE;
        this.cornerRadius = cornerRadius;
    }
}
