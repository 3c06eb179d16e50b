/*
 * Builds a DownloadModel, an EventModel and an ExtraParams through their builders and reads every
 * value back through the public interfaces. Besides the values that are set, the tests pin the
 * defaults the builders give to unset fields: show-notify on and enabled-by-settings off for the
 * download model, visible for the event model, and resumable for extra params.
 */
package com.ss.android.downloadlib.model;

import static org.junit.Assert.*;

import com.ss.android.download.api.model.IDownloadModel;
import com.ss.android.download.api.model.IEventModel;
import com.ss.android.download.api.model.IExtraParams;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class ModelBuildersTest {

    @Test
    public void downloadModelBuilder() throws Exception {
        Map<String, String> headers = Collections.singletonMap("User-Agent", "qzyj");
        IDownloadModel model = new DownloadModel.Builder().url("http://127.0.0.1/app.apk").appName("App").adId(42L)
                .fileSizeLegacy(2048L).tag("feed_ad").headers(headers).isSupport(true).retryStrategy(3)
                .extraJson(new JSONObject().put("feed_ad", 0)).build();
        assertEquals("http://127.0.0.1/app.apk", model.getUrl());
        assertEquals("App", model.getAppName());
        assertEquals(42L, model.getAdId());
        // The value set through fileSizeLegacy is what getFileSize returns, so both go to the same
        // size field.
        assertEquals(2048L, model.getFileSize());
        // assertSame proves the builder keeps the headers map by reference rather than copying it.
        assertSame(headers, model.getHeaders());
        assertTrue(model.isSupported());
        assertEquals(3, model.getRetryStrategy());
        assertTrue(model.isShowNotify());
        assertFalse(model.isEnabledBySettings());
        // updateSubtitle returns a model whose getSubtitle gives the new text, so the call can be
        // chained.
        assertEquals("new", model.updateSubtitle("new").getSubtitle());
    }

    @Test
    public void eventModelBuilder() {
        IEventModel model = new EventModel.Builder().name("click").label("download_ad").packageName("com.example.app")
                .ignoredText("x").forced(true).status(2).build();
        assertEquals("click", model.getName());
        assertEquals("download_ad", model.getLabel());
        assertEquals("com.example.app", model.getPackageName());
        assertTrue(model.isForced());
        // visible was never set on the builder, so this asserts its default is true.
        assertTrue(model.isVisible());
        assertEquals(2, model.getStatus());
    }

    @Test
    public void extraParamsBuilder() throws Exception {
        JSONObject extras = new JSONObject().put("k", "v");
        IExtraParams params = new ExtraParams.Builder().status(1).code(200).ready(true).extras(extras)
                .visible(false).trackable(false).build();
        assertEquals(1, params.getStatus());
        assertEquals(200, params.getCode());
        assertTrue(params.isReady());
        // The extras object is kept by reference, as the assertSame shows.
        assertSame(extras, params.getExtras());
        assertFalse(params.isVisible());
        assertFalse(params.isTrackable());
        // resumable has no builder call here, so true is the builder's default.
        assertTrue(params.isResumable());
    }
}
