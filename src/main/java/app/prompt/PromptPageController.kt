package app.prompt

import android.content.SharedPreferences
import android.widget.ImageView
import android.widget.TextView
import com.dramevo.rating.ui.popup.PopupRatingPromptActivity
import com.dramevo.share.ui.popup.PopupSharePromptActivity
import com.lordemex.linkstore.R
import app.linkstore.support.c_2
import app.linkstore.support.d_2
import app.prompt2.b_2

open class PromptPageController : c_2 {

    /** 0 for the rating prompt, 1 for the share prompt. */
    val variant: Int
    /**
     * host is cast back to the activity type matching variant. The constructors keep the two in
     * step, so the casts hold.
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

    override fun b() {
        when (variant) {
            0 -> {
                // Staggered reveal from a 300 base: texts at +0, +75 and +175. Stars follow at 50
                // steps, 300 to 500.
                id.a_2.n(getBottomTextOne(), 300L)
                id.a_2.n(getBottomTextTwo(), 300L + 75)
                id.a_2.n(getDoNotShowAgainContainer(), 300L + 175)
                // The rating layout must contain all five stars, or these assertions throw.
                val starOne: ImageView = getStarOne()!!
                id.a_2.n(starOne, 300L)
                val starTwo: ImageView = getStarTwo()!!
                id.a_2.n(starTwo, 300L + 50)
                val starThree: ImageView = getStarThree()!!
                id.a_2.n(starThree, 300L + 100)
                val starFour: ImageView = getStarFour()!!
                id.a_2.n(starFour, 300L + 150)
                val starFive: ImageView = getStarFive()!!
                id.a_2.n(starFive, 300L + 200)
            }
            else -> {
                id.a_2.n(getBottomTextOne(), 300L)
                id.a_2.n(getBottomTextTwo(), 300L + 75)
                id.a_2.n(getDoNotShowAgainContainer(), 300L + 175)
            }
        }
    }

    override fun e() {
        when (variant) {
            0 -> {
                // commit writes synchronously, so the flag is stored before this returns.
                val editor: SharedPreferences.Editor = b_2.q(host as PopupRatingPromptActivity).a.edit()
                editor.putBoolean("rating-prompt-dont-show-again", true)
                editor.commit()
            }
            else -> {
                val editor: SharedPreferences.Editor = d_2.r(host as PopupSharePromptActivity).a.edit()
                editor.putBoolean("share-prompt-dont-show-again", true)
                editor.commit()
            }
        }
    }

    override fun f(checked: Boolean) {
        when (variant) {
            0 -> {
                val editor: SharedPreferences.Editor = b_2.q(host as PopupRatingPromptActivity).a.edit()
                // Inverted: a checked box stores false for don't-show-again.
                editor.putBoolean("rating-prompt-dont-show-again", !checked)
                editor.commit()
            }
            else -> {
                val editor: SharedPreferences.Editor = d_2.r(host as PopupSharePromptActivity).a.edit()
                editor.putBoolean("share-prompt-dont-show-again", !checked)
                editor.commit()
            }
        }
    }

    override fun g() {
        when (variant) {
            0 -> setContentView(R.layout.rating_lib_prompt_page)
            else -> {
                setContentView(R.layout.rating_lib_share_prompt_page)
                val topText: TextView = getTopText()
                val activity = host as PopupSharePromptActivity
                // The share layout's title is filled from the activity's k() value.
                topText.setText(activity.getString(R.string.rating_lib_title, activity.k()))
            }
        }
    }
}
