package com.telvinix.dragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.duoku.platform.DkPlatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app's screens as Android and the app start them, for the tests. */
final class App {

    /** Statics outlive a test in Robolectric's sandbox: each test starts signed out. */
    static void reset() {
        LoginActivity.instance = null;
        DkPlatform.getInstance().dkWipeUserLoginInfo();
    }

    /** Launches the app from its launcher intent, as Android does. */
    static ActivityController<LoginActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup();
    }

    static LoginActivity login() {
        return launch().get();
    }

    /** Runs the login screen on through its splash and opens the screen that it starts. */
    static ActivityController<m_seven_2> startGame(LoginActivity login) {
        idle(5500);
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(m_seven_2.class, next).setup();
    }

    static m_seven_2 game(LoginActivity login) {
        return startGame(login).get();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Presses and releases back, then answers the quit dialog with the given button. */
    static AlertDialog back(Activity activity, int button) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(0);
        return dialog;
    }

    static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
