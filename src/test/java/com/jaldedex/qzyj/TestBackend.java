package com.jaldedex.qzyj;

import com.jaldedex.qzyj.server.BackendServer;

/** The stand-in backend, started once per Robolectric sandbox: HttpUtils reads its address once, when it is first loaded. */
public class TestBackend {
    private static final BackendServer SERVER = start();

    public static BackendServer get() {
        return SERVER;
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
