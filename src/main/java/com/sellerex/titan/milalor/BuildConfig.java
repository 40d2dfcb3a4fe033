package com.sellerex.titan.milalor;

import java.util.ArrayList;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.sellerex.titan.milalor";
  public static final boolean CHINA_BUILD = false;
  public static final String BUILD_TYPE = "release";
  public static final ArrayList<String> EnabledFeatures = new ArrayList<String>(){{add("Kakao");add("SentryCrashes");add("Line");add("Multidex");add("Yoozoo");add("Msdk");add("Midas");add("Facebook");add("GooglePAD");add("NewRenderer");add("OpenGLES3");add("BillingLibV3");add("GenericCmakeListsTxt");add("Milalor");add("Dolphin");}};
}
