/*
 * Stand-in for the xrecyclerview loading indicator's base controller. Every indicator draws the
 * same plain shape: a circle in the middle of the target whose radius and alpha pulse.
 */
package com.jcodecraeer.xrecyclerview.progressindicator.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public abstract class BaseIndicatorController {

    public enum AnimStatus {
        START, END, CANCEL
    }

    private View target;
    private ValueAnimator animator;
    private float fraction;

    /**
     * Sets the view this indicator draws into and invalidates while animating.
     */
    public void setTarget(View target) {
        this.target = target;
    }

    /**
     * Starts the pulse; each frame invalidates the target so it draws again.
     */
    public void initAnimation() {
        animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                target.invalidate();
            }
        });
        animator.start();
    }

    public void draw(Canvas canvas, Paint paint) {
        float cx = target.getWidth() / 2f;
        float cy = target.getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * (1f - 0.6f * fraction)));
        canvas.drawCircle(cx, cy, maxRadius * (0.4f + 0.6f * fraction), paint);
        paint.setAlpha(alpha);
    }

    /**
     * START runs the pulse again, END stops it at its end, CANCEL stops it where it is. Before
     * initAnimation() there is no animation to control.
     */
    public void setAnimationStatus(AnimStatus status) {
        if (animator == null) {
            return;
        }
        switch (status) {
            case START:
                if (!animator.isStarted()) {
                    animator.start();
                }
                break;
            case END:
                animator.end();
                break;
            case CANCEL:
                animator.cancel();
                break;
        }
    }
}
