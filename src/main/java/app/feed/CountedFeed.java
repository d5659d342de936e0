/*
 * Specialises BaseFeed by passing the fixed value 3 and forwarding the other arguments unchanged.
 */
package app.feed;

import app.util2.CrashlyticsHelper;

public class CountedFeed extends BaseFeed {
    public CountedFeed(String url, String type, CrashlyticsHelper helper, String key) {
        super(url, type, helper, 3, key);
    }
}
