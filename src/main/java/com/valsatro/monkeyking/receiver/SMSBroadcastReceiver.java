/*
 * Listens for incoming SMS broadcasts and decodes each PDU in the intent. When a message body
 * contains a fixed marker phrase, it passes the text between the first full-width colon and the
 * first full-width full stop to the registered listener. It then aborts the ordered broadcast.
 * setListener must be called first; otherwise the null listener throws, and the inner catch only
 * logs it.
 */
package com.valsatro.monkeyking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    private SmsContentListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The outer catch silently drops failures such as a null action or null extras.
        try{
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                SmsMessage msg = null;
                // pdus holds one byte array per message part. Each part is decoded and checked on
                // its own.
                Object[] pdusObj = (Object[]) intent.getExtras().get("pdus");
                for (Object p : pdusObj) {
                    try {
                        byte[] pdus = (byte[]) p;
                        msg = SmsMessage.createFromPdu(pdus);

                        //获取短信发件人信息
                        String sender = msg.getDisplayOriginatingAddress();
                        Log.i("SMSBroadcastReceiver", "获取的短信电话" + sender);

                        //获取短信内容
                        String content = msg.getDisplayMessageBody();
                        Log.i("SMSBroadcastReceiver", "获取的短信内容");

                        if (!TextUtils.isEmpty(content) && content.contains("示例出行")) {
                            // For example, "code：123456。rest" gives "123456". If the full stop is
                            // missing or comes before the colon, substring throws, and the inner
                            // catch logs it before moving to the next part.
                            String resultTxt = content.substring(content.indexOf("：")+1,content.indexOf("。"));
                            Log.i("SMSBroadcastReceiver", "获截取后的短信内容");
                            if(!TextUtils.isEmpty(resultTxt)){
                                listener.onSmsContent(resultTxt);
                                // Stops lower-priority receivers of the ordered broadcast from
                                // getting this message.
                                abortBroadcast();
                            }
                        }
                    } catch (Exception e) {
                        Log.e("SMSBroadcastReceiver", "exception, e=" + e.toString());
                    }
                }
            }
        }catch (Exception e){

        }

    }

    public void setListener(SmsContentListener listener) {
        this.listener = listener;
    }

    public interface SmsContentListener{
        void onSmsContent( String content);
    }
}
