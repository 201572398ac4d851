package com.telvinix.dragon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;


import com.telvinix.dk.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchRunsThroughSplashAndSignInToGameScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ImageView logo = login.mSplashDialog.findViewById(R.id.image);
        assertEquals(R.drawable.logodk, shadowOf(logo.getDrawable()).getCreatedFromResId());
        System.out.println("Login screen: splash logodk");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(R.drawable.logo_1, shadowOf(logo.getDrawable()).getCreatedFromResId());
        System.out.println("Login screen: splash logo_1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(m_seven_2.class.getName(), next.getComponent().getClassName());
        m_seven_2 game = Robolectric.buildActivity(m_seven_2.class, next).setup().get();
        System.out.println("Game screen: " + game);
    }
}
