package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Stand-in for the Duoku game platform SDK (sign-in, account centre, payment), which no registry
 * serves and which is not rebuilt here. Sign-in takes no account: it signs a stand-in user in with
 * a new uid. Payment never charges: every order is answered unpaid.
 */
public class DkPlatform {
    private static final String TAG = "DkPlatform";
    /** The code the platform answers a finished sign-in with. */
    private static final int LOGIN_SUCCESS = 1021;

    private static DkPlatform instance;
    private static int lastUid = 10000;
    private static int lastOrder = 0;

    private Context context;
    private DkPlatformSettings settings;
    private int screenOrientation;
    private DkProCallbackListener.OnUserLogoutLister logoutListener;
    private String uid;

    public static synchronized DkPlatform getInstance() {
        if (instance == null) {
            instance = new DkPlatform();
        }
        return instance;
    }

    public void init(Context context, DkPlatformSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public void dkSetScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
        logoutListener = listener;
    }

    public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
        uid = String.valueOf(++lastUid);
        listener.onLoginProcess(LOGIN_SUCCESS);
    }

    public boolean dkIsLogined() {
        return uid != null;
    }

    public String dkGetLoginUid() {
        return uid;
    }

    public void dkLogout(Activity activity) {
        uid = null;
        if (logoutListener != null) {
            logoutListener.onUserLogout();
        }
    }

    public void dkWipeUserLoginInfo() {
        uid = null;
    }

    public void dkUniPayForCoin(Activity activity, int rate, String goodsName, String info, int amount,
            String serverId, DkProCallbackListener.OnExitChargeCenterListener listener) {
        String orderId = "order" + (++lastOrder);
        Log.i(TAG, "order " + orderId + ": goods=" + goodsName + " info=" + info + " server=" + serverId
                + " amount=" + amount + " rate=" + rate);
        listener.doOrderCheck(false, orderId);
    }

    public void dkAccountManager(Context context) {
        Toast.makeText(context, "Account centre: user " + uid, Toast.LENGTH_LONG).show();
    }

    public void dkGetMyBaseInfo(Context context) {
        // The stand-in has no account data to fetch.
    }
}
