package app.adapter

import android.content.Context
import android.widget.ArrayAdapter

/** The category names of the link editor's spinner, one text row each. */
class SpinnerTextAdapter(context: Context, items: List<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
