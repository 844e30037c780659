// Stand-in for Android-PullToRefresh's loading-layout handle: it keeps the "last updated" label.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
