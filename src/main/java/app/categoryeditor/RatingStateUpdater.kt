/*
 * Copies each rating reported by a MaterialRatingBar into the given Float state, so composables
 * reading that state recompose with the new value.
 */
package app.categoryeditor

import androidx.compose.runtime.MutableState
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class RatingStateUpdater(
    private val ratingState: MutableState<Float>,
) : Function2<MaterialRatingBar, Float, Unit> {
    override operator fun invoke(
        ratingBar: MaterialRatingBar,
        rating: Float,
    ) {
        ratingState.value = rating
    }
}
