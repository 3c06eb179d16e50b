/*
 * Wraps one ExoPlayer and its on-screen widgets. The constructor builds the player and attaches a
 * listener that forwards ready, end, playing, loading, error and seek events to a PlayListener,
 * updating the tip text along the way. initPlay picks an HLS or progressive source from the URL,
 * prepares the player and starts playback. Set the widgets and the listener before calling
 * initPlay, because it updates them at once and the callbacks read them. destroy releases the
 * player, and since the player field is never rebuilt, this instance cannot play again afterwards.
 */
package com.jaldedex.qzyj.manage;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jaldedex.qzyj.R;

/**
 * 播放管理：m3u8走HLS，其他按普通文件播放
 */
public class PlayManage {
    private Context context;
    private SimpleExoPlayer player;
    private String url;
    /**
     * Makes stateReady fire once per initPlay call, even though the player returns to READY after
     * every buffering pause or seek.
     */
    private boolean isReady;
    private ProgressBar progressBar;
    private ImageView mainPlay;
    private TextView tipTxt;
    private PlayListener playListener;

    public PlayManage(Context context) {
        this.context = context;
        // Built once per PlayManage and reused for every URL passed to initPlay.
        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // For example, the sequence READY, then BUFFERING after a seek, then READY again
                // calls stateReady only for the first READY, until initPlay resets the flag.
                if (state == Player.STATE_READY && !isReady) {
                    isReady = true;
                    if (tipTxt != null)
                        tipTxt.setVisibility(View.GONE);
                    if (playListener != null)
                        playListener.stateReady(url);
                } else if (state == Player.STATE_ENDED && playListener != null) {
                    // End is forwarded every time it occurs; no flag limits it the way isReady
                    // limits the ready event.
                    playListener.stateEnd();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (playListener != null)
                    playListener.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                if (playListener != null)
                    playListener.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // The tip text is shown with a fixed failure message before the listener hears of
                // the error, so the listener can change or hide that text.
                if (tipTxt != null) {
                    tipTxt.setText("视频加载失败，请更换播放源");
                    tipTxt.setVisibility(View.VISIBLE);
                }
                if (playListener != null)
                    playListener.playError();
            }

            // Only seeks reach danmu(). Other discontinuity reasons, such as an automatic move to
            // the next item, are ignored.
            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                //拖动进度后重新请求弹幕
                if (reason == Player.DISCONTINUITY_REASON_SEEK && playListener != null)
                    playListener.danmu();
            }
        });
    }

    public void initPlay(String url) {
        this.url = url;
        // Reset before the new source is prepared, so the new source's first READY is reported
        // again.
        isReady = false;
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Application"));
        MediaSource mediaSource;
        // The choice depends only on ".m3u8" appearing anywhere in the string, query included. A
        // URL like v.mp4?src=a.m3u8 therefore goes to HLS, while an HLS stream whose URL lacks
        // that text is read as a plain file. A null url throws here.
        if (url.contains(".m3u8")) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        } else {
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url));
        }
        // Replaces any source loaded earlier, so calling initPlay again switches the same player
        // to a new URL.
        player.setMediaSource(mediaSource);
        player.prepare();
        // Playback starts on its own once enough data has loaded, with no separate play() call
        // needed.
        player.setPlayWhenReady(true);
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        // Shows the pause icon because playback is about to start.
        if (mainPlay != null)
            mainPlay.setImageResource(R.mipmap.ic_player_pause);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public boolean isLoading() {
        return player.isLoading();
    }

    public void play() {
        player.play();
    }

    public void pause() {
        player.pause();
    }

    //倍速播放，关闭倍速面板
    public void speedPlay(float speed, LinearLayout speedLl, PlayerView playerView) {
        // Changes only the speed and keeps normal pitch: for example, 2.0f plays at twice normal
        // speed and 0.5f at half.
        player.setPlaybackParameters(new PlaybackParameters(speed));
        speedLl.setVisibility(View.GONE);
        // Turns the player view's controller back on as the speed panel closes.
        playerView.setUseController(true);
    }

    public void destroy() {
        // After release, the player field still refers to the released instance, so play, pause,
        // the getters and initPlay should not be called again.
        player.release();
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setMainPlay(ImageView mainPlay) {
        this.mainPlay = mainPlay;
    }

    public void setTipTxt(TextView tipTxt) {
        this.tipTxt = tipTxt;
    }

    /**
     * The listener is read on each event, so a new listener takes effect from the next callback,
     * and null silences all callbacks.
     */
    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public interface PlayListener {
        void stateReady(String url);

        void stateEnd();

        void onIsPlayingChanged(boolean isPlaying);

        void onIsLoadingChanged(boolean isLoading);

        void playError();

        void danmu();
    }
}
