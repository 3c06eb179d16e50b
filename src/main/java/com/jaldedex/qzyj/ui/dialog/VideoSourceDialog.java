/*
 * Shows a list of video sources in a vertical RecyclerView, with two controls that both close the
 * dialog. On creation, init attaches a ShortVideoSourceAdapter with a vertical
 * LinearLayoutManager. It then fills the adapter with five copies of one fixed label and refreshes
 * it. The adapter's item click listener is registered with an empty body, so tapping a row has no
 * effect here.
 */
package com.jaldedex.qzyj.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.adapter.home.ShortVideoSourceAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoSourceDialog extends BaseDialog {
    private Context context;
    private LinearLayout close;
    private TextView cancel;
    private RecyclerView recyclerView;
    private ShortVideoSourceAdapter videoSourceAdapter;
    private LinearLayoutManager linearLayoutManager;

    public VideoSourceDialog(Context context) {
        super(context);
        this.context = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_source);
        cancel = findViewById(R.id.cancel);
        close = findViewById(R.id.close);
        recyclerView = findViewById(R.id.recyclerView);
        init();
    }

    /**
     * The layout manager and adapter are attached before the data is set, and notifyDataSetChanged
     * then makes the RecyclerView draw the new list.
     */
    private void init(){
        videoSourceAdapter = new ShortVideoSourceAdapter(context);
        linearLayoutManager = new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(videoSourceAdapter);
        // The list is rebuilt on every init call rather than passed in by the caller, so every
        // instance shows the same five entries.
        List<String> list = new ArrayList<>();
        list.add("风暴影音");
        list.add("风暴影音");
        list.add("风暴影音");
        list.add("风暴影音");
        list.add("风暴影音");
        videoSourceAdapter.setList(list);
        videoSourceAdapter.notifyDataSetChanged();

        // The close area and the cancel text behave the same way: each only dismisses, with no
        // callback.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        videoSourceAdapter.setOnItemClickListener(new ShortVideoSourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }
}
