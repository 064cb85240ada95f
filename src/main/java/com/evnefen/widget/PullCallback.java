package com.evnefen.widget;

/**
 * What PullToLoadView asks of its owner: refresh, load the next page, and whether more can load.
 */
public interface PullCallback {

    void onLoadMore();

    void onRefresh();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
