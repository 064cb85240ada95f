/*
 * Wraps one RecyclerView and looks up its layout manager again on every call, so a manager that is
 * set or replaced after creation is used. The item count works with any layout manager. The first
 * and last visible positions need a LinearLayoutManager or a subclass, and otherwise come back as
 * RecyclerView.NO_POSITION (-1).
 */
package com.evnefen.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reads the visible positions and item count of a RecyclerView from its LinearLayoutManager.
 */
public class RecyclerViewPositionHelper {

    private final RecyclerView recyclerView;

    /**
     * Package-private, so code in other packages gets an instance through createHelper.
     */
    RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewPositionHelper createHelper(RecyclerView recyclerView) {
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /**
     * Item count of the layout manager, or 0 when there is none.
     */
    public int getItemCount() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    public int findFirstVisibleItemPosition() {
        LinearLayoutManager layoutManager = linearLayoutManager();
        return layoutManager == null ? RecyclerView.NO_POSITION
                : layoutManager.findFirstVisibleItemPosition();
    }

    public int findLastVisibleItemPosition() {
        LinearLayoutManager layoutManager = linearLayoutManager();
        return layoutManager == null ? RecyclerView.NO_POSITION
                : layoutManager.findLastVisibleItemPosition();
    }

    /**
     * Null here covers both a missing manager and a manager of another kind, such as a staggered
     * grid.
     */
    private LinearLayoutManager linearLayoutManager() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager instanceof LinearLayoutManager
                ? (LinearLayoutManager) layoutManager : null;
    }
}
