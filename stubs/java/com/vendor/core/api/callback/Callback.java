// Stand-in for an outside vendor SDK's callback type (only the type is used: CallbackHolder keeps one).
package com.vendor.core.api.callback;

public interface Callback {
}
