/*
 * Checks the static JNIProxy bridge from the signed-in game screen that OnGameScreen reaches:
 * screen size and device id, price and channel strings, the ",,"-separated order and web-view
 * formats, sign-in state, member id, account centre and the game-guide table. Results are read
 * back through Robolectric shadows: started activities, logs by tag and toasts.
 */
package com.telvinix.dragon;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.duoku.platform.DkPlatform;
import com.telvinix.dk.R;

import m_seven.JNIProxy;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends OnGameScreen {

    /**
     * getNextStartedActivity takes the activity off the shadow's queue, so each call returns the
     * next screen the game screen started.
     */
    private String nextScreen() {
        return shadowOf(game).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void screenSizeAndDeviceId() {
        // No @Config qualifiers here, so these are the sizes of Robolectric's default display.
        assertEquals(320, JNIProxy.getScreenWidth());
        assertEquals(470, JNIProxy.getScreenHeight());
        // Once the permission is granted and the phone type is GSM, the test expects the telephony
        // device id back.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        phone.setDeviceId("356938035643809");
        assertEquals("356938035643809", JNIProxy.getDeviceID());
        // With no phone type, the test expects the ANDROID_ID setting instead, so the bridge's
        // choice of id follows the phone type.
        phone.setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", JNIProxy.getDeviceID());
    }

    @Test
    public void priceAndChannel() {
        // The price is expected with two decimals after the PurchaseRMB prefix, so 6.5f reads
        // "6.50".
        assertEquals(game.getString(R.string.PurchaseRMB) + "6.50", JNIProxy.formatPrice(6.5f));
        assertEquals(game.getString(R.string.ChannelStr), JNIProxy.getVersion());
    }

    @Test
    public void purchaseHandsOrderToPlatformAndLogsUnpaid() {
        // Fields by position: info, an unchecked second field, goods, server and amount.
        JNIProxy.purchaseInThirdPlatform("info,,x,,goods,,server,,6.9");
        String order = ShadowLog.getLogsForTag("DkPlatform").get(0).msg;
        // DkPlatform.dkUniPayForCoin logs its order line. Here 6.9 arrives as amount=6, so the
        // amount reaches the platform as an int with the fraction dropped.
        assertTrue(order, order.contains("goods=goods info=info server=server amount=6 "));
        // DkPlatform answers every order with doOrderCheck(false, ...), so only the unpaid branch
        // may log.
        assertTrue(ShadowLog.getLogsForTag("get code").isEmpty());
        assertEquals(1, ShadowLog.getLogsForTag("no code").size());
    }

    /** The ",," formats need every field: too few fields throw, as their comments say. */
    @Test
    public void fieldFormatsNeedEveryField() {
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> JNIProxy.showWebView("http://127.0.0.1/,,10,,20"));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> JNIProxy.purchaseInThirdPlatform("info,,x,,goods"));
        // A non-number in the second field fails, so that field is parsed as a number.
        assertThrows(NumberFormatException.class, () -> JNIProxy.showWebView("http://127.0.0.1/,,x,,0,,1,,1"));
    }

    @Test
    public void signInStateLoginAndLogout() {
        // Sign-in already happened on the way from the launcher to the game screen.
        assertTrue(JNIProxy.isLogin());
        JNIProxy.logout();
        assertFalse(JNIProxy.isLogin());
        assertEquals(LoginActivity.class.getName(), nextScreen());
        JNIProxy.login();
        assertTrue(JNIProxy.isLogin());
        // The new game screen is started from the login screen, not from the game screen.
        assertEquals(m_seven_2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberIdIsRebuiltOnlyWithPrefixWhenSignedIn() {
        // The member id is "DKversion_" followed by the platform uid.
        String memberId = "DKversion_" + DkPlatform.getInstance().dkGetLoginUid();
        assertEquals(memberId, JNIProxy.GetThirdPartyPlatformUserUin(true));
        JNIProxy.logout();
        // dkLogin hands out a new uid on every call. With false, the old id still comes back, so
        // that call does not rebuild it.
        JNIProxy.login();
        assertEquals(memberId, JNIProxy.GetThirdPartyPlatformUserUin(false));
        DkPlatform.getInstance().dkWipeUserLoginInfo();
        // With the platform signed out, true also keeps the old id, so the id is rebuilt only
        // while signed in.
        assertEquals(memberId, JNIProxy.GetThirdPartyPlatformUserUin(true));
    }

    @Test
    public void userCentreOpensPlatformAccountCentre() {
        JNIProxy.enterUserCenter();
        // DkPlatform.dkAccountManager toasts the current uid, so the uid in the toast shows the
        // call reached it.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(DkPlatform.getInstance().dkGetLoginUid()));
    }

    @Test
    public void gameGuideMenuStartsAtIndexTwo() {
        String[] names = game.getResources().getStringArray(R.array.gameGuideMenuString);
        String[] pics = game.getResources().getStringArray(R.array.gameGuideMenuPic);
        // Table indices are offset by two: idx 2 reads array element 0 and idx 5 reads element 3.
        // Idx 1 would read element -1 and throws.
        assertEquals(4, JNIProxy.numberOfCellsInTableView());
        assertEquals(names[0], JNIProxy.tableCellStringAtIdx(2));
        assertEquals(pics[3], JNIProxy.tableCellPicAtIdx(5));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> JNIProxy.tableCellStringAtIdx(1));
        JNIProxy.tableCellTouched(0);
        assertEquals(1, ShadowToast.shownToastCount());
        JNIProxy.tableCellTouched(2);
        assertEquals(2, ShadowToast.shownToastCount());
        // Cell 3 signs out and returns to the login screen, where cells 0 and 2 each show one
        // toast.
        JNIProxy.tableCellTouched(3);
        assertFalse(JNIProxy.isLogin());
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }
}
