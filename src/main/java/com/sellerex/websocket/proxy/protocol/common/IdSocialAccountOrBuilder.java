/*
 * Read-only view shared by IdSocialAccount and its Builder: the account and app-account fields
 * form one oneof, and getIdCase reports which is set, or ID_NOT_SET.
 */
package com.sellerex.websocket.proxy.protocol.common;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface IdSocialAccountOrBuilder extends
    MessageLiteOrBuilder {

  boolean hasAccount();
  Account getAccount();

  boolean hasAppAccount();
  ApplicationAccount getAppAccount();

  public IdSocialAccount.IdCase getIdCase();

  @Override
  MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();
}
