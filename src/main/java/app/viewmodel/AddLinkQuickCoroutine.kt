package app.viewmodel

import app.repository.getOrCreateQuickAddCategory

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

import kotlinx.coroutines.withContext

suspend fun CommonViewModel.addLinkQuick(category: CategoryItem?, linkUrl: String) {

    // A null category falls back to the result of GetOrCreateQuickAddCategoryCoroutine.
    val categoryItem : CategoryItem = category ?: withContext(
        repositoryCommon.coroutineContext
    ) { repositoryCommon.getOrCreateQuickAddCategory() }

    repositoryCommon.addLink(
        categoryId = categoryItem.id,
        comment = "",
        duration = "",
        favorite = false,
        image = "",
        name = "",
        note = "",
        notificationMap = HashMap(),
        score = 0.0f,
        value = linkUrl,
        logEvent = true
    )

    // Skipped if addLink throws.
    saveLastClipboardUrl(linkUrl)
}
