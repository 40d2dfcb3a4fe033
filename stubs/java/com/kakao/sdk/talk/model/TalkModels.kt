package com.kakao.sdk.talk.model

/** Stand-in for the Kakao SDK v2's Friends (com.kakao.sdk.talk.model.Friends): a page of the user's Kakao Talk friends. */
data class Friends(val totalCount: Int, val elements: List<Map<String, Any?>>?)

/** Stand-in (com.kakao.sdk.talk.model.TalkProfile): the user's Kakao Talk profile. */
data class TalkProfile(val nickname: String?, val profileImageUrl: String?, val thumbnailUrl: String?)
