package com.jaldedex.qzyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.jaldedex.qzyj.ui.dialog.MainAdsDialog;
import com.jaldedex.qzyj.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Blocks until MainActivity shows a non-empty tab bar; the 60 s limit covers the network round
     * trips of the start.
     */
    private Activity startToFirstTab() throws Exception {
        Activity main = StartApp.launch();
        StartApp.runUntil(() -> StartApp.firstTabShown(main), 60_000);
        return main;
    }

    @Test
    public void guestStartReachesFirstTabAndStoresToken() throws Exception {
        Activity main = startToFirstTab();
        assertTrue(StartApp.visibleTexts(main.getWindow().getDecorView()).containsAll(java.util.List.of("推荐", "日漫", "国漫")));
        assertFalse(SpUtils.getString(app, "TOKEN").isEmpty());
    }

    @Test
    public void secondStartWithStoredTokenSkipsLogin() throws Exception {
        startToFirstTab().finish();
        String token = SpUtils.getString(app, "TOKEN");
        startToFirstTab();
        assertEquals(token, SpUtils.getString(app, "TOKEN"));
    }

    @Test
    public void expiredTokenLogsInAgain() throws Exception {
        // The backend does not know this token, so the start has to log in again and store a new
        // one.
        SpUtils.putString(app, "TOKEN", "expired");
        startToFirstTab();
        assertNotEquals("expired", SpUtils.getString(app, "TOKEN"));
    }

    @Test
    public void threeStartAdsGiftMembership() throws Exception {
        startToFirstTab();
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MainAdsDialog).findFirst().get();
        // Each tap must raise adsNum by one before the next tap. The loop ends when the dialog
        // closes, which here happens after three taps.
        for (int watched = 1; dialog.isShowing(); watched++) {
            dialog.findViewById(R.id.sure).performClick();
            int adsNum = watched;
            StartApp.runUntil(() -> SpUtils.getInt(app, "adsNum", 0) >= adsNum, 10_000);
        }
        assertEquals(3, SpUtils.getInt(app, "adsNum", 0));
        // The membership is checked through the backend, using the current user's token.
        StartApp.runUntil(() -> TestBackend.post("/api/user/findUserInfo").contains("\"vip\":true"), 10_000);
    }
}
