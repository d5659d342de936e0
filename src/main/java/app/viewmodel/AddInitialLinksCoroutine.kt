/*
 * Seeds the store with two starter categories, each holding four preset links, eight links in all.
 * Categories are inserted first, then each is looked up by its name to get the id its links need,
 * so every link call depends on the earlier insert having finished.
 */
package app.viewmodel

import com.lordemex.linkstore.datamanager.database.item.CategoryItem

/**
 * Runs each repository call in turn inside the caller's coroutine without switching context;
 * nothing here checks for existing entries, so the outcome of a second call rests on how the
 * repository treats repeated names.
 */
suspend fun CommonViewModel.addInitialLinks() {

    //travel
    repositoryCommon.addCategory("Travel")

    //personal growth
    repositoryCommon.addCategory("Personal Growth")

    // Must follow the insert above and use the exact same name string, since the id of the fetched
    // item is what ties the next four links to this category.
    val travelItem: CategoryItem = repositoryCommon.getCategoryByName("Travel")
    // Each seeded link is blank apart from title and url: empty texts, no checklist, an empty read
    // map and progress 0.0f; no reverse argument is passed, so the repository's default applies.
    repositoryCommon.addLink(
        categoryId = travelItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "Top 10 Things to Do in Scotland",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = "https://www.youtube.com/watch?v=J5fcxdC84oM"
    )
    repositoryCommon.addLink(
        categoryId = travelItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "Australia The Ultimate Travel Guide | Best Places to Visit | Top Attractions",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = "https://www.youtube.com/watch?v=GTRQsa3jpXU"
    )
    repositoryCommon.addLink(
        categoryId = travelItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "10 Best Places to Visit in Italy - Travel Video",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = "https://www.youtube.com/watch?v=FlRwssZYRM0"
    )
    repositoryCommon.addLink(
        categoryId = travelItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "SANTORINI, GREECE | 8 BEST Things To Do In Santorini!",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = "https://www.youtube.com/watch?v=yONFghDe__w"
    )

    // Same pattern for the second category: look up by name, then attach four links with its id.
    val personalGrowthItem: CategoryItem = repositoryCommon.getCategoryByName("Personal Growth")
    repositoryCommon.addLink(
        categoryId = personalGrowthItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "Emotional Intelligence Skills - Harvard Business School",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = "https://online.hbs.edu/blog/post/emotional-intelligence-skills"
    )
    repositoryCommon.addLink(
        categoryId = personalGrowthItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "Why Mindfulness Is a Superpower: An Animation",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = "https://www.youtube.com/watch?v=w6T02g5hnT4"
    )
    repositoryCommon.addLink(
        categoryId = personalGrowthItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "10 Daily Habits That Can Actually Change Your Life",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = "https://www.forbes.com/sites/nomanazish/2018/03/30/10-daily-habits-that-can-actually-change-your-life/?sh=74b4d0d2630c"
    )
    repositoryCommon.addLink(
        categoryId = personalGrowthItem.id,
        description = "",
        summary = "",
        checkList = false,
        imageUrl = "",
        title = "The Power of Vulnerability",
        domain = "",
        isRead = HashMap(),
        progress = 0.0f,
        url = "https://www.ted.com/talks/brene_brown_the_power_of_vulnerability/no-comments"
    )

}
