/*
 * Checks what the game screen itself shows: the splash timing, the quit dialog on back, the web
 * view that JNIProxy places, hides and reuses, opening a URL, and the edit box driven by
 * m_seven_2.m_handler codes 101 and 102. Views are found by walking the content frame with
 * App.find, and work queued on the main looper runs through App.idle.
 */
package com.telvinix.dragon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

import com.telvinix.dk.R;

import java.util.List;

import m_seven.JNIProxy;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class GameScreenTest extends OnGameScreen {

    /**
     * Views added with addContentView land under android.R.id.content, so searching from here
     * finds what the bridge added.
     */
    private View content() {
        return game.findViewById(android.R.id.content);
    }

    @Test
    public void gameScreenStartsWithSplashAndBridge() {
        assertTrue(game.mSplashDialog.isShowing());
        assertSame(game, JNIProxy.getContext());
        assertNotNull(m_seven_2.m_handler);
        assertEquals(game.getWindowManager().getDefaultDisplay().getWidth(), JNIProxy.getScreenWidth());
        // App.startGame idled the login screen before building this screen, so the game splash
        // keeps its own clock: it is still up at 5000 ms and gone by 6000 ms.
        App.idle(5000);
        assertNotNull(game.mSplashDialog);
        App.idle(1000);
        assertNull(game.mSplashDialog);
    }

    @Test
    public void backKeyQuitsGameAndLoginScreens() {
        // Cancel leaves both screens running; OK finishes the game screen and the login screen
        // together.
        App.back(game, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing() || login.isFinishing());
        App.back(game, AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing() && login.isFinishing());
    }

    /** The comment's example of initCreatView: 720x1280, y 100, w 500 gives 79, 325, 562 wide. */
    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void webViewShowsSizedPageHidesAndIsReused() {
        // Fields: url, 0, y 100, w 500, h 400. The expected width and height are w and h times
        // 1.125 (562 and 450), and x is (720 - 562) / 2 = 79.
        JNIProxy.showWebView("http://127.0.0.1/notice,,0,,100,,500,,400");
        // The bridge's view work runs on the main looper, so idling is needed before the view can
        // be found.
        App.idle(0);
        List<WebView> views = App.find(content(), WebView.class);
        assertEquals(1, views.size());
        WebView web = views.get(0);
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams) web.getLayoutParams();
        assertArrayEquals(new int[] {79, 325, 562, 450}, new int[] {place.x, place.y, place.width, place.height});
        JNIProxy.closeWebView();
        App.idle(0);
        // Closing loads about:blank and hides the view instead of removing it.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        JNIProxy.showWebView("http://127.0.0.1/again,,0,,0,,640,,960");
        App.idle(0);
        // The second show finds the same single WebView, now visible again with the new page.
        assertEquals(views, App.find(content(), WebView.class));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://127.0.0.1/again", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void callWebPageOpensUrl() {
        JNIProxy.CallWebPage("http://127.0.0.1/forum");
        App.idle(0);
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/forum", view.getDataString());
    }

    /**
     * Builds the Bundle the handler reads for showEditBoxInActivity: dy is fixed at 40 and the
     * background is the drawable named "icon".
     */
    private void sendEditBox(int what, double dx, int lines) {
        Message msg = m_seven_2.m_handler.obtainMessage(what);
        Bundle data = new Bundle();
        data.putDouble("dx", dx);
        data.putDouble("dy", 40);
        data.putString("bg_res", "icon");
        data.putInt("textColor", 0xff112233);
        data.putInt("lines", lines);
        msg.setData(data);
        msg.sendToTarget();
        App.idle(0);
    }

    @Test
    public void editBoxIsShownReplacedAndRemoved() {
        sendEditBox(101, 30, 1);
        // showEditBoxInActivity removes any earlier box first, so the second message replaces the
        // first. That leaves one box, at x 60.
        sendEditBox(101, 60, 3);
        List<EditText> boxes = App.find(content(), EditText.class);
        assertEquals(1, boxes.size());
        EditText box = boxes.get(0);
        assertEquals(60f, box.getX(), 0);
        assertEquals(40f, box.getY(), 0);
        // setLines(3) also sets the maximum line count, which is what this reads.
        assertEquals(3, box.getMaxLines());
        assertEquals(0xff112233, box.getCurrentTextColor());
        // getIdentifier resolves the name "icon" to R.drawable.icon.
        assertEquals(R.drawable.icon, shadowOf(box.getBackground()).getCreatedFromResId());
        // Code 102 removes the box. Its position and line values are not checked.
        sendEditBox(102, 0, 0);
        assertTrue(App.find(content(), EditText.class).isEmpty());
    }
}
