/*
 * Watches incoming SMS broadcasts and decodes each PDU into a message. When a body contains a
 * fixed marker, it cuts out the text between the first full-width colon and the first full-width
 * full stop, hands that text to the listener set through setCodeListener, and aborts the
 * broadcast. A failure while handling one PDU is logged and the next PDU is still processed.
 * Failures outside the loop are swallowed.
 */
package com.valsatro.library.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver{
    private CodeListener codeListener;

    public SMSBroadcastReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try
        {
            if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
            {
                Bundle bundle = intent.getExtras();
                // The raw PDUs arrive as an Object array under the "pdus" extra, and each element
                // is parsed on its own.
                Object[] objs = (Object[]) bundle.get("pdus");
                for (Object obj : objs)
                {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms;
                    try
                    {
                        sms = SmsMessage.createFromPdu(pdu);
                        Log.i("SMSBroadcastReceiver", "获取的短信电话" + sms.getDisplayOriginatingAddress());
                        String msgText = sms.getDisplayMessageBody();
                        Log.i("SMSBroadcastReceiver", "获取的短信内容");
                        
                        if (!TextUtils.isEmpty(msgText) && msgText.contains("示例出行")) {
                            // For a body like "...：1234。" the code is "1234". A missing colon
                            // gives indexOf -1, so the cut starts at 0. A missing full stop makes
                            // substring throw, and the inner catch logs that.
                            String code = msgText.substring(msgText.indexOf("：") + 1, msgText.indexOf("。")); 
                            Log.i("SMSBroadcastReceiver", "获截取后的短信内容");
                            if (!TextUtils.isEmpty(code)) {
                                codeListener.onCodeReceived(code);
                                // 取消广播
                                abortBroadcast();
                            }
                        }
                    }
                    catch (Exception e) {
                        Log.e("SMSBroadcastReceiver", "exception, e=" + e.toString());
                    }

                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public void setCodeListener(CodeListener codeListener) {
        this.codeListener = codeListener;
    }
    public interface CodeListener {
        void onCodeReceived(String code);
    }
}
