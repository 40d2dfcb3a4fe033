/*
 * Read-only view shared by the ClientToken message and its builder. Each string field pairs with a
 * Bytes getter giving its UTF-8 encoding, and getPlatformValue keeps the raw wire number even when
 * Platform has no constant for it.
 */
package com.sellerex.websocket.proxy.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ClientTokenOrBuilder extends MessageLiteOrBuilder {
    int getVersion();

    int getSdkVersion();

    int getPlatformValue();

    Platform getPlatform();

    String getDEPRECATEDToken();

    ByteString getDEPRECATEDTokenBytes();

    String getLanguage();

    ByteString getLanguageBytes();

    String getAccountToken();

    ByteString getAccountTokenBytes();

    String getAppToken();

    ByteString getAppTokenBytes();

    String getAndroidId();

    ByteString getAndroidIdBytes();

    String getAppleIdfv();

    ByteString getAppleIdfvBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

