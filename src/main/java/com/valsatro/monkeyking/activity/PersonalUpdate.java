/*
 * Edits either the nickname or the gender, as chosen by the "EXTRA_BUNDLE_KEY" extra. getExtras
 * reads that mode and the current value, initData shows only the matching layout, and
 * MyClickListener returns the choice to PersonalInfo through setResult and then finishes. The
 * result codes it sends, 41 and 48, are the ones PersonalInfo.onActivityResult checks for.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valsatro.monkeyking.R;
import com.valsatro.library.widget.ClearEditText;

public class PersonalUpdate extends BaseFragmentActivity {
	private String fromFlag = "";
	private String mSex;
	private String mNickName;
	private RelativeLayout mMaleLayout, mFemaleLayout, mSecrecyLayout;
	private Context mContext;
	private LinearLayout mNickNameLayout, mSexLayout;
	private ImageView imgFemale, imgMale, imgSecrecy;
	private ClearEditText edNickName;
	private Button mNickNameSave;
	/**
	 * 0x29 is 41 and 0x30 is 48. These are the result codes PersonalInfo checks for nickname and
	 * gender.
	 */
	private static final int RESULT_NCIKNAME = 0x29;
	private static final int RESULT_SEX = 0x30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getExtras();
		setContentView(R.layout.act_personal_update);
		mContext = this;
		initView();
		initData();
	}

	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			fromFlag = bundle.getString("EXTRA_BUNDLE_KEY");
			// If the mode extra is missing from a non-empty bundle, fromFlag becomes null here.
			if (fromFlag.equals("NickName")) {
				mNickName = bundle.getString("NickName");
			} else if (fromFlag.equals("Sex")) {
				mSex = bundle.getString("Sex");
			}
		}
		return fromFlag;
	}

	private void initView() {
		mNickNameLayout = (LinearLayout) findViewById(R.id.nick_name_layout);
		edNickName = (ClearEditText) findViewById(R.id.ed_nick_name);
		mNickNameSave = (Button) findViewById(R.id.btn_nick_name_save);
		mSexLayout = (LinearLayout) findViewById(R.id.sex_layout);
		mMaleLayout = (RelativeLayout) findViewById(R.id.male);
		mFemaleLayout = (RelativeLayout) findViewById(R.id.female);
		mSecrecyLayout = (RelativeLayout) findViewById(R.id.secrecy);
		imgMale = (ImageView) findViewById(R.id.img_male);
		imgFemale = (ImageView) findViewById(R.id.img_female);
		imgSecrecy = (ImageView) findViewById(R.id.img_secrecy);
	}

	private void initData() {
		// Any mode other than these two leaves both layouts in their default visibility and sets
		// no click handlers.
		if (fromFlag.equals("NickName")) {
			((Button) findViewById(R.id.ivTitleName)).setText("昵称");
			((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
			mSexLayout.setVisibility(View.GONE);
			mNickNameLayout.setVisibility(View.VISIBLE);
			initNickName();
			mNickNameSave.setOnClickListener(new MyClickListener());
		} else if (fromFlag.equals("Sex")) {
			((Button) findViewById(R.id.ivTitleName)).setText("性别");
			((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.INVISIBLE);
			mNickNameLayout.setVisibility(View.GONE);
			mSexLayout.setVisibility(View.VISIBLE);
			initSex();
			mMaleLayout.setOnClickListener(new MyClickListener());
			mFemaleLayout.setOnClickListener(new MyClickListener());
			mSecrecyLayout.setOnClickListener(new MyClickListener());
		}
	}

	private void initNickName() {
		// "添加" is the "add" prompt PersonalInfo shows when no nickname is set, so it is not copied
		// into the field.
		if (!TextUtils.isEmpty(mNickName) && !mNickName.equals("添加")) {
			edNickName.setText(mNickName);
		}
	}

	private void initSex() {
		// Any label other than male or female, including the "add" prompt, preselects the private
		// option.
		if (mSex.equals("男")) {
			resetImgBg(imgMale);
		} else if (mSex.equals("女")) {
			resetImgBg(imgFemale);
		} else {
			resetImgBg(imgSecrecy);
		}
	}

	/**
	 * Clears all three marks and then sets the chosen one, so exactly one option appears selected.
	 */
	private void resetImgBg(ImageView mChooseImage) {
		imgMale.setBackgroundResource(R.drawable.pay_unselect);
		imgFemale.setBackgroundResource(R.drawable.pay_unselect);
		imgSecrecy.setBackgroundResource(R.drawable.pay_unselect);
		mChooseImage.setBackgroundResource(R.drawable.pay_select);
	}

	class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Picking a gender option returns at once. There is no separate save step.
			if (v == mMaleLayout) {
				resetImgBg(imgMale);
				Intent intent = new Intent();
				intent.putExtra("sex", "男");
				setResult(RESULT_SEX, intent);
			} else if (v == mFemaleLayout) {
				resetImgBg(imgFemale);
				Intent intent = new Intent();
				intent.putExtra("sex", "女");
				setResult(RESULT_SEX, intent);
			} else if (v == mSecrecyLayout) {
				resetImgBg(imgSecrecy);
				Intent intent = new Intent();
				intent.putExtra("sex", "保密");
				setResult(RESULT_SEX, intent);
			} else if (v == mNickNameSave) {
				String name = edNickName.getText().toString();
				// An empty nickname returns before finish(), so the screen stays open for another
				// try.
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
					return;
				} else {
					Intent intent = new Intent();
					intent.putExtra("nickname", name);
					setResult(RESULT_NCIKNAME, intent);
				}
			}
			// Leaving through back never calls setResult, so PersonalInfo gets no data and sends
			// no update.
			finish();
		}

	}

}
