package com.jaldedex.qzyj.ui.activity.discard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String gameUrl = TestBackend.get().baseUrl() + "/game/202";

    /** A game opened as its catalogue entry says (url, id, screen, ad probability) records a session from start to stop. */
    @Test
    public void playingAGameRecordsItsSession() throws Exception {
        StartApp.launch();
        Intent open = new Intent(app, GameDetailsActivity.class).putExtra("url", gameUrl).putExtra("gameId", "202")
                .putExtra("gameScreen", "landscape").putExtra("probability", 50);
        ActivityController<GameDetailsActivity> game = Robolectric.buildActivity(GameDetailsActivity.class, open).setup();
        WebView webView = game.get().findViewById(R.id.webView);
        assertEquals(gameUrl, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        // the open session makes it the most played game
        StartApp.runUntil(() -> TestBackend.post("/api/game/gameHome").contains("\"top\":{\"id\":\"202\""), 10_000);
        game.pause().stop();
        StartApp.runUntil(() -> TestBackend.post("/api/game/iveBeenPlayingRecently").contains("\"data\":[{\"id\":\"202\""), 10_000);
    }
}
