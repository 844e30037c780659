/*
 * Edits one profile field, chosen by the EXTRA_BUNDLE_KEY extra: NickName shows a text field with
 * a save button, and Sex shows three options with check marks. The current value comes from the
 * NickName or Sex extra. Choosing an option, or saving a non-empty nickname, sets a result and
 * finishes the screen. The result is code 48 with a sex label or code 41 with a nickname, matching
 * the request codes and result checks in PersonalInfoActivity.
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

import com.valsatro.monkeyking.R;
import com.valsatro.library.widget.ClearEditText;
import com.valsatro.library.util.ToastUtil2;

public class PersonalUpdateActivity extends BaseFragmentActivity {

    private LinearLayout nickNameLayout;
    private ClearEditText nickNameEdit;
    private Button saveButton;
    private LinearLayout sexLayout;
    private RelativeLayout maleLayout;
    private RelativeLayout femaleLayout;
    private RelativeLayout secrecyLayout;
    private ImageView maleImage;
    private ImageView femaleImage;
    private ImageView secrecyImage;
    private Context context;

    /**
     * Mode selector; any value other than NickName or Sex leaves both layouts as the XML sets them
     * and binds no listeners.
     */
    private String bundleKey = "";
    private String nickName;
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras();
        setContentView(R.layout.act_personal_update);
        context = this;
        bindViews();
        setupViews();
    }

    /**
     * Reads the mode and only the value extra that matches it, then returns the mode.
     */
    protected String readExtras() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            bundleKey = bundle.getString("EXTRA_BUNDLE_KEY");
            if(bundleKey.equals("NickName")){
                nickName = bundle.getString("NickName");
            }else if(bundleKey.equals("Sex")){
                sex = bundle.getString("Sex");
            }
        }
        return bundleKey;
    }

    private void bindViews() {
        //昵称控件
        nickNameLayout = (LinearLayout) findViewById(R.id.nick_name_layout);
        nickNameEdit = (ClearEditText) findViewById(R.id.ed_nick_name);
        saveButton = (Button) findViewById(R.id.btn_nick_name_save);
        //性别控件
        sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
        maleLayout = (RelativeLayout) findViewById(R.id.male);
        femaleLayout = (RelativeLayout) findViewById(R.id.female);
        secrecyLayout = (RelativeLayout) findViewById(R.id.secrecy);
        maleImage = (ImageView) findViewById(R.id.img_male);
        femaleImage = (ImageView) findViewById(R.id.img_female);
        secrecyImage = (ImageView) findViewById(R.id.img_secrecy);
    }

    private void setupViews() {
        if (bundleKey.equals("NickName")) {
            //昵称
            ((Button) findViewById(R.id.btn_title)).setText("昵称");
            // Both modes hide the right-hand title button.
            findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
            sexLayout.setVisibility(View.GONE);
            nickNameLayout.setVisibility(View.VISIBLE);
            fillNickName();

            saveButton.setOnClickListener(new OptionClickListener());
        }else if(bundleKey.equals("Sex")){
            //性别
            ((Button) findViewById(R.id.btn_title)).setText("性别");
            findViewById(R.id.ivTitleBtnRight_ll).setVisibility(View.INVISIBLE);
            nickNameLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.VISIBLE);
            selectSexOption();

            maleLayout.setOnClickListener(new OptionClickListener());
            femaleLayout.setOnClickListener(new OptionClickListener());
            secrecyLayout.setOnClickListener(new OptionClickListener());
        }
    }

    /**
     * The 添加 placeholder from the profile screen is not copied into the edit field, which stays
     * empty instead.
     */
    private void fillNickName(){
        if (!TextUtils.isEmpty(nickName)
                && !nickName.equals("添加")) {
            nickNameEdit.setText(nickName);
        }
    }

    /**
     * Marks the current label; anything other than 男 or 女, such as 保密 or 添加, marks 保密.
     */
    private void selectSexOption() {
        switch (sex) {
            case "男":
            highlightSexOption(maleImage);
            break;
            case "女":
            highlightSexOption(femaleImage);
            break;
            default:
            highlightSexOption(secrecyImage);
            break;
        }
    }

    /**
     * Resets all three marks to unselected before marking the given one, so exactly one shows as
     * selected.
     */
    private void highlightSexOption(ImageView checkMarkView) {
        maleImage.setBackgroundResource(R.mipmap.pay_unselect);
        femaleImage.setBackgroundResource(R.mipmap.pay_unselect);
        secrecyImage.setBackgroundResource(R.mipmap.pay_unselect);
        checkMarkView.setBackgroundResource(R.mipmap.pay_select);
    }

    /**
     * 性别选项与昵称保存按钮的点击事件监听器
     */
    class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Compares by identity with the bound views; each view gets its own listener instance,
            // but all share this logic.
            if (v == maleLayout) {
                highlightSexOption(maleImage);
                Intent intent = new Intent();
                intent.putExtra("sex", "男");
                PersonalUpdateActivity.this.setResult(48, intent);
            } else if (v == femaleLayout) {
                highlightSexOption(femaleImage);
                Intent intent = new Intent();
                intent.putExtra("sex", "女");
                PersonalUpdateActivity.this.setResult(48, intent);
            } else if (v == secrecyLayout) {
                highlightSexOption(secrecyImage);
                Intent intent = new Intent();
                intent.putExtra("sex", "保密");
                PersonalUpdateActivity.this.setResult(48, intent);
            } else if (v == saveButton) {
                //昵称保存
                String nickName = nickNameEdit.getText().toString();
                // An empty nickname keeps the screen open with a toast, because the return skips
                // finish.
                if(TextUtils.isEmpty(nickName)){
                    ToastUtil2.showToast(PersonalUpdateActivity.this,"昵称不能为空");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("nickname", nickName);
                PersonalUpdateActivity.this.setResult(41, intent);
            }
            // Every other path finishes here, so tapping a sex option closes the screen at once
            // with its result.
            PersonalUpdateActivity.this.finish();
        }
    }

}
