/*
 * Saves a link that holds only its url, with reverse = true, then records the url via
 * setLastClipboardUrl.
 */
package app.viewmodel

import app.repository.getOrCreateQuickAddCategory

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

import kotlinx.coroutines.withContext

suspend fun CommonViewModel.addLinkQuick(category: CategoryItem?, linkUrl: String) {

    // A null category falls back to getOrCreateQuickAddCategory, run on the repository's context;
    // a given category skips that switch.
    val categoryItem : CategoryItem = category ?: withContext(
        repositoryCommon.coroutineContext
    ) { repositoryCommon.getOrCreateQuickAddCategory() }

    repositoryCommon.addLink(
        categoryId = categoryItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = linkUrl,
        reverse = true
    )

    setLastClipboardUrl(linkUrl)
}
