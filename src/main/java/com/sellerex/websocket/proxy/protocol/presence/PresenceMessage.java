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


public final class PresenceMessage extends GeneratedMessageLite<PresenceMessage, PresenceMessage.PresenceMessageBuilder> implements PresenceMessageOrBuilder
{
    public static final int PRESENCES_FIELD_NUMBER = 1;
    private static final PresenceMessage DEFAULT_INSTANCE;
    private static volatile Parser<PresenceMessage> PARSER;
    private Internal.ProtobufList<Presence> presences_;
    
    private PresenceMessage() {
        this.presences_ = GeneratedMessageLite.emptyProtobufList();
    }
    
    @Override
    public List<Presence> getPresencesList() {
        return this.presences_;
    }
    
    public List<? extends PresenceOrBuilder> getPresencesOrBuilderList() {
        return this.presences_;
    }
    
    @Override
    public int getPresencesCount() {
        return this.presences_.size();
    }
    
    @Override
    public Presence getPresences(final int n) {
        return this.presences_.get(n);
    }
    
    public PresenceOrBuilder getPresencesOrBuilder(final int n) {
        return this.presences_.get(n);
    }
    
    // Replaces a shared immutable list with a private copy before changing it
    private void ensurePresencesIsMutable() {
        final Internal.ProtobufList<Presence> list = this.presences_;
        if (!list.isModifiable()) {
            this.presences_ = GeneratedMessageLite.mutableCopy(list);
        }
    }
    
    private void setPresences(final int index, final Presence presence) {
        presence.getClass();
        this.ensurePresencesIsMutable();
        this.presences_.set(index, presence);
    }
    
    private void addPresences(final Presence presence) {
        presence.getClass();
        this.ensurePresencesIsMutable();
        this.presences_.add(presence);
    }
    
    private void addPresences(final int index, final Presence presence) {
        presence.getClass();
        this.ensurePresencesIsMutable();
        this.presences_.add(index, presence);
    }
    
    private void addAllPresences(final Iterable<? extends Presence> iterable) {
        this.ensurePresencesIsMutable();
        AbstractMessageLite.addAll(iterable, this.presences_);
    }
    
    private void clearPresences() {
        this.presences_ = GeneratedMessageLite.emptyProtobufList();
    }
    
    private void removePresences(final int n) {
        this.ensurePresencesIsMutable();
        this.presences_.remove(n);
    }
    
    public static PresenceMessage parseFrom(final ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, byteBuffer);
    }
    
    public static PresenceMessage parseFrom(final ByteBuffer byteBuffer, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }
    
    public static PresenceMessage parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, byteString);
    }
    
    public static PresenceMessage parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, byteString, extensionRegistry);
    }
    
    public static PresenceMessage parseFrom(final byte[] array) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, array);
    }
    
    public static PresenceMessage parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, array, extensionRegistry);
    }
    
    public static PresenceMessage parseFrom(final InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, inputStream);
    }
    
    public static PresenceMessage parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }
    
    public static PresenceMessage parseDelimitedFrom(final InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(PresenceMessage.DEFAULT_INSTANCE, inputStream);
    }
    
    public static PresenceMessage parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(PresenceMessage.DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }
    
    public static PresenceMessage parseFrom(final CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, input);
    }
    
    public static PresenceMessage parseFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(PresenceMessage.DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static PresenceMessageBuilder newBuilder() {
        return (PresenceMessageBuilder)PresenceMessage.DEFAULT_INSTANCE.createBuilder();
    }
    
    public static PresenceMessageBuilder newBuilder(final PresenceMessage presenceMessage) {
        return (PresenceMessageBuilder)PresenceMessage.DEFAULT_INSTANCE.createBuilder(presenceMessage);
    }
    
    public static PresenceMessage getDefaultInstance() {
        return PresenceMessage.DEFAULT_INSTANCE;
    }
    
    public static Parser<PresenceMessage> parser() {
        return PresenceMessage.DEFAULT_INSTANCE.getParserForType();
    }
    
    @Override
    public final Object dynamicMethod(final GeneratedMessageLite.MethodToInvoke method, final Object o, final Object obj) {
        switch (method) {
            default: {
                throw new UnsupportedOperationException();
            }
            case NEW_MUTABLE_INSTANCE: {
                return new PresenceMessage();
            }
            case NEW_BUILDER: {
                return new PresenceMessageBuilder();
            }
            case BUILD_MESSAGE_INFO: {
                // Field layout for the lite runtime, followed by the field names it refers to
                return GeneratedMessageLite.newMessageInfo(PresenceMessage.DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", new Object[] { "presences_", Presence.class });
            }
            case GET_DEFAULT_INSTANCE: {
                return PresenceMessage.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<PresenceMessage> parser = PresenceMessage.PARSER;
                if (parser == null) {
                    synchronized (PresenceMessage.class) {
                        parser = PresenceMessage.PARSER;
                        if (parser == null) {
                            PresenceMessage.PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(PresenceMessage.DEFAULT_INSTANCE);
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
        GeneratedMessageLite.registerDefaultInstance(PresenceMessage.class, DEFAULT_INSTANCE = new PresenceMessage());
    }
    
    public static final class PresenceMessageBuilder extends GeneratedMessageLite.Builder<PresenceMessage, PresenceMessageBuilder> implements PresenceMessageOrBuilder
    {
        public PresenceMessageBuilder() {
            super(PresenceMessage.DEFAULT_INSTANCE);
        }
        
        @Override
        public List<Presence> getPresencesList() {
            return Collections.unmodifiableList(((PresenceMessage)super.instance).getPresencesList());
        }
        
        @Override
        public int getPresencesCount() {
            return super.instance.getPresencesCount();
        }
        
        @Override
        public Presence getPresences(final int n) {
            return super.instance.getPresences(n);
        }
        
        public PresenceMessageBuilder setPresences(final int n, final Presence presence) {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).setPresences(n, presence);
            return this;
        }
        
        public PresenceMessageBuilder setPresences(final int n, final Presence.PresenceBuilder presenceBuilder) {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).setPresences(n, presenceBuilder.build());
            return this;
        }
        
        public PresenceMessageBuilder addPresences(final Presence presence) {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).addPresences(presence);
            return this;
        }
        
        public PresenceMessageBuilder addPresences(final int n, final Presence presence) {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).addPresences(n, presence);
            return this;
        }
        
        public PresenceMessageBuilder addPresences(final Presence.PresenceBuilder presenceBuilder) {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).addPresences(presenceBuilder.build());
            return this;
        }
        
        public PresenceMessageBuilder addPresences(final int n, final Presence.PresenceBuilder presenceBuilder) {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).addPresences(n, presenceBuilder.build());
            return this;
        }
        
        public PresenceMessageBuilder addAllPresences(final Iterable<? extends Presence> iterable) {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).addAllPresences(iterable);
            return this;
        }
        
        public PresenceMessageBuilder clearPresences() {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).clearPresences();
            return this;
        }
        
        public PresenceMessageBuilder removePresences(final int n) {
            super.copyOnWrite();
            ((PresenceMessage)super.instance).removePresences(n);
            return this;
        }
    }
}
