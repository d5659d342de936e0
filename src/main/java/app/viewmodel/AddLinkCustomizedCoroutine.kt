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
        comment = description,
        duration = summary,
        favorite = checkList,
        image = imageUrl,
        name = title,
        note = domain,
        notificationMap = isRead,
        score = progress,
        value = url,
        logEvent = true
    )

    // Runs only after addLink returns, so a failed insert leaves the last clipboard url unchanged.
    saveLastClipboardUrl(url)
}
