/*
 * Gives the category widget's list a new WidgetFactoryCategory on the application context for
 * every request, whatever the intent holds.
 */
package com.lordemex.linkstore.widget

import android.content.Intent
import android.widget.RemoteViewsService
import linkstore.widget.WidgetFactoryCategory

class WidgetServiceCategory: RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetFactoryCategory(this.applicationContext)
    }

}
