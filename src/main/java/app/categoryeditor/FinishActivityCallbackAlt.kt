/*
 * Finishes the given activity on invocation when shouldFinish is true; with false, invoking it
 * does nothing.
 */
package app.categoryeditor

import app.base.BaseActivity

class FinishActivityCallbackAlt(
    private val shouldFinish: Boolean,
    private val activity: BaseActivity,
) : Function0<Unit> {
    override operator fun invoke() {
        if (shouldFinish) activity.finish()
    }
}
