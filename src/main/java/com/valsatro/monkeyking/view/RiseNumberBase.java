/*
 * Chainable contract: the number and duration setters return RiseNumberTextView, with a separate
 * end callback and a start call.
 */
package com.valsatro.monkeyking.view;

public interface RiseNumberBase {

    public RiseNumberTextView withNumber(float number);

    public RiseNumberTextView withNumber(int number);

    public RiseNumberTextView setDuration(long duration);

    public void setOnEnd(RiseNumberTextView.EndListener callback);

    public void start();
}
