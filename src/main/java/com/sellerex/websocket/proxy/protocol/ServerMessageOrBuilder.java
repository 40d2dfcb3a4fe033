package com.sellerex.websocket.proxy.protocol;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.sellerex.websocket.proxy.protocol.chat.ChatMessage;
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage;
import com.sellerex.websocket.proxy.protocol.presence.PresenceMessage;

/**
 * Implemented by both ServerMessage and its Builder, so read-only code can accept either.
 */
public interface ServerMessageOrBuilder extends MessageLiteOrBuilder {

    /**
     * Reads 0 when never set or cleared; with no has-method, an explicit 0 looks the same as
     * unset.
     */
    int getVersion();

    int getSequenceNumber();

    /**
     * <code>.NotificationMessage notification = 10;</code>
     *
     * @return Whether the notification field is set.
     */
    boolean hasNotification();

    /**
     * <code>.NotificationMessage notification = 10;</code>
     *
     * @return The notification.
     */
    NotificationMessage getNotification();

    /**
     * <code>.PresenceMessage presence = 11;</code>
     *
     * @return Whether the presence field is set.
     */
    boolean hasPresence();

    /**
     * <code>.PresenceMessage presence = 11;</code>
     *
     * @return The presence.
     */
    PresenceMessage getPresence();

    /**
     * <code>.ChatMessage chat = 12;</code>
     *
     * @return Whether the chat field is set.
     */
    boolean hasChat();

    /**
     * <code>.ChatMessage chat = 12;</code>
     *
     * @return The chat.
     */
    ChatMessage getChat();

    /**
     * At most one of notification, presence and chat is held, since setting one replaces the
     * other; DATA_NOT_SET when none is.
     */
    public ServerMessage.DataCase getDataCase();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
