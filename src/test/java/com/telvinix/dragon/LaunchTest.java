/*
 * Follows the app from its launcher intent: the login splash logos, automatic sign-in and the move
 * to the game screen, the settings menu, the quit dialog on back, the wiping of the platform login
 * when either screen is destroyed, and the counts that ChannelStatistics keeps. Each test starts
 * from App.reset, so none begins signed in.
 */
package com.telvinix.dragon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.ImageView;

import com.duoku.platform.DkPlatform;
import com.telvinix.dk.R;

import m_seven.ChannelStatistics;
import m_seven.JNIProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        App.reset();
    }

    /** Also the README's start command: it prints what each screen shows. */
    @Test
    public void launchRunsThroughSplashAndSignInToGameScreen() {
        LoginActivity login = App.login();
        ImageView logo = login.mSplashDialog.findViewById(R.id.image);
        // The splash first shows logodk and has switched to logo_1 by 2500 ms.
        assertEquals(R.drawable.logodk, shadowOf(logo.getDrawable()).getCreatedFromResId());
        System.out.println("Login screen: splash logodk, title " + login.getTitle());
        App.idle(2500);
        assertEquals(R.drawable.logo_1, shadowOf(logo.getDrawable()).getCreatedFromResId());
        System.out.println("Login screen: splash logo_1");
        // App.game idles past the splash. Then the platform is signed in, the latest toast holds
        // the expected sign-in text, and the game screen opens with its own logo_1 splash.
        m_seven_2 game = App.game(login);
        assertTrue(DkPlatform.getInstance().dkIsLogined());
        assertEquals("成功登陆多酷", ShadowToast.getTextOfLatestToast());
        System.out.println("Signed in as " + DkPlatform.getInstance().dkGetLoginUid() + ", toast: " + ShadowToast.getTextOfLatestToast());
        ImageView gameLogo = game.mSplashDialog.findViewById(R.id.image);
        assertEquals(R.drawable.logo_1, shadowOf(gameLogo.getDrawable()).getCreatedFromResId());
        System.out.println("Game screen: splash logo_1, " + JNIProxy.getScreenWidth() + "x" + JNIProxy.getScreenHeight());
    }

    @Test
    public void signedInUserGoesStraightToGameScreen() {
        // Signing in before launch, with a listener that does nothing, makes the login screen skip
        // sign-in. It starts the game screen with its splash gone and no toast shown.
        DkPlatform.getInstance().dkLogin(null, code -> { });
        LoginActivity login = App.login();
        App.idle(5500);
        assertNull(login.mSplashDialog);
        assertEquals(m_seven_2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void optionsMenuHoldsSettings() {
        LoginActivity login = App.login();
        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(login, null).getMenu();
        assertTrue(login.onCreateOptionsMenu(menu));
        assertNotNull(login.getActionBar());
        assertEquals(login.getString(R.string.action_settings), menu.findItem(R.id.action_settings).getTitle().toString());
    }

    @Test
    public void backKeyAsksBeforeQuittingBothScreens() {
        LoginActivity login = App.login();
        m_seven_2 game = App.game(login);
        // Back on the login screen shows the same app_name and query_quit dialog as on the game
        // screen. Cancel keeps both screens; OK finishes both.
        AlertDialog dialog = App.back(login, AlertDialog.BUTTON_NEGATIVE);
        ShadowAlertDialog shown = shadowOf(dialog);
        assertEquals(login.getString(R.string.app_name), shown.getTitle().toString());
        assertEquals(login.getString(R.string.query_quit), shown.getMessage().toString());
        assertFalse(login.isFinishing() || game.isFinishing());
        App.back(login, AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.isFinishing() && game.isFinishing());
    }

    @Test
    public void destroyingEitherScreenWipesPlatformLogin() {
        // Destroying the game screen clears its splash and JNIProxy's platform, and signs the
        // platform out.
        assertNull(App.startGame(App.login()).destroy().get().mSplashDialog);
        assertNull(JNIProxy.getDkPlatform());
        assertFalse(DkPlatform.getInstance().dkIsLogined());
        ActivityController<LoginActivity> login = App.launch();
        // Signs in again so that destroying the login screen has a login to wipe.
        JNIProxy.login();
        assertTrue(JNIProxy.isLogin());
        login.destroy();
        assertNull(login.get().mSplashDialog);
        // Idling past the splash time checks that no delayed step signs in again after the
        // destroy.
        App.idle(5500);
        assertNull(JNIProxy.getDkPlatform());
        assertFalse(DkPlatform.getInstance().dkIsLogined());
    }

    @Test
    public void channelCountsLaunchesAndMemberIdRequests() {
        LoginActivity login = App.login();
        App.game(login);
        JNIProxy.GetThirdPartyPlatformUserUin(true);
        SharedPreferences prefs = login.getSharedPreferences(ChannelStatistics.PREFS, 0);
        // One launch through both screens counts once under the channel string plus ".launch", so
        // the channel here is "dk". The member-id request counts once under ".memberId".
        assertEquals(1, prefs.getInt("dk.launch", 0));
        assertEquals(1, prefs.getInt("dk.memberId", 0));
    }
}
