package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class AppStatus extends GeneratedMessageLite<AppStatus, AppStatus.Builder> implements AppStatusOrBuilder {
    public static final int APPLICATIONACCOUNT_FIELD_NUMBER = 6;
    public static final int APPLICATION_FIELD_NUMBER = 2;
    private static final AppStatus DEFAULT_INSTANCE = new AppStatus();
    private static volatile Parser<AppStatus> PARSER = null;
    public static final int SEQUENCE_NUMBER_FIELD_NUMBER = 1;
    public static final int STATUSES_FIELD_NUMBER = 5;
    public static final int STATUS_FIELD_NUMBER = 3;
    public static final int STATUS_TIMESTAMP_FIELD_NUMBER = 4;
    private long sequenceNumber_;
    private int status_;
    private long statusTimestamp_;
    private String application_ = "";
    private Internal.ProtobufList<StatusEntry> statuses_ = emptyProtobufList();
    private String applicationAccount_ = "";

    // Registers the default instance with the protobuf runtime.
    static {
        GeneratedMessageLite.registerDefaultInstance(AppStatus.class, DEFAULT_INSTANCE);
    }

    private AppStatus() {
    }

    private void addAllStatuses(Iterable<? extends StatusEntry> iterable) {
        ensureStatusesIsMutable();
        AbstractMessageLite.addAll(iterable, this.statuses_);
    }

    private void addStatuses(int index, StatusEntry statusEntry) {
        statusEntry.getClass();
        ensureStatusesIsMutable();
        this.statuses_.add(index, statusEntry);
    }

    private void addStatuses(StatusEntry statusEntry) {
        statusEntry.getClass();
        ensureStatusesIsMutable();
        this.statuses_.add(statusEntry);
    }

    private void clearApplication() {
        this.application_ = getDefaultInstance().getApplication();
    }

    private void clearApplicationAccount() {
        this.applicationAccount_ = getDefaultInstance().getApplicationAccount();
    }

    private void clearSequenceNumber() {
        this.sequenceNumber_ = 0;
    }

    private void clearStatus() {
        this.status_ = 0;
    }

    private void clearStatusTimestamp() {
        this.statusTimestamp_ = 0;
    }

    private void clearStatuses() {
        this.statuses_ = emptyProtobufList();
    }

    private void ensureStatusesIsMutable() {
        Internal.ProtobufList<StatusEntry> protobufList = this.statuses_;
        if (!protobufList.isModifiable()) {
            this.statuses_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static AppStatus getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(AppStatus appStatus) {
        return DEFAULT_INSTANCE.createBuilder(appStatus);
    }

    public static AppStatus parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AppStatus parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AppStatus parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static AppStatus parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static AppStatus parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static AppStatus parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static AppStatus parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static AppStatus parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static AppStatus parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static AppStatus parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static AppStatus parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static AppStatus parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Parser<AppStatus> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeStatuses(int index) {
        ensureStatusesIsMutable();
        this.statuses_.remove(index);
    }

    private void setApplication(String value) {
        value.getClass();
        this.application_ = value;
    }

    private void setApplicationAccount(String value) {
        value.getClass();
        this.applicationAccount_ = value;
    }

    private void setApplicationAccountBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.applicationAccount_ = byteString.toStringUtf8();
    }

    private void setApplicationBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.application_ = byteString.toStringUtf8();
    }

    private void setSequenceNumber(long value) {
        this.sequenceNumber_ = value;
    }

    private void setStatus(StatusCode statusCode) {
        this.status_ = statusCode.getNumber();
    }

    private void setStatusTimestamp(long value) {
        this.statusTimestamp_ = value;
    }

    private void setStatusValue(int value) {
        this.status_ = value;
    }

    private void setStatuses(int index, StatusEntry statusEntry) {
        statusEntry.getClass();
        ensureStatusesIsMutable();
        this.statuses_.set(index, statusEntry);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AppStatus();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u0002\u0002Ȉ\u0003\f\u0004\u0002\u0005\u001b\u0006Ȉ", new Object[]{"sequenceNumber_", "application_", "status_", "statusTimestamp_", "statuses_", StatusEntry.class, "applicationAccount_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Lazily creates the parser with double-checked locking.
                Parser<AppStatus> parser = PARSER;
                if (parser == null) {
                    synchronized (AppStatus.class) {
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
    public String getApplication() {
        return this.application_;
    }

    @Override
    public String getApplicationAccount() {
        return this.applicationAccount_;
    }

    @Override
    public ByteString getApplicationAccountBytes() {
        return ByteString.copyFromUtf8(this.applicationAccount_);
    }

    @Override
    public ByteString getApplicationBytes() {
        return ByteString.copyFromUtf8(this.application_);
    }

    @Override
    public long getSequenceNumber() {
        return this.sequenceNumber_;
    }

    @Override
    public StatusCode getStatus() {
        StatusCode forNumber = StatusCode.forNumber(this.status_);
        return forNumber == null ? StatusCode.UNRECOGNIZED : forNumber;
    }

    @Override
    public long getStatusTimestamp() {
        return this.statusTimestamp_;
    }

    @Override
    public int getStatusValue() {
        return this.status_;
    }

    @Override
    public StatusEntry getStatuses(int index) {
        return this.statuses_.get(index);
    }

    @Override
    public int getStatusesCount() {
        return this.statuses_.size();
    }

    @Override
    public List<StatusEntry> getStatusesList() {
        return this.statuses_;
    }

    public StatusEntryOrBuilder getStatusesOrBuilder(int index) {
        return this.statuses_.get(index);
    }

    public List<? extends StatusEntryOrBuilder> getStatusesOrBuilderList() {
        return this.statuses_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<AppStatus, Builder> implements AppStatusOrBuilder {

        public Builder() {
            super(AppStatus.DEFAULT_INSTANCE);
        }

        public Builder addAllStatuses(Iterable<? extends StatusEntry> iterable) {
            copyOnWrite();
            ((AppStatus) this.instance).addAllStatuses(iterable);
            return this;
        }

        public Builder addStatuses(int index, StatusEntry.Builder builder) {
            copyOnWrite();
            ((AppStatus) this.instance).addStatuses(index, builder.build());
            return this;
        }

        public Builder addStatuses(int index, StatusEntry statusEntry) {
            copyOnWrite();
            ((AppStatus) this.instance).addStatuses(index, statusEntry);
            return this;
        }

        public Builder addStatuses(StatusEntry.Builder builder) {
            copyOnWrite();
            ((AppStatus) this.instance).addStatuses(builder.build());
            return this;
        }

        public Builder addStatuses(StatusEntry statusEntry) {
            copyOnWrite();
            ((AppStatus) this.instance).addStatuses(statusEntry);
            return this;
        }

        public Builder clearApplication() {
            copyOnWrite();
            ((AppStatus) this.instance).clearApplication();
            return this;
        }

        public Builder clearApplicationAccount() {
            copyOnWrite();
            ((AppStatus) this.instance).clearApplicationAccount();
            return this;
        }

        public Builder clearSequenceNumber() {
            copyOnWrite();
            ((AppStatus) this.instance).clearSequenceNumber();
            return this;
        }

        public Builder clearStatus() {
            copyOnWrite();
            ((AppStatus) this.instance).clearStatus();
            return this;
        }

        public Builder clearStatusTimestamp() {
            copyOnWrite();
            ((AppStatus) this.instance).clearStatusTimestamp();
            return this;
        }

        public Builder clearStatuses() {
            copyOnWrite();
            ((AppStatus) this.instance).clearStatuses();
            return this;
        }

        @Override
        public String getApplication() {
            return this.instance.getApplication();
        }

        @Override
        public String getApplicationAccount() {
            return this.instance.getApplicationAccount();
        }

        @Override
        public ByteString getApplicationAccountBytes() {
            return this.instance.getApplicationAccountBytes();
        }

        @Override
        public ByteString getApplicationBytes() {
            return this.instance.getApplicationBytes();
        }

        @Override
        public long getSequenceNumber() {
            return this.instance.getSequenceNumber();
        }

        @Override
        public StatusCode getStatus() {
            return this.instance.getStatus();
        }

        @Override
        public long getStatusTimestamp() {
            return this.instance.getStatusTimestamp();
        }

        @Override
        public int getStatusValue() {
            return this.instance.getStatusValue();
        }

        @Override
        public StatusEntry getStatuses(int index) {
            return this.instance.getStatuses(index);
        }

        @Override
        public int getStatusesCount() {
            return this.instance.getStatusesCount();
        }

        @Override
        public List<StatusEntry> getStatusesList() {
            return Collections.unmodifiableList(((AppStatus) this.instance).getStatusesList());
        }

        public Builder removeStatuses(int index) {
            copyOnWrite();
            ((AppStatus) this.instance).removeStatuses(index);
            return this;
        }

        public Builder setApplication(String value) {
            copyOnWrite();
            ((AppStatus) this.instance).setApplication(value);
            return this;
        }

        public Builder setApplicationAccount(String value) {
            copyOnWrite();
            ((AppStatus) this.instance).setApplicationAccount(value);
            return this;
        }

        public Builder setApplicationAccountBytes(ByteString byteString) {
            copyOnWrite();
            ((AppStatus) this.instance).setApplicationAccountBytes(byteString);
            return this;
        }

        public Builder setApplicationBytes(ByteString byteString) {
            copyOnWrite();
            ((AppStatus) this.instance).setApplicationBytes(byteString);
            return this;
        }

        public Builder setSequenceNumber(long value) {
            copyOnWrite();
            ((AppStatus) this.instance).setSequenceNumber(value);
            return this;
        }

        public Builder setStatus(StatusCode statusCode) {
            copyOnWrite();
            ((AppStatus) this.instance).setStatus(statusCode);
            return this;
        }

        public Builder setStatusTimestamp(long value) {
            copyOnWrite();
            ((AppStatus) this.instance).setStatusTimestamp(value);
            return this;
        }

        public Builder setStatusValue(int value) {
            copyOnWrite();
            ((AppStatus) this.instance).setStatusValue(value);
            return this;
        }

        public Builder setStatuses(int index, StatusEntry.Builder builder) {
            copyOnWrite();
            ((AppStatus) this.instance).setStatuses(index, builder.build());
            return this;
        }

        public Builder setStatuses(int index, StatusEntry statusEntry) {
            copyOnWrite();
            ((AppStatus) this.instance).setStatuses(index, statusEntry);
            return this;
        }
    }
}
