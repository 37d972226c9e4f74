/*
 * Robolectric tests for the stream player. They cover real playback from a local server, the
 * failure dialog with retry and quit, back and destroy handling, and the media source type chosen
 * for each URL.
 */
package com.dorlavel.francetv;

import static com.dorlavel.francetv.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorlavel.francetv.activities.PlayerActivity;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private ActivityController<PlayerActivity> controller;

    private PlayerActivity play(String url) {
        Intent intent = new Intent().putExtra("ch_stream_url", url);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Binds a free port and closes it at once, so nothing listens there and connecting should
     * fail.
     */
    private static String closedPortUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/live.mp3";
        }
    }

    @Test
    public void playsAStreamAndHidesTheProgressBar() throws Exception {
        int size = 16000;
        // Builds a 44-byte WAV header ahead of 16000 zero sample bytes. Mono 16-bit PCM at 8000 Hz
        // gives a byte rate of 8000 × 2 = 16000, so the body is one second of silence.
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        PlayerActivity activity = play(serve("/tone.wav", wav.array()) + "/tone.wav");
        // Waits for the activity to hide its progress bar once the stream plays.
        idleUntil(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void aFailedStreamOffersRetryAndNo() throws Exception {
        PlayerActivity activity = play(closedPortUrl());
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.msg_failed), message.getText());

        // Retry restarts preparation, so the player is back to buffering; No then closes the
        // screen.
        clickDialogButton(true);
        assertEquals(Player.STATE_BUFFERING, activity.player.getPlaybackState());
        clickDialogButton(false);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStopsThePlayerAndLeavesAndDestroyReleasesIt() throws Exception {
        PlayerActivity activity = play(closedPortUrl());
        // Back must stop the player, leaving it idle, and finish the activity.
        activity.onBackPressed();
        assertEquals(Player.STATE_IDLE, activity.player.getPlaybackState());
        assertTrue(activity.isFinishing());
        // Destroying the activity must release the player, after which its playback thread ends
        // within five seconds.
        controller.destroy();
        Thread playback = activity.player.getPlaybackLooper().getThread();
        playback.join(5000);
        assertFalse(playback.isAlive());
    }

    @Test
    public void theSourceTypeFollowsTheUrl() throws Exception {
        PlayerActivity activity = play(closedPortUrl());
        // Each pair maps a URL ending to the source class the activity should build: .mpd to DASH,
        // .ism/Manifest to SmoothStreaming, .m3u8 to HLS, and .mp3 to progressive.
        String[][] cases = {{"a.mpd", "DashMediaSource"}, {"a.ism/Manifest", "SsMediaSource"},
                {"a.m3u8", "HlsMediaSource"}, {"a.mp3", "ProgressiveMediaSource"}};
        for (String[] source : cases) {
            Uri uri = Uri.parse("http://tv.example/" + source[0]);
            assertEquals(source[1], activity.buildMediaSource(uri).getClass().getSimpleName());
        }
    }
}
