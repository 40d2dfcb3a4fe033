package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class StatusEntry extends GeneratedMessageLite<StatusEntry, StatusEntry.Builder> implements StatusEntryOrBuilder {
    public static final int KEY_FIELD_NUMBER = 1;
    private static volatile Parser<StatusEntry> PARSER = null;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    public static final int VALUE_FIELD_NUMBER = 2;
    private static final StatusEntry DEFAULT_INSTANCE = new StatusEntry();
    private String key_ = "";
    private long timestamp_;
    private String value_ = "";

    private StatusEntry() {
    }

    private void clearKey() {
        this.key_ = getDefaultInstance().getKey();
    }

    private void clearTimestamp() {
        this.timestamp_ = 0;
    }

    private void clearValue() {
        this.value_ = getDefaultInstance().getValue();
    }

    public static StatusEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(StatusEntry statusEntry) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(statusEntry);
    }

    public static StatusEntry parseDelimitedFrom(InputStream input) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static StatusEntry parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StatusEntry parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static StatusEntry parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static StatusEntry parseFrom(CodedInputStream input) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static StatusEntry parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StatusEntry parseFrom(InputStream input) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static StatusEntry parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static StatusEntry parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static StatusEntry parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static StatusEntry parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static StatusEntry parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (StatusEntry) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<StatusEntry> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setKey(String value) {
        value.getClass();
        this.key_ = value;
    }

    private void setKeyBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.key_ = value.toStringUtf8();
    }

    private void setTimestamp(long value) {
        this.timestamp_ = value;
    }

    private void setValue(String value) {
        value.getClass();
        this.value_ = value;
    }

    private void setValueBytes(ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        this.value_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StatusEntry();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"key_", "value_", "timestamp_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ\u0003\u0002", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<StatusEntry> parser = PARSER;
                if (parser == null) {
                    synchronized (StatusEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public String getKey() {
        return this.key_;
    }

    @Override
    public ByteString getKeyBytes() {
        return ByteString.copyFromUtf8(this.key_);
    }

    @Override
    public long getTimestamp() {
        return this.timestamp_;
    }

    @Override
    public String getValue() {
        return this.value_;
    }

    @Override
    public ByteString getValueBytes() {
        return ByteString.copyFromUtf8(this.value_);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<StatusEntry, Builder> implements StatusEntryOrBuilder {
        public Builder() {
            super(StatusEntry.DEFAULT_INSTANCE);
        }

        public Builder clearKey() {
            copyOnWrite();
            ((StatusEntry) this.instance).clearKey();
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            ((StatusEntry) this.instance).clearTimestamp();
            return this;
        }

        public Builder clearValue() {
            copyOnWrite();
            ((StatusEntry) this.instance).clearValue();
            return this;
        }

        @Override
        public String getKey() {
            return ((StatusEntry) this.instance).getKey();
        }

        @Override
        public ByteString getKeyBytes() {
            return ((StatusEntry) this.instance).getKeyBytes();
        }

        @Override
        public long getTimestamp() {
            return ((StatusEntry) this.instance).getTimestamp();
        }

        @Override
        public String getValue() {
            return ((StatusEntry) this.instance).getValue();
        }

        @Override
        public ByteString getValueBytes() {
            return ((StatusEntry) this.instance).getValueBytes();
        }

        public Builder setKey(String value) {
            copyOnWrite();
            ((StatusEntry) this.instance).setKey(value);
            return this;
        }

        public Builder setKeyBytes(ByteString value) {
            copyOnWrite();
            ((StatusEntry) this.instance).setKeyBytes(value);
            return this;
        }

        public Builder setTimestamp(long value) {
            copyOnWrite();
            ((StatusEntry) this.instance).setTimestamp(value);
            return this;
        }

        public Builder setValue(String value) {
            copyOnWrite();
            ((StatusEntry) this.instance).setValue(value);
            return this;
        }

        public Builder setValueBytes(ByteString value) {
            copyOnWrite();
            ((StatusEntry) this.instance).setValueBytes(value);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(StatusEntry.class, DEFAULT_INSTANCE);
    }
}
