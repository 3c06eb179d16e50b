package com.jaldedex.qzyj.touping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.server.DlnaTv;
import com.jaldedex.qzyj.ui.activity.home.VideoPlayDetailsActivity;
import com.jaldedex.qzyj.ui.dialog.LookAdsDialog;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CastFromStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both links are built from the backend's base URL at runtime, so they follow its actual
     * address.
     */
    private final String detailLink = TestBackend.get().baseUrl() + "/detail/101";
    private final String media = TestBackend.get().baseUrl() + "/media/101/1.m3u8";

    /**
     * Kept in a field so leavePage can close the page even when a test fails midway.
     */
    private ActivityController<VideoPlayDetailsActivity> video;

    // the page is left as a user leaves it: its player is released, so no episode of it plays on in the next test
    @After
    public void leavePage() {
        if (video != null) {
            video.close();
        }
    }

    /** From the app's start, a guest opens a show, watches the ad its play permission asks for, and its first episode plays. */
    private ActivityController<VideoPlayDetailsActivity> playFirstEpisode() throws Exception {
        StartApp.launch();
        // as SearchFragment opens a tapped result: the site's detail link, name, search site id, first episode
        Intent open = new Intent(app, VideoPlayDetailsActivity.class).putExtra("detail_link", detailLink)
                .putExtra("sourceTitle", "星海旅人").putExtra("id", "1").putExtra("sourceIndex", "0");
        video = Robolectric.buildActivity(VideoPlayDetailsActivity.class, open).setup();
        // Play permission asks for the ad first. lookAdsDialog only returns a dialog whose context
        // is this page, so a dialog from another activity is never clicked.
        StartApp.runUntil(() -> lookAdsDialog() != null, 20_000);
        lookAdsDialog().findViewById(R.id.button1).performClick();
        PlayerView player = video.get().findViewById(R.id.videoView);
        // Both the player and its current item can be null while the episode loads.
        StartApp.runUntil(() -> player.getPlayer() != null && player.getPlayer().getCurrentMediaItem() != null, 20_000);
        assertEquals(media, player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        return video;
    }

    @Test
    public void playingEpisodeIsCastToTv() throws Exception {
        VideoPlayDetailsActivity video = playFirstEpisode().get();
        video.findViewById(R.id.touping).performClick();
        // The cast button starts the cast screen. Its intent is taken from the shadow and started
        // by hand, and it carries the episode URL that the TV is checked for below.
        Intent cast = shadowOf(app).getNextStartedActivity();
        DlnaTv tv = new DlnaTv("urn:schemas-upnp-org:device:MediaRenderer:1");
        try {
            // Set first, so the property is in place when the UPnP service below is created and
            // searches tv's address.
            System.setProperty(ControlPoint.SEARCH_ADDRESS_PROPERTY, tv.searchAddress());
            // bindService is answered with this service's binder directly, so the cast screen
            // talks to a service that is already set up.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
                    Robolectric.setupService(AndroidUpnpServiceImpl.class).onBind(null));
            ListView list = Robolectric.buildActivity(DlnaCastActivity.class, cast).setup().get().findViewById(R.id.deviceList);
            StartApp.runUntil(() -> list.getCount() > 0, 10_000);
            shadowOf(list).performItemClick(0);
            StartApp.runUntil(() -> "PLAYING".equals(tv.getState()), 10_000);
            assertEquals(media, tv.getUri());
        } finally {
            // Closed even on failure, so the TV does not outlive this test.
            tv.close();
        }
    }

    @Test
    public void leavingThePlayerPutsTheShowInHistory() throws Exception {
        // Pausing and stopping the page records the history entry. It can reach the backend a
        // little later, so the check is retried.
        playFirstEpisode().pause().stop();
        StartApp.runUntil(() -> TestBackend.post("/api/video/historicalRecords", "pageNo", "1", "pageSize", "10")
                .contains("\"sourceUrl\":\"" + detailLink + "\""), 10_000);
    }

    // the ad dialog shown on this test's own page
    private Dialog lookAdsDialog() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LookAdsDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == video.get()).findFirst().orElse(null);
    }
}
