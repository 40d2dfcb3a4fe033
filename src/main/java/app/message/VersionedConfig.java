/*
 * Protocol buffer lite message holding an int version (field 1) and an optional Params submessage
 * (field 2). Builder setters call copyOnWrite and then the static helpers ending in 3, which write
 * the fields of the builder's instance directly. Every parse entry point hands the shared
 * DEFAULT_INSTANCE to GeneratedMessageLite, which calls back through dynamicMethod for mutable
 * instances, builders, schema info and the parser. An unset params_ is held as null, so readers
 * get the Params default instance while hasParams reports false.
 */
package app.message;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import protobuf.ByteString;
import protobuf.CodedInputStream;
import protobuf.ExtensionRegistryLite;
import protobuf.GeneratedMessageLite;
import protobuf.InvalidProtocolBufferException;
import protobuf.Parser;
import protobuf.RawMessageInfo;

public final class VersionedConfig extends GeneratedMessageLite<VersionedConfig, VersionedConfig.Builder> implements VersionedConfigOrBuilder {
    /**
     * Empty message created in the static block; every parse, parser and newBuilder call starts
     * from it.
     */
    private static final VersionedConfig DEFAULT_INSTANCE;
    public static final int PARAMS_FIELD_NUMBER = 2;
    /**
     * Created lazily under the class lock in dynamicMethod; volatile so a thread that sees it
     * non-null also sees a fully constructed parser.
     */
    private static volatile Parser<VersionedConfig> PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Null means unset; getParams substitutes the Params default instance and hasParams returns
     * false.
     */
    private Params params_;
    /**
     * Zero when unset or cleared, since this scalar has no presence tracking.
     */
    private int version_;

    public static final class Builder extends GeneratedMessageLite.Builder<VersionedConfig, VersionedConfig.Builder> implements VersionedConfigOrBuilder {
        public Builder() {
            super(VersionedConfig.defaultInstance());
        }

        public Builder clearParams() {
            // copyOnWrite gives the builder its own mutable instance before the change, so
            // messages already built from it keep their values; every setter in this builder does
            // the same.
            copyOnWrite();
            VersionedConfig.clearParams3(this.instance);
            return this;
        }

        public Builder clearVersion() {
            copyOnWrite();
            VersionedConfig.clearVersion3(this.instance);
            return this;
        }

        @Override // app.message.VersionedConfigOrBuilder
        public Params getParams() {
            return this.instance.getParams();
        }

        @Override // app.message.VersionedConfigOrBuilder
        public int getVersion() {
            return this.instance.getVersion();
        }

        @Override // app.message.VersionedConfigOrBuilder
        public boolean hasParams() {
            return this.instance.hasParams();
        }

        public Builder mergeParams(Params params) {
            copyOnWrite();
            VersionedConfig.mergeParams3(this.instance, params);
            return this;
        }

        /**
         * The given builder is built right away, so later changes to that builder do not reach
         * this message.
         */
        public Builder setParams(Params.Builder builder) {
            copyOnWrite();
            VersionedConfig.setParams3(this.instance, builder.build());
            return this;
        }

        public Builder setParams(Params params) {
            copyOnWrite();
            VersionedConfig.setParams3(this.instance, params);
            return this;
        }

        public Builder setVersion(int i) {
            copyOnWrite();
            VersionedConfig.setVersion3(this.instance, i);
            return this;
        }
    }


    public static VersionedConfig defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setVersion3(VersionedConfig versionedConfig, int i) {
        versionedConfig.version_ = i;
    }

    public static void clearVersion3(VersionedConfig versionedConfig) {
        versionedConfig.version_ = 0;
    }

    public static void setParams3(VersionedConfig versionedConfig, Params params) {
        versionedConfig.getClass();
        // The getClass calls throw NullPointerException on a null argument before any field is
        // written, so null cannot be used to clear params; clearParams3 does that.
        params.getClass();
        versionedConfig.params_ = params;
    }

    // Merges into the current params unless they are unset or the default instance.
    public static void mergeParams3(VersionedConfig versionedConfig, Params params) {
        versionedConfig.getClass();
        params.getClass();
        Params params2 = versionedConfig.params_;
        // Identity comparison: a default instance read through getParams of an unset message also
        // takes the replace path.
        if (params2 == null || params2 == Params.getDefaultInstance()) {
            versionedConfig.params_ = params;
        } else {
            // The merged copy is built with buildPartial, so no initialization check runs here.
            versionedConfig.params_ = Params.newBuilder(versionedConfig.params_).mergeFrom(params).buildPartial();
        }
    }

    public static void clearParams3(VersionedConfig versionedConfig) {
        // Null rather than the default instance, so hasParams turns false afterwards.
        versionedConfig.params_ = null;
    }

    static {
        VersionedConfig versionedConfig = new VersionedConfig();
        DEFAULT_INSTANCE = versionedConfig;
        // Registration lets the runtime look up this default instance by class, for example when
        // this type appears as a nested field.
        GeneratedMessageLite.registerDefaultInstance(VersionedConfig.class, versionedConfig);
    }

    public static VersionedConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(VersionedConfig versionedConfig) {
        // Starts from a copy of the given message's values; the argument itself is not changed.
        return (Builder) DEFAULT_INSTANCE.createBuilder(versionedConfig);
    }

    public static VersionedConfig parseDelimitedFrom(InputStream inputStream) throws IOException {
        // Expects a varint length prefix before the message bytes, as written by a delimited
        // write.
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static VersionedConfig parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static VersionedConfig parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static VersionedConfig parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static VersionedConfig parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static VersionedConfig parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static VersionedConfig parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static VersionedConfig parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static VersionedConfig parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static VersionedConfig parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static VersionedConfig parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static VersionedConfig parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        // Parses without the initialization check, then runs that check separately on the result
        // before casting it.
        GeneratedMessageLite message = GeneratedMessageLite.parsePartialFrom(DEFAULT_INSTANCE, bytes, 0, bytes.length, extensionRegistry);
        GeneratedMessageLite.checkMessageInitialized(message);
        return (VersionedConfig) message;
    }

    public static Parser<VersionedConfig> parser() {
        // Returns the same lazily created parser that dynamicMethod hands out for GET_PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override // app.message.VersionedConfigOrBuilder
    public Params getParams() {
        Params params = this.params_;
        // Never returns null, so callers must use hasParams to tell an unset field from an empty
        // one.
        return params == null ? Params.getDefaultInstance() : params;
    }

    @Override // protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new VersionedConfig();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                // Names the backing fields version_ and params_ for the runtime schema, which
                // reads and writes them by these names; renaming either field means updating this
                // array.
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"version_", "params_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked locking: the unsynchronized read is the fast path, and the second
                // read under the lock keeps two threads from each installing a parser.
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (VersionedConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                // Always reports initialized, since no field here is required; the matching SET
                // request has nothing to store.
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                // Any other method request is not handled by this message.
                throw new UnsupportedOperationException();
        }
    }

    @Override // app.message.VersionedConfigOrBuilder
    public int getVersion() {
        return this.version_;
    }

    @Override // app.message.VersionedConfigOrBuilder
    public boolean hasParams() {
        // Presence is tracked only for params; version has no has-method.
        return this.params_ != null;
    }
}
