package com.dramevo.rating.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * This custom class is used so that a checkbox isn't responsive to anything
 * a user does, but the status of the check box changes according to external calls
 * specifically by setting setChecked(boolean isChecked).
 *
 * This allows views containing checkboxes to be responsive to any click on itself.
 */
class InertCheckBox(context: Context, attrs: AttributeSet) : AppCompatCheckBox(context, attrs) {

    /**
     * Every handler returns false, so key, touch and trackball events are never consumed and fall
     * through to the parent. The parent then gets the click, and the checked state changes only
     * through setChecked.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean = false
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false
    override fun onKeyMultiple(keyCode: Int, repeatCount: Int, event: KeyEvent): Boolean = false
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean = false
    override fun onKeyShortcut(keyCode: Int, event: KeyEvent): Boolean = false
    override fun onTouchEvent(event: MotionEvent): Boolean = false

    /**
     * Trackball input is refused the same way, leaving no user path to toggle the box.
     */
    override fun onTrackballEvent(event: MotionEvent): Boolean = false
}
