/*
 * Activity that lets the user pick the category shown by the category widget: it builds a category
 * adapter, starts its loading in the background and attaches it to the dialog's list straight
 * away.
 */
package com.lordemex.linkstore.widget;

import android.os.AsyncTask;
import android.widget.ListView;

import app.linkstore.core.BaseActivity;
import app.linkstore.core.widget.CategoryListAdapter;

import com.lordemex.linkstore.R;

public class WidgetCategoryDialog extends BaseActivity {

    /**
     * The layout resource is passed to BaseActivity, which inflates it; the other arguments are
     * handed through unchanged.
     */
    public WidgetCategoryDialog() {
        super(R.layout.widget_category_dialog, null, false, false);
    }

    @Override
    public void loadCategoryList() {
        CategoryListAdapter adapter = new CategoryListAdapter(this);
        // Categories are loaded off the main thread
        AsyncTask.execute(adapter::loadCategories);
        ((ListView) findViewById(R.id.listView_widgetCategoryDialog))
                .setAdapter(adapter);
    }
}
