/*
 * Shows a titled grid of episode numbers and reports the chosen one. init sets the title and a
 * 6-column grid backed by SearchLevelAdapter. initData fills the grid with labels "1" to "161" and
 * wires the back button and item clicks. A pick goes to the listener, if one is set, and then the
 * dialog closes.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.adapter.video.SearchLevelAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectEpisodeDialog extends BaseDialog implements View.OnClickListener {
    private SearchLevelAdapter videoLevelAdapter;

    private GridLayoutManager gridLayoutManager;
    private RecyclerView recyclerView;

    private ImageView back;
    private TextView title;
    private OnItemClickListener listener;
    private Context context;
    private String name;

    public SelectEpisodeDialog(Context context, String name) {
        super(context);
        this.context = context;
        this.name = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_episode);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerView);


        // init must run first, because initData fills the adapter that init creates.
        init();
        initData();
    }

    private void init() {
        title.setText(name);
        videoLevelAdapter = new SearchLevelAdapter(context);
        gridLayoutManager = new GridLayoutManager(context, 6, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(videoLevelAdapter);
    }

    private void initData() {
        back.setOnClickListener(this);
        List<String> list = new ArrayList<>();
        // The list length is fixed at 161, whatever name is passed in, and label i + 1 makes
        // position 0 read "1".
        for (int i = 0; i < 161; i++) {
            list.add((i + 1) + "");
        }
        videoLevelAdapter.setList(list);
        videoLevelAdapter.notifyDataSetChanged();

        videoLevelAdapter.setOnItemClickListener(new SearchLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener gets the adapter's view and position unchanged, and the dialog
                // closes even when no listener is set.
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
        // back is the only view registered with this handler, so other ids are ignored.
        if (view.getId() == R.id.back) {
            dismiss();
        }
    }
}
