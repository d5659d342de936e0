/*
 * Receives the alarm broadcasts set by ScheduleCallback and LinkStoreApplication. It builds a
 * context whose configuration uses the language code from CategoryManager and wraps it. It then
 * passes a new ScheduleCallback to ItemRepository.getLinks, which handles the notification work
 * for that link list.
 */
package com.lordemex.linkstore.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import base.app.common.data.repository.ItemRepository
import base.app.common.util.CategoryManager
import base.app.common.util.context.WrappedContext
import java.util.Locale

class NotificationService : BroadcastReceiver() {

    override fun onReceive(contextParameter: Context, intent: Intent) {
        val localeCode = CategoryManager.get(contextParameter).getValues().languageCode
        val locale = Locale(localeCode)
        val resources: Resources = contextParameter.resources
        val configuration: Configuration = resources.configuration
        var localeContext: Context = contextParameter
        // On API 24 and up, the locale also becomes the process-wide default LocaleList and the
        // configuration's locale list. Older versions set only the single locale before creating
        // the context.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ) {
            configuration.setLocale(locale)
            val localeList = LocaleList(locale)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
            localeContext = contextParameter.createConfigurationContext(configuration)
        } else {
            configuration.setLocale(locale)
            localeContext = contextParameter.createConfigurationContext(configuration)
        }

        // The wrapped locale context is shared by the repository and the callback, so the
        // callback's alarm work uses the same context.
        val tempContext = WrappedContext(localeContext, null)
        val itemRepository = ItemRepository(tempContext)
        itemRepository.getLinks(
            true,
            null,
            ScheduleCallback(itemRepository, tempContext)
        )
    }
}
