package com.jaldedex.qzyj.ui.activity.discard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameDetailsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The page served for game 202. The gameId extra below is the same id.
     */
    private final String gameUrl = TestBackend.get().baseUrl() + "/game/202";

    /** A game opened as its catalogue entry says (url, id, screen, ad probability) records a session from start to stop. */
    @Test
    public void playingAGameRecordsItsSession() throws Exception {
        // The app is started first, then the game page is built directly from the intent it would
        // get.
        StartApp.launch();
        Intent open = new Intent(app, GameDetailsActivity.class).putExtra("url", gameUrl).putExtra("gameId", "202")
                .putExtra("gameScreen", "landscape").putExtra("probability", 50);
        ActivityController<GameDetailsActivity> game = Robolectric.buildActivity(GameDetailsActivity.class, open).setup();
        WebView webView = game.get().findViewById(R.id.webView);
        // The page loads the url extra exactly as given and registers a JavaScript interface named
        // "android".
        assertEquals(gameUrl, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        // the open session makes it the most played game
        StartApp.runUntil(() -> TestBackend.post("/api/game/gameHome").contains("\"top\":{\"id\":\"202\""), 10_000);
        // Pausing and stopping the page ends its session. Only then must 202 head the recently
        // played list.
        game.pause().stop();
        StartApp.runUntil(() -> TestBackend.post("/api/game/iveBeenPlayingRecently").contains("\"data\":[{\"id\":\"202\""), 10_000);
    }

    private WebView openGame() throws Exception {
        StartApp.launch();
        Intent open = new Intent(app, GameDetailsActivity.class).putExtra("url", gameUrl).putExtra("gameId", "202")
                .putExtra("gameScreen", "portrait").putExtra("probability", 0);
        return Robolectric.buildActivity(GameDetailsActivity.class, open).setup().get().findViewById(R.id.webView);
    }

    /** As the WebView asks before it follows a link or a redirect of the game page. */
    private static WebResourceRequest navigationTo(String url) {
        // A main-frame GET the user tapped, with no redirect and no request headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** A link within the game's site opens in the game; a page of another site is not opened where the game's bridge is. */
    @Test
    public void onlyTheGamesOwnSiteOpensInItsPage() throws Exception {
        WebView webView = openGame();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false lets the WebView load the URL itself. true keeps the other site out of the page
        // that carries the "android" bridge.
        assertFalse(client.shouldOverrideUrlLoading(webView, navigationTo(gameUrl + "?level=2")));
        assertTrue(client.shouldOverrideUrlLoading(webView, navigationTo("https://elsewhere.example/")));
    }

    /** Offline, the game page is loaded once more after it fails, not again after each failure. */
    @Test
    public void aFailedPageIsLoadedOnceMore() throws Exception {
        WebView webView = openGame();
        int[] loads = {0};
        // The first load completes before the chrome client is set, so loads counts only the loads
        // that follow it.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                loads[0]++; // once for each page load
            }
        });
        for (int i = 0; i < 3; i++) {
            shadowOf(webView).getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", gameUrl);
            // Idling after each error runs any reload it posted before the next error arrives.
            // Three errors must still give exactly one load.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, loads[0]);
    }
}
