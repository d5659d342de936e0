// A stand-in for AppIntro (com.github.appintro:appintro), which the registry does not serve (the served
// com.github.paolorotolo:appintro 4.1.0 is built on the old support library). Only the members the app calls:
// the slides are shown in a ViewPager with a dot indicator, a skip button and a next button that becomes
// "done" on the last slide.
package com.github.appintro

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Builds a slide activity in code: a ViewPager over the added fragments, above a bar holding a
 * skip button, a dot indicator and a next button. Any page change, added slide or colour change
 * redraws the dots and relabels next as "Done" on the last slide. Redrawing does nothing until
 * onCreate has built the views, and next on the last slide calls onDonePressed.
 */
abstract class AppIntro2 : AppCompatActivity() {
    private val slides = mutableListOf<Fragment>()
    private lateinit var pager: ViewPager
    private lateinit var indicator: LinearLayout
    private lateinit var skipButton: Button
    private lateinit var nextButton: Button
    private var selectedColor = Color.WHITE
    private var unselectedColor = Color.GRAY

    var isSkipButtonEnabled = true
        set(value) {
            field = value
            if (::skipButton.isInitialized) skipButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    private val adapter by lazy {
        object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = slides.size
            override fun getItem(position: Int) = slides[position]
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pager = ViewPager(this).apply { id = View.generateViewId() }
        indicator = LinearLayout(this).apply { gravity = Gravity.CENTER }
        skipButton = Button(this).apply {
            text = "Skip"
            setOnClickListener { onSkipPressed(currentSlide()) }
        }
        nextButton = Button(this).apply {
            setOnClickListener {
                if (pager.currentItem < slides.size - 1) pager.currentItem = pager.currentItem + 1
                else onDonePressed(currentSlide())
            }
        }
        val bar = LinearLayout(this).apply {
            addView(skipButton)
            addView(indicator, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(nextButton)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(bar)
        })
        pager.adapter = adapter
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = update()
        })
        update()
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        adapter.notifyDataSetChanged()
        update()
    }

    fun setIndicatorColor(selectedIndicatorColor: Int, unselectedIndicatorColor: Int) {
        selectedColor = selectedIndicatorColor
        unselectedColor = unselectedIndicatorColor
        update()
    }

    private fun currentSlide(): Fragment? = slides.getOrNull(pager.currentItem)

    private fun update() {
        if (!::pager.isInitialized) return
        indicator.removeAllViews()
        slides.indices.forEach { index ->
            indicator.addView(TextView(this).apply {
                text = "\u25CF"
                setTextColor(if (index == pager.currentItem) selectedColor else unselectedColor)
            })
        }
        nextButton.text = if (pager.currentItem >= slides.size - 1) "Done" else "Next"
    }

    open fun onSkipPressed(currentFragment: Fragment?) {
    }

    open fun onDonePressed(currentFragment: Fragment?) {
    }
}
