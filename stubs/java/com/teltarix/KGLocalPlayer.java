package com.teltarix;

/**
 * Stand-in for the Kakao Games SDK's KGLocalPlayer (com.teltarix.KGLocalPlayer): the player of
 * the current session. KGSession.open makes a player current; KGSession.close clears it.
 */
public class KGLocalPlayer extends KGPlayer {
    private static KGLocalPlayer currentPlayer;

    private final long registTime;

    public KGLocalPlayer(String playerId, KGIdpProfile idpProfile, long registTime) {
        super(playerId, idpProfile);
        this.registTime = registTime;
    }

    public static synchronized KGLocalPlayer getCurrentPlayer() {
        return currentPlayer;
    }

    static synchronized void setCurrentPlayer(KGLocalPlayer player) {
        currentPlayer = player;
    }

    /** When the account was created (milliseconds since the epoch). */
    public long getRegistTime() {
        return registTime;
    }
}
