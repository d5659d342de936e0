/*
 * Shows a three-slide intro, built from custom layouts, in the language stored in the settings,
 * and then hands off to the login screen. attachBaseContext runs first and wraps a context whose
 * configuration carries that locale. applyOverrideConfiguration keeps that base configuration
 * except for the UI mode. When the user finishes, onDonePressed marks the intro as seen, forwards
 * the launching intent's action and extras to LoginActivity and closes this screen. Back sends the
 * whole task to the background instead of leaving the intro.
 */
package com.lordemex.linkstore.intro

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import androidx.fragment.app.Fragment
import com.github.appintro.AppIntro2
import com.github.appintro.AppIntroCustomLayoutFragment
import com.lordemex.linkstore.R
import com.lordemex.linkstore.common.general.SettingsStore
import com.lordemex.linkstore.common.general.WrappedContext
import com.lordemex.linkstore.login.LoginActivity
import androidx.core.content.ContextCompat
import app.analytics.Analytics
import java.util.Locale

class IntroActivity : AppIntro2() {

    /**
     * The override is overwritten with the base context's configuration, locale included, so only
     * its uiMode survives and any other overridden field is dropped.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: android.content.res.Configuration) {
        // Keep the requested UI mode on top of the base configuration
        val uiMode = overrideConfiguration.uiMode
        overrideConfiguration.setTo(baseContext.resources.configuration)
        overrideConfiguration.uiMode = uiMode
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        val settings = SettingsStore.getInstance(newBase)
        val language = settings.getLanguage()
        // The locale is built from the language code alone, with no country or variant.
        val locale = Locale(language.code)

        var context = newBase

        val res = context.resources
        val config = res.configuration

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale)

            val localeList = LocaleList(locale)
            // This also changes the process-wide default locale list, not just this context.
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)

            context = context.createConfigurationContext(config)
        } else {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);

        }

        super.attachBaseContext(WrappedContext(context))
    }

    override fun onBackPressed() {
        try {
            // Sends the task to the background rather than finishing, so back neither closes the
            // intro nor skips it.
            moveTaskToBack(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.logEvent(
            41,
            this
        )

        addSlide(
            AppIntroCustomLayoutFragment.newInstance(
                R.layout.intro_slide_1
            )
        )
        addSlide(
            AppIntroCustomLayoutFragment.newInstance(
                R.layout.intro_slide_2
            )
        )
        addSlide(
            AppIntroCustomLayoutFragment.newInstance(
                R.layout.intro_slide_3
            )
        )

        val color = ContextCompat.getColor(
            this,
            R.color.white
        )

        setIndicatorColor(
                selectedIndicatorColor = color,
                unselectedIndicatorColor = color
        )

        // Skip is turned off, so the user has to page through the slides to done.
        isSkipButtonEnabled = false
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        // Stores firstTime as false so the intro counts as seen.
        SettingsStore.getInstance(
            this
        ).putBoolean(
            "firstTime",
            false
        )

        Analytics.logEvent(
            40,
            this
        )

        val intent = Intent(
            this,
            LoginActivity::class.java
        )

        // The original action and extras travel on to the login screen, which passes them on to
        // the main screen in turn.
        intent.action = getIntent().action

        if (getIntent().extras != null) {
            intent.putExtras(getIntent().extras!!)
        }

        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        )

        startActivity(intent)
        // The intro leaves the task, so back from the login screen does not return to it.
        finish()

        overridePendingTransition(
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
    }
}
