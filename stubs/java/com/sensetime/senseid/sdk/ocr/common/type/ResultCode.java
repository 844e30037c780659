// Stand-in for SenseID's result codes: the one the OCR stand-in reports (a scan that found no card in time).
package com.sensetime.senseid.sdk.ocr.common.type;

public enum ResultCode {
    TIMEOUT
}
