package com.jaldedex.qzyj.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.bean.SystemInfoBean;
import com.jaldedex.qzyj.bean.TokenBean;
import com.jaldedex.qzyj.bean.UserInfoBean;
import com.jaldedex.qzyj.net.HttpUtils;
import com.jaldedex.qzyj.utils.SpUtils;
import com.sun.net.httpserver.HttpServer;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {
    /**
     * Every view callback and HttpUtils result is queued in arrival order as name, first argument
     * and second argument.
     */
    private final BlockingQueue<Object[]> calls = new LinkedBlockingQueue<>();
    private Context context;
    private MainPresenter presenter;

    @Before
    public void setUp() {
        TestBackend.get();
        context = RuntimeEnvironment.getApplication();
        // records every callback; stores the token on loginUser as NetActivity does
        MainPresenter.MainView view = (MainPresenter.MainView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{MainPresenter.MainView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("loginUser")) {
                        SpUtils.putString(context, "TOKEN", ((TokenBean) args[0]).getData());
                    }
                    calls.add(new Object[]{method.getName(), args[0], args.length > 1 ? args[1] : null});
                    return null;
                });
        presenter = new MainPresenter(view, context);
    }

    private Object[] next(String name) throws InterruptedException {
        // Waits up to 10 s. On timeout, call is null and the next line throws NullPointerException
        // instead of failing the assertion.
        Object[] call = calls.poll(10, TimeUnit.SECONDS);
        assertEquals(name, call[0]);
        return call;
    }

    /** Records the HttpUtils result (networkSuccess or onFailure) among the calls. */
    private HttpUtils.ResponseResult result() {
        return (HttpUtils.ResponseResult) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{HttpUtils.ResponseResult.class},
                (proxy, method, args) -> calls.add(new Object[]{method.getName(), null, null}));
    }

    @Test
    public void guestLoginThenFindsOwnUser() throws Exception {
        presenter.loginUser();
        next("loginUser");
        assertFalse(SpUtils.getString(context, "TOKEN").isEmpty());
        presenter.findUserInfo();
        UserInfoBean user = (UserInfoBean) next("findUserInfo")[1];
        // A guest's nickname is the fixed prefix followed by that user's id.
        assertEquals("游客" + user.getData().getId(), user.getData().getNickname());
    }

    @Test
    public void unknownTokenFailsWith5003() throws Exception {
        SpUtils.putString(context, "TOKEN", "unknown");
        presenter.findUserInfo();
        // The backend's error code reaches the view as the second entry of the fail call.
        assertEquals(5003, next("fail")[1]);
    }

    @Test
    public void systemInfoCarriesAdPlacements() throws Exception {
        presenter.loginUser();
        next("loginUser");
        presenter.loadingInitialSystemInfo();
        SystemInfoBean.AD ad = ((SystemInfoBean) next("loadingInitialSystemInfo")[1]).getData().getAd();
        assertEquals("r100001", ad.getRewardedVideoAd());
        assertEquals("s100001", ad.getSplashAd());
    }

    @Test
    public void systemInfoSerializes() throws Exception {
        presenter.loginUser();
        next("loginUser");
        presenter.loadingInitialSystemInfo();
        // Must not throw NotSerializableException, so the bean and every object nested in it have
        // to be Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(next("loadingInitialSystemInfo")[1]);
    }

    @Test
    public void adGroupingSerializes() throws Exception {
        presenter.loginUser();
        next("loginUser");
        presenter.getAdGrouping("1");
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(next("getAdGrouping")[1]);
    }

    @Test
    public void errorStatusReportsFailure() throws Exception {
        // The backend does not serve this path, so it answers with an error status, which must end
        // in onFailure and not networkSuccess.
        new HttpUtils().networkRequest("/api/notServed", new FormBody.Builder().build(), result());
        next("onFailure");
    }

    @Test
    public void pageInsteadOfJsonReportsFailure() throws Exception {
        // /search answers with a page, not JSON, and that must also end in onFailure.
        new HttpUtils().networkRequest("/search", new FormBody.Builder().build(), result());
        next("onFailure");
    }

    @Test
    public void rejectedUploadReportsFailure() throws Exception {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "avatar.png", RequestBody.create(new byte[1], null)).build();
        new HttpUtils().uploadImg("/api/notServed", body, result());
        next("onFailure");
    }

    @Test
    public void missingShowPageFails() throws Exception {
        // Show 0 is not served, so getHtml reports fail.
        presenter.getHtml(TestBackend.get().baseUrl() + "/detail/0", 1);
        next("fail");
    }

    @Test
    public void outsideSiteGetsNoToken() throws Exception {
        presenter.loginUser();
        next("loginUser");
        // A second server on a free port (0) serves as a site other than the backend.
        HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/", exchange -> {
            calls.add(new Object[]{"satoken", exchange.getRequestHeaders().getFirst("satoken"), null});
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        site.start();
        presenter.getHtml("http://127.0.0.1:" + site.getAddress().getPort() + "/show/1", 1);
        // The header is still sent but empty, because the token goes only to the backend's host.
        assertEquals("", next("satoken")[1]);
        site.stop(0);
    }
}
