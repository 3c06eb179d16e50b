/*
 * Plays an HLS stream in a PlayerView inside one pager page. loadData creates a SimpleExoPlayer,
 * prepares the stream paused, and only then attaches the click listeners that use the player. A
 * player listener swaps the mainPlay icon as playback starts and stops. When the stream ends, it
 * rewinds, pauses and calls the optional PlayListener. Lifecycle hooks pause in onPause, play in
 * onResume and release the player in onDestroy.
 */
package com.jaldedex.qzyj.ui.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;
import com.jaldedex.qzyj.R;
import com.jaldedex.qzyj.ui.base.BaseFragment;

/**
 * 短视频播放详情
 */
public class ShortVideoPlayDetailsFragment extends BaseFragment implements View.OnClickListener {

    private ImageView back, mainPlay;
    private PlayerView videoView;
    private SimpleExoPlayer player;

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_short_video_play_details, container, false);
    }

    @Override
    public void initView(View view) {
        videoView = findViewById(R.id.videoView);
        back = findViewById(R.id.back);
        mainPlay = findViewById(R.id.mainPlay);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        initPlay(Uri.parse("https://v.cdnlz22.com/20250421/15871_1e5aefc8/index.m3u8"));
        mainPlay.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    /**
     * The back branch casts mContext to ShortVideoPlayDetailsActivity, so this fragment must be
     * hosted by that activity, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mainPlay) {
            // A tap on mainPlay switches between pause and play based on the player's current
            // isPlaying state.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        } else if (v.getId() == R.id.back) {
            ((ShortVideoPlayDetailsActivity) mContext).finish();
        }
    }

    private void initPlay(Uri uri) {
        player = new SimpleExoPlayer.Builder(mContext).build();

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "Application"));
        HlsMediaSource videoSource = new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        // A loop count of 1 plays the source once, so STATE_ENDED is reached after a single pass.
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(videoSource, 1);
        player.prepare(loopingMediaSource);
        // The player is prepared but not started; playback begins only through play(), which
        // onResume or a tap on mainPlay calls.
        player.setPlayWhenReady(false);

        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(@Player.State int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    // Seeking to 0 before pausing means the next play starts from the beginning.
                    // The null check allows the fragment to be used without a PlayListener.
                    player.seekTo(0);
                    player.pause();
                    if (listener != null) {
                        listener.playEnd();
                    }
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);

                // While the player is playing, the ic_player_play icon is shown; when it stops or
                // pauses, the ic_player_pause icon is shown.
                if (isPlaying) {
                    mainPlay.setImageResource(R.mipmap.ic_player_play);
                } else {
                    mainPlay.setImageResource(R.mipmap.ic_player_pause);
                }
            }
        });

        videoView.setPlayer(player);
    }

    /**
     * This holds the callback given to setPlayListener. It may be null, which is why playEnd is
     * called only after a null check.
     */
    PlayListener listener;

    @Override
    public void onPause() {
        super.onPause();

        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This play() overrides the paused start whenever the fragment resumes after loadData has
        // created the player. The null check skips the call before creation and after release.
        if (player != null) {
            player.play();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (player != null) {
            // Releasing frees the player's resources, and setting the field to null makes the null
            // checks in onPause and onResume skip the released player.
            player.release();
            player = null;
        }

        Log.e("ShortVideoPlayDetailsFragment", "退出视频");
    }

    public interface PlayListener {
        void playEnd();
    }

    public void setPlayListener(PlayListener listener) {
        this.listener = listener;
    }
}
