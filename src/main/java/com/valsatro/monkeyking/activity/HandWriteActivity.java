/*
 * Lets the user sign on a drawing view. Save writes the signature to the path in
 * SettlementForOwnerActivity.signImagePath and finishes with result code 101.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.LinePathView;

import java.io.IOException;

public class HandWriteActivity extends BaseFragmentActivity {

	private LinePathView signatureView;
	private Button clearButton;
	private Button saveButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand_write);
		signatureView = (LinePathView) findViewById(R.id.view);
		clearButton = (Button) findViewById(R.id.clear);
		saveButton = (Button) findViewById(R.id.save);
		cancelButton = (Button) findViewById(R.id.cancelButton);

		// Set first, so leaving by cancel, back, or a failed save reports 50. Only a successful
		// save replaces it with 101.
		setResult(50);

		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If getTouched() is false, nothing was drawn. A toast appears and the activity
				// stays open.
				if(signatureView.getTouched()){
					try {
						signatureView.save(SettlementForOwnerActivity.signImagePath,
								false, 10);
					} catch (IOException e) {
						// On IOException the activity stays open and the result remains 50.
						e.printStackTrace();
						return;
					}
					setResult(101);
					finish();
					
				}else{
					Toast.makeText(HandWriteActivity.this, "您没有签名~", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear only resets the drawing; the screen stays open.
				signatureView.clear();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
