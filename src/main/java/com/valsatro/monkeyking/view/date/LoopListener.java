/*
 * Callback interface with one method that reports a selected item index.
 */
package com.valsatro.monkeyking.view.date;

public interface LoopListener {
    /**
     * 滚动完成后选中的Item下标
     * 
     * @param index
     */
    void onItemSelect(int index);


}
