package com.ralnoro.basketball;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
