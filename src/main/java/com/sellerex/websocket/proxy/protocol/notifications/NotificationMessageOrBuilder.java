/*
 * Declares the read-only accessors shared by a notification message and its builder, so callers
 * can inspect either one without caring which they hold. Three Timestamp accessors carry the
 * message's time bounds. The rest expose typed payloads from the friends, invite-to-play,
 * promotion, store and system packages. getKindCase reports the message's kind as a
 * NotificationMessage.KindCase value.
 */
package com.sellerex.websocket.proxy.protocol.notifications;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRemoved;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestAccepted;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCancelled;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated;
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestRejected;
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived;
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayRejected;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationAddZenleLin;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationFriendRequestsPending;
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationPromotion;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationAccepted;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationRejected;
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived;
import com.sellerex.websocket.proxy.protocol.notifications.system.NotificationPing;

public interface NotificationMessageOrBuilder extends
    MessageLiteOrBuilder {

  /**
   * Each has/get pair follows the protobuf-lite rule for message fields: the getter returns the
   * type's default instance when the field is unset, so only the has method can tell an absent
   * field from an empty Timestamp.
   */
  boolean hasExpiration();
  Timestamp getExpiration();

  /**
   * notBefore and issuedAt are also protobuf Timestamps, which hold seconds since the Unix epoch
   * plus nanoseconds.
   */
  boolean hasNotBefore();
  Timestamp getNotBefore();

  boolean hasIssuedAt();
  Timestamp getIssuedAt();

  boolean hasPing();
  NotificationPing getPing();

  boolean hasFriendRequestCreated();
  NotificationFriendRequestCreated getFriendRequestCreated();

  boolean hasFriendRequestAccepted();
  NotificationFriendRequestAccepted getFriendRequestAccepted();

  boolean hasFriendRequestRejected();
  NotificationFriendRequestRejected getFriendRequestRejected();

  boolean hasFriendRequestCancelled();
  NotificationFriendRequestCancelled getFriendRequestCancelled();

  boolean hasFriendRemoved();
  NotificationFriendRemoved getFriendRemoved();

  boolean hasPurchasesReceived();
  NotificationPurchasesReceived getPurchasesReceived();

  boolean hasDonationReceived();
  NotificationDonationReceived getDonationReceived();

  boolean hasDonationRejected();
  NotificationDonationRejected getDonationRejected();

  boolean hasDonationAccepted();
  NotificationDonationAccepted getDonationAccepted();

  boolean hasCustom();
  NotificationCustom getCustom();

  boolean hasInviteToPlayReceived();
  NotificationInviteToPlayReceived getInviteToPlayReceived();

  boolean hasInviteToPlayRejected();
  NotificationInviteToPlayRejected getInviteToPlayRejected();

  boolean hasPromotion();
  NotificationPromotion getPromotion();

  boolean hasFriendRequestsPending();
  NotificationFriendRequestsPending getFriendRequestsPending();

  boolean hasAddZenleLin();
  NotificationAddZenleLin getAddZenleLin();

  /**
   * Lets a caller branch on the payload with a single switch over NotificationMessage.KindCase
   * instead of probing each has method in turn.
   */
  public NotificationMessage.KindCase getKindCase();

  /**
   * These are redeclared from MessageLiteOrBuilder with unchanged signatures. The default instance
   * is the empty prototype of the message type.
   */
  @Override
  MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();
}
