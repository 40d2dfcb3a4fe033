package app.elsato

/**
 * Leaves details null if it was unset, but still advances the flow.
 */
internal val EmailDetailsUpdater: EnableElsaToIntroFragment.(String) -> Unit = {
    details = details?.copy(email = it)

    flowFragment?.moveToNext()
}
