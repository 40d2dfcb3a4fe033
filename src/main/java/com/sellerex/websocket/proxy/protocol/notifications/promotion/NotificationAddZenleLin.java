/*
 * Holds one string field, token, as an immutable protobuf-lite message that can be changed only
 * through its nested builder. Bytes come in through the static parse methods, which all pass
 * DEFAULT_INSTANCE to GeneratedMessageLite as the prototype. The library then calls back into
 * dynamicMethod to create instances and builders, to get the field layout and to get the shared
 * parser. The builder changes its working copy through the private setters after copyOnWrite, so a
 * message already returned by build() keeps its token. The token is stored as a Java String and is
 * turned into UTF-8 bytes only when bytes are asked for.
 */
package com.sellerex.websocket.proxy.protocol.notifications.promotion;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NotificationAddZenleLin
    extends GeneratedMessageLite<NotificationAddZenleLin, NotificationAddZenleLin.NotificationAddZenleLinBuilder>
    implements NotificationAddZenleLinOrBuilder
{
	/**
	 * Wire tag of the token field; changing it breaks reading bytes written under the old number.
	 */
	public static final int TOKEN_FIELD_NUMBER = 1;
	/**
	 * Shared prototype used by the parse methods, newBuilder and clearToken; its setters are
	 * private and reached only through a builder's copy, so its token keeps its initial value.
	 */
	private static final NotificationAddZenleLin DEFAULT_INSTANCE = new NotificationAddZenleLin();
	/**
	 * Built on the first GET_PARSER request and cached; volatile so a thread that sees it non-null
	 * also sees a fully built parser.
	 */
	private static volatile Parser<NotificationAddZenleLin> PARSER;
	/**
	 * Starts empty rather than null, so getToken never returns null for an unset or cleared field.
	 */
	private String token_ = "";

	static
	{
		// Registers the prototype so the library can look it up by class without calling
		// getDefaultInstance.
		GeneratedMessageLite.registerDefaultInstance(NotificationAddZenleLin.class, DEFAULT_INSTANCE);
	}

	private NotificationAddZenleLin()
	{
	}

	private void clearToken()
	{
		// Copies the default's value instead of a literal, so a cleared message and a fresh one
		// always agree.
		this.token_ = getDefaultInstance().getToken();
	}

	public static NotificationAddZenleLin getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	public static NotificationAddZenleLinBuilder newBuilder()
	{
		return DEFAULT_INSTANCE.createBuilder();
	}

	public static NotificationAddZenleLinBuilder newBuilder(NotificationAddZenleLin prototype)
	{
		return DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * Reads a varint length prefix and then exactly that many bytes, so several messages can share
	 * one stream; returns null when the stream is already at its end.
	 */
	public static NotificationAddZenleLin parseDelimitedFrom(InputStream input)
		throws IOException
	{
		return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static NotificationAddZenleLin parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	/**
	 * The parseFrom overloads differ only in their input source; malformed or truncated bytes
	 * throw instead of yielding a partial message.
	 */
	public static NotificationAddZenleLin parseFrom(ByteString data)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static NotificationAddZenleLin parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static NotificationAddZenleLin parseFrom(CodedInputStream input)
		throws IOException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
	}

	public static NotificationAddZenleLin parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static NotificationAddZenleLin parseFrom(InputStream input)
		throws IOException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
	}

	public static NotificationAddZenleLin parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static NotificationAddZenleLin parseFrom(ByteBuffer data)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static NotificationAddZenleLin parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static NotificationAddZenleLin parseFrom(byte[] data)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static NotificationAddZenleLin parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	/**
	 * Returns the same cached parser that dynamicMethod hands out for GET_PARSER.
	 */
	public static Parser<NotificationAddZenleLin> parser()
	{
		return DEFAULT_INSTANCE.getParserForType();
	}

	private void setToken(String value)
	{
		// Calling getClass on null throws NullPointerException before the assignment, so a failed
		// call leaves the old token in place.
		value.getClass();
		this.token_ = value;
	}

	private void setTokenBytes(ByteString value)
	{
		// Throws on bytes that are not valid UTF-8 before the assignment, so invalid input never
		// reaches the field.
		AbstractMessageLite.checkByteStringIsUtf8(value);
		this.token_ = value.toStringUtf8();
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
	{
		// Single hook the library calls for per-type work; arg0 and arg1 are unused, and any
		// operation not listed throws UnsupportedOperationException.
		switch (method)
		{
			case NEW_MUTABLE_INSTANCE:
				return new NotificationAddZenleLin();
			case NEW_BUILDER:
				return new NotificationAddZenleLinBuilder();
			case BUILD_MESSAGE_INFO:
			{
				// The library finds the field by this name, so the entry must equal the declared
				// field name exactly.
				Object[] fieldNames = {"token_"};
				return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\000\001\000\000\001\001\001\000\000\000\001Ȉ", fieldNames);
			}
			case GET_DEFAULT_INSTANCE:
				return DEFAULT_INSTANCE;
			case GET_PARSER:
			{
				// Parser is created lazily with double-checked locking
				Parser<NotificationAddZenleLin> localParser = PARSER;
				// The second null check inside the lock stops two racing threads from each
				// creating and publishing a parser.
				if (localParser == null)
				{
					synchronized (NotificationAddZenleLin.class)
					{
						localParser = PARSER;
						if (localParser == null)
						{
							localParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
							PARSER = localParser;
						}
					}
				}
				return localParser;
			}
			case GET_MEMOIZED_IS_INITIALIZED:
				// Always reports the message as initialized, so there is nothing to memoize and
				// the SET case stores nothing.
				return (byte) 1;
			case SET_MEMOIZED_IS_INITIALIZED:
				return null;
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public String getToken()
	{
		return this.token_;
	}

	@Override
	public ByteString getTokenBytes()
	{
		// Encodes a new ByteString from the String on every call, with no caching.
		return ByteString.copyFromUtf8(this.token_);
	}

	public static final class NotificationAddZenleLinBuilder
		extends GeneratedMessageLite.Builder<NotificationAddZenleLin, NotificationAddZenleLinBuilder>
		implements NotificationAddZenleLinOrBuilder
	{
		public NotificationAddZenleLinBuilder()
		{
			// The library makes a fresh mutable instance from this prototype, so DEFAULT_INSTANCE
			// is never the builder's target.
			super(NotificationAddZenleLin.DEFAULT_INSTANCE);
		}

		public NotificationAddZenleLinBuilder clearToken()
		{
			// copyOnWrite must come first: if build() already returned the current instance, it is
			// copied so that earlier message keeps its token.
			copyOnWrite();
			((NotificationAddZenleLin)this.instance).clearToken();
			return this;
		}

		@Override
		public String getToken()
		{
			// Reads the working instance directly, so it reflects every change made through this
			// builder so far.
			return this.instance.getToken();
		}

		@Override
		public ByteString getTokenBytes()
		{
			return this.instance.getTokenBytes();
		}

		/**
		 * A null value throws NullPointerException from the message's setter after copyOnWrite has
		 * already run.
		 */
		public NotificationAddZenleLinBuilder setToken(String value)
		{
			copyOnWrite();
			((NotificationAddZenleLin)this.instance).setToken(value);
			return this;
		}

		/**
		 * Invalid UTF-8 throws in the message's setter, leaving the builder's token unchanged.
		 */
		public NotificationAddZenleLinBuilder setTokenBytes(ByteString value)
		{
			copyOnWrite();
			((NotificationAddZenleLin)this.instance).setTokenBytes(value);
			return this;
		}
	}
}
