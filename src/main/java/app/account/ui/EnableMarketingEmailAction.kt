package app.account.ui

import app.profile2.SetProfileResponse
import com.sellerex.id.SupercellId
import ze.x0_2

class EnableMarketingEmailAction(private val host: Boolean) {

    operator fun invoke(): x0_2<SetProfileResponse> {
        // Sends the negation of the held flag, so true turns marketing e-mail off.
        return SupercellId.sharedServices.profile.setProfile(receiveEmailMarketing = !host)
    }
}
