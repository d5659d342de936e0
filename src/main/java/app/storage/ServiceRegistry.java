/*
 * Keeps the given AppSettings and starts with an empty HashMap of cached items keyed by string.
 * The map is not thread-safe, and both fields are public for direct access.
 */
package app.storage;

import android.content.Context;

import app.cache.CachedItem;
import app.settings.AppSettings;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    public final AppSettings settings;

    public final Map<String, CachedItem> entries = new HashMap<>();

    public ServiceRegistry(Context context, AppSettings settings) {
        this.settings = settings;
    }
}
