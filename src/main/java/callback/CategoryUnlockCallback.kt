/*
 * Opens BookmarkActivity for a category once its password was accepted.
 */
package callback

import android.content.Intent
import app.base.BaseActivity
import com.lordemex.linkstore.bookmark.BookmarkActivity
import com.lordemex.linkstore.datamanager.database.item.CategoryItem

/** The password dialog accepted the category's password: open the category. */
class CategoryUnlockCallback(private val activity: BaseActivity, private val category: CategoryItem) : (String) -> Unit {
    override fun invoke(hash: String) {
        // The started screen receives only the category's id, under the extra key categoryId.
        activity.startActivity(Intent(activity, BookmarkActivity::class.java).putExtra("categoryId", category.id))
    }
}
