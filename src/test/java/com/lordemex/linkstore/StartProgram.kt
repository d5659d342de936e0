package com.lordemex.linkstore

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the program under Robolectric, the host here (README): builds the Application named in the manifest,
 * launches the launcher activity with the intent given by -Daction, -Dtype and -Dextras (key=value,key=value),
 * follows the activities it starts and prints each screen with its visible texts.
 * Run: mvn -B -ntp -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false [-Daction=...]
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        val launcher = "com.lordemex.linkstore.root.RootActivity"
        val first = try {
            Class.forName(launcher).asSubclass(Activity::class.java)
        } catch (e: Throwable) {
            println("Could not load the launcher $launcher: $e")
            return
        }
        var intent = Intent(RuntimeEnvironment.getApplication(), first)
        System.getProperty("action")?.let { intent.action = it }
        System.getProperty("type")?.let { intent.type = it }
        System.getProperty("extras")?.split(",")?.filter { "=" in it }?.forEach {
            intent.putExtra(it.substringBefore("="), it.substringAfter("="))
        }
        repeat(8) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className)
                .asSubclass(Activity::class.java), intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("Screen: ${activity.javaClass.simpleName}" + if (activity.isFinishing) " (finished)" else "")
            visibleTexts(activity.window.decorView).forEach { println("  $it") }
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        }
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
