/*
 * Turns a list of SelectLabelListBean.LabelBean objects into plain label strings for
 * HomeTitleAdapter. The type decides which field is shown, so setType must be called before
 * setList; changing the type later does not rebuild the labels. The click wrapper returns the
 * clicked label string.
 */
package com.jaldedex.qzyj.ui.adapter.fliter;

import android.content.Context;
import android.view.View;

import com.jaldedex.qzyj.bean.SelectLabelListBean;
import com.jaldedex.qzyj.ui.adapter.home.HomeTitleAdapter;

import java.util.ArrayList;
import java.util.List;

// One row of filter labels (type 0 pages, 1 classes, 3 regions, 4 years); the label text is the value sent to the filter request
public class FilterLabelAdapter extends HomeTitleAdapter {
    /**
     * Defaults to 0, which means titles. Type 2 and any value other than 0, 1 or 3 fall through to
     * the year.
     */
    private int type;

    public FilterLabelAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Passes the position straight to HomeTitleAdapter.setPage.
     */
    public void setPos(int pos) {
        setPage(pos);
    }

    @Override
    public void setList(List list) {
        List titles = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                // Every item must be a LabelBean; any other type throws a ClassCastException here.
                SelectLabelListBean.LabelBean labelBean = (SelectLabelListBean.LabelBean) item;
                if (type == 0) {
                    titles.add(labelBean.getTitle());
                } else if (type == 1) {
                    titles.add(labelBean.getClassTitle());
                } else if (type == 3) {
                    titles.add(labelBean.getAddress());
                } else {
                    titles.add(labelBean.getYear());
                }
            }
        }
        super.setList(titles);
    }

    public void setOnItemClickListener(FilterLabelAdapter.OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(new HomeTitleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Reads the label string from the inherited list, which setList filled with the
                // converted titles.
                onItemClickListener.onItemClick(v, position, (String) list.get(position));
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos, String label);
    }
}
