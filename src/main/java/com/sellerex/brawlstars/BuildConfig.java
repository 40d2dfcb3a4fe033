package com.sellerex.brawlstars;

/** The game's build configuration, read by com.sellerex.titan.GameApp.getBuildConfigFromGame. */
public final class BuildConfig {
    /** The game's app token for behaviour analytics (MilalorManager): a placeholder until the game's own is set. */
    public static final String MILALOR_APP_TOKEN = "brawlstars-app-token";
}
