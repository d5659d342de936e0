package app.listener

/** Takes the category picked in a category list (the widget's chooser). */
interface CategoryMenuListener {
    fun onCategoryChosen(categoryId: String, categoryName: String)
}
