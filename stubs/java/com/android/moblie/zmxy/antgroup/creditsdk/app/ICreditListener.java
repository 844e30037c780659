// Stand-in for the Zhima credit SDK's result listener.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.os.Bundle;

public interface ICreditListener {
    void onComplete(Bundle result);

    void onError(Bundle error);

    void onCancel();
}
