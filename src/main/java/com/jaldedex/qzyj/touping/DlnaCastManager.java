/*
 * Binds to Cling's Android UPnP service, collects MediaRenderer devices from its registry and
 * sends AVTransport commands to the one the caller selects. The constructor starts the bind. When
 * the connection arrives, setupUpnpService attaches mRegistryListener, clears known remote devices
 * and starts a search, after which renderers flow into mDevices and out to the
 * OnDeviceDiscoveryListener. The caller picks a device with selectDevice, then casts with
 * castVideo or playVideo, and can stop with stopCast. mUpnpService, mSelectedDevice and the two
 * bind flags are shared by all these paths, and destroy must be called to unbind and drop the
 * context.
 */
package com.jaldedex.qzyj.touping;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;

public class DlnaCastManager {

    private static final String TAG = "DlnaCastManager";
    private Context mContext;
    private AndroidUpnpService mUpnpService;
    private List<Device> mDevices = new ArrayList<>();
    /**
     * Set only by selectDevice, and every command method returns early while it is null.
     */
    private Device mSelectedDevice;
    private OnDeviceDiscoveryListener mDiscoveryListener;

    // 服务连接状态标记
    private boolean isServiceBound = false;
    // bindService已成功发起（连接前也需解绑）
    private boolean isBindRequested = false;

    // 定义投屏设备类型常量
    private static final DeviceType MEDIA_RENDERER_TYPE =
            new UDADeviceType("MediaRenderer");

    // 定义设备发现监听器接口
    public interface OnDeviceDiscoveryListener {
        void onDeviceAdded(Device device);
        void onDeviceRemoved(Device device);
        void onNoDevicesFound();
        void onServiceBindFailed();
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (mContext == null) {
                return; // 已销毁，迟到的连接不再注册监听
            }
            Log.d(TAG, "服务连接成功，尝试获取服务实例");
            // The binder is used directly when it implements AndroidUpnpService. Otherwise a
            // getService method is looked up by reflection, and any failure clears the service and
            // reports onServiceBindFailed.
            try {
                // 尝试直接转换
                mUpnpService = (AndroidUpnpService) service;
                isServiceBound = true;
                setupUpnpService();
            } catch (ClassCastException e) {
                // 直接转换失败，尝试通过Binder获取服务实例
                Log.e(TAG, "直接转换失败，尝试通过Binder获取", e);
                try {
                    // 使用反射尝试获取服务实例
                    Method method = service.getClass().getMethod("getService");
                    Object serviceInstance = method.invoke(service);
                    if (serviceInstance instanceof AndroidUpnpService) {
                        mUpnpService = (AndroidUpnpService) serviceInstance;
                        isServiceBound = true;
                        setupUpnpService();
                    } else {
                        handleBindFailure();
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "通过反射获取服务失败", ex);
                    handleBindFailure();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "服务断开连接");
            // isBindRequested stays set here because the binding is still registered and destroy
            // must still unbind it.
            mUpnpService = null;
            isServiceBound = false;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            Log.e(TAG, "服务绑定已失效，尝试重新绑定");
            // isServiceBound is cleared first because bindUpnpService returns early while it is
            // true.
            isServiceBound = false;
            bindUpnpService();
        }
    };

    // 设备发现监听
    private DefaultRegistryListener mRegistryListener = new DefaultRegistryListener() {
        @Override
        public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
            Log.d(TAG, "发现远程设备: " + device.getDisplayString());
            // contains relies on Device.equals, so a device already listed is neither added nor
            // reported twice.
            if (!mDevices.contains(device)) {
                deviceAdded(device);
            }
        }

