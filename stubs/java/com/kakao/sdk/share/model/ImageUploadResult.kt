package com.kakao.sdk.share.model

/** Stand-in for the Kakao SDK v2's ImageUploadResult (com.kakao.sdk.share.model): where an uploaded image can be found. */
data class ImageUploadResult(val infos: Map<String, Any?>?)
