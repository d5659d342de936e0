/*
 * Base page for the rating prompt inside a RatingPromptActivity, with its views looked up lazily
 * by id. initPage lets the subclass prepare its views, then tints the header and continue button
 * with the activity's accent colour. It hides the base tutorial's own buttons and routes the
 * checkbox row, continue and cancel clicks through DialogClickListener with codes 0, 1 and 2. When
 * the activity asks for the dark theme it recolours the background, text, chevrons, stars and
 * checkbox. Subclasses supply the step logic through onNextStep and onDoNotShowAgainChanged.
 */
package app.linkstore.support

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dramevo.rating.view.InertCheckBox
import com.lordemex.linkstore.R
import xyz.klinker.android.floating_tutorial.TutorialPage

abstract class RatingPromptView(@JvmField val activity: RatingPromptActivity) : TutorialPage(activity) {
    /**
     * Each required view is asserted non-null, so a layout without that id throws on first access
     * rather than at construction.
     */
    val cancelButton: TextView by lazy { findViewById<TextView>(R.id.cancel_button)!! }
    val nextButton: LinearLayout by lazy { findViewById<LinearLayout>(R.id.continue_button)!! }
    val nextText: TextView by lazy { findViewById<TextView>(R.id.continue_text)!! }
    val chevronOne: ImageView by lazy { findViewById<ImageView>(R.id.chevron_1)!! }
    val chevronTwo: ImageView by lazy { findViewById<ImageView>(R.id.chevron_2)!! }
    val topText: TextView by lazy { findViewById<TextView>(R.id.top_text)!! }
    val bottomTextOne: TextView by lazy { findViewById<TextView>(R.id.bottom_text_1)!! }
    val bottomTextTwo: TextView by lazy { findViewById<TextView>(R.id.bottom_text_2)!! }
    // The parent of the progress indicator holds the default buttons of the base view
    val originalButtons: View by lazy { findViewById<View>(R.id.tutorial_progress)!!.parent as View }
    val doNotShowAgainContainer: View by lazy { findViewById<View>(R.id.do_not_show_again_container)!! }
    val doNotShowAgainText: TextView by lazy { findViewById<TextView>(R.id.do_not_show_again_text)!! }
    val doNotShowAgainCheckbox: InertCheckBox by lazy { findViewById<InertCheckBox>(R.id.do_not_show_again_checkbox)!! }
    /**
     * The stars stay nullable, with no assertion, so a layout that lacks them yields null instead
     * of throwing.
     */
    val starOne: ImageView? by lazy { findViewById(R.id.star_1) }
    val starTwo: ImageView? by lazy { findViewById(R.id.star_2) }
    val starThree: ImageView? by lazy { findViewById(R.id.star_3) }
    val starFour: ImageView? by lazy { findViewById(R.id.star_4) }
    val starFive: ImageView? by lazy { findViewById(R.id.star_5) }

    abstract fun prepareViews()
    abstract fun onNextStep()
    abstract fun onDoNotShowAgainChanged(checked: Boolean)

    override fun initPage() {
        // Runs before any view below is touched here, so the subclass's setup comes before tints
        // and listeners are applied.
        prepareViews()
        topText.backgroundTintList = ColorStateList.valueOf(activity.accentColor)
        nextButton.backgroundTintList = ColorStateList.valueOf(activity.accentColor)
        // Light-theme default; the dark branch below replaces this tint.
        doNotShowAgainCheckbox.buttonTintList = ColorStateList.valueOf(activity.resources.getColor(R.color.tutorial_light_background_indicator))
        originalButtons.visibility = View.GONE
        // DialogClickListener: 0 toggles the box, 1 continues, any other value cancels (stores the
        // box and logs the denial, which also calls the activity's onPromptDenied).
        doNotShowAgainContainer.setOnClickListener(DialogClickListener(this, 0))
        nextButton.setOnClickListener(DialogClickListener(this, 1))
        cancelButton.setOnClickListener(DialogClickListener(this, 2))
        // Read lazily from the activity's intent extra, which defaults to false.
        if (activity.darkTheme) {
            // Holds a resolved colour value, not a resource id, despite its name.
            val colorRes = activity.resources.getColor(R.color.tutorial_dark_background_indicator)
            setBackgroundColor(activity.resources.getColor(R.color.rating_lib_background_dark))
            bottomTextOne.setTextColor(colorRes)
            bottomTextTwo.setTextColor(colorRes)
            doNotShowAgainText.setTextColor(colorRes)
            cancelButton.setTextColor(colorRes)
            nextText.setTextColor(colorRes)
            chevronOne.imageTintList = ColorStateList.valueOf(colorRes)
            chevronTwo.imageTintList = ColorStateList.valueOf(colorRes)
            // Safe calls skip any star whose view is missing from the layout.
            starOne?.imageTintList = ColorStateList.valueOf(colorRes)
            starTwo?.imageTintList = ColorStateList.valueOf(colorRes)
            starThree?.imageTintList = ColorStateList.valueOf(colorRes)
            starFour?.imageTintList = ColorStateList.valueOf(colorRes)
            starFive?.imageTintList = ColorStateList.valueOf(colorRes)
            // Overrides the light tint set before the dark-theme check, so the checkbox matches
            // the other dark-theme text.
            doNotShowAgainCheckbox.buttonTintList = ColorStateList.valueOf(colorRes)
        }
    }
}
