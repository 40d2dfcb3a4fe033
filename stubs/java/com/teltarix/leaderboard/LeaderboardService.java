package com.teltarix.leaderboard;

/**
 * Stand-in for the Kakao Games SDK's LeaderboardService (com.teltarix.leaderboard.LeaderboardService): only its request URIs, the keys that
 * ServerAPIManager maps to OpenAPI paths.
 */
public final class LeaderboardService {
    private LeaderboardService() {}

    public static final class Settings {
        public static String accumulateScoreUri = "leaderboard://accumulateScore";
        public static String getRankUri = "leaderboard://getRank";
        public static String getRankedScoresUri = "leaderboard://getRankedScores";
        public static String getScoresUri = "leaderboard://getScores";
        public static String putPropertyUri = "leaderboard://putProperty";
        public static String reportScoreUri = "leaderboard://reportScore";
    }
}
