package com.kakao.sdk.partner.talk.model

/** Stand-in for the Kakao SDK v2's partner Chats (com.kakao.sdk.partner.talk.model.Chats): a page of the user's chats. */
data class Chats(val totalCount: Int, val elements: List<Map<String, Any?>>?)
