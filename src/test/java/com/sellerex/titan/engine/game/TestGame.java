package com.sellerex.titan.engine.game;

/** A game built on the shell whose build configuration (BuildConfig beside it) carries a behaviour-analytics token. */
public class TestGame extends com.sellerex.titan.GameApp {
}
