package com.sellerex.websocket.proxy.protocol.notifications;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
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

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NotificationMessage extends GeneratedMessageLite<NotificationMessage, NotificationMessage.Builder> implements NotificationMessageOrBuilder {

    private Timestamp expiration_;
    private Timestamp issuedAt_;
    private Timestamp notBefore_;
    private Object kind_;

    public enum KindCase {
        ADD_INGAME_FRIENDS(10),
        FRIEND_REQUESTS_PENDING(11),
        PROMOTION(12),
        FRIEND_REQUEST_CREATED(13),
        FRIEND_REQUEST_ACCEPTED(14),
        FRIEND_REQUEST_REJECTED(15),
        FRIEND_REQUEST_CANCELLED(16),
        FRIEND_REMOVED(17),
        INVITE_TO_PLAY_RECEIVED(18),
        INVITE_TO_PLAY_REJECTED(19),
        PURCHASES_RECEIVED(20),
        DONATION_ACCEPTED(21),
        DONATION_REJECTED(22),
        DONATION_RECEIVED(23),
        CUSTOM(24),
        PING(100),
        KIND_NOT_SET(0);
        public final int value;

        KindCase(int value) {
            this.value = value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static KindCase valueOf(int value) {
            return forNumber(value);
        }

        public static KindCase forNumber(int value) {
            switch (value) {
                case 0:
                    return KIND_NOT_SET;
                case 10:
                    return ADD_INGAME_FRIENDS;
                case 11:
                    return FRIEND_REQUESTS_PENDING;
                case 12:
                    return PROMOTION;
                case 13:
                    return FRIEND_REQUEST_CREATED;
                case 14:
                    return FRIEND_REQUEST_ACCEPTED;
                case 15:
                    return FRIEND_REQUEST_REJECTED;
                case 16:
                    return FRIEND_REQUEST_CANCELLED;
                case 17:
                    return FRIEND_REMOVED;
                case 18:
                    return INVITE_TO_PLAY_RECEIVED;
                case 19:
                    return INVITE_TO_PLAY_REJECTED;
                case 20:
                    return PURCHASES_RECEIVED;
                case 21:
                    return DONATION_ACCEPTED;
                case 22:
                    return DONATION_REJECTED;
                case 23:
                    return DONATION_RECEIVED;
                case 24:
                    return CUSTOM;
                case 100:
                    return PING;
                default:
                    return null;
            }
        }

		public int getNumber() {
            return this.value;
        }
    }

    private int kindCase_ = 0;

    private NotificationMessage() {
    }

    public static final int ISSUED_AT_FIELD_NUMBER = 1;

    @Override
	public boolean hasIssuedAt() {
        return this.issuedAt_ != null;
    }

    @Override
	public Timestamp getIssuedAt() {
        return this.issuedAt_ == null ? Timestamp.getDefaultInstance() : this.issuedAt_;
    }

    private void setIssuedAt(Timestamp value) {
        value.getClass();
        this.issuedAt_ = value;
    }

    private void mergeIssuedAt(Timestamp value) {
        value.getClass();

        if(this.issuedAt_ != null && this.issuedAt_ != Timestamp.getDefaultInstance()) {
            this.issuedAt_ = Timestamp.newBuilder(this.issuedAt_).mergeFrom(value).buildPartial();
        } else {
            this.issuedAt_ = value;
        }
    }

    private void clearIssuedAt() {
        this.issuedAt_ = null;
    }

    public static final int EXPIRATION_FIELD_NUMBER = 2;

    @Override
	public boolean hasExpiration() {
        return this.expiration_ != null;
    }

    @Override
	public Timestamp getExpiration() {
        return this.expiration_ == null ? Timestamp.getDefaultInstance() : this.expiration_;
    }

    private void setExpiration(Timestamp value) {
        value.getClass();
        this.expiration_ = value;
    }

    private void mergeExpiration(Timestamp value) {
        value.getClass();

        if(this.expiration_ != null && this.expiration_ != Timestamp.getDefaultInstance()) {
            this.expiration_ = Timestamp.newBuilder(this.expiration_).mergeFrom(value).buildPartial();
        } else {
            this.expiration_ = value;
        }
    }

    private void clearExpiration() {
        this.expiration_ = null;
    }

    public static final int NOT_BEFORE_FIELD_NUMBER = 3;

    @Override
	public boolean hasNotBefore() {
        return this.notBefore_ != null;
    }

    @Override
	public Timestamp getNotBefore() {
        return this.notBefore_ == null ? Timestamp.getDefaultInstance() : this.notBefore_;
    }

    private void setNotBefore(Timestamp value) {
        value.getClass();
        this.notBefore_ = value;
    }

    private void mergeNotBefore(Timestamp value) {
        value.getClass();

        if(this.notBefore_ != null && this.notBefore_ != Timestamp.getDefaultInstance()) {
            this.notBefore_ = Timestamp.newBuilder(this.notBefore_).mergeFrom(value).buildPartial();
        } else {
            this.notBefore_ = value;
        }
    }

    private void clearNotBefore() {
        this.notBefore_ = null;
    }

    public static final int ADD_INGAME_FRIENDS_FIELD_NUMBER = 10;

    @Override
	public boolean hasAddZenleLin() {
        return this.kindCase_ == 10;
    }

    @Override
	public NotificationAddZenleLin getAddZenleLin() {
        if(this.kindCase_ == 10) {
            return (NotificationAddZenleLin) this.kind_;
        } else {
            return NotificationAddZenleLin.getDefaultInstance();
        }
    }

    private void setAddZenleLin(NotificationAddZenleLin value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 10;
    }

    private void mergeAddZenleLin(NotificationAddZenleLin value) {
        value.getClass();

        if(this.kindCase_ == 10 && this.kind_ != NotificationAddZenleLin.getDefaultInstance()) {
            this.kind_ = NotificationAddZenleLin.newBuilder((NotificationAddZenleLin) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 10;
    }

    private void clearAddZenleLin() {
        if(this.kindCase_ == 10) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int FRIEND_REQUESTS_PENDING_FIELD_NUMBER = 11;

    @Override
	public boolean hasFriendRequestsPending() {
        return this.kindCase_ == 11;
    }

    @Override
	public NotificationFriendRequestsPending getFriendRequestsPending() {
        if(this.kindCase_ == 11) {
            return (NotificationFriendRequestsPending) this.kind_;
        } else {
            return NotificationFriendRequestsPending.getDefaultInstance();
        }
    }

    private void setFriendRequestsPending(NotificationFriendRequestsPending value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 11;
    }

    private void mergeFriendRequestsPending(NotificationFriendRequestsPending value) {
        value.getClass();

        if(this.kindCase_ == 11 && this.kind_ != NotificationFriendRequestsPending.getDefaultInstance()) {
            this.kind_ = NotificationFriendRequestsPending.newBuilder((NotificationFriendRequestsPending) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 11;
    }

    private void clearFriendRequestsPending() {
        if(this.kindCase_ == 11) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int PROMOTION_FIELD_NUMBER = 12;

    @Override
	public boolean hasPromotion() {
        return this.kindCase_ == 12;
    }

    @Override
	public NotificationPromotion getPromotion() {
        if(this.kindCase_ == 12) {
            return (NotificationPromotion) this.kind_;
        } else {
            return NotificationPromotion.getDefaultInstance();
        }
    }

    private void setPromotion(NotificationPromotion value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 12;
    }

    private void mergePromotion(NotificationPromotion value) {
        value.getClass();

        if(this.kindCase_ == 12 && this.kind_ != NotificationPromotion.getDefaultInstance()) {
            this.kind_ = NotificationPromotion.newBuilder((NotificationPromotion) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 12;
    }

    private void clearPromotion() {
        if(this.kindCase_ == 12) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int FRIEND_REQUEST_CREATED_FIELD_NUMBER = 13;

    @Override
	public boolean hasFriendRequestCreated() {
        return this.kindCase_ == 13;
    }

    @Override
	public NotificationFriendRequestCreated getFriendRequestCreated() {
        if(this.kindCase_ == 13) {
            return (NotificationFriendRequestCreated) this.kind_;
        } else {
            return NotificationFriendRequestCreated.getDefaultInstance();
        }
    }

    private void setFriendRequestCreated(NotificationFriendRequestCreated value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 13;
    }

    private void mergeFriendRequestCreated(NotificationFriendRequestCreated value) {
        value.getClass();

        if(this.kindCase_ == 13 && this.kind_ != NotificationFriendRequestCreated.getDefaultInstance()) {
            this.kind_ = NotificationFriendRequestCreated.newBuilder((NotificationFriendRequestCreated) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 13;
    }

    private void clearFriendRequestCreated() {
        if(this.kindCase_ == 13) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int FRIEND_REQUEST_ACCEPTED_FIELD_NUMBER = 14;

    @Override
	public boolean hasFriendRequestAccepted() {
        return this.kindCase_ == 14;
    }

    @Override
	public NotificationFriendRequestAccepted getFriendRequestAccepted() {
        if(this.kindCase_ == 14) {
            return (NotificationFriendRequestAccepted) this.kind_;
        } else {
            return NotificationFriendRequestAccepted.getDefaultInstance();
        }
    }

    private void setFriendRequestAccepted(NotificationFriendRequestAccepted value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 14;
    }

    private void mergeFriendRequestAccepted(NotificationFriendRequestAccepted value) {
        value.getClass();

        if(this.kindCase_ == 14 && this.kind_ != NotificationFriendRequestAccepted.getDefaultInstance()) {
            this.kind_ = NotificationFriendRequestAccepted.newBuilder((NotificationFriendRequestAccepted) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 14;
    }

    private void clearFriendRequestAccepted() {
        if(this.kindCase_ == 14) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int FRIEND_REQUEST_REJECTED_FIELD_NUMBER = 15;

    @Override
	public boolean hasFriendRequestRejected() {
        return this.kindCase_ == 15;
    }

    @Override
	public NotificationFriendRequestRejected getFriendRequestRejected() {
        if(this.kindCase_ == 15) {
            return (NotificationFriendRequestRejected) this.kind_;
        } else {
            return NotificationFriendRequestRejected.getDefaultInstance();
        }
    }

    private void setFriendRequestRejected(NotificationFriendRequestRejected value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 15;
    }

    private void mergeFriendRequestRejected(NotificationFriendRequestRejected value) {
        value.getClass();

        if(this.kindCase_ == 15 && this.kind_ != NotificationFriendRequestRejected.getDefaultInstance()) {
            this.kind_ = NotificationFriendRequestRejected.newBuilder((NotificationFriendRequestRejected) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 15;
    }

    private void clearFriendRequestRejected() {
        if(this.kindCase_ == 15) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int FRIEND_REQUEST_CANCELLED_FIELD_NUMBER = 16;

    @Override
	public boolean hasFriendRequestCancelled() {
        return this.kindCase_ == 16;
    }

    @Override
	public NotificationFriendRequestCancelled getFriendRequestCancelled() {
        if(this.kindCase_ == 16) {
            return (NotificationFriendRequestCancelled) this.kind_;
        } else {
            return NotificationFriendRequestCancelled.getDefaultInstance();
        }
    }

    private void setFriendRequestCancelled(NotificationFriendRequestCancelled value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 16;
    }

    private void mergeFriendRequestCancelled(NotificationFriendRequestCancelled value) {
        value.getClass();

        if(this.kindCase_ == 16 && this.kind_ != NotificationFriendRequestCancelled.getDefaultInstance()) {
            this.kind_ = NotificationFriendRequestCancelled.newBuilder((NotificationFriendRequestCancelled) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 16;
    }

    private void clearFriendRequestCancelled() {
        if(this.kindCase_ == 16) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int FRIEND_REMOVED_FIELD_NUMBER = 17;

    @Override
	public boolean hasFriendRemoved() {
        return this.kindCase_ == 17;
    }

    @Override
	public NotificationFriendRemoved getFriendRemoved() {
        if(this.kindCase_ == 17) {
            return (NotificationFriendRemoved) this.kind_;
        } else {
            return NotificationFriendRemoved.getDefaultInstance();
        }
    }

    private void setFriendRemoved(NotificationFriendRemoved value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 17;
    }

    private void mergeFriendRemoved(NotificationFriendRemoved value) {
        value.getClass();

        if(this.kindCase_ == 17 && this.kind_ != NotificationFriendRemoved.getDefaultInstance()) {
            this.kind_ = NotificationFriendRemoved.newBuilder((NotificationFriendRemoved) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 17;
    }

    private void clearFriendRemoved() {
        if(this.kindCase_ == 17) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int INVITE_TO_PLAY_RECEIVED_FIELD_NUMBER = 18;

    @Override
	public boolean hasInviteToPlayReceived() {
        return this.kindCase_ == 18;
    }

    @Override
	public NotificationInviteToPlayReceived getInviteToPlayReceived() {
        if(this.kindCase_ == 18) {
            return (NotificationInviteToPlayReceived) this.kind_;
        } else {
            return NotificationInviteToPlayReceived.getDefaultInstance();
        }
    }

    private void setInviteToPlayReceived(NotificationInviteToPlayReceived value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 18;
    }

    private void mergeInviteToPlayReceived(NotificationInviteToPlayReceived value) {
        value.getClass();

        if(this.kindCase_ == 18 && this.kind_ != NotificationInviteToPlayReceived.getDefaultInstance()) {
            this.kind_ = NotificationInviteToPlayReceived.newBuilder((NotificationInviteToPlayReceived) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 18;
    }

    private void clearInviteToPlayReceived() {
        if(this.kindCase_ == 18) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int INVITE_TO_PLAY_REJECTED_FIELD_NUMBER = 19;

    @Override
	public boolean hasInviteToPlayRejected() {
        return this.kindCase_ == 19;
    }

    @Override
	public NotificationInviteToPlayRejected getInviteToPlayRejected() {
        if(this.kindCase_ == 19) {
            return (NotificationInviteToPlayRejected) this.kind_;
        } else {
            return NotificationInviteToPlayRejected.getDefaultInstance();
        }
    }

    private void setInviteToPlayRejected(NotificationInviteToPlayRejected value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 19;
    }

    private void mergeInviteToPlayRejected(NotificationInviteToPlayRejected value) {
        value.getClass();

        if(this.kindCase_ == 19 && this.kind_ != NotificationInviteToPlayRejected.getDefaultInstance()) {
            this.kind_ = NotificationInviteToPlayRejected.newBuilder((NotificationInviteToPlayRejected) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 19;
    }

    private void clearInviteToPlayRejected() {
        if(this.kindCase_ == 19) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int PURCHASES_RECEIVED_FIELD_NUMBER = 20;

    @Override
	public boolean hasPurchasesReceived() {
        return this.kindCase_ == 20;
    }

    @Override
	public NotificationPurchasesReceived getPurchasesReceived() {
        if(this.kindCase_ == 20) {
            return (NotificationPurchasesReceived) this.kind_;
        } else {
            return NotificationPurchasesReceived.getDefaultInstance();
        }
    }

    private void setPurchasesReceived(NotificationPurchasesReceived value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 20;
    }

    private void mergePurchasesReceived(NotificationPurchasesReceived value) {
        value.getClass();

        if(this.kindCase_ == 20 && this.kind_ != NotificationPurchasesReceived.getDefaultInstance()) {
            this.kind_ = NotificationPurchasesReceived.newBuilder((NotificationPurchasesReceived) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 20;
    }

    private void clearPurchasesReceived() {
        if(this.kindCase_ == 20) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int DONATION_ACCEPTED_FIELD_NUMBER = 21;

    @Override
	public boolean hasDonationAccepted() {
        return this.kindCase_ == 21;
    }

    @Override
	public NotificationDonationAccepted getDonationAccepted() {
        if(this.kindCase_ == 21) {
            return (NotificationDonationAccepted) this.kind_;
        } else {
            return NotificationDonationAccepted.getDefaultInstance();
        }
    }

    private void setDonationAccepted(NotificationDonationAccepted value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 21;
    }

    private void mergeDonationAccepted(NotificationDonationAccepted value) {
        value.getClass();

        if(this.kindCase_ == 21 && this.kind_ != NotificationDonationAccepted.getDefaultInstance()) {
            this.kind_ = NotificationDonationAccepted.newBuilder((NotificationDonationAccepted) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 21;
    }

    private void clearDonationAccepted() {
        if(this.kindCase_ == 21) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int DONATION_REJECTED_FIELD_NUMBER = 22;

    @Override
	public boolean hasDonationRejected() {
        return this.kindCase_ == 22;
    }

    @Override
	public NotificationDonationRejected getDonationRejected() {
        if(this.kindCase_ == 22) {
            return (NotificationDonationRejected) this.kind_;
        } else {
            return NotificationDonationRejected.getDefaultInstance();
        }
    }

    private void setDonationRejected(NotificationDonationRejected value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 22;
    }

    private void mergeDonationRejected(NotificationDonationRejected value) {
        value.getClass();

        if(this.kindCase_ == 22 && this.kind_ != NotificationDonationRejected.getDefaultInstance()) {
            this.kind_ = NotificationDonationRejected.newBuilder((NotificationDonationRejected) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 22;
    }

    private void clearDonationRejected() {
        if(this.kindCase_ == 22) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int DONATION_RECEIVED_FIELD_NUMBER = 23;

    @Override
	public boolean hasDonationReceived() {
        return this.kindCase_ == 23;
    }

    @Override
	public NotificationDonationReceived getDonationReceived() {
        if(this.kindCase_ == 23) {
            return (NotificationDonationReceived) this.kind_;
        } else {
            return NotificationDonationReceived.getDefaultInstance();
        }
    }

    private void setDonationReceived(NotificationDonationReceived value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 23;
    }

    private void mergeDonationReceived(NotificationDonationReceived value) {
        value.getClass();

        if(this.kindCase_ == 23 && this.kind_ != NotificationDonationReceived.getDefaultInstance()) {
            this.kind_ = NotificationDonationReceived.newBuilder((NotificationDonationReceived) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 23;
    }

    private void clearDonationReceived() {
        if(this.kindCase_ == 23) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int CUSTOM_FIELD_NUMBER = 24;

    @Override
	public boolean hasCustom() {
        return this.kindCase_ == 24;
    }

    @Override
	public NotificationCustom getCustom() {
        if(this.kindCase_ == 24) {
            return (NotificationCustom) this.kind_;
        } else {
            return NotificationCustom.getDefaultInstance();
        }
    }

    private void setCustom(NotificationCustom value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 24;
    }

    private void mergeCustom(NotificationCustom value) {
        value.getClass();

        if(this.kindCase_ == 24 && this.kind_ != NotificationCustom.getDefaultInstance()) {
            this.kind_ = NotificationCustom.newBuilder((NotificationCustom) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 24;
    }

    private void clearCustom() {
        if(this.kindCase_ == 24) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    public static final int PING_FIELD_NUMBER = 100;

    @Override
	public boolean hasPing() {
        return this.kindCase_ == 100;
    }

    @Override
	public NotificationPing getPing() {
        if(this.kindCase_ == 100) {
            return (NotificationPing) this.kind_;
        } else {
            return NotificationPing.getDefaultInstance();
        }
    }

    private void setPing(NotificationPing value) {
        value.getClass();
        this.kind_ = value;
        this.kindCase_ = 100;
    }

    private void mergePing(NotificationPing value) {
        value.getClass();

        if(this.kindCase_ == 100 && this.kind_ != NotificationPing.getDefaultInstance()) {
            this.kind_ = NotificationPing.newBuilder((NotificationPing) this.kind_).mergeFrom(value).buildPartial();
        } else {
            this.kind_ = value;
        }

        this.kindCase_ = 100;
    }

    private void clearPing() {
        if(this.kindCase_ == 100) {
            this.kindCase_ = 0;
            this.kind_ = null;
        }
    }

    @Override
	public KindCase getKindCase() {
        return KindCase.forNumber(this.kindCase_);
    }

    private void clearKind() {
        this.kindCase_ = 0;
        this.kind_ = null;
    }

    public static NotificationMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static NotificationMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static NotificationMessage parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static NotificationMessage parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static NotificationMessage parseFrom(CodedInputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static NotificationMessage parseFrom(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static NotificationMessage parseDelimitedFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static NotificationMessage parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static NotificationMessage.Builder newBuilder() {
        return (NotificationMessage.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static NotificationMessage.Builder newBuilder(NotificationMessage prototype) {
        return (NotificationMessage.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static NotificationMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<NotificationMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new NotificationMessage();
            }
            case NEW_BUILDER: {
                return new NotificationMessage.Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "kind_",
                        "kindCase_",
                        "issuedAt_",
                        "expiration_",
                        "notBefore_",
                        NotificationAddZenleLin.class,
                        NotificationFriendRequestsPending.class,
                        NotificationPromotion.class,
                        NotificationFriendRequestCreated.class,
                        NotificationFriendRequestAccepted.class,
                        NotificationFriendRequestRejected.class,
                        NotificationFriendRequestCancelled.class,
                        NotificationFriendRemoved.class,
                        NotificationInviteToPlayReceived.class,
                        NotificationInviteToPlayRejected.class,
                        NotificationPurchasesReceived.class,
                        NotificationDonationAccepted.class,
                        NotificationDonationRejected.class,
                        NotificationDonationReceived.class,
                        NotificationCustom.class,
                        NotificationPing.class
                };
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0013\u0001\u0000\u0001d\u0013\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t\n<\u0000\u000b<\u0000\f<\u0000\r<\u0000\u000e<\u0000\u000f<\u0000\u0010<\u0000\u0011<\u0000\u0012<\u0000\u0013<\u0000\u0014<\u0000\u0015<\u0000\u0016<\u0000\u0017<\u0000\u0018<\u0000d<\u0000", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<NotificationMessage> parser = PARSER;
                if(parser == null) {
                    synchronized (NotificationMessage.class) {
						parser = PARSER;
                        if(parser == null) {
                            parser = new DefaultInstanceBasedParser<NotificationMessage>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }

    private static final NotificationMessage DEFAULT_INSTANCE;
    private static volatile Parser<NotificationMessage> PARSER;

    static {
        DEFAULT_INSTANCE = new NotificationMessage();
        GeneratedMessageLite.registerDefaultInstance(NotificationMessage.class, DEFAULT_INSTANCE);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<NotificationMessage, Builder> implements NotificationMessageOrBuilder {

        public Builder() {
            super(NotificationMessage.DEFAULT_INSTANCE);
        }

        @Override
		public boolean hasIssuedAt() {
            return ((NotificationMessage) this.instance).hasIssuedAt();
        }

        @Override
		public Timestamp getIssuedAt() {
            return ((NotificationMessage) this.instance).getIssuedAt();
        }

        public Builder setIssuedAt(Timestamp value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setIssuedAt(value);
            return this;
        }

        public Builder setIssuedAt(Timestamp.Builder value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setIssuedAt(value.build());
            return this;
        }

        public Builder mergeIssuedAt(Timestamp value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeIssuedAt(value);
            return this;
        }

        public Builder clearIssuedAt() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearIssuedAt();
            return this;
        }

        @Override
		public boolean hasExpiration() {
            return ((NotificationMessage) this.instance).hasExpiration();
        }

        @Override
		public Timestamp getExpiration() {
            return ((NotificationMessage) this.instance).getExpiration();
        }

        public Builder setExpiration(Timestamp value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setExpiration(value);
            return this;
        }

        public Builder setExpiration(Timestamp.Builder value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setExpiration(value.build());
            return this;
        }

        public Builder mergeExpiration(Timestamp value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeExpiration(value);
            return this;
        }

        public Builder clearExpiration() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearExpiration();
            return this;
        }

        @Override
		public boolean hasNotBefore() {
            return ((NotificationMessage) this.instance).hasNotBefore();
        }

        @Override
		public Timestamp getNotBefore() {
            return ((NotificationMessage) this.instance).getNotBefore();
        }

        public Builder setNotBefore(Timestamp value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setNotBefore(value);
            return this;
        }

        public Builder setNotBefore(Timestamp.Builder value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setNotBefore(value.build());
            return this;
        }

        public Builder mergeNotBefore(Timestamp value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeNotBefore(value);
            return this;
        }

        public Builder clearNotBefore() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearNotBefore();
            return this;
        }

        @Override
		public boolean hasAddZenleLin() {
            return ((NotificationMessage) this.instance).hasAddZenleLin();
        }

        @Override
		public NotificationAddZenleLin getAddZenleLin() {
            return ((NotificationMessage) this.instance).getAddZenleLin();
        }

        public Builder setAddZenleLin(NotificationAddZenleLin value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setAddZenleLin(value);
            return this;
        }

        public Builder setAddZenleLin(NotificationAddZenleLin.NotificationAddZenleLinBuilder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setAddZenleLin(builder.build());
            return this;
        }

        public Builder mergeAddZenleLin(NotificationAddZenleLin value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeAddZenleLin(value);
            return this;
        }

        public Builder clearAddZenleLin() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearAddZenleLin();
            return this;
        }

        @Override
		public boolean hasFriendRequestsPending() {
            return ((NotificationMessage) this.instance).hasFriendRequestsPending();
        }

        @Override
		public NotificationFriendRequestsPending getFriendRequestsPending() {
            return ((NotificationMessage) this.instance).getFriendRequestsPending();
        }

        public Builder setFriendRequestsPending(NotificationFriendRequestsPending value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestsPending(value);
            return this;
        }

        public Builder setFriendRequestsPending(NotificationFriendRequestsPending.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestsPending(builder.build());
            return this;
        }

        public Builder mergeFriendRequestsPending(NotificationFriendRequestsPending value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeFriendRequestsPending(value);
            return this;
        }

        public Builder clearFriendRequestsPending() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearFriendRequestsPending();
            return this;
        }

        @Override
		public boolean hasPromotion() {
            return ((NotificationMessage) this.instance).hasPromotion();
        }

        @Override
		public NotificationPromotion getPromotion() {
            return ((NotificationMessage) this.instance).getPromotion();
        }

        public Builder setPromotion(NotificationPromotion value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setPromotion(value);
            return this;
        }

        public Builder setPromotion(NotificationPromotion.NotificationPromotionBuilder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setPromotion(builder.build());
            return this;
        }

        public Builder mergePromotion(NotificationPromotion value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergePromotion(value);
            return this;
        }

        public Builder clearPromotion() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearPromotion();
            return this;
        }

        @Override
		public boolean hasFriendRequestCreated() {
            return ((NotificationMessage) this.instance).hasFriendRequestCreated();
        }

        @Override
		public NotificationFriendRequestCreated getFriendRequestCreated() {
            return ((NotificationMessage) this.instance).getFriendRequestCreated();
        }

        public Builder setFriendRequestCreated(NotificationFriendRequestCreated value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestCreated(value);
            return this;
        }

        public Builder setFriendRequestCreated(NotificationFriendRequestCreated.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestCreated(builder.build());
            return this;
        }

        public Builder mergeFriendRequestCreated(NotificationFriendRequestCreated value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeFriendRequestCreated(value);
            return this;
        }

        public Builder clearFriendRequestCreated() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearFriendRequestCreated();
            return this;
        }

        @Override
		public boolean hasFriendRequestAccepted() {
            return ((NotificationMessage) this.instance).hasFriendRequestAccepted();
        }

        @Override
		public NotificationFriendRequestAccepted getFriendRequestAccepted() {
            return ((NotificationMessage) this.instance).getFriendRequestAccepted();
        }

        public Builder setFriendRequestAccepted(NotificationFriendRequestAccepted value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestAccepted(value);
            return this;
        }

        public Builder setFriendRequestAccepted(NotificationFriendRequestAccepted.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestAccepted(builder.build());
            return this;
        }

        public Builder mergeFriendRequestAccepted(NotificationFriendRequestAccepted value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeFriendRequestAccepted(value);
            return this;
        }

        public Builder clearFriendRequestAccepted() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearFriendRequestAccepted();
            return this;
        }

        @Override
		public boolean hasFriendRequestRejected() {
            return ((NotificationMessage) this.instance).hasFriendRequestRejected();
        }

        @Override
		public NotificationFriendRequestRejected getFriendRequestRejected() {
            return ((NotificationMessage) this.instance).getFriendRequestRejected();
        }

        public Builder setFriendRequestRejected(NotificationFriendRequestRejected value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestRejected(value);
            return this;
        }

        public Builder setFriendRequestRejected(NotificationFriendRequestRejected.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestRejected(builder.build());
            return this;
        }

        public Builder mergeFriendRequestRejected(NotificationFriendRequestRejected value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeFriendRequestRejected(value);
            return this;
        }

        public Builder clearFriendRequestRejected() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearFriendRequestRejected();
            return this;
        }

        @Override
		public boolean hasFriendRequestCancelled() {
            return ((NotificationMessage) this.instance).hasFriendRequestCancelled();
        }

        @Override
		public NotificationFriendRequestCancelled getFriendRequestCancelled() {
            return ((NotificationMessage) this.instance).getFriendRequestCancelled();
        }

        public Builder setFriendRequestCancelled(NotificationFriendRequestCancelled value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestCancelled(value);
            return this;
        }

        public Builder setFriendRequestCancelled(NotificationFriendRequestCancelled.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRequestCancelled(builder.build());
            return this;
        }

        public Builder mergeFriendRequestCancelled(NotificationFriendRequestCancelled value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeFriendRequestCancelled(value);
            return this;
        }

        public Builder clearFriendRequestCancelled() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearFriendRequestCancelled();
            return this;
        }

        @Override
		public boolean hasFriendRemoved() {
            return ((NotificationMessage) this.instance).hasFriendRemoved();
        }

        @Override
		public NotificationFriendRemoved getFriendRemoved() {
            return ((NotificationMessage) this.instance).getFriendRemoved();
        }

        public Builder setFriendRemoved(NotificationFriendRemoved value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRemoved(value);
            return this;
        }

        public Builder setFriendRemoved(NotificationFriendRemoved.NotificationFriendRemovedBuilder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setFriendRemoved(builder.build());
            return this;
        }

        public Builder mergeFriendRemoved(NotificationFriendRemoved value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeFriendRemoved(value);
            return this;
        }

        public Builder clearFriendRemoved() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearFriendRemoved();
            return this;
        }

        @Override
		public boolean hasInviteToPlayReceived() {
            return ((NotificationMessage) this.instance).hasInviteToPlayReceived();
        }

        @Override
		public NotificationInviteToPlayReceived getInviteToPlayReceived() {
            return ((NotificationMessage) this.instance).getInviteToPlayReceived();
        }

        public Builder setInviteToPlayReceived(NotificationInviteToPlayReceived value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setInviteToPlayReceived(value);
            return this;
        }

        public Builder setInviteToPlayReceived(NotificationInviteToPlayReceived.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setInviteToPlayReceived(builder.build());
            return this;
        }

        public Builder mergeInviteToPlayReceived(NotificationInviteToPlayReceived value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeInviteToPlayReceived(value);
            return this;
        }

        public Builder clearInviteToPlayReceived() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearInviteToPlayReceived();
            return this;
        }

        @Override
		public boolean hasInviteToPlayRejected() {
            return ((NotificationMessage) this.instance).hasInviteToPlayRejected();
        }

        @Override
		public NotificationInviteToPlayRejected getInviteToPlayRejected() {
            return ((NotificationMessage) this.instance).getInviteToPlayRejected();
        }

        public Builder setInviteToPlayRejected(NotificationInviteToPlayRejected value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setInviteToPlayRejected(value);
            return this;
        }

        public Builder setInviteToPlayRejected(NotificationInviteToPlayRejected.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setInviteToPlayRejected(builder.build());
            return this;
        }

        public Builder mergeInviteToPlayRejected(NotificationInviteToPlayRejected value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeInviteToPlayRejected(value);
            return this;
        }

        public Builder clearInviteToPlayRejected() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearInviteToPlayRejected();
            return this;
        }

        @Override
		public boolean hasPurchasesReceived() {
            return ((NotificationMessage) this.instance).hasPurchasesReceived();
        }

        @Override
		public NotificationPurchasesReceived getPurchasesReceived() {
            return ((NotificationMessage) this.instance).getPurchasesReceived();
        }

        public Builder setPurchasesReceived(NotificationPurchasesReceived value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setPurchasesReceived(value);
            return this;
        }

        public Builder setPurchasesReceived(NotificationPurchasesReceived.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setPurchasesReceived(builder.build());
            return this;
        }

        public Builder mergePurchasesReceived(NotificationPurchasesReceived value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergePurchasesReceived(value);
            return this;
        }

        public Builder clearPurchasesReceived() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearPurchasesReceived();
            return this;
        }

        @Override
		public boolean hasDonationAccepted() {
            return ((NotificationMessage) this.instance).hasDonationAccepted();
        }

        @Override
		public NotificationDonationAccepted getDonationAccepted() {
            return ((NotificationMessage) this.instance).getDonationAccepted();
        }

        public Builder setDonationAccepted(NotificationDonationAccepted value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setDonationAccepted(value);
            return this;
        }

        public Builder setDonationAccepted(NotificationDonationAccepted.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setDonationAccepted(builder.build());
            return this;
        }

        public Builder mergeDonationAccepted(NotificationDonationAccepted value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeDonationAccepted(value);
            return this;
        }

        public Builder clearDonationAccepted() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearDonationAccepted();
            return this;
        }

        @Override
		public boolean hasDonationRejected() {
            return ((NotificationMessage) this.instance).hasDonationRejected();
        }

        @Override
		public NotificationDonationRejected getDonationRejected() {
            return ((NotificationMessage) this.instance).getDonationRejected();
        }

        public Builder setDonationRejected(NotificationDonationRejected value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setDonationRejected(value);
            return this;
        }

        public Builder setDonationRejected(NotificationDonationRejected.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setDonationRejected(builder.build());
            return this;
        }

        public Builder mergeDonationRejected(NotificationDonationRejected value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeDonationRejected(value);
            return this;
        }

        public Builder clearDonationRejected() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearDonationRejected();
            return this;
        }

        @Override
		public boolean hasDonationReceived() {
            return ((NotificationMessage) this.instance).hasDonationReceived();
        }

        @Override
		public NotificationDonationReceived getDonationReceived() {
            return ((NotificationMessage) this.instance).getDonationReceived();
        }

        public Builder setDonationReceived(NotificationDonationReceived value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setDonationReceived(value);
            return this;
        }

        public Builder setDonationReceived(NotificationDonationReceived.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setDonationReceived(builder.build());
            return this;
        }

        public Builder mergeDonationReceived(NotificationDonationReceived value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeDonationReceived(value);
            return this;
        }

        public Builder clearDonationReceived() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearDonationReceived();
            return this;
        }

        @Override
		public boolean hasCustom() {
            return ((NotificationMessage) this.instance).hasCustom();
        }

        @Override
		public NotificationCustom getCustom() {
            return ((NotificationMessage) this.instance).getCustom();
        }

        public Builder setCustom(NotificationCustom value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setCustom(value);
            return this;
        }

        public Builder setCustom(NotificationCustom.NotificationCustomBuilder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setCustom(builder.build());
            return this;
        }

        public Builder mergeCustom(NotificationCustom value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergeCustom(value);
            return this;
        }

        public Builder clearCustom() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearCustom();
            return this;
        }

        @Override
		public boolean hasPing() {
            return ((NotificationMessage) this.instance).hasPing();
        }

        @Override
		public NotificationPing getPing() {
            return ((NotificationMessage) this.instance).getPing();
        }

        public Builder setPing(NotificationPing value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setPing(value);
            return this;
        }

        public Builder setPing(NotificationPing.Builder builder) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).setPing(builder.build());
            return this;
        }

        public Builder mergePing(NotificationPing value) {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).mergePing(value);
            return this;
        }

        public Builder clearPing() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearPing();
            return this;
        }

        @Override
		public KindCase getKindCase() {
            return ((NotificationMessage) this.instance).getKindCase();
        }

        public Builder clearKind() {
            this.copyOnWrite();
            ((NotificationMessage) this.instance).clearKind();
            return this;
        }
    }
}
