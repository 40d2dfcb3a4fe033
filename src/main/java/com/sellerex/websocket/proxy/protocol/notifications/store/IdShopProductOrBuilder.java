/*
 * Read-only accessors of a shop product, shared by message and builder: two string-to-string maps,
 * title and description, each with count, contains, whole-map and per-key lookups, plus four
 * strings also readable as UTF-8 bytes.
 */
package com.sellerex.websocket.proxy.protocol.notifications.store;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.util.Map;

public interface IdShopProductOrBuilder extends MessageLiteOrBuilder {
    Map<String, String> getTitle();

    Map<String, String> getDescription();

    String getApplication();

    ByteString getApplicationBytes();

    int getTitleCount();

    boolean containsTitle(String key);

    Map<String, String> getTitleMap();

    String getTitleOrDefault(String key, String defaultValue);

    /**
     * The OrThrow lookups throw IllegalArgumentException for an absent key, where the OrDefault
     * lookups return the given default instead.
     */
    String getTitleOrThrow(String key);

    int getDescriptionCount();

    boolean containsDescription(String key);

    Map<String, String> getDescriptionMap();

    String getDescriptionOrDefault(String key, String defaultValue);

    String getDescriptionOrThrow(String key);

    String getImageUrl();

    ByteString getImageUrlBytes();

    String getBackgroundImageUrl();

    ByteString getBackgroundImageUrlBytes();

    String getLogoImageUrl();

    ByteString getLogoImageUrlBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}

