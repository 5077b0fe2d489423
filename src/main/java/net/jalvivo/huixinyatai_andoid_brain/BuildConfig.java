package net.jalvivo.huixinyatai_andoid_brain;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
