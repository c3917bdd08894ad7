/*
 * Binds one past issue of a product: issue number, the winner's avatar, and four label-plus-value
 * lines for draw time, winner name, lucky number and participation count. Each line is a
 * SpannableStringBuilder whose first five characters, the label, are coloured first_level, while
 * the value gets its own colour.
 */
package com.pelleto.huanlegou.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.recycler.adapter.BaseRecyclerAdapter;
import com.pelleto.huanlegou.recycler.adapter.ViewHolderHelper;
import com.pelleto.huanlegou.model.ProductHistoryResponse;
import com.pelleto.huanlegou.util.DateUtils;
import com.pelleto.huanlegou.util.ImageLoader;

/**
 * 往期揭晓历史（产品相关）
 *
 */
public class ProductHistoryAdapter extends BaseRecyclerAdapter<ProductHistoryResponse.IssueListBean> {

    public ProductHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_product_history_product);
    }

    @Override
    public void convert(ViewHolderHelper holder, int position, ProductHistoryResponse.IssueListBean entity) {
        holder.setText(R.id.tvTitle1, "" + entity.IssueNum + "期");
        ImageView headImage = holder.findView(R.id.image);
        // Img is loaded with loadHeadImage, the avatar loader also used for buyer rows, not
        // loadProductImage.
        ImageLoader.loadHeadImage(context, entity.Img, headImage);

        TextView lotteryTimeView = holder.findView(R.id.tvTitle2);
        // Label [0,5) first_level; the time formatted with DateUtils.formatDateTimeSecond runs
        // from 5 to the end in second_level.
        String content1 = "开奖时间：" + DateUtils.format(entity.LotteryTime, DateUtils.formatDateTimeSecond);
        SpannableStringBuilder spannableString1 = new SpannableStringBuilder(content1);
        spannableString1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Every span in this adapter is EXCLUSIVE_EXCLUSIVE, so text later inserted at a span's
        // edge would not take its colour.
        spannableString1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.second_level)), 5, content1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lotteryTimeView.setText(spannableString1);

        TextView winnerView = holder.findView(R.id.tvContent1);
        // A null Name shows as "null", coloured tab_press like any other name.
        String content2 = "本期得主：" + entity.Name;
        SpannableStringBuilder spannableString2 = new SpannableStringBuilder(content2);
        spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tab_press)), 5, content2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        winnerView.setText(spannableString2);

        TextView luckyNumberView = holder.findView(R.id.tvContent2);
        String content3 = "幸运号码：" + entity.LuckNum;
        SpannableStringBuilder spannableString3 = new SpannableStringBuilder(content3);
        spannableString3.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color.BLACK is opaque black given as a constant, not a color resource.
        spannableString3.setSpan(new ForegroundColorSpan(Color.BLACK), 5, content3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        luckyNumberView.setText(spannableString3);


        TextView orderCountView = holder.findView(R.id.tvContent3);
        // Three spans so the trailing "次" returns to the label colour. For OrderCount 7, "参与次数：7次"
        // has 7 characters: label [0,5), count [5,6) black, "次" [6,7) first_level.
        String content4 = "参与次数：" + entity.OrderCount + "次";
        SpannableStringBuilder spannableString4 = new SpannableStringBuilder(content4);
        spannableString4.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new ForegroundColorSpan(Color.BLACK), 5, content4.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.first_level)), content4.length() - 1, content4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderCountView.setText(spannableString4);
    }
}
