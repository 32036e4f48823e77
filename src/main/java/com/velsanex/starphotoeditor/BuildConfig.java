package com.velsanex.starphotoeditor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
