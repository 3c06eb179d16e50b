/*
 * Lists DLNA renderers found on the local network and casts the URL from the launching Intent's
 * url extra to whichever one the user taps. A DlnaCastManager does the discovery and reports
 * devices through the OnDeviceDiscoveryListener callbacks. The activity forwards those callbacks
 * to the UI thread before touching mDevices, the list the adapter displays. Refreshing discards
 * the manager and builds a new one, and onDestroy releases the last one.
 */
package com.jaldedex.qzyj.touping;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.dialog.TaskRuleDialog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.model.meta.Device;

public class DlnaCastActivity extends Activity implements DlnaCastManager.OnDeviceDiscoveryListener {

    private ListView mDeviceListView;
    private Button mRefreshButton;
    private TextView shuoming;
    private DeviceListAdapter mAdapter;
    /**
     * Shared with mAdapter by reference, so every change here must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private List<Device> mDevices = new ArrayList<>();
    private DlnaCastManager mCastManager;
    /**
     * Replaced in onCreate by the url extra, which is null when the Intent carries none.
     */
    private String mUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dlna_cast);

        // 获取传递的URL参数
        mUrl = getIntent().getStringExtra("url");

        // 初始化UI
        shuoming = findViewById(R.id.shuoming);
        mDeviceListView = findViewById(R.id.deviceList);
        mRefreshButton = findViewById(R.id.refreshButton);

        // 初始化适配器
        mAdapter = new DeviceListAdapter(this, mDevices);
        mDeviceListView.setAdapter(mAdapter);

        // 设置刷新按钮点击事件
        mRefreshButton.setOnClickListener(v -> refreshDevices());

        // 初始化DlnaCastManager
        initDlnaManager();
    }

    /**
     * Destroying the previous manager first unregisters its registry listener and unbinds its
     * service, so two managers never feed the same list. The click listeners are attached again on
     * every call, each replacing the last.
     */
    private void initDlnaManager() {
        if (mCastManager != null) {
            mCastManager.destroy();
        }
        mCastManager = new DlnaCastManager(this);
        mCastManager.setOnDeviceDiscoveryListener(this);
        Toast.makeText(this, "正在搜索设备...", Toast.LENGTH_SHORT).show();
        shuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TaskRuleDialog(DlnaCastActivity.this,"投屏说明",getResources().getString(R.string.prompt12)).show();
            }
        });
        // 设置列表项点击事件
        mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCastManager != null) {
                    // The position indexes mDevices, which matches the rows because the adapter
                    // reads the same list. The literal string 123 is passed as the metadata
                    // argument. castVideo returns without effect until the service is connected.
                    mCastManager.selectDevice(mDevices.get(position));
                    // 执行投屏功能
                    mCastManager.castVideo(mUrl, "123");
                }
            }
        });

        mDeviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCastManager != null) {
                    mCastManager.selectDevice(mDevices.get(position));
                    // 执行投屏功能
                    mCastManager.castVideo(mUrl, "123");
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }

    /**
     * The list is cleared before the new search, so devices the new manager reports again do not
     * appear twice.
     */
    private void refreshDevices() {
        // 清空设备列表
        mDevices.clear();
        mAdapter.notifyDataSetChanged();
        // 重新搜索设备
        initDlnaManager();
    }

    @Override
    public void onDeviceAdded(Device device) {
        // Discovery callbacks may arrive off the main thread, so the list is changed only inside
        // runOnUiThread, where the adapter reads it.
        runOnUiThread(() -> {
            mDevices.add(device);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onDeviceRemoved(Device device) {
        runOnUiThread(() -> {
            mDevices.remove(device);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onNoDevicesFound() {
        runOnUiThread(() -> {
            Toast.makeText(this, "未发现可用投屏设备", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public void onServiceBindFailed() {
        runOnUiThread(() -> {
            Toast.makeText(this, "服务绑定失败，无法搜索设备", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCastManager != null) {
            mCastManager.destroy();
        }
    }
}
