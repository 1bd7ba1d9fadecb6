/*
 * Callback with a single no-argument method, onLoadMore, for implementers to act on.
 */
package com.briritix.com.Interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
