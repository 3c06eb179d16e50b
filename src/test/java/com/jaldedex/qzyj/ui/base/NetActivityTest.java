package com.jaldedex.qzyj.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetActivityTest {
    public static class Screen extends NetActivity {
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    // guest login stores the token; the next request is made with it and its user lands in MyApp
    @Test
    public void guestLoginTokenAuthorizesUserInfo() throws Exception {
        TestBackend.get();
        MyApp.userInfoBean = null;
        Screen screen = Robolectric.buildActivity(Screen.class).create().get();
        screen.presenter.loginUser();
        waitFor(() -> !SpUtils.getString(screen, "TOKEN").isEmpty());
        screen.presenter.findUserInfo();
        waitFor(() -> MyApp.userInfoBean != null);
        assertNotNull(MyApp.userInfoBean);
        assertEquals("游客" + MyApp.userInfoBean.getData().getId(), MyApp.userInfoBean.getData().getNickname());
    }
}
