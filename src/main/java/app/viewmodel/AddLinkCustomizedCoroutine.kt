/*
 * Saves a link whose fields all come from the caller, with reverse = true, and only after addLink
 * returns records its url via setLastClipboardUrl; an exception from the insert skips that step.
 */
package app.viewmodel

suspend fun CommonViewModel.addLinkCustomized(
    categoryId: String,
    description: String,
    summary: String,
    checkList: Boolean,
    imageUrl: String,
    title: String,
    domain: String,
    isRead: HashMap<String, Boolean>,
    progress: Float,
    url: String,
) {
    repositoryCommon.addLink(
        categoryId = categoryId,
        description = description,
        summary = summary,
        checkList = checkList,
        imageUrl = imageUrl,
        title = title,
        domain = domain,
        isRead = isRead,
        progress = progress,
        url = url,
        reverse = true
    )

    setLastClipboardUrl(url)
}
