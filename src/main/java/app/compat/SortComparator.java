/*
 * A single raw Comparator whose behaviour is fixed by the int passed to the constructor. compare
 * switches on that int and casts both arguments to the type the chosen case expects, so pairing a
 * type with the wrong elements fails with ClassCastException. Cases 0 and 1 order byte arrays, and
 * most others order list rows by name through StringOrdering.emptyStringsLast. Cases 9 and 11
 * order by flags, 17 by a computed name ignoring case, 18 orders files by modification time, 19
 * orders cipher-suite names, and any other number uses plain String order.
 */
package app.compat;

import com.kakao.sdk.friend.view.SideIndexView;
import com.sellerex.id.model.IdConnectedSystem;
import com.sellerex.id.ui.game.GameFragment;
import com.sellerex.id.ui.game.donate.DonateFragment;
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment;
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment;
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment;

import friendrequests.FriendRequestSentRow;
import app.friends2.ConnectedGamesFragment;
import app.friends.ui.ScoredRow;
import app.profile2.IdGame;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import onboarding.InviteFriendsFragment2;
import app.ui.StringOrdering;
import app.profile3.PublicProfileGamesFragment;
import app.profile3.SystemListUtilsKt;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;

import okhttp3.CipherSuite;

/**
 * Comparator whose ordering is picked by its type.
 */
public final class SortComparator implements Comparator {

    /**
     * Set once at construction; it selects the case in compare and never changes.
     */
    private final int type;

