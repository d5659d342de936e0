/*
 * Serves WidgetFactoryNotification as a remote list factory, building a new one from the
 * application context on every onGetViewFactory call.
 */
package com.lordemex.linkstore.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import linkstore.widget.WidgetFactoryNotification;

public class WidgetServiceNotification extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetFactoryNotification(getApplicationContext());
    }

}
