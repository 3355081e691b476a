/*
 * Callback for a tapped news ticker item, given with its position.
 */
package com.dradevio.listeners;

import com.dradevio.model.NewsData;

public interface GetTickerClick {
    void clickResult(NewsData newsData, int position);
}
