package app.elsato

/**
 * Stores the email PIN state pinAuthentication.start returned. Leaves details null if it was unset,
 * but still advances the flow.
 */
internal val EmailDetailsUpdater: EnableElsaToIntroFragment.(String) -> Unit = {
    details = details?.copy(emailState = it)

    flowFragment?.moveToNext()
}
