package com.kakao.sdk.user.model

/** Stand-in for the Kakao SDK v2's UserServiceTerms (com.kakao.sdk.user.model): the service terms the user agreed to. */
data class UserServiceTerms(val id: Long?, val serviceTerms: List<Map<String, Any?>>?)
