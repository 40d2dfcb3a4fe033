package com.sellerex.websocket.proxy.protocol.presence;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;


public final class Presence extends GeneratedMessageLite<Presence, Presence.PresenceBuilder> implements PresenceOrBuilder
{
    public static final int OBSOLETE_ACCOUNT_FIELD_NUMBER = 1;
    public static final int ACCOUNT_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 3;
    private static final Presence DEFAULT_INSTANCE = new Presence();
    private static volatile Parser<Presence> PARSER;
    private IdSocialAccount oBSOLETEAccount_;
    private String account_;
    private Internal.ProtobufList<AppStatus> status_;
    
    private Presence() {
        this.account_ = "";
        this.status_ = GeneratedMessageLite.emptyProtobufList();
    }
    
    @Override
    public boolean hasOBSOLETEAccount() {
        return this.oBSOLETEAccount_ != null;
    }
    
    @Override
    public IdSocialAccount getOBSOLETEAccount() {
        return (this.oBSOLETEAccount_ == null) ? IdSocialAccount.getDefaultInstance() : this.oBSOLETEAccount_;
    }
    
    private void setOBSOLETEAccount(final IdSocialAccount oBSOLETEAccount) {
        oBSOLETEAccount.getClass();
        this.oBSOLETEAccount_ = oBSOLETEAccount;
    }
    
    private void mergeOBSOLETEAccount(final IdSocialAccount idSocialAccount) {
        idSocialAccount.getClass();
        if (this.oBSOLETEAccount_ != null && this.oBSOLETEAccount_ != IdSocialAccount.getDefaultInstance()) {
            this.oBSOLETEAccount_ = IdSocialAccount.newBuilder(this.oBSOLETEAccount_).mergeFrom(idSocialAccount).buildPartial();
        }
        else {
            this.oBSOLETEAccount_ = idSocialAccount;
        }
    }
    
    private void clearOBSOLETEAccount() {
        this.oBSOLETEAccount_ = null;
    }
    
    @Override
    public String getAccount() {
        return this.account_;
    }
    
    @Override
    public ByteString getAccountBytes() {
        return ByteString.copyFromUtf8(this.account_);
    }
    
    private void setAccount(final String account_) {
        account_.getClass();
        this.account_ = account_;
    }
    
    private void clearAccount() {
        this.account_ = getDefaultInstance().getAccount();
    }
    
    private void setAccountBytes(final ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.account_ = byteString.toStringUtf8();
    }
    
    @Override
    public List<AppStatus> getStatusList() {
        return this.status_;
    }
    
    public List<? extends AppStatusOrBuilder> getStatusOrBuilderList() {
        return this.status_;
    }
    
    @Override
    public int getStatusCount() {
        return this.status_.size();
    }
    
    @Override
    public AppStatus getStatus(final int n) {
        return this.status_.get(n);
    }
    
    public AppStatusOrBuilder getStatusOrBuilder(final int n) {
        return this.status_.get(n);
    }
    
    // Replaces a shared immutable list with a private copy before changing it
    private void ensureStatusIsMutable() {
        final Internal.ProtobufList<AppStatus> list = this.status_;
        if (!list.isModifiable()) {
            this.status_ = GeneratedMessageLite.mutableCopy(list);
        }
    }
    
    private void setStatus(final int index, final AppStatus appStatus) {
        appStatus.getClass();
        this.ensureStatusIsMutable();
        this.status_.set(index, appStatus);
    }
    
    private void addStatus(final AppStatus appStatus) {
        appStatus.getClass();
        this.ensureStatusIsMutable();
        this.status_.add(appStatus);
    }
    
    private void addStatus(final int index, final AppStatus appStatus) {
        appStatus.getClass();
        this.ensureStatusIsMutable();
        this.status_.add(index, appStatus);
    }
    
    private void addAllStatus(final Iterable<? extends AppStatus> iterable) {
        this.ensureStatusIsMutable();
        AbstractMessageLite.addAll(iterable, this.status_);
    }
    
    private void clearStatus() {
        this.status_ = GeneratedMessageLite.emptyProtobufList();
    }
    
    private void removeStatus(final int n) {
        this.ensureStatusIsMutable();
        this.status_.remove(n);
    }
    
