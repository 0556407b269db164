/*
 * Draws a white pause icon of two bars that morphs into a triangle, driven by a progress value
 * from 0 to 1. draw builds both bar paths from progress, the loaded bar dimensions and the last
 * bounds, then rotates and centers them. setPaused, setPlaying and startAnimation change progress
 * either at once or through a 250 ms decelerating ObjectAnimator that writes through the PROGRESS
 * property. The paused and animating flags are shared by these calls: animating flips each time an
 * animator is made, and paused flips when an animator ends, which decides the direction of the
 * next run.
 */
package com.ralravan.sarkikulesi.goruntu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;

import com.ralravan.sarkikulesi.R;

public class PauseDrawable extends Drawable {
    /**
     * Gives ObjectAnimator typed access to the private progress getter and setter, so every
     * animated frame goes through setProgress and redraws.
     */
    private static final Property<PauseDrawable, Float> PROGRESS = new Property<PauseDrawable, Float>(Float.class, "progress") {
        @Override
        public Float get(PauseDrawable object) {
            return object.getProgress();
        }

        @Override
        public void set(PauseDrawable object, Float value) {
            object.setProgress(value);
        }
    };
    private final Path firstBarPath = new Path();
    private final Path secondBarPath = new Path();
    private final Paint paint;
    private Animator animator;
    /**
     * 0 shows the two bars and 1 the triangle; it is changed only through setProgress.
     */
    private float progress;
    /**
     * Last non-empty bounds size; both stay 0 until bounds are set, so the rotation pivot and the
     * centering start at the origin.
     */
    private float boundsWidth;
    private float boundsHeight;

    private float barWidth;
    private float barHeight;
    private float barDistance;

    /**
     * paused picks the animation direction and the rotation offset; animating records which of
     * setPaused and setPlaying last asked for a run.
     */
    private boolean paused;
    private boolean animating;

    public PauseDrawable(Context context, boolean small) {
        Resources resources = context.getResources();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        loadDimensions(resources, small);
    }

    /**
     * Reads pixel sizes for the small or the extra-large variant; new values show on the next
     * draw.
     */
    public void loadDimensions(Resources res, boolean small) {
        if (small) {
            barWidth = res.getDimensionPixelSize(R.dimen.pause_bar_width_s);
            barHeight = res.getDimensionPixelSize(R.dimen.pause_bar_height_s);
            barDistance = res.getDimensionPixelSize(R.dimen.pause_bar_distance_s);
        } else {
            barWidth = res.getDimensionPixelSize(R.dimen.pause_bar_width_xl);
            barHeight = res.getDimensionPixelSize(R.dimen.pause_bar_height_xl);
            barDistance = res.getDimensionPixelSize(R.dimen.pause_bar_distance_xl);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty bounds are ignored, so the last usable size is kept.
        if (bounds.width() <= 0 || bounds.height() <= 0) return;
        boundsWidth = bounds.width();
        boundsHeight = bounds.height();
    }

    // Morphs the two pause bars into a play triangle as progress goes from 0 to 1.
    @Override
    public void draw(Canvas canvas) {
        firstBarPath.rewind();
        secondBarPath.rewind();
        // At progress 0 the bars are two rectangles barWidth wide with barDistance between them;
        // as progress rises the gap closes and each bar's outer top corner slides in to its inner
        // edge, so at 1 they form one triangle 2 * endX wide with its apex at endX. For barHeight
        // 35, endX at progress 1 is 35 / 1.75 = 20 and totalWidth is 40.
        float startX = lerp(barDistance, 0, progress);
        float endX = lerp(barWidth, barHeight / 1.75f, progress);
        // Rounded only on the final frame, so the finished triangle has a whole-pixel width.
        if (progress == 1.0f) endX = (float) Math.round(endX);
        float firstBarTopLeft = lerp(0, endX, progress);
        float totalWidth = startX + 2 * endX;
        float secondBarTopRight = lerp(totalWidth, startX + endX, progress);

        firstBarPath.moveTo(0, 0);
        firstBarPath.lineTo(firstBarTopLeft, -barHeight);
        firstBarPath.lineTo(endX, -barHeight);
        firstBarPath.lineTo(endX, 0);
        firstBarPath.close();

        secondBarPath.moveTo(startX + endX, 0);
        secondBarPath.lineTo(startX + endX, -barHeight);
        secondBarPath.lineTo(secondBarTopRight, -barHeight);
        secondBarPath.lineTo(totalWidth, 0);
        secondBarPath.close();

        int state = canvas.save();
        // Applied before the rotation, so it shifts the shape along the screen x axis, up to
        // barHeight / 8 at progress 1.
        canvas.translate(lerp(0, barHeight / 8, progress), 0);

        // Not paused, the rotation runs from 0 to 90 degrees as progress rises; paused, progress
        // falls from 1 to 0 and the rotation runs from 90 to 180, so each run turns the shape a
        // further quarter turn about the bounds center.
        float angle = paused ? 1 - progress : progress;
        float startAngle = paused ? 90 : 0;
        canvas.rotate(lerp(startAngle, 90 + startAngle, angle), boundsWidth / 2, boundsHeight / 2);

        // The paths span y from -barHeight to 0, so an offset of boundsHeight / 2 + barHeight / 2
        // centers them vertically while x centers totalWidth; both offsets are rounded to whole
        // pixels.
        canvas.translate(Math.round((boundsWidth / 2) - totalWidth / 2), Math.round((boundsHeight / 2 + barHeight / 2)));
        canvas.drawPath(firstBarPath, paint);
        canvas.drawPath(secondBarPath, paint);
        canvas.restoreToCount(state);
    }

    private Animator createAnimator() {
        // Flipped each time an animator is built, so setPaused and setPlaying can tell whether the
        // last run was asked for by the other.
        animating = !animating;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, PROGRESS,
                paused ? 1 : 0, paused ? 0 : 1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd when a started animator is cancelled, so a run
                // cut short by startAnimation still flips paused.
                paused = !paused;
            }
        });
        return animator;
    }

    private void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    private float getProgress() {
        return progress;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only the bars are painted and the rest of the bounds stays clear.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Animates only when animating is false; the false branch jumps straight to the triangle state
     * with no animation and marks it paused.
     */
    public void setPaused(boolean isPaused) {
        if (isPaused) {
            if (!animating) {
                startAnimation();
            }
        } else {
            animating = true;
            paused = true;
            setProgress(1);
        }
    }

    /**
     * Animates only when animating is true; the false branch jumps straight back to the bars and
     * clears both flags.
     */
    public void setPlaying(boolean isPlaying) {
        if (isPlaying) {
            if (animating) {
                startAnimation();
            }
        } else {
            animating = false;
            paused = false;
            setProgress(0);
        }
    }

    public void startAnimation() {
        // A running animator is cancelled first, so only one animator drives progress at a time.
        if (animator != null) {
            animator.cancel();
        }
        animator = createAnimator();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(250);
        animator.start();
    }

    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }
}
