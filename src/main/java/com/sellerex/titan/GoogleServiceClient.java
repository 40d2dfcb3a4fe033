package com.sellerex.titan;

/**
 * The Play Games player the shell is signed in as. SignInCompleteListener fills it when a sign-in
 * task succeeds.
 */
public class GoogleServiceClient {
    public String displayName;
    public String playerId;
    public boolean signedIn;

    /** Called once a player's name and id are stored. */
    public static void onSignIn() {
    }
}
