/*
 * Specialises BaseFeed by passing the fixed value 2 and forwarding the other arguments unchanged.
 */
package app.feed;

import app.util2.CrashlyticsHelper;

public class PagedFeed extends BaseFeed {
    public PagedFeed(String url, String type, CrashlyticsHelper helper, String key) {
        super(url, type, helper, 2, key);
    }
}
