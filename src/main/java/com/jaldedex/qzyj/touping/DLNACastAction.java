/*
 * Sends AVTransport commands to a UPnP media renderer through a caller-supplied Cling
 * ControlPoint, using static helpers that keep no state. Each public method first looks up the
 * device's AVTransport service with getMediaRenderService, and does nothing when the device is
 * null or lacks that service. cast sets the media URI and, only once the renderer accepts it, goes
 * on to play. stop is independent of the other two. All results arrive asynchronously in the
 * action callbacks, which only log.
 */
package com.jaldedex.qzyj.touping;

import android.util.Log;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Play;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;
import org.fourthline.cling.support.avtransport.callback.Stop;

public class DLNACastAction {

    /**
     * Returns null both for a null device and for a device without an AVTransport service, so one
     * null check in each caller covers either case.
     */
    private static Service getMediaRenderService(Device device){
        if(device == null){
            return null;
        }
        return device.findService(new UDAServiceType("AVTransport"));
    }

    public static void cast(ControlPoint controlPoint,final Device device, String playurl, String metadata) {
        Service mediaRenderService = getMediaRenderService(device);

        if (mediaRenderService == null) {
            return;
        }

        // Play is sent from success rather than right after execute, because execute returns
        // before the renderer answers and sending it earlier could race the URI being set.
        SetAVTransportURI setAVTransportURI = new SetAVTransportURI(mediaRenderService, playurl, metadata) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                Log.d("DlnaCastManager", "播放成功1");
                play(controlPoint,device);
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                // operation is null when no response came back from the device, so the status
                // message is read only when one exists.
                Log.d("DlnaCastManager", "请求: "+(operation == null ? "无响应" : operation.getStatusMessage()));
                Log.d("DlnaCastManager", "播放失败1：" + defaultMsg);
            }
        };
        controlPoint.execute(setAVTransportURI);
    }

    /** 播放（执行setAVTransportURI 必须执行 play）*/
    public static void play(ControlPoint controlPoint,Device device) {
        Service mediaRenderService = getMediaRenderService(device);
        if (mediaRenderService == null) {
            return;
        }
        Play play = new Play(mediaRenderService) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                Log.d("DlnaCastManager", "播放成功2");
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                Log.d("DlnaCastManager", "播放失败2：" + defaultMsg);
            }
        };
        controlPoint.execute(play);
    }

    /** 停止播放 */
    public static void stop(ControlPoint controlPoint,Device device) {
        Service mediaRenderService = getMediaRenderService(device);
        if (mediaRenderService == null) {
            return;
        }
        Stop stop = new Stop(mediaRenderService) {
            @Override
            public void success(ActionInvocation invocation) {
                super.success(invocation);
                Log.d("DlnaCastManager", "停止成功");
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                Log.d("DlnaCastManager", "播放失败3：" + defaultMsg);
            }
        };
        controlPoint.execute(stop);
    }
}
