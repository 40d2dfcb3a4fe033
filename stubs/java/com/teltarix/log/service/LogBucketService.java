package com.teltarix.log.service;

/**
 * Stand-in for the Kakao Games SDK's LogBucketService (com.teltarix.log.service.LogBucketService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class LogBucketService {
    private LogBucketService() {}

    public static final class Settings {
        public static String writeActionLogUri = "logbucket://writeActionLog";
        public static String writeEventLogUri = "logbucket://writeEventLog";
        public static String writeItemLogUri = "logbucket://writeItemLog";
        public static String writeNetworkLogUri = "logbucket://writeNetworkLog";
        public static String writePlayerLogForAppUri = "logbucket://writePlayerLogForApp";
        public static String writePlayerLogForPlatformUri = "logbucket://writePlayerLogForPlatform";
        public static String writeResourceLogUri = "logbucket://writeResourceLog";
        public static String writeRoundLogUri = "logbucket://writeRoundLog";
        public static String writeSummaryLogUri = "logbucket://writeSummaryLog";
    }
}
