// Stand-in for the Zhima credit SDK's result listener under its shrunk name: a(Bundle) is onComplete, b(Bundle)
// onError, a() onCancel.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface i extends ICreditListener {
    void a(Bundle result);

    void b(Bundle error);

    void a();

    @Override
    default void onComplete(Bundle result) {
        a(result);
    }

    @Override
    default void onError(Bundle error) {
        b(error);
    }

    @Override
    default void onCancel() {
        a();
    }
}
