/*
 * A titled URL whose mutable selection flag starts out true.
 */
package app.notification

data class HtmlLink(

    val title : String,
    val url : String,
     var isSelected: Boolean = true

)
