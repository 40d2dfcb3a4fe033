// Stand-in for the Kakao Games SDK's KGKakaoAuthType (com.teltarix.KGKakaoAuthType), which the Maven registry does not
// serve: how a Kakao login authenticates.
package com.teltarix;

public enum KGKakaoAuthType {
    KakaoTalk,
    KakaoStory,
    KakaoAccount
}
