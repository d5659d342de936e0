/*
 * Serves as a DisposableEffect body: invoking it registers an ActionDispatcher over the state with
 * the LiveData for the owner's lifecycle, and returns a RemoveObserverEffect that unregisters that
 * same observer.
 */
package app.callbacks

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

class ObserveLiveDataEffect<T>(private val liveData: LiveData<T>, private val owner: LifecycleOwner, private val state: MutableState<T>) : (DisposableEffectScope) -> DisposableEffectResult {
    override operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = ActionDispatcher(state)
        liveData.observe(owner,observer)
        return RemoveObserverEffect(liveData=liveData,observer=observer)
    }
}
