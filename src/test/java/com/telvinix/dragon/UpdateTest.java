/*
 * Runs UpdateManager's check against a local HttpServer bound to the host, port and path of
 * R.string.update_url. The main looper is then driven until the check's background thread has
 * posted code 3 and the notice dialog exists. Cases cover a newer version, the same version and no
 * server at all.
 */
package com.telvinix.dragon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.telvinix.dk.R;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import m_seven.JNIProxy;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Serves the update file on loopback, at the address that R.string.update_url names. */
public class UpdateTest extends OnGameScreen {
    private HttpServer server;
    /**
     * Counted down once the body is written, so the test can wait for the check's request to be
     * answered.
     */
    private final CountDownLatch served = new CountDownLatch(1);

    @After
    public void tearDown() {
        // noServerShowsNothing never creates a server. Stopping at once frees the port for the
        // next test.
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(String file) throws Exception {
        URL url = new URL(game.getString(R.string.update_url));
        // Binds exactly the URL's host and port. A backlog of 0 asks HttpServer for the system
        // default.
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] body = file.getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front, so readLine in the check sees the whole file.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            served.countDown();
        });
        server.start();
    }

    /** Lets the check's thread answer, then runs what it sent to the game screen. */
    private AlertDialog noticeAfterCheck() throws Exception {
        assertTrue(JNIProxy.checkVersion());
        if (server != null) {
            // Waits only when a server exists. Without one nothing counts the latch down, and the
            // wait would burn five seconds.
            served.await(5, TimeUnit.SECONDS);
        }
        // Polls up to 20 times, 50 ms apart, idling the main looper so the handler can show the
        // notice. It returns null when no dialog appears.
        for (int i = 0; i < 20 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            App.idle(0);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newerVersionShowsNoticeThatOpensDownload() throws Exception {
        // Version 2 is newer than the installed one; serving 1 shows nothing.
        serve("2\nhttp://127.0.0.1:18080/dragon.apk\n");
        AlertDialog notice = noticeAfterCheck();
        assertEquals(game.getString(R.string.update_notice), shadowOf(notice).getMessage().toString());
        // OK opens the second line of the file as the download address.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.idle(0);
        Intent download = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:18080/dragon.apk", download.getDataString());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        serve("1\nhttp://127.0.0.1:18080/dragon.apk\n");
        assertNull(noticeAfterCheck());
        // A zero count shows the file was fetched, so the missing dialog comes from the version
        // comparison and not from a missing request.
        assertEquals(0, served.getCount());
    }

    @Test
    public void noServerShowsNothing() throws Exception {
        // With nothing listening, opening the URL fails with an IOException, which is logged, and
        // no dialog appears.
        assertNull(noticeAfterCheck());
    }
}
