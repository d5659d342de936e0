package com.lordemex.linkstore.common.enums

/** How ItemAdapter shows a link row: in a category, in the search tab, in favorites or in the timeline. */
enum class LinkItemViewType { BOOKMARK_DEFAULT, BOOKMARK_COMPACT, FAVORITE_COMPACT, TIMELINE_DEFAULT }