        @Override
        public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
            Log.d(TAG, "移除远程设备: " + device.getDisplayString());
            deviceRemoved(device);
        }

        @Override
        public void localDeviceAdded(Registry registry, LocalDevice device) {
            if (!mDevices.contains(device)) {
                deviceAdded(device);
            }
        }

        @Override
        public void localDeviceRemoved(Registry registry, LocalDevice device) {
            deviceRemoved(device);
        }

        // Non-renderers are dropped here, so mDevices and the listener only ever see MediaRenderer
        // devices. Removal applies the same filter, so unlisted devices produce no callback.
        private void deviceAdded(Device device) {
            // 只添加支持媒体渲染的设备
            if (device.getType() != null && device.getType().equals(MEDIA_RENDERER_TYPE)) {
                mDevices.add(device);
                if (mDiscoveryListener != null) {
                    mDiscoveryListener.onDeviceAdded(device);
                }
            }
        }

        private void deviceRemoved(Device device) {
            if (device.getType() != null && device.getType().equals(MEDIA_RENDERER_TYPE)) {
                mDevices.remove(device);
                if (mDiscoveryListener != null) {
                    mDiscoveryListener.onDeviceRemoved(device);
                }
            }
        }
    };

    public DlnaCastManager(Context context) {
        // The application context is kept rather than the one passed in, and the bind runs against
        // it.
        this.mContext = context.getApplicationContext();
        bindUpnpService();
    }

    // 绑定UPnP服务
    public void bindUpnpService() {
        if (isServiceBound) {
            Log.d(TAG, "服务已绑定，无需重复绑定");
            return;
        }

        Intent serviceIntent = new Intent(mContext, AndroidUpnpServiceImpl.class);
        // 启动服务并绑定（使用BIND_AUTO_CREATE确保服务自动创建）
        boolean isBound = mContext.bindService(
                serviceIntent,
                mServiceConnection,
                Context.BIND_AUTO_CREATE
        );

        // OR-ing keeps the flag set once any attempt succeeded, so a later failed retry cannot
        // hide an earlier binding from destroy.
        isBindRequested = isBindRequested || isBound;
        if (!isBound) {
            Log.e(TAG, "服务绑定失败！bindService返回false");
            if (mDiscoveryListener != null) {
                mDiscoveryListener.onServiceBindFailed();
            }
        }
    }

    // 初始化UPnP服务
    private void setupUpnpService() {
        if (mUpnpService == null) {
            return;
        }

        // The listener is attached before the search is sent, so devices answering that search are
        // reported through it.
        Log.d(TAG, "成功获取AndroidUpnpService实例");
        // 添加设备监听
        mUpnpService.getRegistry().addListener(mRegistryListener);

        // 清除所有远程设备
        mUpnpService.getRegistry().removeAllRemoteDevices();

        // 开始搜索设备
        mUpnpService.getControlPoint().search();

    }

    // 处理绑定失败
    private void handleBindFailure() {
        // Clears the service so command methods return early. isBindRequested is left alone so
        // destroy still unbinds.
        mUpnpService = null;
        isServiceBound = false;

        if (mDiscoveryListener != null) {
            mDiscoveryListener.onServiceBindFailed();
        }
    }

    // 设置设备发现监听器
    public void setOnDeviceDiscoveryListener(OnDeviceDiscoveryListener listener) {
        this.mDiscoveryListener = listener;
    }

    // 获取发现的设备列表
    public List<Device> getDevices() {
        // Returns the live internal list, not a copy, and registry callbacks change it.
        return mDevices;
    }

    // 选择要投屏的设备
    public void selectDevice(Device device) {
        mSelectedDevice = device;
    }
    /**
     * Unlike castVideo, this builds its own DIDL-Lite metadata from the URL and runs
     * SetAVTransportURI, then on success play() through the manager's own control point.
     */
    public void playVideo(String videoUrl) {
        // 检查核心依赖是否初始化
        if (mUpnpService == null) {
            Log.e(TAG, "播放失败：mUpnpService为null，请检查服务是否绑定成功");
            return;
        }
        if (mSelectedDevice == null) {
            Log.e(TAG, "未选择设备");
            return;
        }

        // 构建元数据（关联到videoUrl）
        String metadata = createMetadata(videoUrl);
        Service avTransportService = mSelectedDevice.findService(
                new UDAServiceType("AVTransport"));
        if (avTransportService == null) {
            Log.e(TAG, "设备不支持AVTransport服务，无法播放视频");
            return;
        }

        // 触发 SetAVTransportURI，成功后再调用 play
        mUpnpService.getControlPoint().execute(
                new SetAVTransportURI(avTransportService, videoUrl, metadata) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        Log.d(TAG, "视频地址设置成功，准备播放");
                        play();
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        Log.e(TAG, "设置视频地址失败: " + defaultMsg + "\n" + invocation.getFailure());
                        // operation is null when the device never answered, and only then is the
                        // status code replaced by fixed text.
                        Log.e(TAG, "响应状态码: " + (operation == null ? "无响应" : operation.getStatusCode()));
                        Log.e(TAG, "请求的视频URL: " + videoUrl); // 打印请求的URL
                        Log.e(TAG, "设备信息: " + mSelectedDevice.getDetails().getFriendlyName()); // 打印设备名称
                    }
                }
        );
    }
    /**
     * Hands the caller's metadata unchanged to DLNACastAction.cast, which runs the same
     * SetAVTransportURI-then-Play sequence.
     */
    public void castVideo(String url, String metadata) {
        if (mUpnpService == null || mSelectedDevice == null) {
            return;
        }

        DLNACastAction.cast(mUpnpService.getControlPoint(), mSelectedDevice,url,metadata);
    }

    // 开始播放
    private void play() {
        // Checked again because the selection or the service may have changed between the URI
        // request and its success callback.
        if (mSelectedDevice == null || mUpnpService == null) {
            return;
        }
        Service avTransportService = mSelectedDevice.findService(
                new UDAServiceType("AVTransport"));
        if(avTransportService == null){
            return;
        }

        mUpnpService.getControlPoint().execute(
                new Play(avTransportService) {
                    @Override
                    public void success(ActionInvocation invocation) {
                        super.success(invocation);
                        Log.d(TAG, "播放成功");
                    }

                    @Override
                    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                        Log.e(TAG, "播放失败: " + defaultMsg);
                    }
                }
        );

    }

    // 停止播放
    public void stopCast() {
        // Sends Stop to the selected renderer's AVTransport service, and does nothing without a
        // service, a selection or AVTransport support.
        if (mSelectedDevice == null || mUpnpService == null) {
            return;
        }
        Service avTransportService = mSelectedDevice.findService(
                new UDAServiceType("AVTransport"));

        if(avTransportService == null){
            return;
        }
        Stop stop = new Stop(avTransportService) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                Log.d(TAG, "停止成功");
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                Log.e(TAG, "停止失败: " + defaultMsg);
            }
        };
        mUpnpService.getControlPoint().execute(stop);
    }

    // 释放资源
    public void destroy() {
        // The registry listener is removed before unbinding, so the service's registry stops
        // calling into this manager. The context is cleared last, after the unbind that needs it.
        if (mUpnpService != null) {
            mUpnpService.getRegistry().removeListener(mRegistryListener);
        }
        if (isBindRequested) {
            mContext.unbindService(mServiceConnection);
            isBindRequested = false;
        }
        isServiceBound = false;
        mUpnpService = null;
        mContext = null;
    }

    // 添加 DIDL-Lite 元数据方法
    private String createMetadata(String videoUrl) {
        // 转义URL中的XML特殊字符
        String escapedUrl = videoUrl == null ? null : TextUtils.htmlEncode(videoUrl);
        // htmlEncode escapes ampersands, angle brackets and quotes, so a query a=1&b=2 goes into
        // res as a=1&amp;b=2. A null URL is concatenated as the text null. protocolInfo always
        // claims video/mp4, whatever the URL points to.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
                "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" " +
                "xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">" +
                "<item id=\"0\" parentID=\"-1\" restricted=\"1\">" +
                "<dc:title>投屏视频</dc:title>" +
                "<upnp:class>object.item.videoItem</upnp:class>" +
                "<res protocolInfo=\"http-get:*:video/mp4:*\">" + escapedUrl + "</res>" +
                "</item>" +
                "</DIDL-Lite>";
    }
}
