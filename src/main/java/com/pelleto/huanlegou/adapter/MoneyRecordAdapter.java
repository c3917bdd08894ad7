/*
 * Binds each account-record row: the remark, the creation time, a signed amount coloured by the
 * record's Tag, and a divider whose left indent depends on whether the row is last.
 */
package com.pelleto.huanlegou.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.customui.adf.Line;
import com.pelleto.huanlegou.model.UserPayAccontEntity;
import com.pelleto.huanlegou.recycler.adapter.BaseRecyclerAdapter;
import com.pelleto.huanlegou.recycler.adapter.ViewHolderHelper;
import com.pelleto.huanlegou.util.DateUtils;
import com.pelleto.huanlegou.util.ScreenUtils;

/**
 * Lists the entries of the user's account records.
 */
public class MoneyRecordAdapter extends BaseRecyclerAdapter<UserPayAccontEntity.AccountListEntity> {

    public MoneyRecordAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_money);
    }

    @Override
    public void convert(ViewHolderHelper helper, int position, UserPayAccontEntity.AccountListEntity item) {
        // Concatenating an empty string shows a null Remark as the text "null".
        helper.setText(R.id.title, item.Remark + "");
        helper.setText(R.id.time, DateUtils.format(item.CreateTime, DateUtils.formatDateTimeSecond));

        TextView amount = helper.findView(R.id.amount);
        // Tags 1 to 4 fall through to the same positive, tab_press branch; -1 shows a negative
        // amount in green; any other Tag leaves the amount view's text and colour unchanged.
        switch (item.Tag) {
            case 1:

            case 2:

            case 3:

            case 4:
                amount.setText("+" + item.Money);
                amount.setTextColor(context.getResources().getColor(R.color.tab_press));
                break;

            case -1:

                amount.setText("-" + item.Money);
                amount.setTextColor(context.getResources().getColor(R.color.green));
                break;
        }

        // the last item's divider spans the full width
        Line line = helper.findView(R.id.line);
        // The margin is set in both branches because rows are recycled, so a view that was once
        // last keeps margin 0 unless it is reset to 12 dp here.
        if (position == getItemCount() - 1) {
            ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = 0;
        } else {
            ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin = ScreenUtils.dp2px(12.0F);
        }
    }
}
