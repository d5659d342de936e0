/*
 * Shows one of two prompt pages, a rating prompt or a share prompt, depending on which constructor
 * built it. The constructor sets variant and host together, and every override switches on
 * variant. Each override picks its layout, entry animation or "don't show again" preference from
 * that value. Each preference write reads the store belonging to the host activity and commits the
 * value at once.
 */
package app.prompt

import android.content.SharedPreferences
import com.dramevo.rating.ui.popup.PopupRatingPromptActivity
import com.dramevo.share.ui.popup.PopupSharePromptActivity
import com.lordemex.linkstore.R
import app.linkstore.support.RatingPromptActivity.Companion.animateIn
import app.linkstore.support.RatingPromptView
import app.prompt2.getRatingPromptStore
import app.prompt2.getSharePromptStore

open class PromptPageController : RatingPromptView {

    /** 0 for the rating prompt, 1 for the share prompt. */
    val variant: Int
    /**
     * Holds the constructing activity. Each override casts it back to the type that matches
     * variant, because each constructor sets the two together.
     */
    val host: Any

    constructor(activity: PopupRatingPromptActivity) : super(activity) {
        variant = 0
        host = activity
    }

    constructor(activity: PopupSharePromptActivity) : super(activity) {
        variant = 1
        host = activity
    }

    /**
     * Both variants fade in the texts and the checkbox row at 300, 375 and 475 ms. The rating
     * variant also staggers the five stars 50 ms apart, so the fifth star starts at 500 ms.
     */
    override fun animateLayout() {
        when (variant) {
            0 -> {
                animateIn(bottomTextOne, 300L)
                animateIn(bottomTextTwo, 300L + 75)
                animateIn(doNotShowAgainContainer, 300L + 175)
                animateIn(starOne!!, 300L)
                animateIn(starTwo!!, 300L + 50)
                animateIn(starThree!!, 300L + 100)
                animateIn(starFour!!, 300L + 150)
                animateIn(starFive!!, 300L + 200)
            }
            else -> {
                animateIn(bottomTextOne, 300L)
                animateIn(bottomTextTwo, 300L + 75)
                animateIn(doNotShowAgainContainer, 300L + 175)
            }
        }
    }

    /**
     * Sets the variant's "dont-show-again" key to true with commit, which writes synchronously
     * before this returns.
     */
    override fun onNextStep() {
        when (variant) {
            0 -> {
                val editor: SharedPreferences.Editor = getRatingPromptStore(host as PopupRatingPromptActivity).preferences.edit()
                editor.putBoolean("rating-prompt-dont-show-again", true)
                editor.commit()
            }
            else -> {
                val editor: SharedPreferences.Editor = getSharePromptStore(host as PopupSharePromptActivity).preferences.edit()
                editor.putBoolean("share-prompt-dont-show-again", true)
                editor.commit()
            }
        }
    }

    /**
     * Stores the inverse of checked, so ticking the box writes false and unticking it writes true,
     * under the variant's own key.
     */
    override fun onDoNotShowAgainChanged(checked: Boolean) {
        when (variant) {
            0 -> {
                val editor: SharedPreferences.Editor = getRatingPromptStore(host as PopupRatingPromptActivity).preferences.edit()
                editor.putBoolean("rating-prompt-dont-show-again", !checked)
                editor.commit()
            }
            else -> {
                val editor: SharedPreferences.Editor = getSharePromptStore(host as PopupSharePromptActivity).preferences.edit()
                editor.putBoolean("share-prompt-dont-show-again", !checked)
                editor.commit()
            }
        }
    }

    /**
     * Only the share layout sets topText after inflating. The rating layout is used as it is
     * inflated.
     */
    override fun prepareViews() {
        when (variant) {
            0 -> setContentView(R.layout.rating_lib_prompt_page)
            else -> {
                setContentView(R.layout.rating_lib_share_prompt_page)
                val activity = host as PopupSharePromptActivity
                // The share layout's title is filled from the activity's app name.
                topText.setText(activity.getString(R.string.rating_lib_title, activity.appName))
            }
        }
    }
}
