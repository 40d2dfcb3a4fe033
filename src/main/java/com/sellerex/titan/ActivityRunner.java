package com.sellerex.titan;

/**
 * Runs work on the engine's thread. GameApp provides it; Kakao posts its native callbacks through it.
 */
public interface ActivityRunner {
    void runOnView(Runnable runnable);
}
