/*
 * Wires each view field of ProductDetailFragment1.ViewHolder to its view inside a header layout,
 * and later clears those fields again. The constructor looks up every id in the given source view
 * and assigns the typed result to the matching holder field. unbind() sets those same fields back
 * to null and drops the target reference. The two methods must stay in step: a field assigned in
 * one should be cleared in the other. unbind() can succeed only once per binding.
 */
package com.pelleto.huanlegou.activity.product;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.FlowLayout;
import com.pelleto.huanlegou.customui.adf.ADFLinearLayout;
import com.pelleto.huanlegou.customui.adf.ADFProgressBar;
import com.pelleto.huanlegou.customui.adf.ShapeImageView;

/**
 * Typed on the holder so the same binding serves ViewHolder or any subclass, and exposed through
 * Unbinder so callers can release the views through one interface.
 */
public class ProductDetailFragment1$ViewHolder_ViewBinding<T extends ProductDetailFragment1.ViewHolder> implements Unbinder {
    /**
     * The holder whose fields are filled; it becomes null after unbind(), which is how a second
     * unbind() is detected.
     */
    protected T target;

    /**
     * Each lookup searches only the subtree of source, so every id must exist in the layout passed
     * in. Utils.findRequiredViewAsType throws IllegalStateException naming the quoted field when
     * an id is missing or the view is not of the requested class. A layout change therefore fails
     * here at construction rather than later as a null field.
     */
    public ProductDetailFragment1$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.layoutTimeCount = Utils.findRequiredViewAsType(source, R.id.layout_time_count, "field 'layoutTimeCount'", ADFLinearLayout.class);
        target.layoutWinner = Utils.findRequiredViewAsType(source, R.id.layout_winner, "field 'layoutWinner'", RelativeLayout.class);
        target.layoutMynumber = Utils.findRequiredViewAsType(source, R.id.layout_mynumber, "field 'layoutMynumber'", ADFLinearLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        // The class argument decides the checked type, so the view in the layout must be an
        // ADFProgressBar or a subclass of it.
        target.adfprogressBar = Utils.findRequiredViewAsType(source, R.id.adfprogressBar, "field 'adfprogressBar'", ADFProgressBar.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tv_time_tag1 = Utils.findRequiredViewAsType(source, R.id.tv_time_tag1, "field 'tv_time_tag1'", TextView.class);
        target.tv_time_tag2 = Utils.findRequiredViewAsType(source, R.id.tv_time_tag2, "field 'tv_time_tag2'", TextView.class);
        target.tv_time_tag3 = Utils.findRequiredViewAsType(source, R.id.tv_time_tag3, "field 'tv_time_tag3'", TextView.class);
        target.tvNumberAll = Utils.findRequiredViewAsType(source, R.id.tv_number_all, "field 'tvNumberAll'", TextView.class);
        target.tvTimeCount1 = Utils.findRequiredViewAsType(source, R.id.tv_time_count1, "field 'tvTimeCount1'", TextView.class);
        target.tvTimeCount2 = Utils.findRequiredViewAsType(source, R.id.tv_time_count2, "field 'tvTimeCount2'", TextView.class);
        target.tvTimeCount3 = Utils.findRequiredViewAsType(source, R.id.tv_time_count3, "field 'tvTimeCount3'", TextView.class);
        target.tvTimeCount4 = Utils.findRequiredViewAsType(source, R.id.tv_time_count4, "field 'tvTimeCount4'", TextView.class);
        target.tvTimeCount5 = Utils.findRequiredViewAsType(source, R.id.tv_time_count5, "field 'tvTimeCount5'", TextView.class);
        target.tvTimeCount6 = Utils.findRequiredViewAsType(source, R.id.tv_time_count6, "field 'tvTimeCount6'", TextView.class);
        target.tvLuckNumber = Utils.findRequiredViewAsType(source, R.id.tv_luck_number, "field 'tvLuckNumber'", TextView.class);
        target.tvLuckNumberTag = Utils.findRequiredViewAsType(source, R.id.tv_luck_number_tag, "field 'tvLuckNumberTag'", TextView.class);
        target.tvLuckPerson = Utils.findRequiredViewAsType(source, R.id.tv_luck_person, "field 'tvLuckPerson'", TextView.class);
        target.tvLuckPersonTag = Utils.findRequiredViewAsType(source, R.id.tv_luck_person_tag, "field 'tvLuckPersonTag'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvTakeCount = Utils.findRequiredViewAsType(source, R.id.tv_take_count, "field 'tvTakeCount'", TextView.class);
        target.tvCaculate = Utils.findRequiredViewAsType(source, R.id.tv_caculate, "field 'tvCaculate'", TextView.class);
        target.tv_my_take_number = Utils.findRequiredViewAsType(source, R.id.tv_my_take_number, "field 'tv_my_take_number'", TextView.class);
        // Same rule for custom views: the layout's view with this id must be a ShapeImageView for
        // the type check to pass.
        target.headLuckPerson = Utils.findRequiredViewAsType(source, R.id.head_luck_person, "field 'headLuckPerson'", ShapeImageView.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.iv_info = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'iv_info'", ImageView.class);
    }

    /**
     * Releases the views so the holder no longer keeps the header hierarchy reachable through its
     * fields.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws, so each binding can be unbound only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.layoutTimeCount = null;
        target.layoutWinner = null;
        target.layoutMynumber = null;
        target.image = null;
        target.tvName = null;
        target.adfprogressBar = null;
        target.tvNumber = null;
        target.tv_time_tag1 = null;
        target.tv_time_tag2 = null;
        target.tv_time_tag3 = null;
        target.tvNumberAll = null;
        target.tvTimeCount1 = null;
        target.tvTimeCount2 = null;
        target.tvTimeCount3 = null;
        target.tvTimeCount4 = null;
        target.tvTimeCount5 = null;
        target.tvTimeCount6 = null;
        target.tvLuckNumber = null;
        target.tvLuckNumberTag = null;
        target.tvLuckPerson = null;
        target.tvLuckPersonTag = null;
        target.tvTime = null;
        target.tvTakeCount = null;
        target.tvCaculate = null;
        target.tv_my_take_number = null;
        target.headLuckPerson = null;
        target.flowLayout = null;
        target.checkbox = null;
        target.iv_info = null;

        // Cleared last, after every field, so the null check above fails on any later call.
        this.target = null;
    }
}
