package app.viewmodel

import app.repository.GetOrCreateQuickAddCategoryCoroutine

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

import hh.g_2

suspend fun CommonViewModel.addLinkQuick(category: CategoryItem?, linkUrl: String) {

    // A null category falls back to the result of GetOrCreateQuickAddCategoryCoroutine.
    val categoryItem : CategoryItem = category ?: g_2.a0(
        repositoryCommon.coroutineContext,
        GetOrCreateQuickAddCategoryCoroutine(repositoryCommon)
    )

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

    // Skipped if addLink throws.
    setLastClipboardUrl(linkUrl)
}
