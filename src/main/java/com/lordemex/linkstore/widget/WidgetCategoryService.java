/*
 * Binds the category widget's remote list to CategoryWidgetFactory, returning a new factory built
 * from the application context on each call.
 */
package com.lordemex.linkstore.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.linkstore.core.widget.CategoryWidgetFactory;

public class WidgetCategoryService extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CategoryWidgetFactory(getApplicationContext());
    }

}
