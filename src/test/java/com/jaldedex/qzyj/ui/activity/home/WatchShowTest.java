package com.jaldedex.qzyj.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.StartApp;
import com.jaldedex.qzyj.TestBackend;
import com.jaldedex.qzyj.bean.OneAdBean;
import com.jaldedex.qzyj.ui.dialog.EditViewDialog;
import com.jaldedex.qzyj.ui.dialog.LookAdsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchShowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Base of show 101's streams. 1.m3u8 and 2.m3u8 are episodes of the first source, and line2/
     * holds the other source.
     */
    private final String media = TestBackend.get().baseUrl() + "/media/101/";
    // every stream the player was given, in order
    private final List<String> played = new ArrayList<>();
    private ActivityController<VideoPlayDetailsActivity> video;
    private Dialog firstAd;

    /** The host has an AAC decoder, as a device has: it decodes each frame of the server's silent stream to 1024 silent stereo samples. */
    @Before
    public void declareAacDecoder() {
        MediaFormat aac = new MediaFormat();
        aac.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        CodecProfileLevel lc = new CodecProfileLevel();
        lc.profile = CodecProfileLevel.AACObjectLC;
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.aac.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac)
                        .setProfileLevels(new CodecProfileLevel[]{lc}).build()).build());
        // The decoder consumes every input byte and writes 4096 zero bytes per frame: 1024 samples
        // × 2 channels × 2 bytes of 16-bit PCM.
        ShadowMediaCodec.addDecoder("host.aac.decoder", new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> {
            in.position(in.limit());
            out.put(new byte[4096]);
        }));
        // ExoPlayer's cached decoder lookup is cleared so that the codec just added is found.
        MediaCodecUtil.clearDecoderInfoCache();
    }

    // ExoPlayer keeps what it found in a static cache: other tests' hosts have no decoder
    @After
    public void forgetDecoder() {
        MediaCodecUtil.clearDecoderInfoCache();
    }

    // the page is left as a user leaves it: its player is released, so no episode of it plays on (or asks for an ad) in the next test
    @After
    public void leavePage() {
        // video stays null when openAndWatchAd was not reached.
        if (video != null) {
            video.close();
        }
    }

    /** From the app's start a guest opens show 101 as a search result opens it and watches the ad its play permission asks for. */
    private void openAndWatchAd() throws Exception {
        StartApp.launch();
        video = Robolectric.buildActivity(VideoPlayDetailsActivity.class, showPage()).setup();
        StartApp.runUntil(() -> lookAdsDialog() != null, 20_000);
        firstAd = lookAdsDialog();
        // button1 accepts the ad, which pays for the first episode.
        firstAd.findViewById(R.id.button1).performClick();
        PlayerView view = video.get().findViewById(R.id.videoView);
        StartApp.runUntil(() -> view.getPlayer() != null, 20_000);
        // The first stream is taken directly, because the listener added next sees only later
        // transitions.
        played.add(view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
        view.getPlayer().addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem item, int reason) {
                played.add(item.playbackProperties.uri.toString());
            }
        });
    }

    /** Show 101's page, as a search result opens it. */
    private Intent showPage() {
        return new Intent(app, VideoPlayDetailsActivity.class).putExtra("detail_link", TestBackend.get().baseUrl() + "/detail/101")
                .putExtra("sourceTitle", "星海旅人").putExtra("id", "1").putExtra("sourceIndex", "0");
    }

    /** An ad offer that arrives after the user has left the page shows no dialog on the page that is gone (a device would crash). */
    @Test
    public void adOfferAfterLeavingShowsNoDialog() throws Exception {
        StartApp.launch();
        ActivityController<VideoPlayDetailsActivity> left = Robolectric.buildActivity(VideoPlayDetailsActivity.class, showPage()).setup();
        left.close();
        // The shown dialogs are copied, so the comparison is with the list as it was before the
        // call.
        List<Dialog> shownBefore = new ArrayList<>(ShadowDialog.getShownDialogs());
        // The offer is delivered to the closed page as a reply with code 200 would be.
        left.get().oneAd(new Gson().fromJson("{\"code\":200,\"data\":{\"bool\":false,\"goldCoin\":\"50\"}}", OneAdBean.class), "1");
        // Runs anything the call posted to the main looper before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shownBefore, ShadowDialog.getShownDialogs());
    }

    /** The first episode gets ready and the server counts the play; at its end the next one plays, which no ad paid for: refused, the app asks for an ad again, which pays for it. */
    @Test
    public void readyPlayIsCountedAndAnUnpaidOneAsksForAnAd() throws Exception {
        openAndWatchAd();
        // A second LookAdsDialog, not the first one, must appear once episode 2 has been handed to
        // the player.
        StartApp.runUntil(() -> played.contains(media + "2.m3u8") && lookAdsDialog() != null && lookAdsDialog() != firstAd, 20_000);
        // Episode 1's purchase succeeds. Episode 2's, unpaid, is refused with code 510 and null
        // data.
        assertEquals(List.of("200 \"1\"", "510 null"), replies("/api/video/buyVideos"));
        lookAdsDialog().findViewById(R.id.button1).performClick();
        StartApp.runUntil(() -> replies("/api/video/buyVideos").size() == 3, 20_000);
        // The third purchase, after the second ad, pays for episode 2.
        assertEquals("200 \"2\"", replies("/api/video/buyVideos").get(2));
    }

    /** An episode chip, then the other source, play their own streams. */
    @Test
    public void episodeChipAndOtherSourcePlayTheirStreams() throws Exception {
        openAndWatchAd();
        StartApp.runUntil(() -> played.contains(media + "2.m3u8"), 20_000);
        RecyclerView episodes = video.get().findViewById(R.id.levelRecyclerView);
        // Chip 0 is episode 1.
        episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With played = [1, 2, 1], lastIndexOf is 2. A value above 0 means episode 1 was given to
        // the player again after the start.
        StartApp.runUntil(() -> played.lastIndexOf(media + "1.m3u8") > 0, 20_000);
        RecyclerView sources = video.get().findViewById(R.id.sourceRecyclerView);
        // Position 1 is the other source. It must play its own stream under line2/.
        sources.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartApp.runUntil(() -> played.contains(media + "line2/1.m3u8"), 20_000);
        assertTrue(ShadowToast.showedToast("视频源切换成功"));
    }

    /** At episode 2 the other source, of one episode, is refused from the episode dialog and from the page; the page then closes cleanly. */
    @Test
    public void shorterSourceIsRefusedPastItsEpisodes() throws Exception {
        openAndWatchAd();
        RecyclerView episodes = video.get().findViewById(R.id.levelRecyclerView);
        // Chip 1 is episode 2. The other source has only one episode.
        episodes.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartApp.runUntil(() -> played.contains(media + "2.m3u8"), 20_000);
        video.get().findViewById(R.id.selectEpisode).performClick();
        // The latest dialog is the episode dialog. Its source at position 1 is tapped once it is
        // bound.
        RecyclerView lines = ShadowDialog.getLatestDialog().findViewById(R.id.sourceRecyclerView);
        StartApp.runUntil(() -> lines.findViewHolderForAdapterPosition(1) != null, 10_000);
        lines.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartApp.runUntil(() -> ShadowToast.showedToast("资源无法播放，请更换播放源。"), 10_000);
        RecyclerView sources = video.get().findViewById(R.id.sourceRecyclerView);
        // The same refusal from the page's own source list. The page is then closed here, and
        // video is cleared so leavePage does not close it again.
        sources.findViewHolderForAdapterPosition(1).itemView.performClick();
        video.close();
        video = null;
    }

    /** A danmu sent with a colour from EditViewDialog comes back, as the account's, with the bullets of its time window. */
    @Test
    public void danmuSentComesBackInItsWindow() throws Exception {
        openAndWatchAd();
        video.get().findViewById(R.id.edit_txt).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof EditViewDialog);
        ((EditText) edit.findViewById(R.id.content)).setText("第一次看");
        // color3 is the colour that comes back as #fdcede.
        edit.findViewById(R.id.color3).performClick();
        edit.findViewById(R.id.sure).performClick();
        StartApp.runUntil(() -> replies("/api/bullet/sendBulletComments").size() == 1, 10_000);
        // Replies counted before the tap are skipped, so only the reply to the episode's request
        // is checked.
        int before = replies("/api/bullet/searchForBulletComments").size();
        // playing an episode asks for the bullets of 0 to 30 s
        RecyclerView episodes = video.get().findViewById(R.id.levelRecyclerView);
        episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        StartApp.runUntil(() -> replies("/api/bullet/searchForBulletComments").size() > before, 20_000);
        assertTrue(replies("/api/bullet/searchForBulletComments").get(before)
                .contains("{\"content\":\"第一次看\",\"color\":\"#fdcede\",\"my\":true}"));
    }

    // the server's replies to the app's calls of that path, as the app logs them: code and data
    private static List<String> replies(String path) {
        List<String> replies = new ArrayList<>();
        // The app logs each reply under the tag ContentValues.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("ContentValues")) {
            if (log.msg.startsWith(path + "请求成功:")) {
                // The marker after the path is 请求成功 and a colon, 5 chars, so the JSON starts at
                // path.length() + 5.
                JsonObject reply = JsonParser.parseString(log.msg.substring(path.length() + 5)).getAsJsonObject();
                replies.add(reply.get("code") + " " + reply.get("data"));
            }
        }
        return replies;
    }

    // the ad dialog shown on this test's own page
    private Dialog lookAdsDialog() {
        // Only dialogs whose base context is this test's page count. Ad dialogs left from another
        // test's page are ignored.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LookAdsDialog && d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == video.get()).findFirst().orElse(null);
    }
}
