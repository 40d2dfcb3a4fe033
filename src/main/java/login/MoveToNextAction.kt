/*
 * Success handler for account binding that ignores the returned string and advances the login
 * flow.
 */
package login

internal object MoveToNextAction : (LoginConfirmFragment, String) -> Unit {

    override fun invoke(fragment: LoginConfirmFragment, data: String) {
        fragment.loginFlowFragment?.moveToNext()
    }
}
