/*
 * Plays the stream whose URL arrives in the "ch_stream_url" extra, full screen, with ExoPlayer.
 * onCreate first builds a data source factory tied to the bandwidth meter. It then creates the
 * player with an adaptive track selector and prepares the source that buildMediaSource picks from
 * the URL's inferred type. A listener hides the progress bar once playback is ready. On any player
 * error the listener stops the player and shows a dialog whose retry button calls reprepare with
 * the same URL. The player is stopped on back press and released in onDestroy.
 */
package com.dorlavel.francetv.activities;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dorlavel.francetv.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.RepeatModeUtil;
import com.google.android.exoplayer2.util.Util;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Read once in onCreate and used again by reprepare for each retry.
     */
    public String streamUrl;
    public PlayerView playerView;
    /**
     * This factory reports transfers to bandwidthMeter. It serves HLS, progressive media, and the
     * segment downloads of DASH and SmoothStreaming.
     */
    public DataSource.Factory dataSourceFactory;
    public SimpleExoPlayer player;
    /**
     * Its estimate is fed only by data sources built with useBandwidthMeter set to true.
     */
    public DefaultBandwidthMeter bandwidthMeter;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the video uses the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        streamUrl = getIntent().getStringExtra("ch_stream_url");
        progressBar = findViewById(R.id.progressBar);
        bandwidthMeter = new DefaultBandwidthMeter.Builder(this).build();
        // true attaches bandwidthMeter, so the meter must already be built on the line above.
        dataSourceFactory = buildDataSourceFactory(true);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

        ExoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the player switch between renditions of a multi-bitrate stream.
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

        LoadControl loadControl = new DefaultLoadControl();

        player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
        playerView = findViewById(R.id.exoPlayerView);
        playerView.setPlayer(player);
        // The controller's repeat button toggles between off and repeat-all.
        playerView.setRepeatToggleModes(RepeatModeUtil.REPEAT_TOGGLE_MODE_ALL);
        playerView.setUseController(true);
        // Gives the player view focus so key input reaches its controller.
        playerView.requestFocus();

        MediaSource mediaSource = buildMediaSource(Uri.parse(streamUrl));
        player.prepare(mediaSource);
        // Playback starts on its own as soon as enough media is buffered.
        player.setPlayWhenReady(true);

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                Log.d("PlayerActivity", "onTimelineChanged: ");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.d("PlayerActivity", "onTracksChanged: " + trackGroups.length);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Log.d("PlayerActivity", "onLoadingChanged: " + isLoading);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Stopping first drops the failed source; retrying from the dialog then prepares a
                // fresh one.
                Log.e("PlayerActivity", "onPlayerError: ", error);
                player.stop();
                showErrorDialog();
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Log.d("PlayerActivity", "onPlayerStateChanged: " + playWhenReady);
                // Nothing in this class makes the bar visible again, so it stays hidden after a
                // retry or a rebuffer.
                if (playbackState == Player.STATE_READY) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Log.d("PlayerActivity", "onPositionDiscontinuity: true");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    public void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(getResources().getString(R.string.msg_oops));
        // Not cancelable, so the dialog closes only through retry or leaving the screen.
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.msg_failed));
        builder.setPositiveButton(getResources().getString(R.string.option_retry), (dialog, which) -> {
            reprepare();
        });
        builder.setNegativeButton(getResources().getString(R.string.option_no), (dialog, which) -> {
            finish();
        });
        builder.show();
    }

    /**
     * Builds a new media source for the same URL and prepares it on the existing player instead of
     * creating a new player.
     */
    public void reprepare() {
        MediaSource mediaSource = buildMediaSource(Uri.parse(streamUrl));
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onBackPressed() {
        // BackPressHandler decides what back does; the player is stopped after it either way.
        BackPressHandler.handle(this);
        player.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's codecs and threads; the player must not be used after this.
        player.release();
    }

    public final MediaSource buildMediaSource(Uri uri) {
        // inferContentType works from the URI path. For example, a path ending in .m3u8 gives
        // TYPE_HLS and one ending in .mpd gives TYPE_DASH, while an unrecognised path gives
        // TYPE_OTHER.
        @C.ContentType int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                // DASH and SmoothStreaming fetch segments through the metered factory but
                // manifests through an unmetered one, so manifest downloads do not count toward
                // the bandwidth estimate.
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(dataSourceFactory),
                        buildDataSourceFactory(false)).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                // Plain media files such as MP4 or MP3 are read progressively from start to end.
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default: {
                // Reached only if inferContentType returns a value outside the four handled types.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // A null meter means transfers are not measured. The HTTP factory gets the same meter, so
        // http and https URIs are measured the same way.
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public final DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // true uses the activity's bandwidthMeter field and false passes null.
        return buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The user agent starts with the given label, followed by the app version and the Android
        // release.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "ExoPlayerDemo"), bandwidthMeter);
    }
}
