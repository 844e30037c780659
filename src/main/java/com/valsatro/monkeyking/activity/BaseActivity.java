/*
 * Declares an abstract Activity base with no members of its own.
 */
package com.valsatro.monkeyking.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity{
}
