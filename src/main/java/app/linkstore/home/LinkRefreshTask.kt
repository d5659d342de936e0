package app.linkstore.home

class LinkRefreshTask(
    private val fragment: HomeFragment,
    private val url: String
) : () -> Unit {
    /**
     * Each call starts its own refresh; the url waits for it.
     */
    override fun invoke() {
        // load the url once the refresh job has completed
        fragment.viewModel.refresh().invokeOnCompletion(
            UrlLoadCallback(fragment, url)
        )
    }
}
