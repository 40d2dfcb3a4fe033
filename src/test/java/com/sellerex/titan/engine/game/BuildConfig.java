package com.sellerex.titan.engine.game;

/** TestGame's build configuration, read by GameApp.getBuildConfigFromGame. */
public final class BuildConfig {
    public static final String MILALOR_APP_TOKEN = "test-app-token";
}
