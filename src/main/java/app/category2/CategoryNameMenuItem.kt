/*
 * Renders one category as menu row content, drawing its name as styled text unless the changed
 * flags and the composer state let the whole group be skipped.
 */
package app.category2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

class CategoryNameMenuItem(private val category: CategoryItem): (RowScope, Composer, Int) -> Unit {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            StyledText(category.name, composer = composer)
        }
    }

}
