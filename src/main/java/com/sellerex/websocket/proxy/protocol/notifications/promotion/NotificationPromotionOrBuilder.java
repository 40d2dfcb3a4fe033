/*
 * Read-only view of a promotion notification: a token, a data JSON URL and four strings whose
 * getters carry the DEPRECATED prefix. Each string has a paired getter returning its UTF-8 bytes,
 * and the view is shared by message and builder.
 */
package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface NotificationPromotionOrBuilder extends MessageLiteOrBuilder {
    String getDEPRECATEDBgImageUrl();

    ByteString getDEPRECATEDBgImageUrlBytes();

    String getDEPRECATEDIconUrl();

    ByteString getDEPRECATEDIconUrlBytes();

    String getDEPRECATEDLink();

    ByteString getDEPRECATEDLinkBytes();

    String getDEPRECATEDLocalizationsUrl();

    ByteString getDEPRECATEDLocalizationsUrlBytes();

    String getDataJsonUrl();

    ByteString getDataJsonUrlBytes();

    String getToken();

    ByteString getTokenBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

