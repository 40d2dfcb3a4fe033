/*
 * Implements a protobuf-lite message that carries one optional nested Params value in field number
 * 1, stored in params_ where null means unset. The static setParams2, mergeParams2 and
 * clearParams2 helpers write params_ directly. The builder calls copyOnWrite before each of them
 * so that already built messages are left unchanged. Readers use hasParams to tell unset from set,
 * while getParams falls back to the Params default instance. Every parse entry point hands
 * DEFAULT_INSTANCE to GeneratedMessageLite as the prototype, and the runtime reaches this class's
 * behavior through dynamicMethod.
 */
package app.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.RawMessageInfo;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

public final class ParamsMessage extends GeneratedMessageLite<ParamsMessage, ParamsMessage.ParamsMessageBuilder> implements ParamsOrBuilder {
    /**
     * Shared immutable empty message, created once in the static block, which serves as the
     * prototype for builders, parsers and the default returned when no instance is given.
     */
    private static final ParamsMessage DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked locking in GET_PARSER publishes a fully constructed
     * parser to other threads.
     */
    private static volatile Parser<ParamsMessage> PARSER;
    public static final int PARAMS_FIELD_NUMBER = 1;
    // Field name is referenced by the message info below.
    private Params params_;

    static {
        ParamsMessage defaultInstance = new ParamsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        // Registration lets the protobuf runtime find the default instance by class, and it has to
        // happen before any parse or builder creation.
        GeneratedMessageLite.registerDefaultInstance(ParamsMessage.class, defaultInstance);
    }

    public static ParamsMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Replaces any current value outright and rejects null with a NullPointerException; the
     * builder calls it only after copyOnWrite.
     */
    public static void setParams2(ParamsMessage instance, Params params2) {
        Objects.requireNonNull(instance);
        Objects.requireNonNull(params2);
        instance.params_ = params2;
    }

    public static void mergeParams2(ParamsMessage instance, Params params2) {
        Objects.requireNonNull(instance);
        Objects.requireNonNull(params2);
        Params params3 = instance.params_;
        // An unset or default value is simply replaced by params2, so merging X into an empty
        // message yields X itself. Otherwise protobuf merge rules apply: singular fields set in
        // params2 overwrite and repeated fields append.
        if (!(params3 == null || params3 == Params.getDefaultInstance())) {
            // buildPartial skips the check for required fields, so a merged value is stored even
            // if it is incomplete.
            instance.params_ = Params.newBuilder(instance.params_).mergeFrom(params2).buildPartial();
        } else {
            instance.params_ = params2;
        }
    }

    public static void clearParams2(ParamsMessage instance) {
        // Returning to null makes hasParams false again and getParams yield the default instance.
        instance.params_ = null;
    }

    public static ParamsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class ParamsMessageBuilder extends GeneratedMessageLite.Builder<ParamsMessage, ParamsMessageBuilder> implements ParamsOrBuilder {
        public ParamsMessageBuilder() {
            super(ParamsMessage.defaultInstance());
        }

        @Override // app.message.ParamsOrBuilder
        public boolean hasParams() {
            return instance.hasParams();
        }

        @Override // app.message.ParamsOrBuilder
        public Params getParams() {
            return instance.getParams();
        }

        public ParamsMessageBuilder setParams(Params value) {
            // Copies the wrapped instance before mutating it, so messages previously returned by
            // build keep their contents.
            copyOnWrite();
            ParamsMessage.setParams2(this.instance, value);
            return this;
        }

        public ParamsMessageBuilder setParams(Params.ParamsBuilder builderForValue) {
            copyOnWrite();
            // The nested builder is built at call time, so later edits to builderForValue do not
            // reach this message.
            ParamsMessage.setParams2(this.instance, builderForValue.build());
            return this;
        }

        public ParamsMessageBuilder mergeParams(Params value) {
            copyOnWrite();
            ParamsMessage.mergeParams2(this.instance, value);
            return this;
        }

        public ParamsMessageBuilder clearParams() {
            copyOnWrite();
            ParamsMessage.clearParams2(this.instance);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method) {
        // The protobuf runtime calls this hook to create instances, builders, schema info and
        // parsers on demand.
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new ParamsMessage();
            case NEW_BUILDER:
                return new ParamsMessageBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"params_"};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // A local copy means the volatile field is read only once on the fast path; the
                // lock is taken only while no parser exists yet.
                Parser<ParamsMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (ParamsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports the message as initialized and ignores any memoized store, since
                // no required-field check is kept here.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // app.message.ParamsOrBuilder
    public boolean hasParams() {
        return this.params_ != null;
    }

    @Override // app.message.ParamsOrBuilder
    public Params getParams() {
        Params params2 = this.params_;
        // Never returns null, so callers must use hasParams to detect an unset field.
        return params2 == null ? Params.getDefaultInstance() : params2;
    }

    public static ParamsMessageBuilder newBuilder() {
        // createBuilder reaches dynamicMethod with NEW_BUILDER, which is why the cast to
        // ParamsMessageBuilder holds.
        return (ParamsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ParamsMessageBuilder newBuilder(ParamsMessage prototype) {
        // The returned builder starts with the prototype's field values copied in.
        return (ParamsMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static ParamsMessage parseDelimitedFrom(InputStream stream) throws IOException {
        // Reads a varint length prefix first and then exactly that many bytes as the message body.
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static ParamsMessage parseDelimitedFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static ParamsMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ParamsMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ParamsMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ParamsMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ParamsMessage parseFrom(InputStream stream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static ParamsMessage parseFrom(InputStream stream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static ParamsMessage parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static ParamsMessage parseFrom(ByteBuffer buffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    public static ParamsMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ParamsMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Parses the whole array, offset 0 to data.length, before checking initialization; an
        // empty array yields a message whose hasParams is false.
        ParamsMessage message = GeneratedMessageLite.parsePartialFrom(DEFAULT_INSTANCE, data, 0, data.length, extensionRegistry);
        GeneratedMessageLite.checkMessageInitialized(message);
        return message;
    }

    public static Parser<ParamsMessage> parser() {
        // Returns the lazily created parser from the GET_PARSER branch.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
