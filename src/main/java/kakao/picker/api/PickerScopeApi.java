/*
 * Retrofit declaration that fetches the user's scopes for one scope group, with the target ids
 * passed as a single string query value.
 */
package kakao.picker.api;

import com.kakao.sdk.friend.network.model.PickerScopeGroup;
import com.kakao.sdk.friend.network.model.PickerUserScope;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PickerScopeApi {
    @GET("v2/user/scopes/sdk")
    retrofit2.Call<List<PickerUserScope>> getUserScopes(
            @Query("scope_group") PickerScopeGroup scopeGroup,
            @Query("target_ids") String targetIds
    );
}
