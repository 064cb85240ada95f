/*
 * Wraps a RecyclerView in a pull-to-refresh container and adds load-more paging, showing a
 * ProgressBar while more items load. A pull or initLoad reaches the host through
 * PullCallback.onRefresh. The scroll listener works out the scroll direction from changes in the
 * first visible position, and calls onLoadMore once the view nears the last item. The host sets
 * the callback, turns paging on with isLoadMoreEnabled(true), and calls setComplete after each
 * load to hide both indicators.
 */
package com.evnefen.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToLoadView extends FrameLayout {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private ProgressBar mProgressBar;
    /**
     * Created only in onAttachedToWindow, and the scroll listener uses it, so the view must be
     * attached before the list scrolls.
     */
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private PullCallback mPullCallback;
    /**
     * Null means no baseline yet; UP means the first visible position grew, so the list moved
     * toward its end.
     */
    protected ScrollDirection mCurScrollingDirection;
    protected int mPrevFirstVisibleItem = 0;
    /**
     * Items before the last one at which load-more fires; with 30 items and the default 5, the
     * threshold position is 24.
     */
    private int mLoadMoreOffset = 5;
    private boolean mIsLoadMoreEnabled = false;

    public PullToLoadView(Context context) {
        this(context, null);
    }

    public PullToLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.loadview, this, true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRecyclerViewHelper = RecyclerViewPositionHelper.createHelper(mRecyclerView);
    }

    private void init() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mPullCallback != null) {
                    mPullCallback.onRefresh();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Clearing the direction on every state change makes the next onScrolled only
                // record a fresh baseline, so load-more cannot fire on that event.
                mCurScrollingDirection = null;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (mCurScrollingDirection == null) {
                    mCurScrollingDirection = ScrollDirection.SAME;
                    mPrevFirstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
                } else {
                    int curFirstVisibleItem =
                            mRecyclerViewHelper.findFirstVisibleItemPosition();
                    if (curFirstVisibleItem > mPrevFirstVisibleItem) {
                        mCurScrollingDirection = ScrollDirection.UP;
                    } else if (curFirstVisibleItem < mPrevFirstVisibleItem) {
                        mCurScrollingDirection = ScrollDirection.DOWN;
                    } else {
                        mCurScrollingDirection = ScrollDirection.SAME;
                    }
                    mPrevFirstVisibleItem = curFirstVisibleItem;
                }

                // isLoading and hasLoadedAllItems keep onLoadMore from firing again while a page
                // is pending or after the last page.
                if (mIsLoadMoreEnabled && mCurScrollingDirection == ScrollDirection.UP &&
                        mPullCallback != null &&
                        !mPullCallback.isLoading() && !mPullCallback.hasLoadedAllItems()) {

                    int loadMoreItemPosition = mRecyclerViewHelper.getItemCount() - 1
                            - mLoadMoreOffset;
                    int firstVisibleItem = mRecyclerViewHelper.findFirstVisibleItemPosition();
                    // This ends one short of the last visible position: first 20 and last 28 give
                    // 27, which is at least 24 for 30 items and offset 5, so a load starts.
                    int currentLastItem = firstVisibleItem
                            + Math.abs(mRecyclerViewHelper.findLastVisibleItemPosition()
                            - firstVisibleItem) - 1;

                    if (currentLastItem >= loadMoreItemPosition && mPullCallback != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mPullCallback.onLoadMore();
                    }
                }


            }
        });
    }

    /**
     * Ends either kind of load, since it hides the load-more bar and stops the refresh spinner.
     */
    public void setComplete(){
        mProgressBar.setVisibility(GONE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void initLoad() {
        if (mPullCallback != null) {
            // setRefreshing(true) does not fire the OnRefreshListener, so onRefresh is called
            // directly; the posted spinner change runs later on the UI thread, after onRefresh has
            // started.
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
            mPullCallback.onRefresh();
        }
    }

    public void setColorSchemeResources(int... args) {
        mSwipeRefreshLayout.setColorSchemeResources(args);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setPullCallback(PullCallback callback) {
        mPullCallback = callback;
    }

    /**
     * A larger offset starts loading earlier; zero waits until the computed last item reaches the
     * final position.
     */
    public void setLoadMoreOffset(int offset) {
        mLoadMoreOffset = offset;
    }

    /**
     * Acts as a setter; paging stays off until it is called with true.
     */
    public void isLoadMoreEnabled(boolean isLoadMoreEnabled) {
        mIsLoadMoreEnabled = isLoadMoreEnabled;
    }

}
