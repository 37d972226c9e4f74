/*
 * Shared helpers for the Robolectric tests: a one-path local HTTP server, a bounded polling loop
 * over the main looper, and shortcuts into the latest alert dialog.
 */
package com.dorlavel.francetv;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

public class TestSupport {

    public static String serve(String path, byte[] body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals(path);
            // Only the exact path gets 200 with the body; every other path gets 404, where -1
            // means no response body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            if (found) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // There is no trailing slash, so callers append their path directly.
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds, each advancing the main looper 20 ms and sleeping 5 ms so
        // background threads progress. On timeout it simply returns, and the caller's assert then
        // fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    public static ViewGroup dialogView() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.custom);
    }

    public static void clickDialogButton(boolean positive) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
