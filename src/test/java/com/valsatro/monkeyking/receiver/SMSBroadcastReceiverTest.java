/*
 * Builds a raw SMS PDU around a message body, wraps it in an SMS_RECEIVED intent with the 3gpp
 * format, and passes it straight to SMSBroadcastReceiver.onReceive. The listener collects what the
 * receiver hands on: the six-digit code for a message that carries the app's bracketed signature,
 * and nothing for one without it.
 */
package com.valsatro.monkeyking.receiver;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The verification code of the app's SMS fills the code field; other messages are left alone. */
@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastReceiverTest {

	/** A GSM SMS-DELIVER from +8610690000 with a UCS-2 body. */
	private static byte[] deliverPdu(String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		// UTF-16BE gives two bytes per character, and the header's last byte holds this byte
		// count.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		byte[] header = {0x00, 0x04, 0x0A, (byte) 0x91, 0x68, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
				0x52, 0x10, 0x21, 0x10, 0x20, 0x30, 0x23, (byte) text.length};
		pdu.write(header, 0, header.length);
		pdu.write(text, 0, text.length);
		return pdu.toByteArray();
	}

	private static List<String> receive(String body) {
		final List<String> codes = new ArrayList<String>();
		SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
		receiver.setListener(new SMSBroadcastReceiver.SmsContentListener() {
			@Override
			public void onSmsContent(String content) {
				codes.add(content);
			}
		});
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// pdus holds one PDU per message part, and this message is a single part.
		sms.putExtra("pdus", new Object[] {deliverPdu(body)});
		sms.putExtra("format", "3gpp");
		receiver.onReceive(RuntimeEnvironment.getApplication(), sms);
		return codes;
	}

	@Test
	public void theAppsCodeMessageHandsOnTheCode() {
		// The list shows exactly one entry, the code 482913, taken from a body that starts with
		// the bracketed signature.
		assertEquals("[482913]", receive("【示例出行】您的验证码：482913。5分钟内有效").toString());
	}

	@Test
	public void otherMessagesAreIgnored() {
		// The same code text without the signature never reaches the listener.
		assertEquals("[]", receive("您的验证码：482913。").toString());
	}
}
