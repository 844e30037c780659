/*
 * Wraps one text field with a clear button whose visibility follows the field's text: it shows
 * when text is present and hides when the field is emptied or loses focus. Tapping the button
 * empties the field, which fires the text watcher and hides the button again. Only the Context
 * constructor calls setListener; the activity constructor inflates the same layout without wiring
 * these listeners.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.BaseFragmentActivity;
import com.valsatro.monkeyking.util.LogUtil;

public class BaseInputView extends LinearLayout implements View.OnClickListener{
	protected static final String TAG = "BaseInputView";
	private LinearLayout rootView;
	private RelativeLayout et_cancel;
	private EditText et;
	private Context mContext;
	private BaseFragmentActivity mActivity;
	public BaseInputView(Context context) {
		super(context);
		this.mContext = context;
		initView();
		setListener();
	}

	public BaseInputView(BaseFragmentActivity activity) {
		super(activity.getApplicationContext());
		this.mActivity = activity;
		initView();
	}
	private void initView(){
		// The layout is inflated with a null parent, so the root's layout_ attributes from XML are
		// not applied, and addView gives it this layout's default params instead.
		View rootLayout = LayoutInflater.from(CarApp.getInstance().getApplicationContext()).inflate(R.layout.view_base_input, null);
		rootView = (LinearLayout) rootLayout.findViewById(R.id.et_linear);
		et = (EditText) rootLayout.findViewById(R.id.et_input);
		et_cancel = (RelativeLayout) rootLayout.findViewById(R.id.et_cancel);
		addView(rootLayout);
	}
	
	private void setListener(){
		if(et_cancel != null){
			et_cancel.setOnClickListener(this);
		}
		if(et != null){
			et.addTextChangedListener(etWatcher);
			et.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					//hasFocus为true是获得焦点  false没有获得焦点
					LogUtil.printError(TAG, "onFocusChange..." + hasFocus);
					String str = ((EditText)v).getText().toString();
					// Losing focus always hides the button, even if text is left in the field;
					// regaining focus shows it again only when there is text.
					if(!hasFocus || str == null || str.length() <= 0){
						et_cancel.setVisibility(View.GONE);
					}
					else{
						et_cancel.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_cancel:
			// Clearing the text triggers afterTextChanged with length 0, which hides the button.
			et.setText("");
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * This is initialised as a field, so it already exists when the constructor calls setListener.
	 */
	TextWatcher etWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() == 0){
				et_cancel.setVisibility(View.GONE);
			}
			else{
				et_cancel.setVisibility(View.VISIBLE);
			}
		}
	};
	
}
