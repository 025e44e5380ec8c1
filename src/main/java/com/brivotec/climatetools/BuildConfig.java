package com.brivotec.climatetools;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
