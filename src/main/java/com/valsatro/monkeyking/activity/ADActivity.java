/*
 * Splash screen with a skip countdown. onCreate binds the views and then starts a timer of just
 * under five seconds; each tick updates the countdown label, and the finish opens MainActivity and
 * closes this screen. Tapping the label skips straight to MainActivity. The login button opens
 * MainActivity and then LoginActivity on top of it, tagged with a "formAdv" extra. The timer
 * writes to secondsLeft and countdownText, so the views must be bound before it starts, and
 * onDestroy cancels it.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;

public class ADActivity extends BaseFragmentActivity implements View.OnClickListener {


    private TextView countdownText;
    private Button goLoginButton;
    /**
     * Last whole second shown on the label. It starts at 4 and only goes down, so each second is
     * written once.
     */
    private int secondsLeft;
    private SkipCountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.LaunchStyle);
        setContentView(R.layout.activity_adv);
        initViews();
        startCountDown();
        setListeners();
    }

    private void startCountDown() {
        countDownTimer = new SkipCountDownTimer(4999L, 1000L);
        countDownTimer.start();
    }

    private class SkipCountDownTimer extends CountDownTimer {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            secondsLeft = 4;
        }

        @Override
        public void onFinish() {
            countdownText.setText("正在跳转");
            goToMain();
        }

        @Override
        public void onTick(long l) {
            // The cast happens before the division. For example, 3987 ms left gives 3, which is
            // below 4 and updates the label. The first tick, near 4999, gives 4 and changes
            // nothing.
            int i = (int)l / 1000;
            if(i < secondsLeft) {
                secondsLeft = i;
                countdownText.setText("跳过 "+i+"");
            }
        }
    }

    private void goToMain() {
        Intent intent = new Intent(ADActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void initViews() {
        countdownText = (TextView) findViewById(R.id.tv_countdown);
        goLoginButton = (Button) findViewById(R.id.bt_go_Login);
    }

    private void setListeners() {
        goLoginButton.setOnClickListener(this);
        countdownText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == goLoginButton) {
            Intent intent = new Intent(ADActivity.this, MainActivity.class);
            startActivity(intent);
            Intent go_loginIntent = new Intent(ADActivity.this, LoginActivity.class);
            go_loginIntent.putExtra("EXTRA_BUNDLE_KEY", "formAdv");
            startActivity(go_loginIntent);
            this.finish();
        } else if (view == countdownText) {
            goToMain();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the base method, so the base Activity key
        // handling is skipped on this screen.
        return false;
    }

    @Override
    protected void onDestroy() {
        try {
            // Cancelling keeps onFinish from launching MainActivity after this screen is gone; any
            // exception here is swallowed.
            countDownTimer.cancel();
        } catch (Exception e) {

        }
        super.onDestroy();
    }
}
