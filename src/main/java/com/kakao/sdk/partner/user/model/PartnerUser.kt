package com.kakao.sdk.partner.user.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
data class PartnerUser(

    //---- Default properties. ----//
    val id: Long?,
    val properties: Map<String, String>?,

    //---- Additional properties. ----//
    val kakaoAccount: PartnerAccount?,
    val groupUserToken: String?,
    val hasSignedUp: Boolean?,
    val forPartner: ForPartner?,


    val connectedAt: Date?,
    val synchedAt: Date?

) : Parcelable {

}
