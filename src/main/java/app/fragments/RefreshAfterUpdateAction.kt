/*
 * Reloads the settings list once a job completes, ignoring any failure cause.
 */
package app.fragments

class RefreshAfterUpdateAction(private val fragment: SettingsFragment) :
    (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        fragment.loadData()
    }
}