    public static Presence parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, byteBuffer);
    }
    
    public static Presence parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }
    
    public static Presence parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, byteString);
    }
    
    public static Presence parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, byteString, extensionRegistry);
    }
    
    public static Presence parseFrom(final byte[] array) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, array);
    }
    
    public static Presence parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, array, extensionRegistry);
    }
    
    public static Presence parseFrom(final InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, inputStream);
    }
    
    public static Presence parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }
    
    public static Presence parseDelimitedFrom(final InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(Presence.DEFAULT_INSTANCE, inputStream);
    }
    
    public static Presence parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(Presence.DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }
    
    public static Presence parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, input);
    }
    
    public static Presence parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(Presence.DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static PresenceBuilder newBuilder() {
        return (PresenceBuilder)Presence.DEFAULT_INSTANCE.createBuilder();
    }
    
    public static PresenceBuilder newBuilder(final Presence presence) {
        return (PresenceBuilder)Presence.DEFAULT_INSTANCE.createBuilder(presence);
    }
    
    public static Presence getDefaultInstance() {
        return Presence.DEFAULT_INSTANCE;
    }
    
    public static Parser<Presence> parser() {
        return Presence.DEFAULT_INSTANCE.getParserForType();
    }
    
    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object o, final Object obj) {
        switch (method) {
            default: {
                throw new UnsupportedOperationException();
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Presence();
            }
            case NEW_BUILDER: {
                return new PresenceBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field layout for the lite runtime, followed by the field names it refers to
                return GeneratedMessageLite.newMessageInfo(Presence.DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\t\u0002\u0208\u0003\u001b", new Object[] { "oBSOLETEAccount_", "account_", "status_", AppStatus.class });
            }
            case GET_DEFAULT_INSTANCE: {
                return Presence.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Presence> parser = PARSER;
                if (parser == null) {
                    synchronized (Presence.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(Presence.DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
    }
    
    static {
        GeneratedMessageLite.registerDefaultInstance(Presence.class, Presence.DEFAULT_INSTANCE);
    }
    
    public static final class PresenceBuilder extends GeneratedMessageLite.Builder<Presence, PresenceBuilder> implements PresenceOrBuilder
    {
        public PresenceBuilder() {
            super(Presence.DEFAULT_INSTANCE);
        }
        
        @Override
        public boolean hasOBSOLETEAccount() {
            return super.instance.hasOBSOLETEAccount();
        }
        
        @Override
        public IdSocialAccount getOBSOLETEAccount() {
            return super.instance.getOBSOLETEAccount();
        }
        
        public PresenceBuilder setOBSOLETEAccount(final IdSocialAccount idSocialAccount) {
            super.copyOnWrite();
            ((Presence)super.instance).setOBSOLETEAccount(idSocialAccount);
            return this;
        }
        
        public PresenceBuilder setOBSOLETEAccount(final IdSocialAccount.Builder builder) {
            super.copyOnWrite();
            ((Presence)super.instance).setOBSOLETEAccount(builder.build());
            return this;
        }
        
        public PresenceBuilder mergeOBSOLETEAccount(final IdSocialAccount idSocialAccount) {
            super.copyOnWrite();
            ((Presence)super.instance).mergeOBSOLETEAccount(idSocialAccount);
            return this;
        }
        
        public PresenceBuilder clearOBSOLETEAccount() {
            super.copyOnWrite();
            ((Presence)super.instance).clearOBSOLETEAccount();
            return this;
        }
        
        @Override
        public String getAccount() {
            return super.instance.getAccount();
        }
        
        @Override
        public ByteString getAccountBytes() {
            return super.instance.getAccountBytes();
        }
        
        public PresenceBuilder setAccount(final String s) {
            super.copyOnWrite();
            ((Presence)super.instance).setAccount(s);
            return this;
        }
        
        public PresenceBuilder clearAccount() {
            super.copyOnWrite();
            ((Presence)super.instance).clearAccount();
            return this;
        }
        
        public PresenceBuilder setAccountBytes(final ByteString byteString) {
            super.copyOnWrite();
            ((Presence)super.instance).setAccountBytes(byteString);
            return this;
        }
        
        @Override
        public List<AppStatus> getStatusList() {
            return Collections.unmodifiableList(((Presence)super.instance).getStatusList());
        }
        
        @Override
        public int getStatusCount() {
            return super.instance.getStatusCount();
        }
        
        @Override
        public AppStatus getStatus(final int n) {
            return super.instance.getStatus(n);
        }
        
        public PresenceBuilder setStatus(final int n, final AppStatus appStatus) {
            super.copyOnWrite();
            ((Presence)super.instance).setStatus(n, appStatus);
            return this;
        }
        
        public PresenceBuilder setStatus(final int n, final AppStatus.Builder builder) {
            super.copyOnWrite();
            ((Presence)super.instance).setStatus(n, builder.build());
            return this;
        }
        
        public PresenceBuilder addStatus(final AppStatus appStatus) {
            super.copyOnWrite();
            ((Presence)super.instance).addStatus(appStatus);
            return this;
        }
        
        public PresenceBuilder addStatus(final int n, final AppStatus appStatus) {
            super.copyOnWrite();
            ((Presence)super.instance).addStatus(n, appStatus);
            return this;
        }
        
        public PresenceBuilder addStatus(final AppStatus.Builder builder) {
            super.copyOnWrite();
            ((Presence)super.instance).addStatus(builder.build());
            return this;
        }
        
        public PresenceBuilder addStatus(final int n, final AppStatus.Builder builder) {
            super.copyOnWrite();
            ((Presence)super.instance).addStatus(n, builder.build());
            return this;
        }
        
        public PresenceBuilder addAllStatus(final Iterable<? extends AppStatus> iterable) {
            super.copyOnWrite();
            ((Presence)super.instance).addAllStatus(iterable);
            return this;
        }
        
        public PresenceBuilder clearStatus() {
            super.copyOnWrite();
            ((Presence)super.instance).clearStatus();
            return this;
        }
        
        public PresenceBuilder removeStatus(final int n) {
            super.copyOnWrite();
            ((Presence)super.instance).removeStatus(n);
            return this;
        }
    }
}
