package com.pelleto.huanlegou.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelleto.huanlegou.R;
import com.pelleto.huanlegou.recycler.adapter.BaseRecyclerAdapter;
import com.pelleto.huanlegou.recycler.adapter.ViewHolderHelper;

/**
 * Lists numbers and highlights the one passed to the constructor.
 */
public class MyNumberAdapter extends BaseRecyclerAdapter<String> {

    private String luckyNumber;

    /**
     * luckyNumber must not be null, since convert calls equals on it.
     */
    public MyNumberAdapter(RecyclerView recyclerView, String luckyNumber) {
        super(recyclerView, R.layout.item_my_number);

        this.luckyNumber = luckyNumber;
    }

    @Override
    public void convert(ViewHolderHelper helper, int position, String item) {
        TextView title = helper.findView(R.id.title);
        title.setText(item);
        // Both branches set the colour so a reused row does not keep the highlight.
        if (luckyNumber.equals(item)) {
            title.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.first_level));
        }
    }
}
