/*
 * Fills a buyer row with name, avatar, order time split into a date line and a time line, and a
 * coloured participation count. It then adjusts dividers so the first row gets a top line and the
 * last row's bottom line has no left inset.
 */
package com.pelleto.huanlegou.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.recycler.adapter.BaseRecyclerAdapter;
import com.pelleto.huanlegou.recycler.adapter.ViewHolderHelper;
import com.pelleto.huanlegou.customui.adf.Line;
import com.pelleto.huanlegou.model.BuyerListEntity;
import com.pelleto.huanlegou.util.DateUtils;
import com.pelleto.huanlegou.util.ImageLoader;
import com.pelleto.huanlegou.util.ScreenUtils;

import java.text.SimpleDateFormat;

/**
 * 购买者信息列表
 *
 */
public class BuyerListAdapter extends BaseRecyclerAdapter<BuyerListEntity> {

    public BuyerListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_product_people);
    }

    @Override
    public void convert(ViewHolderHelper holder, int position, BuyerListEntity entity) {
        holder.setText(R.id.title, "" + entity.Name);
        // Two formats of the same OrderTime joined by a newline put the date above the time.
        holder.setText(R.id.time, DateUtils.format(entity.OrderTime, new SimpleDateFormat("yyyy-MM-dd")) + "\n" + DateUtils.format(entity.OrderTime, new SimpleDateFormat("HH:mm:ss")));
        ImageView imageView = holder.findView(R.id.image);
        ImageLoader.loadHeadImage(context, entity.Img, imageView);
        TextView tv_content = holder.findView(R.id.content);
        // For OrderCount 25, the text "参与了 25 次" has 8 characters: [0,4) second_level covers the
        // label and its space, [4,6) tab_press the number, [6,8) second_level the trailing " 次".
        String orderCountText = "参与了 " + entity.OrderCount + " 次";

        SpannableStringBuilder orderCountSpan = new SpannableStringBuilder(orderCountText);
        orderCountSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.second_level)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderCountSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 4, 4 + ("" + entity.OrderCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        orderCountSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.second_level)), 4 + ("" + entity.OrderCount).length(), orderCountText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_content.setText(orderCountSpan);

        // Defaults are restored on every bind (top line hidden, 12dp inset) because recycled rows
        // may carry the first or last row's settings.
        holder.findView(R.id.linear_top).setVisibility(View.GONE);
        Line bottomLine = holder.findView(R.id.linear_bottom);
        ((LinearLayout.LayoutParams) bottomLine.getLayoutParams()).leftMargin = ScreenUtils.dp2px(12);
        if (position == 0) holder.findView(R.id.linear_top).setVisibility(View.VISIBLE);
        // Last row: zero left margin on the bottom line.
        if (position == getItemCount() - 1)
            ((LinearLayout.LayoutParams) bottomLine.getLayoutParams()).leftMargin = 0;
    }
}
