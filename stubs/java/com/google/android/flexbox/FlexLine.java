// Stand-in for FlexboxLayout's FlexLine: one laid-out line of children; getItemCount() is its item count.
package com.google.android.flexbox;

public class FlexLine {
    int itemCount;
    int crossSize;

    /** The number of children in this line. */
    public int getItemCount() {
        return itemCount;
    }
}
