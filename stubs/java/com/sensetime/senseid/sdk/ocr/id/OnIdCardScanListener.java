// Stand-in for SenseID's scan listener.
package com.sensetime.senseid.sdk.ocr.id;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public interface OnIdCardScanListener {
    void onError(String errorMessage, ResultCode code);

    void onOnlineCheckBegin();

    void onOneSideSuccess(IdCardInfo info);

    void onSuccess(String message, IdCardInfo info);
}
