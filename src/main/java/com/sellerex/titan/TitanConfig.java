/*
 * Compile-time constants that choose the store and the build flavour. APP_STORE points at the
 * Google Play ID, 2, and every flavour flag except USING_GOOGLE_PLAY is false. The remaining ints
 * are numeric store and channel IDs grouped by build family. Because every member is a static
 * final primitive, javac inlines the values into the classes that read them.
 */
package com.sellerex.titan;

public final class TitanConfig {
    //Google Play
    public static final boolean USING_GOOGLE_PLAY = true;
    /**
     * Across this class, store IDs run from 2 to 71 with no value used twice and none set to 1. A
     * comparison against APP_STORE can therefore match at most one constant.
     */
    public final static int APP_STORE_GOOGLE_PLAY = 2;

    //Amazon
    public final static int APP_STORE_AMAZON = 28;

    //Samsung
    public final static int APP_STORE_SAMSUNG = 27;

    //CafeBazaar
    public final static int APP_STORE_CAFE_BAZAAR = 29;

    // Instant App
    public final static int APP_STORE_GOOGLE_PLAY_INSTANT_APP = 35;

    //TENCENT
    public final static boolean TENCENT_BUILD = false;
    /**
     * The boolean flags are compile-time constants, so branches guarded by a false flag can be
     * dropped as dead code. Changing a flag or an ID only takes effect in classes that are
     * recompiled, because callers hold inlined copies.
     */
    public final static int APP_STORE_TENCENT = 34;

    //CHINESE BUILDS
    public final static boolean CHINESE_BUILD = false;

    //YOOZOO
    public final static boolean YOOZOO_BUILD = false;

    /**
     * The IDs in this group are not listed in numeric order (37, then 59, 44, 49 and so on).
     * Finding a free number means scanning every constant, not just the last one listed.
     */
    public final static int APP_STORE_YOOZOO = 37;
    public final static int APP_STORE_YOOZOO_BAIDU = 59;
    public final static int APP_STORE_YOOZOO_HUAWEI = 44;
    public final static int APP_STORE_YOOZOO_GIONEE = 49;
    public final static int APP_STORE_YOOZOO_LENOVO = 48;
    public final static int APP_STORE_YOOZOO_OPPO = 45;
    public final static int APP_STORE_YOOZOO_VIVO = 46;
    public final static int APP_STORE_YOOZOO_XIAOMI = 52;
    public final static int APP_STORE_YOOZOO_360 = 55;
    public final static int APP_STORE_YOOZOO_HAOYOU = 43;
    public final static int APP_STORE_YOOZOO_MEIZU = 47;
    public final static int APP_STORE_YOOZOO_COOLPAD = 50;
    public final static int APP_STORE_YOOZOO_BILIBILI = 51;
    public final static int APP_STORE_YOOZOO_4399 = 53;
    public final static int APP_STORE_YOOZOO_UC = 54;
    public final static int APP_STORE_YOOZOO_GUOPAN = 56;
    public final static int APP_STORE_YOOZOO_GUOPAN_LIULIU = 60;
    public final static int APP_STORE_YOOZOO_TT = 57;
    public final static int APP_STORE_YOOZOO_NUBIA = 58;
    public final static int APP_STORE_YOOZOO_HTC = 62;
    public final static int APP_STORE_YOOZOO_HISENSE = 61;
    public final static int APP_STORE_YOOZOO_MEITU = 63;
    public final static int APP_STORE_YOOZOO_MGTV = 64;
    public final static int APP_STORE_YOOZOO_RENRENGAME = 65;
    public final static int APP_STORE_YOOZOO_SAMSUNG = 66;
    public final static int APP_STORE_YOOZOO_SMARTISAN_UNION = 67;
    public final static int APP_STORE_YOOZOO_SOGOU_COM = 68;
    public final static int APP_STORE_YOOZOO_GAMERSKY_COM = 69;
    public final static int APP_STORE_YOOZOO_TZSY = 70;
    public final static int APP_STORE_YOOZOO_YUEWEN = 71;

    //YOOZOO overseas
    public final static int APP_STORE_YOOZOO_TAPTAP = 42;
    public final static int APP_STORE_YOOZOO_YOUZU = 41;


    //KUNLUN
    public final static boolean KUNLUN_BUILD = false;

    /**
     * The active store is chosen by referring to another constant, so retargeting a build means
     * pointing this at a different ID. It currently evaluates to 2.
     */
    public final static int APP_STORE = APP_STORE_GOOGLE_PLAY;

    /**
     * The trailing comments label each channel. This group takes IDs 3 to 26 and some values from
     * 30 to 40, listed out of order, so check for collisions before adding one.
     */
    public final static int APP_STORE_KUNLUN_360 = 3; // 360手机助手
    public final static int APP_STORE_KUNLUN_UC = 4; // UC应用商店
    public final static int APP_STORE_KUNLUN_BAIDU_DUOKU = 5; // 百度多酷
    public final static int APP_STORE_KUNLUN_XIAOMI = 6; // 小米应用商店
    public final static int APP_STORE_KUNLUN_OPPO = 7; // OPPO应用商店
    public final static int APP_STORE_KUNLUN_HUAWEI = 8; // 华为应用市场
    public final static int APP_STORE_KUNLUN_DOWNJOY = 9; // 当乐
    public final static int APP_STORE_KUNLUN_WANDOUJIA = 10; // 豌豆荚
    public final static int APP_STORE_KUNLUN_LENOVO = 11; // 联想乐商店
    public final static int APP_STORE_KUNLUN_91 = 12; // 91助手
    public final static int APP_STORE_KUNLUN_TENCENT_YINGYONGBAO = 13; // 腾讯应用宝
    public final static int APP_STORE_KUNLUN_LANDING_PAGE = 14; // 无渠道号落地页
    public final static int APP_STORE_KUNLUN_ANZHI = 15; // 安智市场
    public final static int APP_STORE_KUNLUN_VIVO = 16; // Vivo
    public final static int APP_STORE_KUNLUN_AZSC = 17; // Azsc
    public final static int APP_STORE_KUNLUN_BAIDU_TIEBA = 18; // 贴吧游戏
    public final static int APP_STORE_KUNLUN_BAIDU = 19; // 百度游戏中心
    public final static int APP_STORE_KUNLUN_KINGSOFT = 26; // 金山游戏
    public final static int APP_STORE_KUNLUN_JINLI = 40; // jinlifan
    public final static int APP_STORE_KUNLUN_MHA = 30; // 硬X
    public final static int APP_STORE_KUNLUN_GIONEE = 31; // 金立官方应用商店
    public final static int APP_STORE_KUNLUN_COOLPAD = 32; // 酷派官方应用商店
    public final static int APP_STORE_KUNLUN_MEIZU = 33; // MEIZU
    public final static int APP_STORE_KUNLUN_4399 = 20; // 4399
    public final static int APP_STORE_KUNLUN_YOUKU = 22; // 优酷
    public final static int APP_STORE_KUNLUN_APP_CHINA = 21; // YingYongHui
    public static final int APP_STORE_KUNLUN_CHINA_MOBILE = 23; // 中国移动
    public static final int APP_STORE_KUNLUN_CHINA_UNICOM = 25; // 中国联通
    public static final int APP_STORE_KUNLUN_CHINA_TELECOM = 24; // 中国电信
    public final static int APP_STORE_KUNLUN_BILIBILI = 38; // bilibili
    public final static int APP_STORE_KUNLUN_GUOPAN = 39; // GuoPan
    public final static int APP_STORE_KUNLUN_EWAN = 36; // 阿里游戏（导流）


}
