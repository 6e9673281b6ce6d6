package com.welralix.kzw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
