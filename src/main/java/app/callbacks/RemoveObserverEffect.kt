/*
 * Disposal result that detaches the given observer from its LiveData when the effect is disposed.
 */
package app.callbacks

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class RemoveObserverEffect<T>(private val liveData: LiveData<T>, private val observer: Observer<T>) : DisposableEffectResult {

    override fun dispose() {
        liveData.removeObserver(observer)
    }

}
