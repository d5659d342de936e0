/*
 * Sends each resume of this entry screen either to the intro, after saving a language picked from
 * the system locale, or to login with the action and extras it was started with; it finishes
 * itself either way, so it never stays in the back stack.
 */
package com.lordemex.linkstore.root

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.intro.IntroActivity
import com.lordemex.linkstore.login.LoginActivity
import androidx.core.os.ConfigurationCompat
import app.settings2.Language

class RootActivity : Activity() {

    override fun onResume() {
        super.onResume()

        val settings = SettingsStore.getInstance(this)
        // Missing preferences are treated as a first start
        if (settings.preferences?.getBoolean("firstTime", true) ?: true) {
            val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            // Only the first system locale's language code is used; an empty locale list, or a
            // code that matches no Language entry, falls back to ENGLISH, so "xx" yields ENGLISH.
            val language = if (locales.size() >= 1) {
                val languageCode = locales.get(0)?.language ?: ""
                Language.values().firstOrNull { it.code == languageCode } ?: Language.ENGLISH
            } else Language.ENGLISH
            // Stored as the language's index, the form SettingsStore reads.
            settings.putInt("language", language.index)

            startActivity(Intent(this, IntroActivity::class.java))
        } else {
            val intent = Intent(this, LoginActivity::class.java)
            // Passing on the action and extras lets launches such as the reminder's
            // openLinkFromOutside reach the login screen unchanged.
            getIntent().action?.let { intent.action = it }
            getIntent().extras?.let { intent.putExtras(it) }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        finish()
    }
}
