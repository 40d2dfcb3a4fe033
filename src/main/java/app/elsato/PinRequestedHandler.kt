/*
 * On a successful PIN request, copies details with the formatted phone and the returned phone
 * state, then advances the flow.
 */
package app.elsato

class PinRequestedHandler(private val formattedPhone: String) :
    (EnterPhoneFragment, String) -> Unit {

    override fun invoke(fragment: EnterPhoneFragment, phoneState: String) {
        fragment.details = fragment.details?.copy(phone = formattedPhone, phoneState = phoneState)
        fragment.flowFragment?.moveToNext()
    }
}
