/*
 * Handles the finished player sign-in task. On success with a player, it copies the display name
 * and player id into the GoogleServiceClient, calls the static GoogleServiceClient.onSignIn, then
 * marks the client signed in.
 */
package app.bridge;

import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sellerex.titan.GoogleServiceClient;

import java.util.Objects;

public final class SignInCompleteListener implements OnCompleteListener<Player> {
    public final GoogleServiceClient client;

    public SignInCompleteListener(GoogleServiceClient googleServiceClient) {
        this.client = googleServiceClient;
    }

    @Override
    public void onComplete(Task<Player> task) {
        if (task.isSuccessful()) {
            Player result = task.getResult();
            // A failed task or a null player leaves the client untouched, so signedIn keeps its
            // old value.
            if (result == null) {
                return;
            }
            this.client.displayName = result.getDisplayName();
            this.client.playerId = result.getPlayerId();
            result.getTitle();
            Objects.toString(result.getIconImageUri());
            GoogleServiceClient.onSignIn();
            this.client.signedIn = true;
        }
    }
}
