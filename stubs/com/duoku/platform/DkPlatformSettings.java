package com.duoku.platform;

/**
 * Stand-in for the Duoku game platform SDK's settings, which no registry serves: it keeps what
 * the app sets.
 */
public class DkPlatformSettings {

    public enum GameCategory {
        ONLINE_Game
    }

    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;

    private GameCategory gameCategory;
    private String appId;
    private String appKey;
    private String appSecret;

    public void setGameCategory(GameCategory gameCategory) {
        this.gameCategory = gameCategory;
    }

    public void setmAppid(String appId) {
        this.appId = appId;
    }

    public void setmAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setmApp_secret(String appSecret) {
        this.appSecret = appSecret;
    }
}
