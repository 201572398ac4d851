package com.telvinix.dk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
