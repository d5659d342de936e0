/*
 * Holds three prebuilt composable lambdas used as menu content: a dropdown arrow icon, a row with
 * a plus icon beside the add-category label, and an empty row. Each one is made by
 * composableLambdaInstance with a fixed key and tracking off. It is then cast to a plain function
 * type, so callers can pass it wherever a (Composer, Int) lambda or a RowScope receiver lambda is
 * expected. Every body first checks the changed flags and the composer's skipping state, and calls
 * skipToGroupEnd instead of emitting content when both allow it.
 */
package app.category2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lordemex.linkstore.R

@Suppress("UNCHECKED_CAST")
object CategoryMenuComposables {

    internal var arrowDropDownComposable: (Composer, Int) -> Unit = composableLambdaInstance(
            key = -1253367366,
            tracked = false) { composer: Composer, changed: Int ->
        // Skip when nothing changed and the composer allows skipping
        val arrowDropDown = if ((changed and 0xb) != 2 || !composer.skipping) {
            Icons.Filled.ArrowDropDown
        } else {
            composer.skipToGroupEnd()
            return@composableLambdaInstance
        }

        ImageVectorIcon(imageVector = arrowDropDown, composer = composer)
    } as (Composer, Int) -> Unit

    internal var addCategoryItemComposable: RowScope.(Composer, Int) -> Unit =
            composableLambdaInstance(
                    key = 292615401,
                    tracked = false) { rowScope: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The 8.dp end padding keeps the plus icon apart from the label that follows
                    // it in the same row.
                    ResourceIcon(R.drawable.plus,
                            modifier = Modifier.padding(end = 8.dp, bottom = 0.dp),
                            tintAttr = R.attr.textColorTitle, composer = composer)

                    StyledText(stringResource(R.string.add_a_new_category, composer),
                            colorAttr = R.attr.textColorTitle, composer = composer)
                }
            } as RowScope.(Composer, Int) -> Unit

    internal var emptyMenuItemComposable: RowScope.(Composer, Int) -> Unit =
            composableLambdaInstance(
                    key = -2147097343,
                    tracked = false) { rowScope: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            } as RowScope.(Composer, Int) -> Unit

}
