package app.categoryeditor

/** Closes the quick add sheet. */
internal class LinkSheetDismissAction(private val linkSheet: QuickAddSheet) : () -> Unit {
    /**
     * This action runs no callback of its own; it only dismisses the sheet.
     */
    override fun invoke() {
        linkSheet.dismiss()
    }
}
