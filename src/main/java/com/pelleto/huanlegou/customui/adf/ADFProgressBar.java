package com.pelleto.huanlegou.customui.adf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleto.huanlegou.R;

/**
 * A vertical container that inflates linear_progress_bar and animates a bar, a value label and an
 * indicator image toward a target value.
 */
public class ADFProgressBar extends LinearLayout {

    RadiusProgressBar progressBar;
    TextView valueText;
    ImageView indicatorImage;
    float textStartOffset;
    float textMaxOffset;
    int progressValue;
    int maxValue;
    int trackLength;
    ValueAnimator animator;

    public ADFProgressBar(Context context) {
        this(context, null);
    }

    public ADFProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADFProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        // Inflated with attachToRoot false and then added by hand, so the layout's root becomes
        // the single child of this view.
        View root = LayoutInflater.from(context).inflate(R.layout.linear_progress_bar, this, false);
        addView(root);

        valueText = findViewById(R.id.textView);
        indicatorImage = findViewById(R.id.imageView);
        progressBar = findViewById(R.id.progressBar);
        // The dp offsets are converted to pixels. The label only starts to move once the bar
        // passes textStartOffset, and both label and image are clamped to stay inside trackLength.
        textMaxOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, getResources().getDisplayMetrics());
        textStartOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());

        animator = ValueAnimator.ofFloat(0, 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // fraction is the animated fraction scaled by the target ratio. For example,
                // progressValue 30 and maxValue 120 make fraction run from 0 to 0.25. With maxValue
                // 0 the float division gives Infinity or NaN.
                float fraction = (Float) animation.getAnimatedValue() *(progressValue * 1.0f / maxValue);

                int value = (int) (maxValue * fraction);

                valueText.setText("" + value);
                progressBar.setProgress(fraction);

                // Example: trackLength 400 and fraction 0.5 give 200. The label then shifts by
                // 200 - textStartOffset, capped at 400 - textMaxOffset.
                float offset = trackLength * fraction;

                if (offset >= textStartOffset) {
                    offset -= textStartOffset;
                    if (offset > trackLength - textMaxOffset) {
                        offset = trackLength - textMaxOffset;
                    }
                    valueText.setTranslationX(offset);

                    offset = trackLength * fraction - textStartOffset;
                    if (offset > trackLength - textStartOffset * 2) {
                        offset = trackLength - textStartOffset * 2;
                    }
                    indicatorImage.setTranslationX(offset);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The label is set from the clamped field, because the int truncation during
                // updates can leave the last shown value short.
                valueText.setText("" + progressValue);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void resetViews() {

        indicatorImage.setTranslationX(0);
        valueText.setTranslationX(0);
        progressBar.setProgress(0f);
        valueText.setText("0");
    }

    /**
     * @param trackLength 进度条的长度
     * @param maxValue 最大值
     * @param progressValue 进度
     */
    public void animateProgress(int trackLength, int maxValue, int progressValue, boolean animate) {
        this.trackLength = trackLength;
        this.maxValue = maxValue;
        this.progressValue = progressValue;

        resetViews();

        // The field is clamped here, and the duration below reads the clamped field.
        if (progressValue > maxValue) {
            this.progressValue = maxValue;
        }

        // start() below begins again from 0 with the new fields.
        if (animator != null && animator.isRunning()) {
            animator.reverse();
        }

        // A full bar takes 1000 ms, and 30 of 120 takes 250 ms. With duration 0 the animator jumps
        // to the end but still fires the update and end callbacks.
        if (animate)
            animator.setDuration((long) (this.progressValue * 1.0f / maxValue * 1000.0f));
        else
            animator.setDuration(0);
        animator.start();
    }
}
