/*
 * Counts down for a pair of buttons during a verification-code wait, with a voice button and an
 * optional code button. Each tick disables both buttons, writes the remaining seconds onto the
 * code button and greys the voice button text. onFinish restores the code button's label and blue
 * colour and re-enables the voice button. The single-button constructor leaves mVerify null, so
 * only the voice button is handled.
 */
package com.valsatro.monkeyking.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

public class CountDownTimerUtils extends CountDownTimer{
	private Button mVerify,mVoice;

	public CountDownTimerUtils(Button voicecode, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mVoice=voicecode;
     
    }

    public CountDownTimerUtils(Button verfication,Button voicecode, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mVerify = verfication;
        this.mVoice=voicecode;
    }
    
    /**
     * Disables and greys the voice button right away, before the first tick arrives.
     */
    public void init(){
        	mVoice.setClickable(false);
            SpannableString spanString = new SpannableString(mVoice.getText().toString());
			ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
			spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mVoice.setText(spanString);
        }
    
    @Override
    public void onTick(long millisUntilFinished) {
        if(mVerify!=null){
            mVerify.setClickable(false);
        	// Whole seconds are shown by integer division: 59999 ms left displays "59s".
        	mVerify.setText(millisUntilFinished / 1000 + "s");  
    		SpannableString spannableString = new SpannableString(mVerify.getText().toString());
    		ForegroundColorSpan span = new ForegroundColorSpan(Color.BLACK);
    		spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		mVerify.setText(spannableString);
        }
        
        
        // The voice button is disabled again and re-greyed on every tick, recolouring its current
        // text.
        mVoice.setClickable(false);
        SpannableString spanString = new SpannableString(mVoice.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.GRAY);
		spanString.setSpan(span, 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mVoice.setText(spanString);
    }

    @Override
    public void onFinish() {
        if(mVerify!=null){
            mVerify.setText("获取验证码");
            mVerify.setClickable(true);
            mVerify.setTextColor(Color.rgb(0x00, 0x7A, 0xFF));
        }
        
        
        mVoice.setClickable(true);
        SpannableString spanString = new SpannableString(mVoice.getText().toString());
        // Only characters 11 to 16 turn blue, so the voice button text must be at least 16
        // characters long, or setSpan throws.
        spanString.setSpan(new ForegroundColorSpan(Color.rgb(0x00, 0x7A, 0xFF)), 11, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mVoice.setText(spanString);
    }
}
