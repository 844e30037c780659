/*
 * Collects a student-verification form with admission date, school name and degree. The date comes
 * from SchoolWheelViewActivity, launched with request code 3 and the selectTime flag formSchool;
 * that screen replies with result code 3 and the chosen date under selectTime. The degree spinner
 * is filled from the degree string array and copies its selection into degree_name, and onSchool
 * checks the three fields in order.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.view.EditTextPreIme;

public class SchoolActivity extends BaseFragmentActivity{
	private Context mContext;
	private  ImageButton bt_time;
	private  EditTextPreIme time;
	private  EditTextPreIme school;
	private  Spinner degree;
	private Button bottomBtn;
	private String[] degree_arr;
	private String degree_name;
	private String resultTime;
	public static final int RESULT_TIME = 300;
	private boolean ischecked = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_school);
		mContext = this;
		initView();
		initData();
	}
	
	private void initView() {
		time = (EditTextPreIme) findViewById(R.id.ed_time);
		bt_time = (ImageButton) findViewById(R.id.bt_time);
		school = (EditTextPreIme) findViewById(R.id.ed_school);
		degree = (Spinner) findViewById(R.id.sp_degree);
		bottomBtn = (Button) findViewById(R.id.bottomBtn);
	}

	private void initData() {
		Button titleName = (Button) this.findViewById(R.id.ivTitleName);
		titleName.setText("在校生认证");
		RelativeLayout mRightFrame = (RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll);
		mRightFrame.setVisibility(View.INVISIBLE);
		
		bt_time.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The formSchool flag is required, because the picker returns a result only when
				// it receives this flag.
				Intent intent = new Intent(mContext,SchoolWheelViewActivity.class);
				intent.putExtra("selectTime", "formSchool");
			    startActivityForResult(intent,3);
			}
			
		});
		
		ArrayAdapter <String> adapter = new ArrayAdapter<String>(mContext, R.layout.simple_spinner_item);
		degree_arr = getResources().getStringArray(R.array.degree);
		// Items are added in array order, so a spinner position indexes degree_arr directly.
		for (int i = 0; i < degree_arr.length; i++) {
			adapter.add(degree_arr[i]);
		}
		
		adapter.setDropDownViewResource(R.layout.simple_spinner_item);
		degree.setAdapter(adapter);
		degree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				degree_name = degree_arr[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	 /**
	 * onActivityResult 回调得到入学时间
	 * **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent it) {
		super.onActivityResult(requestCode, resultCode, it);
		// A cancelled picker returns no Intent, so the field keeps its old value.
		if(it!=null){
			Bundle b = it.getExtras();
			if(b!=null){
				if(b.containsKey("selectTime")){
					resultTime = b.getString("selectTime");
				}
				
			}
			// Switches on the result code, not the request code. Only code 3, which the picker
			// sets along with its date, writes into the field, while resultTime is updated for any
			// reply that carries selectTime.
			switch(resultCode){
			case 3:
				time.setText(resultTime);
				break;
			}
		}
	}
	
	public void onSchool(View view){
		// Only the first missing field is reported, checked in the order time, school, degree.
		String admission_time = time.getText().toString().trim();
		if(TextUtils.isEmpty(admission_time)){
			Toast.makeText(mContext, "请选择入学时间", Toast.LENGTH_SHORT).show();
		}else{
			String schoolName = school.getText().toString().trim();
			if(TextUtils.isEmpty(schoolName)){
				Toast.makeText(mContext, "请输入就读院校", Toast.LENGTH_SHORT).show();
			}else{
				if (TextUtils.isEmpty(degree_name)) {
					Toast.makeText(mContext, "请选择学历", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
