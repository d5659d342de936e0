package com.lordemex.linkstore.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.linkstore.core.widget.NotificationWidgetFactory;

/**
 * A fresh factory is created per binding. The intent is not read, so all instances show the same
 * notifications.
 */
public class WidgetNotificationService extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new NotificationWidgetFactory(getApplicationContext());
    }

}
