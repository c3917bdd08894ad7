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

    private String number;

    /**
     * mouder must not be null, since convert calls equals on it.
     */
    public MyNumberAdapter(RecyclerView recyclerView, String mouder) {
        super(recyclerView, R.layout.item_my_number);

        this.number = mouder;
    }

    @Override
    public void convert(ViewHolderHelper helper, int position, String item) {
        TextView title = helper.findView(R.id.title);
        title.setText(item);
        // Both branches set the colour so a reused row does not keep the highlight.
        if (number.equals(item)) {
            title.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.first_level));
        }
    }
}
