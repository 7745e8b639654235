/*
 * Callbacks through which MainActivity receives trend results, failures and loading-state changes.
 */
package com.norsato.twittertrendshub;

import java.util.List;
import java.util.Map;

public interface TrendsCallback {
    void onConnectionFailed();

    void onTrendsLoaded(List<Map<String, String>> list);

    void onLoadingChanged(boolean isLoading);

    void onEmptyFeed();
}
