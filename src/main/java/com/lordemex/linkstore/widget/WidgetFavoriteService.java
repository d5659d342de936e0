package com.lordemex.linkstore.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.linkstore.core.widget.FavoriteWidgetFactory;

/**
 * A fresh factory is created per binding. The intent is not read, so all instances show the same
 * favorites.
 */
public class WidgetFavoriteService extends RemoteViewsService {

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new FavoriteWidgetFactory(getApplicationContext());
    }

}