    public SortComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int type = this.type;
        // Starts at 1: case 0 returns it for a null second array, and case 9 returns it unchanged
        // when only the first row has been seen.
        int result = 1;
        int difference = 0;
        switch (type) {
            // Lexicographic order with null first. The same reference, including two nulls, is
            // equal; bytes then compare as signed values, and a shorter array sorts first when it
            // is a prefix of the other. Example: {1,2} vs {1,2,3} gives -1, and {(byte)0x80} vs
            // {1} gives -128 - 1 = -129, so high bytes sort before low ones.
            case 0: {
                byte[] first = (byte[]) o1;
                byte[] second = (byte[]) o2;
                if (first != second) {
                    if (first == null) {
                        return -1;
                    }
                    if (second == null) {
                        return result;
                    }
                    for (int index = 0; index < Math.min(first.length, second.length); index++) {
                        byte firstByte = first[index];
                        byte secondByte = second[index];
                        if (firstByte != secondByte) {
                            return firstByte - secondByte;
                        }
                    }
                    if (first.length != second.length) {
                        return first.length - second.length;
                    }
                }
                return 0;
            }
            // Length first, then content: arrays of different lengths are never compared byte by
            // byte, so {9} sorts before {1,1} (1 - 2 = -1). Equal arrays return difference, which
            // is still 0.
            case 1: {
                byte[] first = (byte[]) o1;
                byte[] second = (byte[]) o2;
                if (first.length == second.length) {
                    for (int index = 0; index < first.length; index++) {
                        byte firstByte = first[index];
                        byte secondByte = second[index];
                        if (firstByte != secondByte) {
                            return firstByte - secondByte;
                        }
                    }
                    return difference;
                }
                difference = first.length - second.length;
                return difference;
            }
            case 2: {
                return SideIndexView.a((String) o1, (String) o2);
            }
            case 3: {
                return SideIndexView.c.a((String) o1, (String) o2);
            }
            case 4: {
                ScoredRow first = (ScoredRow) o1;
                ScoredRow second = (ScoredRow) o2;
                // Cases 4 to 8, 10 and 12 to 16 differ only in the row class they cast to; each
                // one compares the rows' getName values through StringOrdering.emptyStringsLast.
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 5: {
                app.donate.FriendRow first = (app.donate.FriendRow) o1;
                app.donate.FriendRow second = (app.donate.FriendRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 6: {
                FriendRequestSentRow first = (FriendRequestSentRow) o1;
                FriendRequestSentRow second = (FriendRequestSentRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 7: {
                inviterows.FriendRow first = (inviterows.FriendRow) o1;
                inviterows.FriendRow second = (inviterows.FriendRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 8: {
                zenlelin.FriendRow first = (zenlelin.FriendRow) o1;
                zenlelin.FriendRow second = (zenlelin.FriendRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 9: {
                zenlelin.FriendRow first = (zenlelin.FriendRow) o1;
                zenlelin.FriendRow second = (zenlelin.FriendRow) o2;
                // Check if both have been seen or not
                if ((first.getSeen() && !second.getSeen()) == (!first.getSeen() && second.getSeen())) {
                    result = 0;
                } else if (first.getSeen() && !second.getSeen()) {
                    // first has been seen, second has not...
                } else
                    // first hasn't been seen, second has...
                    result = -1;

                return result;
            }
            case 10: {
                InviteFriendsFragment2.FriendRow first = (InviteFriendsFragment2.FriendRow) o1;
                InviteFriendsFragment2.FriendRow second = (InviteFriendsFragment2.FriendRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 11: {
                IdGame game1 = (IdGame) o1;
                IdGame game2 = (IdGame) o2;
                boolean firstIsNew = game1.isNew();
                boolean secondIsNew = game2.isNew();
                boolean firstIsConnected = game1.isConnected();
                boolean secondIsConnected = game2.isConnected();
                // Uses the same equal-flags test as case 9. New games come first; among games
                // equal in newness, connected games come first; only games equal on both flags
                // fall through to a case-insensitive name compare. Example: new and unconnected vs
                // old and connected returns -1 from the newness branch, before connection is
                // looked at.
                if ((firstIsNew && !secondIsNew) == (!firstIsNew && secondIsNew)) {
                    if ((firstIsConnected && !secondIsConnected) == (!firstIsConnected && secondIsConnected)) {
                        return StringsKt.compareTo(game1.getComparableName(), game2.getComparableName(), true);
                    }
                    // Connected games higher up than the rest
                    if (firstIsConnected && !secondIsConnected) {
                        return -1;
                    }
                    result = 1;
                } else {
                    // New games higher up than the rest
                    if (firstIsNew && !secondIsNew) {
                        return -1;
                    }
                    result = 1;
                }
                return result;
            }
            case 12: {
                app.friends2.FriendRow first = (app.friends2.FriendRow) o1;
                app.friends2.FriendRow second = (app.friends2.FriendRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 13: {
                app.friends2.FriendRow first = (app.friends2.FriendRow) o1;
                app.friends2.FriendRow second = (app.friends2.FriendRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 14: {
                ProfileSelectorFragment.NotBoundProfileRow first = (ProfileSelectorFragment.NotBoundProfileRow) o1;
                ProfileSelectorFragment.NotBoundProfileRow second = (ProfileSelectorFragment.NotBoundProfileRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 15: {
                ProfileSelectorFragment.ProfileRow first = (ProfileSelectorFragment.ProfileRow) o1;
                ProfileSelectorFragment.ProfileRow second = (ProfileSelectorFragment.ProfileRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 16: {
                app.profile3.FriendRow first = (app.profile3.FriendRow) o1;
                app.profile3.FriendRow second = (app.profile3.FriendRow) o2;
                return StringOrdering.emptyStringsLast(first.getName(), second.getName());
            }
            case 17: {
                IdConnectedSystem listEntry1 = (IdConnectedSystem) o1;
                IdConnectedSystem listEntry2 = (IdConnectedSystem) o2;
                // The null checks throw NullPointerException naming o1 or o2 before any name is
                // computed; the final comparison ignores case.
                Intrinsics.checkNotNullExpressionValue(listEntry1, "o1");
                String comparableName = SystemListUtilsKt.getComparableName(listEntry1);
                Intrinsics.checkNotNullExpressionValue(listEntry2, "o2");
                return StringsKt.compareTo(comparableName, SystemListUtilsKt.getComparableName(listEntry2), true);
            }
            case 18: {
                File file1 = (File) o1;
                File file2 = (File) o2;
                // Oldest modification time comes first. Long.compare avoids the overflow that
                // subtracting millisecond values could cause, and File.lastModified returns 0 for
                // a missing file, so such files sort first.
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
            case 19: {
                // Uses OkHttp's cipher-suite name ordering for String elements.
                return CipherSuite.Companion.getORDER_BY_NAME$okhttp().compare((String) o1, (String) o2);
            }
            default: {
                // Any type number without its own case, negatives included, uses String natural
                // order, so the elements must be Strings.
                return ((String) o1).compareTo((String) o2);
            }
        }
    }
}
