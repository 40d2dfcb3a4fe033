package app.ui

import android.util.Patterns

/**
 * Email address checks and display formatting for the login, registration and change-email screens.
 */
object EmailValidator {
    /** Takes no space on screen but lets a line break there. */
    private const val LINE_BREAK_HINT = '\u200B'

    /** True for an address of the form local@domain.tld, without surrounding blanks. */
    fun isValidEmailAddress(email: String?): Boolean =
        email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * An address has no spaces, so a long one would only break at the end of the line. A hint
     * before each '@' and '.' lets it wrap at those places instead: "ann.lee@mail.com" reads the
     * same but may break as "ann" / ".lee" / "@mail" / ".com".
     */
    fun toLineBreakHintsFormattedEmail(email: String): CharSequence {
        val formatted = StringBuilder(email.length + 4)
        email.forEachIndexed { index, char ->
            if (index > 0 && (char == '@' || char == '.')) {
                formatted.append(LINE_BREAK_HINT)
            }
            formatted.append(char)
        }
        return formatted.toString()
    }
}
