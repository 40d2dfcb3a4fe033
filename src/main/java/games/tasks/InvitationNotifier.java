/*
 * accept casts its argument to g5.d_2 and calls onInvitationReceived with the stored invitation.
 * An argument of another type throws ClassCastException.
 */
package games.tasks;

import com.google.android.gms.games.multiplayer.Invitation;

/**
 * Delivers a received invitation to a listener.
 */
public final class InvitationNotifier implements p0_2.u_2 {
  public final Invitation invitation;

  public InvitationNotifier(Invitation invitation) {
    this.invitation = invitation;
  }

  @Override
  public final void accept(Object obj) {
    Invitation invitation = this.invitation;
    ((g5.d_2) obj).onInvitationReceived(invitation);
  }
}
