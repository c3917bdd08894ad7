package com.pelleto.huanlegou.customui.adf;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.util.ScreenUtils;

/*
 * 自定义组合控件
 *
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private OnTitleClickListener titleListener;

    private View bottomLine;

    private TextView leftView, rightView, centerView, rightNumView;

    private int defaultColor = Color.BLACK;
    /**
     * Stored in pixels. The sizes read in init are converted back to sp, because
     * setTextSize(float) takes sp.
     */
    private float defaultTextSize = ScreenUtils.dp2px(16);

    RelativeLayout.LayoutParams layoutParams;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Builds the whole bar in code from the styled attributes. The left, right and centre texts
     * default to empty and black at 16dp.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttrs) {
        this.context = context;
        // Read without defStyleAttr, so a default style passed to the three-argument constructor
        // has no effect.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);

        Boolean showBottomLine = a.getBoolean(R.styleable.CommonTitleBar_ctb_showBottomLine, true);

        String leftText = a.getString(R.styleable.CommonTitleBar_ctb_leftText);
        if (leftText == null) {
            leftText = "";
        }
        int leftColor = a.getColor(R.styleable.CommonTitleBar_ctb_leftTextColor, defaultColor);
        // getDimension returns pixels, and px2sp turns them into the sp unit that
        // setTextSize(float) expects.
        float leftSize = ScreenUtils.px2sp(
                a.getDimension(R.styleable.CommonTitleBar_ctb_leftTextSize, defaultTextSize));
        Drawable leftIcon = a.getDrawable(R.styleable.CommonTitleBar_ctb_leftIcon);


        String rightText = a.getString(R.styleable.CommonTitleBar_ctb_rightText);
        if (rightText == null) {
            rightText = "";
        }
        int rightColor = a.getColor(R.styleable.CommonTitleBar_ctb_rightTextColor, defaultColor);
        float rightSize = ScreenUtils.px2sp(
                a.getDimension(R.styleable.CommonTitleBar_ctb_rightTextSize, defaultTextSize));
        Drawable rightIcon = a.getDrawable(R.styleable.CommonTitleBar_ctb_rightIcon);


        String centerText = a.getString(R.styleable.CommonTitleBar_ctb_centerText);
        if (centerText == null) {
            centerText = "";
        }
        int centerColor = a.getColor(R.styleable.CommonTitleBar_ctb_centerTextColor, defaultColor);
        float centerSize = ScreenUtils.px2sp(
                a.getDimension(R.styleable.CommonTitleBar_ctb_centerTextSize, defaultTextSize));

        a.recycle();

        setGravity(Gravity.CENTER_VERTICAL);

        removeAllViews();
        leftView = new TextView(this.context);
        // The bottom line's ALIGN_BOTTOM rule refers to this id, so the two must stay in step.
        leftView.setId(this.hashCode());
        leftView.setText(leftText);
        leftView.setTextColor(leftColor);
        leftView.setGravity(Gravity.CENTER_VERTICAL);
        leftView.setTextSize(leftSize);
        if (leftIcon != null) {
            // Bounds come from the minimum size because setCompoundDrawables does not set them
            // itself.
            leftIcon.setBounds(0, 0, leftIcon.getMinimumWidth(), leftIcon.getMinimumHeight());
            leftView.setCompoundDrawables(leftIcon, null, null, null);
        }
        leftView.setOnClickListener(this);
        // The side views fill the full height and carry 20dp horizontal padding, so the whole
        // strip is tappable.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        leftView.setPadding(ScreenUtils.dp2px(20), 0, ScreenUtils.dp2px(20), 0);
        leftView.setLayoutParams(layoutParams);
        addView(leftView, layoutParams);


        rightView = new TextView(this.context);
        rightView.setText(rightText);
        rightView.setTextColor(rightColor);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setTextSize(rightSize);
        if (rightIcon != null) {
            rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
            rightView.setCompoundDrawables(null, null, rightIcon, null);
        }
        rightView.setOnClickListener(this);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(CENTER_VERTICAL);
        rightView.setPadding(ScreenUtils.dp2px(20), 0, ScreenUtils.dp2px(20), 0);
        addView(rightView, layoutParams);


        centerView = new TextView(this.context);
        centerView.setText(centerText);
        centerView.setTextColor(centerColor);
        centerView.setGravity(Gravity.CENTER_VERTICAL);
        centerView.setTextSize(centerSize);
        centerView.setOnClickListener(this);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(centerView, layoutParams);

        // An 18dp square badge pinned 4dp from the top and 10dp from the right, over the right
        // view. It stays hidden until setRightNum gets a positive number.
        rightNumView = new TextView(this.context);
        rightNumView.setText("");
        rightNumView.setTextColor(Color.WHITE);
        rightNumView.setGravity(Gravity.CENTER);
        rightNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        rightNumView.setPadding(ScreenUtils.dp2px(1), ScreenUtils.dp2px(1),
                ScreenUtils.dp2px(1), ScreenUtils.dp2px(1));
        rightNumView.setVisibility(View.GONE);
        layoutParams = new LayoutParams(ScreenUtils.dp2px(18),
                ScreenUtils.dp2px(18));
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.topMargin = ScreenUtils.dp2px(4);
        layoutParams.rightMargin = ScreenUtils.dp2px(10);

        addView(rightNumView, layoutParams);

        if (showBottomLine) {
            layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, ScreenUtils.dp2px((float) 0.7));
            // Aligned to the left view's bottom, which is the bar's bottom because the left view
            // fills the height.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, this.hashCode());
            bottomLine = new View(this.context);
            bottomLine.setBackgroundColor(Color.parseColor("#acacac"));
            addView(bottomLine, layoutParams);
        }
    }

    public TextView getCenterView() {
        return centerView;
    }

    public TextView getLeftView() {
        return leftView;
    }

    public TextView getRightNumView() {
        return rightNumView;
    }

    public TextView getRightView() {
        return rightView;
    }

    @Override
    public void onClick(View v) {
        // With no listener, the left view acts as back; this requires the context to be an
        // Activity, or the cast throws ClassCastException.
        if (v == leftView) {
            if (titleListener != null) {
                titleListener.onLeftClick(leftView);
            } else {
                ((Activity) context).onBackPressed();
            }

        } else if (v == rightView) {
            if (titleListener != null) {
                titleListener.onRightClick(rightView);
            }
        } else if (v == centerView) {
            if (titleListener != null) {
                titleListener.onCenterClick(centerView);
            }
        }
    }

    public void setCenterText(String text) {
        if (centerView != null)
            centerView.setText(text);
    }

    public void setLeftText(String text) {
        if (leftView != null)
            leftView.setText(text);
    }

    /**
     * Replaces any right icon, with bounds from its minimum size as in init. rightView is always
     * set by the constructor.
     */
    public void setRightImage(int resId) {
        Drawable rightIcon = getResources().getDrawable(resId);
        rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
        rightView.setCompoundDrawables(null, null, rightIcon, null);
    }

    /**
     * 显示右上角数目，如果超过99将显示为"..."
     *
     * @param num 显示的数目
     */
    public void setRightNum(int num) {
        if (rightNumView != null) {
            // 100 shows "..." and 5 shows "5". Zero or a negative number still sets the text but
            // hides the badge.
            if (num > 99) {
                rightNumView.setText("...");
            } else {
                rightNumView.setText(num + "");
            }
            if (num <= 0) {
                rightNumView.setVisibility(View.GONE);
            } else {
                rightNumView.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setRightText(String text) {
        if (rightView != null)
            rightView.setText(text);
    }

    /**
     * Setting null brings back the default back-press on the left view and silences the right and
     * centre clicks.
     */
    public void setTitleViewListener(OnTitleClickListener listener) {
        this.titleListener = listener;
    }

    public interface OnTitleClickListener {

        void onLeftClick(TextView leftView);

        void onRightClick(TextView rightView);

        void onCenterClick(TextView centerView);
    }


}
