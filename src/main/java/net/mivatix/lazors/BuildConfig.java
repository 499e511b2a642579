package net.mivatix.lazors;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
