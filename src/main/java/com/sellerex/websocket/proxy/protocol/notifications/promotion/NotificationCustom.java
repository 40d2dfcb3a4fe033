/*
 * Carries five string fields, a message key, a button key, a link, a logo image key and a game
 * icon key, as an immutable protobuf-lite message that can be changed only through its nested
 * builder. The static parse methods pass DEFAULT_INSTANCE to GeneratedMessageLite as the
 * prototype. The library calls back into dynamicMethod for new instances, builders, the field
 * layout and one parser shared by all threads. Each field has the same set of members: a private
 * setter that rejects null, a private setter that takes UTF-8 bytes, a private clear that restores
 * the default, and public getters for String and for bytes. Builder methods call copyOnWrite
 * before delegating to those private members, so a message already returned by build() does not
 * change when the builder is used again.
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

public final class NotificationCustom
    extends GeneratedMessageLite<NotificationCustom, NotificationCustom.NotificationCustomBuilder>
    implements NotificationCustomOrBuilder
{
	/**
	 * Wire tags are message key 1, button key 2, link 3, logo image key 4 and game icon key 5; the
	 * constants are listed alphabetically, not in tag order.
	 */
	public static final int BUTTONKEY_FIELD_NUMBER = 2;
	public static final int GAMEICONKEY_FIELD_NUMBER = 5;
	public static final int LINK_FIELD_NUMBER = 3;
	public static final int LOGOIMAGEKEY_FIELD_NUMBER = 4;
	public static final int MESSAGEKEY_FIELD_NUMBER = 1;
	/**
	 * Prototype read by parsing, newBuilder and every clear method; its fields are reachable only
	 * through private setters on builder copies, so they keep their initial values.
	 */
	private static final NotificationCustom DEFAULT_INSTANCE = new NotificationCustom();
	/**
	 * Filled lazily by GET_PARSER and then reused; volatile so a published parser is seen fully
	 * built.
	 */
	private static volatile Parser<NotificationCustom> PARSER;
	/**
	 * Each field starts as an empty string rather than null, so every getter returns a non-null
	 * value even for a field that was never set.
	 */
	private String buttonKey_ = "";
	private String gameIconKey_ = "";
	private String link_ = "";
	private String logoImageKey_ = "";
	private String messageKey_ = "";

	static
	{
		// Lets the library find this prototype by class without going through getDefaultInstance.
		GeneratedMessageLite.registerDefaultInstance(NotificationCustom.class, DEFAULT_INSTANCE);
	}

	private NotificationCustom()
	{
	}

	private void clearButtonKey()
	{
		// Every clear method copies from the default instance, so a cleared field and a never-set
		// field hold the same value.
		this.buttonKey_ = getDefaultInstance().getButtonKey();
	}

	private void clearGameIconKey()
	{
		this.gameIconKey_ = getDefaultInstance().getGameIconKey();
	}

	private void clearLink()
	{
		this.link_ = getDefaultInstance().getLink();
	}

	private void clearLogoImageKey()
	{
		this.logoImageKey_ = getDefaultInstance().getLogoImageKey();
	}

	private void clearMessageKey()
	{
		this.messageKey_ = getDefaultInstance().getMessageKey();
	}

	public static NotificationCustom getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	public static NotificationCustomBuilder newBuilder()
	{
		return DEFAULT_INSTANCE.createBuilder();
	}

	public static NotificationCustomBuilder newBuilder(NotificationCustom prototype)
	{
		// The builder starts with the prototype's five values; for example,
		// newBuilder(msg).setLink(x).build() keeps msg's other four fields and replaces only link.
		return DEFAULT_INSTANCE.createBuilder(prototype);
	}

	/**
	 * Reads a varint length prefix first and then that many bytes, so several messages can sit
	 * back to back in one stream; returns null at end of stream.
	 */
	public static NotificationCustom parseDelimitedFrom(InputStream input)
		throws IOException
	{
		return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
	}

	public static NotificationCustom parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	/**
	 * The parseFrom overloads differ only in their input type; bad or truncated input throws
	 * instead of producing a partial message.
	 */
	public static NotificationCustom parseFrom(ByteString data)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static NotificationCustom parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	public static NotificationCustom parseFrom(CodedInputStream input)
		throws IOException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
	}

	public static NotificationCustom parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static NotificationCustom parseFrom(InputStream input)
		throws IOException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
	}

	public static NotificationCustom parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
	}

	public static NotificationCustom parseFrom(ByteBuffer data)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static NotificationCustom parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	/**
	 * An empty array parses to a message whose five fields all hold their initial values, equal in
	 * content to the default instance.
	 */
	public static NotificationCustom parseFrom(byte[] data)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
	}

	public static NotificationCustom parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
	}

	/**
	 * Returns the parser cached in PARSER, which is created on first use.
	 */
	public static Parser<NotificationCustom> parser()
	{
		return DEFAULT_INSTANCE.getParserForType();
	}

	private void setButtonKey(String value)
	{
		// getClass on null throws NullPointerException before the assignment, so the old value
		// stays; the same check guards each String setter below.
		value.getClass();
		this.buttonKey_ = value;
	}

	private void setButtonKeyBytes(ByteString value)
	{
		// Throws on bytes that are not valid UTF-8 before the assignment; the decoded String is
		// stored, not the ByteString.
		AbstractMessageLite.checkByteStringIsUtf8(value);
		this.buttonKey_ = value.toStringUtf8();
	}

	private void setGameIconKey(String value)
	{
		value.getClass();
		this.gameIconKey_ = value;
	}

	private void setGameIconKeyBytes(ByteString value)
	{
		AbstractMessageLite.checkByteStringIsUtf8(value);
		this.gameIconKey_ = value.toStringUtf8();
	}

	private void setLink(String value)
	{
		value.getClass();
		this.link_ = value;
	}

	private void setLinkBytes(ByteString value)
	{
		AbstractMessageLite.checkByteStringIsUtf8(value);
		this.link_ = value.toStringUtf8();
	}

	private void setLogoImageKey(String value)
	{
		value.getClass();
		this.logoImageKey_ = value;
	}

	private void setLogoImageKeyBytes(ByteString value)
	{
		AbstractMessageLite.checkByteStringIsUtf8(value);
		this.logoImageKey_ = value.toStringUtf8();
	}

	private void setMessageKey(String value)
	{
		value.getClass();
		this.messageKey_ = value;
	}

	private void setMessageKeyBytes(ByteString value)
	{
		AbstractMessageLite.checkByteStringIsUtf8(value);
		this.messageKey_ = value.toStringUtf8();
	}

	@Override
	public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
	{
		// Library hook for per-type operations; arg0 and arg1 go unused, and any operation not
		// handled here throws UnsupportedOperationException.
		switch (method)
		{
			case NEW_MUTABLE_INSTANCE:
				return new NotificationCustom();
			case NEW_BUILDER:
				return new NotificationCustomBuilder();
			case BUILD_MESSAGE_INFO:
			{
				// The library finds these fields by name, so each entry must equal a declared
				// field name; they follow wire tag order 1 to 5 rather than the declaration order
				// above.
				Object[] fieldNames = {"messageKey_", "buttonKey_", "link_", "logoImageKey_", "gameIconKey_"};
				return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\000\005\000\000\001\005\005\000\000\000\001Ȉ\002Ȉ\003Ȉ\004Ȉ\005Ȉ", fieldNames);
			}
			case GET_DEFAULT_INSTANCE:
				return DEFAULT_INSTANCE;
			case GET_PARSER:
			{
				// Parser is created lazily with double-checked locking
				Parser<NotificationCustom> localParser = PARSER;
				if (localParser == null)
				{
					synchronized (NotificationCustom.class)
					{
						// Rereading PARSER under the lock means a thread that lost the race
						// returns the parser the other thread just stored instead of making a
						// second one.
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
				// The constant 1 reports the message as always initialized, so build() never fails
				// its initialization check and the SET case has nothing to store.
				return (byte) 1;
			case SET_MEMOIZED_IS_INITIALIZED:
				return null;
			default:
				throw new UnsupportedOperationException();
		}
	}

	@Override
	public String getButtonKey()
	{
		return this.buttonKey_;
	}

	@Override
	public ByteString getButtonKeyBytes()
	{
		// Each call encodes a new ByteString from the String; for example, a link of three ASCII
		// characters gives a fresh three-byte ByteString every time, with no caching.
		return ByteString.copyFromUtf8(this.buttonKey_);
	}

	@Override
	public String getGameIconKey()
	{
		return this.gameIconKey_;
	}

	@Override
	public ByteString getGameIconKeyBytes()
	{
		return ByteString.copyFromUtf8(this.gameIconKey_);
	}

	@Override
	public String getLink()
	{
		return this.link_;
	}

	@Override
	public ByteString getLinkBytes()
	{
		return ByteString.copyFromUtf8(this.link_);
	}

	@Override
	public String getLogoImageKey()
	{
		return this.logoImageKey_;
	}

	@Override
	public ByteString getLogoImageKeyBytes()
	{
		return ByteString.copyFromUtf8(this.logoImageKey_);
	}

	@Override
	public String getMessageKey()
	{
		return this.messageKey_;
	}

	@Override
	public ByteString getMessageKeyBytes()
	{
		return ByteString.copyFromUtf8(this.messageKey_);
	}

	public static final class NotificationCustomBuilder
		extends GeneratedMessageLite.Builder<NotificationCustom, NotificationCustomBuilder>
		implements NotificationCustomOrBuilder
	{
		public NotificationCustomBuilder()
		{
			// The library makes a separate mutable instance from this prototype, so building never
			// edits DEFAULT_INSTANCE.
			super(NotificationCustom.DEFAULT_INSTANCE);
		}

		public NotificationCustomBuilder clearButtonKey()
		{
			// copyOnWrite first copies the instance if build() has already handed it out, so
			// clearing here leaves earlier built messages unchanged; every mutator below follows
			// the same order.
			copyOnWrite();
			((NotificationCustom)this.instance).clearButtonKey();
			return this;
		}

		public NotificationCustomBuilder clearGameIconKey()
		{
			copyOnWrite();
			((NotificationCustom)this.instance).clearGameIconKey();
			return this;
		}

		public NotificationCustomBuilder clearLink()
		{
			copyOnWrite();
			((NotificationCustom)this.instance).clearLink();
			return this;
		}

		public NotificationCustomBuilder clearLogoImageKey()
		{
			copyOnWrite();
			((NotificationCustom)this.instance).clearLogoImageKey();
			return this;
		}

		public NotificationCustomBuilder clearMessageKey()
		{
			copyOnWrite();
			((NotificationCustom)this.instance).clearMessageKey();
			return this;
		}

		@Override
		public String getButtonKey()
		{
			// Getters read the working instance directly, so they reflect every set or clear made
			// on this builder so far.
			return this.instance.getButtonKey();
		}

		@Override
		public ByteString getButtonKeyBytes()
		{
			return this.instance.getButtonKeyBytes();
		}

		@Override
		public String getGameIconKey()
		{
			return this.instance.getGameIconKey();
		}

		@Override
		public ByteString getGameIconKeyBytes()
		{
			return this.instance.getGameIconKeyBytes();
		}

		@Override
		public String getLink()
		{
			return this.instance.getLink();
		}

		@Override
		public ByteString getLinkBytes()
		{
			return this.instance.getLinkBytes();
		}

		@Override
		public String getLogoImageKey()
		{
			return this.instance.getLogoImageKey();
		}

		@Override
		public ByteString getLogoImageKeyBytes()
		{
			return this.instance.getLogoImageKeyBytes();
		}

		@Override
		public String getMessageKey()
		{
			return this.instance.getMessageKey();
		}

		@Override
		public ByteString getMessageKeyBytes()
		{
			return this.instance.getMessageKeyBytes();
		}

		/**
		 * A null value still throws after copyOnWrite has run, so the builder may already hold a
		 * fresh copy while its fields stay unchanged.
		 */
		public NotificationCustomBuilder setButtonKey(String value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setButtonKey(value);
			return this;
		}

		public NotificationCustomBuilder setButtonKeyBytes(ByteString value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setButtonKeyBytes(value);
			return this;
		}

		public NotificationCustomBuilder setGameIconKey(String value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setGameIconKey(value);
			return this;
		}

		public NotificationCustomBuilder setGameIconKeyBytes(ByteString value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setGameIconKeyBytes(value);
			return this;
		}

		public NotificationCustomBuilder setLink(String value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setLink(value);
			return this;
		}

		/**
		 * Invalid UTF-8 throws from the message's setter, leaving link as it was.
		 */
		public NotificationCustomBuilder setLinkBytes(ByteString value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setLinkBytes(value);
			return this;
		}

		public NotificationCustomBuilder setLogoImageKey(String value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setLogoImageKey(value);
			return this;
		}

		public NotificationCustomBuilder setLogoImageKeyBytes(ByteString value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setLogoImageKeyBytes(value);
			return this;
		}

		public NotificationCustomBuilder setMessageKey(String value)
		{
			copyOnWrite();
			((NotificationCustom)this.instance).setMessageKey(value);
			return this;
		}

		public NotificationCustomBuilder setMessageKeyBytes(ByteString value)
		{
			// Accepts bytes such as another message's getMessageKeyBytes result, which avoids
			// decoding them by hand; invalid UTF-8 throws and leaves messageKey unchanged.
			copyOnWrite();
			((NotificationCustom)this.instance).setMessageKeyBytes(value);
			return this;
		}
	}
}
