/*
 * Holds a message with an integer version and a keyValue value of type j7.i_2, and provides static
 * parse methods, a lazily built parser and a Builder. One DEFAULT_INSTANCE, made when the class
 * loads, is the starting point for every parse and builder call. Static setters change a given
 * message in place, and the Builder's getters and setters go through the message it holds. The
 * runtime calls j to get new instances, builders, field layout and the parser.
 */
package app.message;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class VersionedKeyValue extends j7.z_2<VersionedKeyValue, VersionedKeyValue.Builder> implements VersionedKeyValueOrBuilder {
   private static final VersionedKeyValue DEFAULT_INSTANCE;
   public static final int KEY_VALUE_FIELD_NUMBER = 2;
   /**
    * Volatile, so a parser stored by one thread under the lock in j is seen fully built by threads
    * that read it without the lock.
    */
   private static volatile j7.d1_2<VersionedKeyValue> PARSER;
   public static final int VERSION_FIELD_NUMBER = 1;
   /**
    * Never null: the constructor sets it to EMPTY and setKeyValue rejects null before assigning.
    */
   private j7.i_2 keyValue_;
   /**
    * Starts at 0, and clearVersion puts it back to 0.
    */
   private int version_;

   static {
      // Must run before any static parse or builder method, since each of them reads
      // DEFAULT_INSTANCE.
      VersionedKeyValue instance = new VersionedKeyValue();
      DEFAULT_INSTANCE = instance;
      j7.z_2.B(VersionedKeyValue.class, instance);
   }

   public VersionedKeyValue() {
      this.keyValue_ = j7.i_2.EMPTY;
   }

   public static VersionedKeyValue defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static void setVersion(VersionedKeyValue message, int version) {
      message.version_ = version;
   }

   public static void clearVersion(VersionedKeyValue message) {
      message.version_ = 0;
   }

   public static void setKeyValue(VersionedKeyValue message, j7.i_2 keyValue) {
      // Calling getClass on a null argument throws NullPointerException, so a null value never
      // reaches the field.
      keyValue.getClass();
      message.keyValue_ = keyValue;
   }

   public static void clearKeyValue(VersionedKeyValue message) {
      // Resets to the default instance's value, which its constructor set to EMPTY.
      message.keyValue_ = getDefaultInstance().getKeyValue();
   }

   public static VersionedKeyValue getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   /**
    * Both factories start from DEFAULT_INSTANCE; the second one also passes in the prototype to
    * build on.
    */
   public static VersionedKeyValue.Builder newBuilder() {
      return (VersionedKeyValue.Builder)DEFAULT_INSTANCE.h();
   }

   public static VersionedKeyValue.Builder newBuilder(VersionedKeyValue prototype) {
      return (VersionedKeyValue.Builder)DEFAULT_INSTANCE.i(prototype);
   }

   public static VersionedKeyValue parseDelimitedFrom(InputStream stream) throws IOException {
      return j7.z_2.n(DEFAULT_INSTANCE, stream);
   }

   public static VersionedKeyValue parseDelimitedFrom(InputStream stream, j7.q_2 registry) throws IOException {
      return j7.z_2.o(DEFAULT_INSTANCE, stream, registry);
   }

   public static VersionedKeyValue parseFrom(j7.i_2 data) throws j7.c0_2 {
      return j7.z_2.p(DEFAULT_INSTANCE, data);
   }

   public static VersionedKeyValue parseFrom(j7.i_2 data, j7.q_2 registry) throws j7.c0_2 {
      return j7.z_2.q(DEFAULT_INSTANCE, data, registry);
   }

   public static VersionedKeyValue parseFrom(j7.j_2 input) throws IOException {
      return j7.z_2.r(DEFAULT_INSTANCE, input);
   }

   public static VersionedKeyValue parseFrom(j7.j_2 input, j7.q_2 registry) throws IOException {
      return j7.z_2.s(DEFAULT_INSTANCE, input, registry);
   }

   public static VersionedKeyValue parseFrom(InputStream stream) throws IOException {
      return j7.z_2.t(DEFAULT_INSTANCE, stream);
   }

   public static VersionedKeyValue parseFrom(InputStream stream, j7.q_2 registry) throws IOException {
      return j7.z_2.u(DEFAULT_INSTANCE, stream, registry);
   }

   public static VersionedKeyValue parseFrom(ByteBuffer buffer) throws j7.c0_2 {
      return j7.z_2.v(DEFAULT_INSTANCE, buffer);
   }

   public static VersionedKeyValue parseFrom(ByteBuffer buffer, j7.q_2 registry) throws j7.c0_2 {
      return j7.z_2.w(DEFAULT_INSTANCE, buffer, registry);
   }

   public static VersionedKeyValue parseFrom(byte[] bytes) throws j7.c0_2 {
      return j7.z_2.x(DEFAULT_INSTANCE, bytes);
   }

   public static VersionedKeyValue parseFrom(byte[] bytes, j7.q_2 registry) throws j7.c0_2 {
      // Parses the whole array, from offset 0 through bytes.length.
      j7.z_2 message = j7.z_2.A(DEFAULT_INSTANCE, bytes, 0, bytes.length, registry);
      j7.z_2.g(message);
      return (VersionedKeyValue)message;
   }

   public static j7.d1_2<VersionedKeyValue> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   public j7.i_2 getKeyValue() {
      return this.keyValue_;
   }

   @Override
   public int getVersion() {
      return this.version_;
   }

   // Handles the operations the message runtime requests for this type.
   @Override
   public final Object j(j7.z_2.g_2 method) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new VersionedKeyValue();
      case NEW_BUILDER:
         return new VersionedKeyValue.Builder();
      case BUILD_MESSAGE_INFO:
         // The names are listed in field-number order, version_ (1) before keyValue_ (2).
         return new j7.j1_2(DEFAULT_INSTANCE, "", new Object[]{"version_", "keyValue_"});
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         j7.d1_2 parser = PARSER;
         // Double-checked: the second read under the lock stops two racing threads from each
         // creating and storing a parser.
         if (parser == null) {
            synchronized(VersionedKeyValue.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new j7.z_2.b_2<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         // No initialization state is kept, so a get always answers 1 and a set has nothing to
         // store.
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         // Any operation not listed above is refused.
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Starts from the default instance and sends each read and write to the message held in b;
    * every mutator calls c() first and returns this, so calls can be chained.
    */
   public static final class Builder extends j7.z_2.a<VersionedKeyValue, VersionedKeyValue.Builder> implements VersionedKeyValueOrBuilder {
      public Builder() {
         super(VersionedKeyValue.defaultInstance());
      }

      public VersionedKeyValue.Builder clearKeyValue() {
         this.c();
         VersionedKeyValue.clearKeyValue(this.b);
         return this;
      }

      public VersionedKeyValue.Builder clearVersion() {
         this.c();
         VersionedKeyValue.clearVersion(this.b);
         return this;
      }

      @Override
      public j7.i_2 getKeyValue() {
         return this.b.getKeyValue();
      }

      @Override
      public int getVersion() {
         return this.b.getVersion();
      }

      public VersionedKeyValue.Builder setKeyValue(j7.i_2 keyValue) {
         this.c();
         VersionedKeyValue.setKeyValue(this.b, keyValue);
         return this;
      }

      public VersionedKeyValue.Builder setVersion(int version) {
         this.c();
         VersionedKeyValue.setVersion(this.b, version);
         return this ;
      }
   }
}
