/*
 * Row view with an optional left icon, left text, right text, optional right icon and an arrow.
 * The constructor inflates segment_item into itself, binds the child views through ButterKnife,
 * then reads the si_ attributes with defaults. It applies them through the same public update
 * methods callers use later. A null drawable hides its icon instead of clearing it, and
 * getRightImageDrawable takes that into account.
 */
package com.pelleto.huanlegou.customui.segment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.util.ScreenUtils;

public class SegmentItem extends FrameLayout {
    @BindView(R.id.left_image)
    ImageView left_image;
    @BindView(R.id.left_text)
    TextView left_text;
    @BindView(R.id.right_image)
    ImageView right_image;
    @BindView(R.id.right_text)
    TextView right_text;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.root_view)
    LinearLayout root_view;

    public SegmentItem(Context context) {
        this(context, null);
    }

    public SegmentItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.segment_item, this);
        // Binding must come after inflation, because the fields are looked up among the inflated
        // children and stay null until this call.
        ButterKnife.bind(this);

        // Default icon width passed to both image updates when a width attribute is absent.
        int defaultSize = ScreenUtils.dp2px(26);

        int defaultTextColor = getResources().getColor(R.color.second_level);

        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.SegmentItem, 0, 0);


        // left image

        Drawable left_image_src = a.getDrawable(R.styleable.SegmentItem_si_leftImage);
        int left_image_width = a.getDimensionPixelSize(R.styleable.SegmentItem_si_leftImageWidth, defaultSize);

        // arrow

        boolean showArrow = a.getBoolean(R.styleable.SegmentItem_si_showArrow, false);

        // left text

        String left_text_text = a.getString(R.styleable.SegmentItem_si_leftText);
        // Text sizes are read as pixel dimensions and later applied with COMPLEX_UNIT_PX, so an sp
        // value in XML is scaled once and not again by setTextSize.
        float left_text_size = a.getDimensionPixelSize(R.styleable.SegmentItem_si_leftTextSize, ScreenUtils.dp2px(14));
        int left_text_color = a.getColor(R.styleable.SegmentItem_si_leftTextColor, defaultTextColor);

        // right text
        String right_text_text = a.getString(R.styleable.SegmentItem_si_rightText);
        float right_text_size = a.getDimensionPixelSize(R.styleable.SegmentItem_si_rightTextSize, ScreenUtils.dp2px(14));
        int right_text_color = a.getColor(R.styleable.SegmentItem_si_rightTextColor, defaultTextColor);

        // right image
        Drawable right_image_src = a.getDrawable(R.styleable.SegmentItem_si_rightImage);
        int right_image_width = a.getDimensionPixelSize(R.styleable.SegmentItem_si_rightImageWidth, defaultSize);

        int padding_left = a.getDimensionPixelSize(R.styleable.SegmentItem_si_paddingLeft, 0);

        a.getBoolean(R.styleable.SegmentItem_si_flag, true);
        a.recycle();


        // Every attribute goes through the public setters. A missing image attribute therefore
        // leaves that icon GONE, and a missing text attribute sets null text.
        updateLeftImage(left_image_src, left_image_width);
        updateRightImage(right_image_src, right_image_width);
        updateLeftText(left_text_text, left_text_size, left_text_color);
        updateRightText(right_text_text, right_text_size, right_text_color);
        setArrowVisible(showArrow);

        // Only the left padding comes from attributes; the right padding is the fixed
        // ScreenUtils.dp2px(16) value.
        root_view.setPadding(padding_left, 0, ScreenUtils.dp2px(16), 0);

    }

    /**
     * A null drawable only hides the icon, so the old image and width stay on the view. A non-null
     * drawable gets brand-new layout params, which drops any margins or weight set before.
     */
    public void updateLeftImage(Drawable drawable, int width) {

        if (drawable == null) {
            left_image.setVisibility(GONE);
        } else {
            left_image.setImageDrawable(drawable);
            left_image.setVisibility(VISIBLE);


            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            left_image.setLayoutParams(params);


        }

    }

    public void updateLeftText(CharSequence text, float textSize, int color) {

        left_text.setText(text);
        left_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        left_text.setTextColor(color);

    }

    public void setArrowVisible(boolean isVisible) {

        arrow.setVisibility(isVisible ? VISIBLE : GONE);

    }

    /**
     * Unlike updateLeftImage, this applies the width even when the drawable is null, so a hidden
     * icon keeps the given width for when it is shown again.
     */
    public void updateRightImage(Drawable drawable, int width) {

        if (drawable == null) {
            right_image.setVisibility(GONE);
        } else {
            right_image.setImageDrawable(drawable);
            right_image.setVisibility(VISIBLE);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        right_image.setLayoutParams(layoutParams);

    }

    public void updateRightText(CharSequence text, float textSize, int color) {

        right_text.setText(text);

        right_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        right_text.setTextColor(color);

    }

    public ImageView getRightImage() {
        return right_image;
    }

    /**
     * Returns null while the icon is hidden, because hiding leaves the previous drawable set on
     * the ImageView.
     */
    public Drawable getRightImageDrawable() {
        if (right_image.getVisibility() == VISIBLE) {
            return right_image.getDrawable();
        }

        return null;
    }

    public CharSequence getRightText() {
        return right_text.getText();
    }

    /**
     * Changes only the drawable and visibility; the width stays whatever the last update call set.
     */
    public void setLeftImage(Drawable drawable) {
        if (drawable == null) {
            left_image.setVisibility(GONE);
        } else {
            left_image.setImageDrawable(drawable);
            left_image.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps the current text size and colour, unlike updateLeftText.
     */
    public void setLeftText(CharSequence text) {
        left_text.setText(text);
    }

    public void setRightText(CharSequence text) {
        right_text.setText(text);
    }

}
