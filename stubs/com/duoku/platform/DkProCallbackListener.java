package com.duoku.platform;

/**
 * Stand-in for the Duoku game platform SDK's callback types, which no registry serves: the three
 * listeners that the app hands to DkPlatform.
 */
public class DkProCallbackListener {

    public interface OnLoginProcessListener {
        void onLoginProcess(int code);
    }

    public interface OnUserLogoutLister {
        void onUserLogout();
    }

    public interface OnExitChargeCenterListener {
        void doOrderCheck(boolean paid, String orderId);
    }
}
