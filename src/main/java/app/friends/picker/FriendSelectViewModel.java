/*
 * Backs the friend picker screen. It keeps user, friend, selection and search lists, each with
 * LiveData for observers. It turns server PickerFriend records into FriendItem rows with the
 * reasons they cannot be picked, and turns a chosen FriendItem into a SelectedUser whose fields
 * depend on consent scopes. Picker options come from the process-wide FriendsParamsHolder through
 * getFriendsParams. The constructor reads them once to build disabledMessages, and toFriendItem
 * relies on that map, so conversion only works after construction. onCleared drops the shared
 * params, so later readers fall back to the defaults.
 */
package app.friends.picker;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.collections.CollectionsKt;

import com.kakao.sdk.friend.internal.InternalFriendsParams;
import com.kakao.sdk.friend.model.DisableSelectOption;
import com.kakao.sdk.friend.model.DisableSelectReason;
import com.kakao.sdk.friend.model.SelectedUser;
import com.kakao.sdk.friend.network.model.PickerFriend;
import com.kakao.sdk.friend.network.model.PickerFriendRelation;
import com.kakao.sdk.friend.network.model.PickerRelation;
import com.kakao.sdk.friend.network.model.PickerUserScope;

import friend.picker.FriendPickerApi;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import model.ChatItem;
import model.FriendList.FriendItem;
import model.FriendsParamsHolder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class FriendSelectViewModel extends ViewModel {
    public final FriendPickerApi dataSource;
    public final List<ChatItem> users;
    public final List<FriendItem> friendItems;
    public final List<FriendItem> selectedItems;
    public final List<FriendItem> searchResults;
    public final MutableLiveData<List<ChatItem>> usersLiveData;
    public final MutableLiveData<List<FriendItem>> friendsLiveData;
    public final MutableLiveData<List<FriendItem>> searchResultsLiveData;
    public final MutableLiveData<SearchState> stateLiveData;
    public final MutableLiveData<Boolean> emptyLiveData;
    /**
     * Maps each CUSTOM option's message to its uuid list, using an empty message or an empty list
     * for nulls. Options that share a message overwrite one another, so the last one's uuids apply
     * to all of them.
     */
    public final HashMap<String, List<String>> disabledMessages;
    public boolean searched;
    public Locale locale;

    public FriendSelectViewModel(FriendPickerApi dataSource) {
        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
        this.dataSource = dataSource;
        this.users = new ArrayList();
        this.friendItems = new ArrayList();
        this.selectedItems = new ArrayList();
        this.searchResults = new ArrayList();
        this.usersLiveData = new MutableLiveData<>();
        this.friendsLiveData = new MutableLiveData<>();
        this.searchResultsLiveData = new MutableLiveData<>();
        MutableLiveData<SearchState> stateData = new MutableLiveData<>();
        // The search state starts at READY, while the other LiveData hold null until they are set.
        stateData.setValue(SearchState.READY);
        this.stateLiveData = stateData;
        this.emptyLiveData = new MutableLiveData<>();
        this.disabledMessages = new HashMap<>();
        // Only CUSTOM options are collected here; the other reasons are checked friend by friend
        // in toFriendItem.
        Iterator iterator = disableSelectOptions().iterator();
        while (iterator.hasNext()) {
            DisableSelectOption disableSelectOption = (DisableSelectOption) iterator.next();
            if (disableSelectOption.getReason() == DisableSelectReason.CUSTOM) {
                HashMap<String, List<String>> hashMap = this.disabledMessages;
                String message = disableSelectOption.getMessage();
                if (message == null) {
                    message = "";
                }
                List<String> uuids = disableSelectOption.getUuids();
                if (uuids == null) {
                    uuids = CollectionsKt.emptyList();
                }
                hashMap.put(message, uuids);
            }
        }
    }

    /**
     * Builds the SelectedUser for a picked friend from its FriendItem and a scope map keyed by
     * user id. If the map has no entry for the friend's userId, userId and messageAllowed come out
     * null, the nickname is masked unless z is true, and the name is kept only when z is true.
     */
    public final SelectedUser buildSelectedUser(FriendItem friendItem, boolean z, Map<Long, PickerUserScope> map) {
        Long userId;
        boolean z2;
        boolean z3;
        Boolean messageAllowed = null;
        if (map.get(friendItem.userId) != null) {
            userId = friendItem.userId;
        } else {
            userId = null;
        }
        PickerUserScope pickerUserScope = map.get(friendItem.userId);
        boolean z5 = false;
        if (pickerUserScope == null) {
            z2 = false;
        } else {
            z2 = pickerUserScope.d();
        }
        if (pickerUserScope == null) {
            z3 = false;
        } else {
            z3 = pickerUserScope.c();
        }
        String uuid = friendItem.uuid;
        String nickname = friendItem.nickname;
        // The nickname stays readable when z or the scope's d() flag is true; otherwise it is
        // masked, and a null nickname is treated as empty.
        if (!z && !z2) {
            if (nickname == null) {
                nickname = "";
            }
            // Masks the nickname: three characters keep the first and the last, longer ones keep the first half.
            Intrinsics.checkNotNullParameter(nickname, "<this>");
            // Counts user-perceived characters by stepping BreakIterator boundaries until DONE
            // (-1), so a surrogate pair counts once; an empty nickname gives 0.
            BreakIterator characterInstance = BreakIterator.getCharacterInstance();
            characterInstance.setText(nickname);
            int length = 0;
            while (characterInstance.next() != -1) {
                length++;
            }
            // Nicknames of 0 or 1 characters are left unmasked.
            if (length > 1) {
                if (length != 3) {
                    Intrinsics.checkNotNullParameter(nickname, "<this>");
                    BreakIterator characterInstance2 = BreakIterator.getCharacterInstance();
                    characterInstance2.setText(nickname);
                    // Splits the nickname at the same boundaries and keeps the code point that
                    // starts each character. The loop stops at the end boundary, so the list holds
                    // exactly length entries.
                    String[] strArr = new String[1];
                    char[] chars = Character.toChars(nickname.codePointAt(characterInstance2.current()));
                    Intrinsics.checkNotNullExpressionValue(chars, "toChars(this.codePointAt(it.current()))");
                    strArr[0] = new String(chars);
                    List characters = CollectionsKt.mutableListOf(strArr);
                    while (characterInstance2.next() != -1 && characterInstance2.current() < nickname.length()) {
                        char[] chars2 = Character.toChars(nickname.codePointAt(characterInstance2.current()));
                        Intrinsics.checkNotNullExpressionValue(chars2, "toChars(this.codePointAt(it.current()))");
                        characters.add(new String(chars2));
                    }
                    StringBuilder sb = new StringBuilder();
                    if (length > 0) {
                        int index = 0;
                        while (true) {
                            int next = index + 1;
                            // Keeps length / 2 characters (integer division). For example, "abcde" (5)
                            // becomes "ab***", "abcd" becomes "ab**", and "ab" becomes "a*".
                            if (index < length / 2) {
                                sb.append((String) characters.get(index));
                            } else {
                                sb.append("*");
                            }
                            if (next >= length) {
                                break;
                            }
                            index = next;
                        }
                    }
                    nickname = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(nickname, "{\n                val list = nickname.getParsedString()\n                val s = StringBuilder()\n                for (i in 0 until length) {\n                    if (i < length / 2) {\n                        s.append(list[i])\n                    } else {\n                        s.append(\"*\")\n                    }\n                }\n                s.toString()\n            }");
                } else {
                    // For example, "abc" becomes "a*c"; the character list is built the same way
                    // as in the branch above.
                    Intrinsics.checkNotNullParameter(nickname, "<this>");
                    BreakIterator characterInstance3 = BreakIterator.getCharacterInstance();
                    characterInstance3.setText(nickname);
                    String[] strArr2 = new String[1];
                    char[] chars3 = Character.toChars(nickname.codePointAt(characterInstance3.current()));
                    Intrinsics.checkNotNullExpressionValue(chars3, "toChars(this.codePointAt(it.current()))");
                    strArr2[0] = new String(chars3);
                    List characters = CollectionsKt.mutableListOf(strArr2);
                    while (characterInstance3.next() != -1 && characterInstance3.current() < nickname.length()) {
                        char[] chars4 = Character.toChars(nickname.codePointAt(characterInstance3.current()));
                        Intrinsics.checkNotNullExpressionValue(chars4, "toChars(this.codePointAt(it.current()))");
                        characters.add(new String(chars4));
                    }
                    nickname = Intrinsics.stringPlus(Intrinsics.stringPlus((String) characters.get(0), "*"), (String) characters.get(2));
                }
            }
        }
        String name = null;
        // The real name is kept only when z or the scope's c() flag is true and the name is
        // neither null nor blank; otherwise name stays null.
        if (z || z3) {
            String str4 = friendItem.name;
            if (!(str4 == null || StringsKt.isBlank(str4))) {
                z5 = true;
            }
            if (z5) {
                name = friendItem.name;
            }
        }
        // messageAllowed is copied only when the scope's a() is exactly TRUE, with null or FALSE
        // counting as no, and the friend is not one-way; otherwise it is null.
        boolean areEqual = pickerUserScope == null ? false : Intrinsics.areEqual(pickerUserScope.a(), Boolean.TRUE);
        boolean oneWayFriend = friendItem.oneWayFriend;
        if (areEqual && !oneWayFriend) {
            messageAllowed = friendItem.messageAllowed;
        }
        return new SelectedUser(userId, uuid, nickname, name, messageAllowed);
    }

    /**
     * Returns the configured disable options, or an empty list when none are set, so callers can
     * loop over the result without null checks.
     */
    public final List<DisableSelectOption> disableSelectOptions() {
        List<DisableSelectOption> disableSelectOptions;
        List<DisableSelectOption> disableSelectOptions2 = getFriendsParams().getDisableSelectOptions();
        if (disableSelectOptions2 == null) {
            disableSelectOptions = CollectionsKt.emptyList();
        } else {
            disableSelectOptions = disableSelectOptions2;
        }
        return disableSelectOptions;
    }

    /**
     * Copies a PickerFriend into a FriendItem and attaches every disable option that applies. An
     * option matches by its reason: MSG_BLOCKED when b() is FALSE, REGISTERED when e() is
     * non-null, UNREGISTERED when e() is null, NOT_FRIEND when k() is FALSE, and CUSTOM when j()
     * is in the uuid list stored for its message. A null b() or k() fails the FALSE check. One-way
     * status comes from isOneWayFriend applied to h().
     */
    public final FriendItem toFriendItem(PickerFriend pickerFriend) {
        List emptyList;
        Long e = pickerFriend.e();
        String j = pickerFriend.j();
        String f2 = pickerFriend.f();
        String g2 = pickerFriend.g();
        ArrayList arrayList = new ArrayList();
        for (DisableSelectOption disableSelectOption : disableSelectOptions()) {
            if (disableSelectOption.getReason() == DisableSelectReason.MSG_BLOCKED && Intrinsics.areEqual(pickerFriend.b(), Boolean.FALSE)) {
                arrayList.add(disableSelectOption);
            }
            if (disableSelectOption.getReason() == DisableSelectReason.REGISTERED && pickerFriend.e() != null) {
                arrayList.add(disableSelectOption);
            }
            if (disableSelectOption.getReason() == DisableSelectReason.UNREGISTERED && pickerFriend.e() == null) {
                arrayList.add(disableSelectOption);
            }
            if (disableSelectOption.getReason() == DisableSelectReason.NOT_FRIEND && Intrinsics.areEqual(pickerFriend.k(), Boolean.FALSE)) {
                arrayList.add(disableSelectOption);
            }
            if (disableSelectOption.getReason() == DisableSelectReason.CUSTOM) {
                HashMap<String, List<String>> hashMap = this.disabledMessages;
                String message = disableSelectOption.getMessage();
                if (message == null) {
                    message = "";
                }
                // The lookup uses the message rather than the option's own uuids, so when several
                // CUSTOM options share a message, each one uses the list kept in the constructor.
                List<String> list = hashMap.get(message);
                if (list == null) {
                    list = CollectionsKt.emptyList();
                }
                if (list.contains(pickerFriend.j())) {
                    arrayList.add(disableSelectOption);
                }
            }
        }
        // An empty match list becomes null, so a selectable friend carries null rather than an
        // empty list.
        if (arrayList.isEmpty()) {
            emptyList = null;
        } else {
            emptyList = arrayList;
        }
        return new FriendItem(e, j, f2, g2, emptyList, pickerFriend.d(), false, isOneWayFriend(pickerFriend.h()), pickerFriend.c(), 64);
    }

    /**
     * Sets the selected flag on the first and the last element of users that equal item; with a
     * single match both are the same element. The item must be in users and both matched elements
     * must be FriendItem, because both indices are used and cast directly.
     */
    public final void setItemSelected(FriendItem item, boolean selected) {
        ListIterator<ChatItem> listIterator = this.users.listIterator();
        int lastIndex = -1;
        int firstIndex = -1;
        int index = 0;
        while (true) {
            boolean matches = true;
            if (listIterator.hasNext()) {
                if (!Intrinsics.areEqual(listIterator.next(), item)) {
                    matches = false;
                }
                if (matches) {
                    firstIndex = index;
                    break;
                }
                index++;
            } else {
                break;
            }
        }
        ListIterator<ChatItem> listIterator2 = this.users.listIterator(this.users.size());
        while (true) {
            if (listIterator2.hasPrevious()) {
                if (Intrinsics.areEqual(listIterator2.previous(), item)) {
                    // The backward walk starts past the end. After previous() returns the match,
                    // nextIndex() is that element's index: for a match at index 4, the cursor sits
                    // at 4 and nextIndex() returns 4.
                    lastIndex = listIterator2.nextIndex();
                    break;
                }
            } else {
                break;
            }
        }
        ((FriendItem) this.users.get(firstIndex)).selected = selected;
        ((FriendItem) this.users.get(lastIndex)).selected = selected;
    }

    /**
     * Returns true only when b() is not FRIEND and a() is FRIEND. A null relation, or b() being
     * FRIEND, gives false. For example, b() FRIEND with a() FRIEND gives false, while b() null
     * with a() FRIEND gives true.
     */
    public final boolean isOneWayFriend(PickerFriendRelation pickerFriendRelation) {
        PickerRelation pickerRelation;
        PickerRelation pickerRelation2;
        if (pickerFriendRelation == null) {
            pickerRelation = null;
        } else {
            pickerRelation = pickerFriendRelation.b();
        }
        PickerRelation pickerRelation3 = PickerRelation.FRIEND;
        if (pickerRelation == pickerRelation3) {
            return false;
        }
        if (pickerFriendRelation == null) {
            pickerRelation2 = null;
        } else {
            pickerRelation2 = pickerFriendRelation.a();
        }
        if (pickerRelation2 == pickerRelation3) {
            return true;
        }
        return false;
    }

    @Override // androidx.lifecycle.ViewModel
    public void onCleared() {
        // Clears the shared params so a later getFriendsParams falls back to defaultParams; the
        // holder itself stays in place.
        getSharedState().friendsParams = null;
    }

    /**
     * Prefers friendsParams and falls back to defaultParams; if both are null, checkNotNull
     * throws.
     */
    public final InternalFriendsParams getFriendsParams() {
        InternalFriendsParams internalFriendsParams = getSharedState().friendsParams;
        if (internalFriendsParams == null) {
            internalFriendsParams = getSharedState().defaultParams;
            Intrinsics.checkNotNull(internalFriendsParams);
        }
        return internalFriendsParams;
    }

    /**
     * Creates the holder on first use, and later calls return the same static instance, so every
     * view model reads one shared set of params.
     */
    public final FriendsParamsHolder getSharedState() {
        if (FriendsParamsHolder.instance == null) {
            FriendsParamsHolder.instance = new FriendsParamsHolder();
        }
        FriendsParamsHolder friendsParamsHolder = FriendsParamsHolder.instance;
        Intrinsics.checkNotNull(friendsParamsHolder);
        return friendsParamsHolder;
    }
}
