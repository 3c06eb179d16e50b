package com.jaldedex.qzyj;

import com.jaldedex.qzyj.server.BackendServer;
import com.jaldedex.qzyj.utils.SpUtils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** The stand-in backend, started once per Robolectric sandbox: HttpUtils reads its address once, when it is first loaded. */
public class TestBackend {
    /**
     * Runs when this class first loads in a sandbox. The properties must be set before HttpUtils
     * loads, since it reads them only once.
     */
    private static final BackendServer SERVER = start();

    public static BackendServer get() {
        return SERVER;
    }

    /** Posts the form (name, value, ...) to the path as the app's current user (its stored token) and returns the reply. */
    public static String post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // The form comes as name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(SERVER.baseUrl() + path)
                .header("satoken", SpUtils.getString(RuntimeEnvironment.getApplication(), "TOKEN")).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    private static BackendServer start() {
        BackendServer server = new BackendServer();
        try {
            server.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("qzyj.baseUrl", server.baseUrl());
        System.setProperty("qzyj.riskUrl", server.riskUrl());
        return server;
    }
}
