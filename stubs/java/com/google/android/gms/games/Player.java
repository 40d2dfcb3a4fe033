// Stand-in for Play Games Services' Player (com.google.android.gms:play-services-games), which the Maven registry
// does not serve. Only the members the tree calls.
package com.google.android.gms.games;

import android.net.Uri;

public interface Player {
    String getDisplayName();

    String getPlayerId();

    String getTitle();

    Uri getIconImageUri();
}
