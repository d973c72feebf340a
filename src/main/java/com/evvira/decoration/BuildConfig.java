package com.evvira.decoration;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
