package com.valsatro.library.base;

/**
 * What a fragment offers its host: the loading dialog and toast calls, and a refresh.
 */
public interface ActivityCallback extends LoadingToastView {
	/**
	 * Refreshes the fragment's content; does nothing unless a fragment overrides it.
	 */
	default void updataFragment() {
	}
}
