// Stand-in for an outside vendor SDK's sign-in callback (only the type is used; it is never told of a sign-in).
package com.vendor.sdk.login.callback;

import com.vendor.core.api.callback.Callback;

public abstract class LoginCallback implements Callback {
}
