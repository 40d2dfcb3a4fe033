// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (TeltaRixAPI).
package com.teltarix.kakao;

import com.kakao.sdk.auth.network.InterceptorsKt;
import com.kakao.sdk.network.ApiCallback;
import com.kakao.sdk.network.ApiFactory;
import com.kakao.sdk.share.model.ImageUploadResult;
import com.kakao.sdk.talk.model.Friends;
import com.teltarix.util.MutexLock;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Stand-in for the Kakao Games SDK's TeltaRixAPI (com.teltarix.kakao.TeltaRixAPI): pages of the
 * user's Kakao Talk friends, and the Kakao SDK callbacks of its calls, which hand the outcome to a
 * caller waiting on a MutexLock.
 */
public final class TeltaRixAPI {
    /** The Kakao Talk friends call of the Kakao API. */
    public interface FriendsApi {
        @GET("v1/api/talk/friends")
        Call<Friends> friends(@Query("offset") int offset, @Query("limit") int limit);
    }

    private TeltaRixAPI() {}

    /** The first page: limit friends from offset; the answer goes to onFriendsReceived. */
    public static void requestPage(int offset, int limit, MutexLock lock) {
        request(offset, limit, new TwoArgCallback(4, lock));
    }

    /** A following page; the answer goes to onFriendsLoaded. */
    public static void requestNextPage(int offset, int limit, MutexLock lock) {
        request(offset, limit, new TwoArgCallback(6, lock));
    }

    private static void request(int offset, int limit, final TwoArgCallback callback) {
        InterceptorsKt.getKapiWithOAuth(ApiFactory.INSTANCE).create(FriendsApi.class).friends(offset, limit)
                .enqueue(new ApiCallback<Friends>() {
                    @Override
                    public void onComplete(Friends result, Throwable error) {
                        callback.invoke(result, error);
                    }
                });
    }

    public static Object onFriendsReceived(MutexLock lock, Friends friends, Throwable error) {
        return KakaoManager.release(lock, friends, error);
    }

    public static Object onFriendsLoaded(MutexLock lock, Friends friends, Throwable error) {
        return KakaoManager.release(lock, friends, error);
    }

    public static Object onImageUploaded(MutexLock lock, ImageUploadResult result, Throwable error) {
        return KakaoManager.release(lock, result, error);
    }
}
