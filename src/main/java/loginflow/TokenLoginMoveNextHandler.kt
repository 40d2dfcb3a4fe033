/*
 * Function object that advances the login flow and ignores its String result.
 */
package loginflow

internal object TokenLoginMoveNextHandler : (LoginConfirmFragment, String) -> Unit {
  override fun invoke(fragment: LoginConfirmFragment, result: String) {
    fragment.loginFlowFragment?.moveToNext()
  }
}
