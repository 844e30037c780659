/*
 * An empty class with no fields, methods or state.
 */
package com.valsatro.monkeyking.bean;

public class MarkItem {
}
