/*
 * Protobuf-lite read accessors for a message that carries a string token, readable either as a
 * String or as its raw ByteString.
 */
package kakao.token.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface AuthTokenOrBuilder extends MessageLiteOrBuilder {
  String getToken();

  ByteString getTokenBytes();

  @Override
  boolean isInitialized();

  @Override
  MessageLite getDefaultInstanceForType();
}
