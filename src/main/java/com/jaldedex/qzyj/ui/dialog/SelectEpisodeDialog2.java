/*
 * Lists the episodes of one source vertically and reports which one was chosen. The constructor
 * takes the details bean, the source index and the current episode index. init attaches
 * SelectEpisodeAdapter2 with a vertical LinearLayoutManager. initData loads that source's episodes
 * and passes the current index through setPage. A pick goes to the listener, if one is set, and
 * the dialog then closes.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.bean.VideoDetailsBean;
import com.jaldedex.qzyj.ui.adapter.home.SelectEpisodeAdapter2;

public class SelectEpisodeDialog2 extends BaseDialog implements View.OnClickListener {
    private LinearLayoutManager linearLayoutManager;
    private SelectEpisodeAdapter2 selectEpisodeAdapter2;
    private RecyclerView recyclerView;
    private Context context;
    private LinearLayout close;
    private OnItemClickListener listener;
    private VideoDetailsBean videoDetailsBean;
    /**
     * sourceNum must be a valid index into the bean's source list, because initData reads
     * get(sourceNum) directly; page is handed to the adapter as is.
     */
    private int sourceNum,page;


    public SelectEpisodeDialog2(Context context, VideoDetailsBean videoDetailsBean, int num,int page) {
        super(context);
        this.context = context;
        this.videoDetailsBean = videoDetailsBean;
        this.sourceNum = num;
        this.page = page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_episode2);
        close = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recyclerView);

        // init creates the adapter that initData fills, so it has to run first.
        init();
        initData();
    }

    private void init() {
        selectEpisodeAdapter2 = new SelectEpisodeAdapter2(context);
        linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(selectEpisodeAdapter2);
    }

    private void initData() {
        close.setOnClickListener(this);
        // The adapter gets the bean's episode list itself, rather than labels built here as the
        // other episode dialogs do.
        selectEpisodeAdapter2.setList(videoDetailsBean.getData().getSource().get(sourceNum).getEpisodes());
        selectEpisodeAdapter2.setPage(page);
        // The refresh comes after both the list and the page are set, so one redraw reflects both.
        selectEpisodeAdapter2.notifyDataSetChanged();
        selectEpisodeAdapter2.setOnItemClickListener(new SelectEpisodeAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position passed on is the adapter's, and the dialog closes whether or not a
                // listener is set.
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
                dismiss();
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // close is the only view registered with this handler.
        if (view.getId() == R.id.close) {
            dismiss();
        }
    }
}
