package login

/**
 * The challenge pages (email, then PIN) of LoginFlowFragment. They start at flow page 1, right
 * after the intro page.
 */
internal object LoginChallengeFragment {
    const val INITIAL_STATE = 1
}
