/*
 * Read-only accessors shared by a public key message and its builder: byte strings E and N, an int
 * version, and optional params.
 */
package app.message;

import protobuf.ByteString;
import protobuf.MessageLite;
import protobuf.MessageLiteOrBuilder;

public interface PublicKeyOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    ByteString getE();

    ByteString getN();

    PublicKeyParams getParams();

    int getVersion();

    boolean hasParams();

    @Override
    boolean isInitialized();
}
