/*
 * Callback fired when a list's last item becomes visible.
 */
package com.dradevio.listeners;

public interface OnLastItemVisibleListener {
    void onLastItemVisible();
}
