/*
 * Binds a product row with name, draw threshold, image and a progress bar, and registers the buy
 * button for clicks. The bar's measured width is cached in the bar's own tag. Each bar view is
 * therefore measured once through a layout listener, and later rebinds of that view animate
 * immediately.
 */
package com.pelleto.huanlegou.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.recycler.adapter.BaseRecyclerAdapter;
import com.pelleto.huanlegou.recycler.adapter.ViewHolderHelper;
import com.pelleto.huanlegou.customui.adf.ADFProgressBar;
import com.pelleto.huanlegou.model.ProductListEntity;
import com.pelleto.huanlegou.util.ImageLoader;
import com.pelleto.huanlegou.util.ScreenUtils;

/**
 * 商品列表
 *
 */
public class ProductListAdapter extends BaseRecyclerAdapter<ProductListEntity> {

    public ProductListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_product);
    }

    @Override
    protected void setupHelper(ViewHolderHelper holder) {
        super.setupHelper(holder);
        holder.addOnClickListener(R.id.btn_buy);
    }

    @Override
    public void convert(ViewHolderHelper holder, int position, final ProductListEntity entity) {
        holder.setText(R.id.tv_name, "" + entity.GoodsName);
        holder.setText(R.id.tv_number, "满" + entity.Count + "次开奖");
        ImageView imageView = holder.findView(R.id.image);
        ImageLoader.loadProductImage(context, entity.Img, imageView);
        // Set on both branches because recycled rows would otherwise keep another row's margin:
        // the last row gets no bottom gap, others 10dp. The cast needs linear_content to carry
        // RecyclerView.LayoutParams.
        if (position == getItemCount() - 1) {
            ((RecyclerView.LayoutParams) holder.findView(R.id.linear_content).getLayoutParams()).bottomMargin = 0;
        } else {
            ((RecyclerView.LayoutParams) holder.findView(R.id.linear_content).getLayoutParams()).bottomMargin = ScreenUtils.dp2px(10);
        }

        final ADFProgressBar progressBar = holder.findView(R.id.adfprogressBar);
        final int count = entity.Count; // 进度条最大值
        final int nowCount = entity.NowCount; // 进度条当前值
        if (progressBar.getTag(R.id.tag_first) == null) { // 如果之前未设置过长度（未初始化）
            progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs only once. The width is stored even if it is zero, and after that
                    // rebinds treat the bar as measured.
                    progressBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    progressBar.setTag(R.id.tag_first, progressBar.getMeasuredWidth());
                    progressBar.animateProgress((Integer) progressBar.getTag(R.id.tag_first), count, nowCount, entity.isNeedAnim);
                    // Cleared so only the first bind of an entity animates.
                    entity.isNeedAnim = false;
                }
            });
        } else { // 表示已经初始化过进度条长度，那么直接进行动画
            progressBar.animateProgress((Integer) progressBar.getTag(R.id.tag_first), count, nowCount, entity.isNeedAnim);
            entity.isNeedAnim = false;
        }
    }
}
