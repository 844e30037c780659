/*
 * Shows the result screen after a submission, choosing the layout, the views and the button
 * targets from the flag passed under EXTRA_BUNDLE_KEY: "regist", "withdraw", "tenant" or "Wallet".
 * onCreate calls getExtras first, which fills fromFlag, title and, for "tenant", the auth record
 * and status. initView then binds only the views that flag's layout uses, and initData fills them
 * in. In the tenant flow, userStatus 2 means under review and 1 means approved; any other value
 * shows a rejection only when the auth record has status code 0 and a non-empty comment.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.monkeyking.mvpactivity.maintrip.MainActivity;
import com.valsatro.monkeyking.util.IntentUtils;

/**
 * 提交成功页面,注册成功/提现成功/车东租客认证
 */
public class SuccActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Context mContext;
	/**
	 * Stays empty when the intent lacks EXTRA_BUNDLE_KEY, and then none of the flag branches in
	 * this class match.
	 */
	private String fromFlag = "";
	/**
	 * Defaults to 2 (under review) but is overwritten only for "tenant". Bundle.getInt yields 0
	 * when the key is absent, and 0 falls into the rejection branch.
	 */
	private int userStatus = 2;
	/**
	 * Read only for "tenant" and may be null; every use checks for null first.
	 */
	private UserDetailResult.Auth mAuth;
	private Button regist_To_HomePage;
	private Button regist_To_Authenticate;
	private Button wallet_To_Auth;
	private Button tenant_suss_btn;
	private ImageView tenant_suss_img_iv;
	private TextView tenant_suss_status_tv;
	private TextView tenant_suss_text1_tv;
	private TextView tenant_suss_text2_tv;
	private String title;

	@Override
	protected String getExtras() {
		Intent it = getIntent();
		if (it.hasExtra("EXTRA_BUNDLE_KEY")) {
			Bundle b = it.getExtras();
			fromFlag = b.getString("EXTRA_BUNDLE_KEY");
			// The title is stored under a key with the same text as the flag value, so flag
			// "withdraw" reads key "withdraw".
			if (fromFlag.equals("Wallet")) {
				title = b.getString("Wallet");
			} else if (fromFlag.equals("withdraw")) {
				title = b.getString("withdraw");
			} else if (fromFlag.equals("regist")) {
				title = b.getString("regist");
			} else if (fromFlag.equals("tenant")) {
				title = b.getString("tenant");
				mAuth = (UserDetailResult.Auth) b.getSerializable("auth");
				userStatus = b.getInt("userStatus");
				
			}
		}
		return fromFlag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, because the layout choice and every later branch depend
		// on fromFlag.
		fromFlag = getExtras();
		
		mContext = this;

		// initView looks up only the ids that belong to the layout chosen here, so the two
		// if-chains must stay in step.
		if (fromFlag.equals("withdraw")) {
			setContentView(R.layout.act_suss);
		} else if (fromFlag.equals("regist")) {
			setContentView(R.layout.act_regist_suss);
		} else if (fromFlag.equals("tenant")) {
			setContentView(R.layout.act_tenant_suss);
		} else if( fromFlag.equals("Wallet")){
		    setContentView(R.layout.act_auth);
		}
		initView();
		initData();
	}

	private void initView() {
		// The "withdraw" flag binds nothing here; for that flag initData only sets the title and
		// hides the right title area.
		if (fromFlag.equals("regist")) {
			regist_To_HomePage = (Button) findViewById(R.id.btn_go_home_page);
			regist_To_HomePage.setOnClickListener(this);
			regist_To_Authenticate = (Button) findViewById(R.id.btn_go_authenticate);
			regist_To_Authenticate.setOnClickListener(this);
		} else if (fromFlag.equals("tenant")){
			tenant_suss_img_iv = (ImageView) findViewById(R.id.act_tenant_suss_img_iv);
			tenant_suss_status_tv = (TextView) findViewById(R.id.act_tenant_suss_status_tv);
			tenant_suss_text1_tv = (TextView) findViewById(R.id.act_tenant_suss_text1_tv);
			tenant_suss_text2_tv = (TextView) findViewById(R.id.act_tenant_suss_text2_tv);
			tenant_suss_btn = (Button) findViewById(R.id.act_tenant_suss_btn);
			tenant_suss_btn.setOnClickListener(this);
		}
		
		else if (fromFlag.equals("Wallet")){
		    // Its click listener is attached later, in initData.
		    wallet_To_Auth = (Button) findViewById(R.id.to_auth_btn);
		}
	}

	private void initData() {
		((Button) findViewById(R.id.ivTitleName)).setText(title);
		if(fromFlag.equals("tenant")){
			((Button) findViewById(R.id.ivTitleName)).setText(getResources().getString(R.string.tenantcer_title));
			((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll)).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.ivTitleRightText)).setText("如何上传");
			Drawable drawable= getResources().getDrawable(R.drawable.my_question1);    
			// setCompoundDrawables draws with the bounds already on the drawable, so they are set
			// first, at two fifths of the minimum size: a 50×40 px icon becomes 20×16.
			drawable.setBounds(0, 0, drawable.getMinimumWidth()*2/5, drawable.getMinimumHeight()*2/5);
			//设置图片极对于文本框的位置   
			((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawables(null,null,drawable,null);
			int mar_2 = getResources().getDimensionPixelSize(R.dimen.mar_2);
			((TextView) findViewById(R.id.ivTitleRightText)).setCompoundDrawablePadding(mar_2);
			
			// Each of the three states sets a button label that matches what onClick does for the
			// same userStatus value.
			if (userStatus == 2) {
				tenant_suss_img_iv.setImageResource(R.drawable.ing);
				tenant_suss_status_tv.setText("提交成功，认证中..");
				tenant_suss_text1_tv.setText("工作时间(8:00-20:00)提交信息30分钟内完成认证");
				tenant_suss_text2_tv.setText("非工作时间次日早8:00后完成认证");
				tenant_suss_btn.setText("返回首页");
			} else if (userStatus == 1) {
				tenant_suss_img_iv.setImageResource(R.drawable.nike);
				tenant_suss_status_tv.setText("认证成功");
				tenant_suss_text1_tv.setText("想租好车？去升级试试手气");
				tenant_suss_text1_tv.setTextColor(getResources().getColorStateList(R.color.call_text_selector));
				tenant_suss_text2_tv.setVisibility(View.GONE);
				tenant_suss_btn.setText("立即租车");
				// The first text line acts as a link to the level upgrade screen only in the
				// approved state.
				tenant_suss_text1_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 点击链接跳转
						startActivity(new Intent(mContext,LevelUpgradeActivity.class));
					}
				});
			} else {
				// With no auth record, a non-zero status code or empty comments, none of the views
				// are changed and they keep whatever the layout gives them.
				if (null != mAuth && mAuth.getStatus_code() == 0) {//认证失败
					if (!TextUtils.isEmpty(mAuth.getComments())) {//有失败原因
						tenant_suss_img_iv.setImageResource(R.drawable.error);
						tenant_suss_status_tv.setText("认证未通过");
						tenant_suss_text1_tv.setText(mAuth.getComments());
						tenant_suss_text2_tv.setVisibility(View.GONE);
						tenant_suss_btn.setText("重新上传");
					}
				}
			}
		} else if (fromFlag.equals("Wallet")){
		    // Finishing after opening certification keeps this screen off the back stack.
		    wallet_To_Auth.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, NewTenantCerActivityA.class));
                    finish();
                }
            });
		}
		
		else {
			((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
					.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_home_page:
			// 跳转主页面
			Intent homePage = new Intent(mContext, MainActivity.class);
			startActivity(homePage);
			finish();
			break;
		case R.id.btn_go_authenticate:
			// 跳转认证界面
			Intent auth = new Intent(mContext, NewTenantCerActivityA.class);
			startActivity(auth);
			finish();
			break;
		// Status 2 and 1 both go to the main screen. Otherwise certification reopens only under
		// the same rejection test initData uses, so in any other case the tap does nothing.
		case R.id.act_tenant_suss_btn:
			// 这里有三种情况
			if(userStatus == 2){
				startActivity(new Intent(mContext,MainActivity.class));
				finish();
			} else if (userStatus == 1){
				startActivity(new Intent(mContext,MainActivity.class));
				finish();
			} else {
				if (null != mAuth && mAuth.getStatus_code() == 0) {//认证失败
					if (!TextUtils.isEmpty(mAuth.getComments())) {//有失败原因
						Intent tenantcer = new Intent(mContext, NewTenantCerActivityA.class);
						startActivity(tenantcer);
						finish();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Has the public (View) signature that layout onClick attributes need. The destination is
	 * chosen inside IntentUtils.startActivity.
	 */
	public void onTitleRight_ll(View view) {
		IntentUtils.startActivity(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause so the analytics library can measure time spent on this
		// page.
		StatService.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(mContext);
	}

}
