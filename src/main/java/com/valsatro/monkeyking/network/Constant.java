/*
 * Declares an empty class with no fields or methods.
 */
package com.valsatro.monkeyking.network;

public class Constant {

}
