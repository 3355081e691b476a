// Stands in for com.quinny898.library.persistentsearch.SearchResult (PersistentSearch library, served by
// no registry): one suggestion row of com.dradevio.customview.SearchBox, a title and an icon.
package com.quinny898.library.persistentsearch;

import android.graphics.drawable.Drawable;

public class SearchResult {

    public String title;
    public Drawable icon;

    public SearchResult(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    // Callers take the term from toString().
    @Override
    public String toString() {
        return title;
    }
}
