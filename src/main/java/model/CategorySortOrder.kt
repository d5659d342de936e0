package model

/**
 * The order is read by ordinal (LinkSorter, LinkStoreUtilsKt); value is the code stored in
 * CategoryItem.sort and in the settings. Each ASC has the odd code of its pair, so BookmarkActivity's
 * toggles flip between the two.
 */
enum class CategorySortOrder(val value: Int) {
    NAME_ASC(1),
    NAME_DESC(0),
    DATE_ASC(3),
    DATE_DESC(2),
    SCORE_ASC(5),
    SCORE_DESC(4)
}
