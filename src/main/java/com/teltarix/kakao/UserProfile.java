/*
 * Holds a flattened snapshot of a Kakao partner user, built either from the SDK's PartnerUser or
 * from a Parcel. Getters expose the fields and there are no setters, so fields are not reassigned
 * after construction. The properties map is handed out by reference through getProperties.
 */
package com.teltarix.kakao;

import android.os.Parcel;

import com.kakao.sdk.partner.user.model.ForPartner;
import com.kakao.sdk.partner.user.model.PartnerAccount;
import com.kakao.sdk.partner.user.model.PartnerUser;

import java.util.HashMap;
import java.util.Map;

public class UserProfile {
    private long id;
    private String nickname;
    private String thumbnailImagePath;
    private String profileImagePath;
    private String uuid;
    private long serviceUserId;
    private int remainingInviteCount;
    private int remainingGroupMsgCount;
    /**
     * Defaults to true, so a PartnerUser with no signed-up value counts as signed up.
     */
    private boolean hasSignedUp = true;

    private Map<String, String> properties = new HashMap<>();

    /**
     * Fields are read in a fixed order: id, nickname, thumbnail path, profile path, uuid, service
     * user id, invite count, group message count, signed-up flag, and then properties. The parcel
     * must have been written in exactly this order, or values land in the wrong fields.
     */
    public UserProfile(Parcel parcel) {
        id = parcel.readLong();
        nickname = parcel.readString();
        thumbnailImagePath = parcel.readString();
        profileImagePath = parcel.readString();
        uuid = parcel.readString();
        serviceUserId = parcel.readLong();
        remainingInviteCount = parcel.readInt();
        remainingGroupMsgCount = parcel.readInt();
        // Only 1 means signed up, and 0 or any other integer reads as false.
        hasSignedUp = parcel.readInt() == 1;

        // Entries are added to the empty map created at the field, and this class's loader is used
        // to rebuild the values.
        parcel.readMap(properties, getClass().getClassLoader());
    }

    /**
     * Parts the SDK omits stay at their defaults: a null account or profile leaves the strings
     * null and serviceUserId 0, and a null forPartner leaves uuid null and both counts 0.
     */
    public UserProfile(PartnerUser partnerUser) {
        id = partnerUser.getId();
        PartnerAccount kakaoAccount = partnerUser.getKakaoAccount();
        if (kakaoAccount != null) {
            if (kakaoAccount.getProfile() != null) {
                nickname = kakaoAccount.getProfile().getNickname();
                thumbnailImagePath = kakaoAccount.getProfile().getThumbnailImageUrl();
                profileImagePath = kakaoAccount.getProfile().getProfileImageUrl();
            }

            // The service user id is a boxed value here, so the null check avoids an unboxing
            // NullPointerException, and an absent id becomes 0.
            if (kakaoAccount.getServiceUserId() == null) {
                serviceUserId = 0;
            } else {
                serviceUserId = kakaoAccount.getServiceUserId();
            }
        }

        Boolean signedUp = partnerUser.getHasSignedUp();
        if (signedUp != null) {
            hasSignedUp = signedUp;
        }

        ForPartner forPartner = partnerUser.getForPartner();
        if (forPartner != null) {
            uuid = forPartner.getUuid();
            remainingInviteCount = forPartner.getRemainingInviteCount();
            remainingGroupMsgCount = forPartner.getRemainingGroupMsgCount();
        }

        if (partnerUser.getProperties() != null) {
            this.properties = partnerUser.getProperties();
        }
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImagePath() {
        return profileImagePath;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getProperty(String key) {
        if (properties != null) {
            return properties.get(key);
        }
        return null;
    }

    public int getRemainingGroupMsgCount() {
        return remainingGroupMsgCount;
    }

    public int getRemainingInviteCount() {
        return remainingInviteCount;
    }

    public long getServiceUserId() {
        return serviceUserId;
    }

    public String getThumbnailImagePath() {
        return thumbnailImagePath;
    }

    public String getUUID() {
        return uuid;
    }

    public boolean hasSignedUp() {
        return hasSignedUp;
    }

    @Override
    public String toString() {
        // The uuid is printed under the label code, and id is not printed at all.
        return "UserProfile{" +
                "nickname='" + nickname + '\'' +
                ", thumbnailImagePath='" + thumbnailImagePath + '\'' +
                ", profileImagePath='" + profileImagePath + '\'' +
                ", code='" + uuid + '\'' +
                ", serviceUserId='" + serviceUserId + '\'' +
                ", remainingInviteCount='" + remainingInviteCount + '\'' +
                ", remainingGroupMsgCount='" + remainingGroupMsgCount + '\'' +
                ", hasSignedUp='" + hasSignedUp + '\'' +
                ", properties=" + properties +
                '}';
    }
}
