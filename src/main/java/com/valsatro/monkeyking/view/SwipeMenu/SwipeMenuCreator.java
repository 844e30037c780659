package com.valsatro.monkeyking.view.SwipeMenu;

/**
 * create {@link SwipeMenu} for every ListView Item.
 */
public interface SwipeMenuCreator {

    /**
     * Fills the given menu with its items; called for every list item.
     */
    void create(SwipeMenu menu);

}
