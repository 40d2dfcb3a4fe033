package com.sellerex.titan.commonutils;

public final class R {

  public R() {
    throw null;

  }
}
