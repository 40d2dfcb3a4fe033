/*
 * Handles the reply from a two-argument callback that delivers a list of user scopes and an error.
 * On error it logs through SdkLog and reports null with the throwable to the wrapped callback.
 * Otherwise it copies each scope into the caller-supplied map, keyed by the scope's b() value, and
 * reports that same map with a null error. The map is shared with the caller, so entries added
 * here stay visible after the callback returns.
 */
package app.friends.picker;

import kotlin.Unit;

import com.kakao.sdk.common.util.SdkLog;
import com.kakao.sdk.friend.network.model.PickerUserScope;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FriendScopeCallback extends Lambda implements Function2 {
    public final Function2<Map<Long, PickerUserScope>, Throwable, Unit> callback;
    public final HashMap<Long, PickerUserScope> scopeMap;

    public FriendScopeCallback(Function2<? super Map<Long, PickerUserScope>, ? super Throwable, Unit> callback, HashMap<Long, PickerUserScope> scopeMap) {
        super(2);
        this.callback = (Function2<Map<Long, PickerUserScope>, Throwable, Unit>) callback;
        this.scopeMap = scopeMap;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        List list = (List) obj;
        Throwable th = (Throwable) obj2;
        if (th != null) {
            SdkLog.Companion.e(Intrinsics.stringPlus("동의 항목 체크 에러: ", th));
            this.callback.invoke(null, th);
        } else {
            // With no error and a null list, the map is still reported as it stands.
            if (list != null) {
                HashMap<Long, PickerUserScope> hashMap = this.scopeMap;
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    PickerUserScope pickerUserScope = (PickerUserScope) iterator.next();
                    // A later scope with the same key replaces an earlier one, and entries already
                    // in the map stay unless they are overwritten.
                    hashMap.put(pickerUserScope.b(), pickerUserScope);
                }
            }
            this.callback.invoke(this.scopeMap, null);
        }
        return Unit.INSTANCE;
    }
}
