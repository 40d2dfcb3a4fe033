package login

/**
 * Posted by FocusScrollListener when the email field loses focus: once the focus change is done,
 * the keyboard is hidden unless another text field took the focus.
 */
internal class LoginEnterEmailAction(private val page: EnterEmailPage, private val action: Int) : Runnable {
    override fun run() {
        page.loginFlowFragment?.hideKeyboardUnless(EditTextPredicate)
    }
}
