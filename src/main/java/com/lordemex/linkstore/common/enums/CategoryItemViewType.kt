package com.lordemex.linkstore.common.enums

/** How ItemAdapter shows a category row: on the home tab or in the widget's category chooser. */
enum class CategoryItemViewType { SIDEBAR_CATEGORY, WIDGET_CATEGORY }
