/*
 * Builds a navigation drawer panel that shows either a logged-in header or a login prompt, fills a
 * fixed list of menu rows, and sends taps to activities. Construction inflates the layout, caches
 * the views, labels the rows and attaches click handlers. The owner then calls setLogin or
 * setLogout to switch the header, the auth status text, the role-dependent rows and the badges.
 * Each click first passes a signature check, and most targets go through openPage, which starts
 * the login screen instead when UserManager reports no session. The UserDetailResult stored by
 * setLogin is what later clicks hand to their target pages.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.activity.IdentificationActivity;
import com.valsatro.monkeyking.activity.FriendActivity;
import com.valsatro.monkeyking.activity.LevelUpgradeActivity;
import com.valsatro.monkeyking.activity.LoginActivity;
import com.valsatro.monkeyking.activity.MoreActivity;
import com.valsatro.monkeyking.activity.MyWalletActivity;
import com.valsatro.monkeyking.activity.OrderManageActivity;
import com.valsatro.monkeyking.activity.PersonalInfoActivity;
import com.valsatro.monkeyking.activity.SuccActivity;
import com.valsatro.monkeyking.mvpactivity.messagecenter.MessageCenterActivity;
import com.valsatro.monkeyking.bean.UserDetailResult;
import com.valsatro.library.util.EnvConfig;
import com.valsatro.monkeyking.util.AuthHelper;
import com.valsatro.monkeyking.util.ErrorHandler;
import com.valsatro.monkeyking.util.JsonUtils;
import com.valsatro.monkeyking.util.UserManager;
import com.ixvevik.sineo.library.bean.CodeResult;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.library.util.LogUtil;
import com.valsatro.library.util.ToastUtil2;
import com.ixvevik.sineo.library.callback.HttpCallback;

import java.util.ArrayList;

/**
 * Both constructors run the same initViews, so a sidebar created from XML and one created in code
 * are set up identically.
 */
public class MonkeykingSidebar extends LinearLayout {

    private Context context;
    private UserManager userManager;
    /**
     * Profile last passed to setLogin. It is null before any login and after setLogout, and that
     * null is what the personal-info and level-upgrade clicks then put in their bundles.
     */
    private UserDetailResult userDetail;

    private LinearLayout userInfoLayout;
    private CircleImageView headImage;

    private View logoutView;
    private View loginView;

    /**
     * Kept as a field, unlike the other row labels, because setLogin and setLogout rewrite the
     * auth status text after construction.
     */
    private TextView authDescText;
    private TextView userNameText;
    private TextView userUidText;
    private TextView userRoleText;
    private TextView loginText;

    private LinearLayout levelUpgradeLayout; //级别升级
    private RelativeLayout arrowRightLayout; //右箭头图标布局

    private View walletView; //我的钱包
    private View orderView; //我的订单
    private View authView; //实名认证
    private View consoleView; //我的工作台
    private View messageView; //消息中心
    private View inviteView; //邀请朋友
    private View moreView; //更多...

    /**
     * Unread badges on the order and message rows. The order badge changes only through
     * setOrderBadgeVisible, on logout, or when the order row is tapped.
     */
    private ImageView orderNewMsgImage;
    private ImageView messageNewMsgImage;

    /**
     * Optional. When it is null, onClick simply skips the notification at its end.
     */
    private SidebarListener listener;

    /**
     * Called once per tap, after that tap's navigation has started. It is not called when the
     * signature check fails.
     */
    public interface SidebarListener {
        void onItemClicked();
    }

    public MonkeykingSidebar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MonkeykingSidebar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Inflates with this view as root and attaches the result, so the lookups below search this
     * view's own children. All fields must be assigned before initMenuItems and setClickListeners
     * run, since both dereference them. The header text views are looked up inside loginView or
     * logoutView, so each is found in its own sub-layout.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.monkey_main_sidebar, this);

        userManager = UserManager.getInstance();

        userInfoLayout = (LinearLayout) findViewById(R.id.linear_userinfo);
        headImage = (CircleImageView) findViewById(R.id.head_image_user);

        logoutView = findViewById(R.id.view_logout);
        loginText = (TextView) logoutView.findViewById(R.id.tv_login);

        loginView = findViewById(R.id.view_login);
        userNameText = (TextView) loginView.findViewById(R.id.user_name);
        userUidText = (TextView) loginView.findViewById(R.id.user_uid);
        userRoleText = (TextView) loginView.findViewById(R.id.user_role);
        levelUpgradeLayout = (LinearLayout) loginView.findViewById(R.id.linear_go_level);
        arrowRightLayout = (RelativeLayout) loginView.findViewById(R.id.relative_arrowright);

        walletView = findViewById(R.id.view_wallet);
        orderView = findViewById(R.id.view_order);
        authView = findViewById(R.id.view_auth);
        consoleView = findViewById(R.id.view_console);
        messageView = findViewById(R.id.view_message);
        inviteView = findViewById(R.id.view_invite);
        moreView = findViewById(R.id.view_more);

        initMenuItems();
        setClickListeners();
    }

    /**
     * Every row reuses the same child ids (iv_icon, tv_title, tv_desc, iv_new_msg), so each lookup
     * is scoped to that row's view. A lookup on the whole sidebar would return the first matching
     * row instead.
     */
    private void initMenuItems() {
        // 我的钱包
        ImageView ImageWallet =  (ImageView)walletView.findViewById(R.id.iv_icon);
        TextView TextWallet = (TextView)walletView.findViewById(R.id.tv_title);
        TextView TextQian = (TextView)walletView.findViewById(R.id.tv_desc);
        setItem(ImageWallet, R.mipmap.my_wallet, TextWallet, "我的钱包" , TextQian, "余额、券、悟空币等");

        // 我的订单
        ImageView ImageOrder =  (ImageView)orderView.findViewById(R.id.iv_icon);
        TextView TextOrder = (TextView)orderView.findViewById(R.id.tv_title);
        orderNewMsgImage = (ImageView)orderView.findViewById(R.id.iv_new_msg);
        setItem(ImageOrder, R.mipmap.my_order, TextOrder, "我的订单", null, "");

        // 实名认证
        ImageView ImageAuth =  (ImageView)authView.findViewById(R.id.iv_icon);
        TextView TextAuth= (TextView)authView.findViewById(R.id.tv_title);
        authDescText = (TextView)authView.findViewById(R.id.tv_desc);
        setItem(ImageAuth, R.mipmap.my_auth, TextAuth, "实名认证", authDescText, "未登录");

        // 我的工作台
        ImageView ImageCar =  (ImageView)consoleView.findViewById(R.id.iv_icon);
        TextView TextCar = (TextView)consoleView.findViewById(R.id.tv_title);
        setItem(ImageCar, R.mipmap.my_car, TextCar, "我的工作台", null , "");

        // 消息中心
        ImageView ImageMsg =  (ImageView)messageView.findViewById(R.id.iv_icon);
        TextView TextMsg = (TextView)messageView.findViewById(R.id.tv_title);
        messageNewMsgImage = (ImageView)messageView.findViewById(R.id.iv_new_msg);
        setItem(ImageMsg, R.mipmap.my_msg, TextMsg, "消息中心", null, "");

        // 邀请朋友
        ImageView ImageShare =  (ImageView)inviteView.findViewById(R.id.iv_icon);
        TextView TextShare = (TextView)inviteView.findViewById(R.id.tv_title);
        TextView TextGiveWKB = (TextView)inviteView.findViewById(R.id.tv_desc);
        setItem(ImageShare, R.mipmap.my_share, TextShare,"邀请朋友" , TextGiveWKB, "送悟空币");

        // 更多
        ImageView ImageMore =  (ImageView)moreView.findViewById(R.id.iv_icon);
        TextView TextMore = (TextView)moreView.findViewById(R.id.tv_title);
        setItem(ImageMore, R.mipmap.my_more, TextMore, "更多…", null, "");
    }

    /**
     * Sets the icon and title. The description is written only when a text view is supplied, so
     * rows passing null, such as the order row, ignore their desc string.
     */
    private void setItem(ImageView imgView, int imageID, TextView titleText, String title, TextView descText, String desc){
        imgView.setImageResource(imageID);
        titleText.setText(title); //设置标题文字
        if(descText != null){
            descText.setText(desc); //设置描述文字
        }
    }

    /**
     * Each target gets its own SidebarClickListener instance. The instances hold no state, and
     * onClick picks the behaviour from the clicked view's id.
     */
    private void setClickListeners() {
        userInfoLayout.setOnClickListener(new SidebarClickListener());
        loginText.setOnClickListener(new SidebarClickListener());
        levelUpgradeLayout.setOnClickListener(new SidebarClickListener());
        walletView.setOnClickListener(new SidebarClickListener());
        orderView.setOnClickListener(new SidebarClickListener());
        authView.setOnClickListener(new SidebarClickListener());
        consoleView.setOnClickListener(new SidebarClickListener());
        messageView.setOnClickListener(new SidebarClickListener());
        inviteView.setOnClickListener(new SidebarClickListener());
        moreView.setOnClickListener(new SidebarClickListener());
    }

    // 已登录时打开目标页面，否则打开登录页
    private void openPage(Bundle bundle, Class<?> cls){
        // When no user is logged in, the bundle is dropped and LoginActivity starts instead. For
        // example, tapping the wallet row while logged out opens login, not MyWalletActivity.
        if(userManager.isLoggedIn()){
            Intent intent = new Intent(context, cls);
            if(bundle != null){
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The name, uid and role texts are read from UserManager, not from udr. udr is only stored for
     * later clicks and used for the message badge. The order badge is left unchanged here.
     */
    public void setLogin(UserDetailResult udr) {
        this.userDetail = udr;
        loginView.setVisibility(VISIBLE);
        logoutView.setVisibility(GONE);
        JsonUtils.setHeadImage(headImage);
        userNameText.setText(userManager.getUserName());
        userUidText.setText(userManager.getUserUid());
        userRoleText.setText(userManager.getRoleName());

        //个人信息的带的实名认证的状态
        AuthHelper.showAuthStatus(authDescText, userManager.getAuthStatus(), context);

        //设置菜单
        int role = userManager.getRoleType();
        // Role type 1 shows the console and invite rows; any other value hides them.
        setMenuVisibility(role);

        //增加新消息
        updateMessageBadge(udr);
    }

    /**
     * Undoes setLogin, and also clears both badges and the stored profile. Profile-dependent
     * clicks after this carry a null profile.
     */
    public void setLogout() {
        userDetail = null;
        loginView.setVisibility(GONE);
        logoutView.setVisibility(VISIBLE);
        headImage.setImageDrawable(null);

        //个人信息的带的实名认证的状态
        authDescText.setText("未登录");
        authDescText.setTextColor(getResources().getColor(R.color.color_3));

        //设置菜单
        setMenuVisibility(0);

        //删除角标
        setOrderBadgeVisible(false);
        setMessageBadgeVisible(false);
    }

    /**
     * 根据角色设置菜单
     * @param  role 我的角色：1 时显示工作台和邀请朋友
     */
    private void setMenuVisibility(int role) {
        // Case 0 and default have the same effect. For example, role 2 falls to default and hides
        // both rows, just like the logged-out call that passes 0.
        switch (role) {
            case 0:
                consoleView.setVisibility(GONE);
                inviteView.setVisibility(GONE);
                break;
            case 1:
                consoleView.setVisibility(VISIBLE);
                inviteView.setVisibility(VISIBLE);
                break;
            default:
                consoleView.setVisibility(GONE);
                inviteView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 根据用户个人信息设置消息角标
     */
    private void updateMessageBadge(UserDetailResult detail){
        // A null detail leaves the badge as it was. Otherwise the badge shows only for non-empty
        // text other than "0": null, "" and "0" hide it, while "3" shows it.
        if(detail != null){
            // user/get_detail (the old stack) sends the unread count as text
            setMessageBadgeVisible(detail.getUnread_messages() != null && !detail.getUnread_messages().isEmpty()
                    && !"0".equals(detail.getUnread_messages()));
        }
    }

    /**
     * 根据是否有新消息设置消息角标
     */
    private void setMessageBadgeVisible(boolean visible){
        if(visible){
            messageNewMsgImage.setVisibility(VISIBLE);
        } else {
            messageNewMsgImage.setVisibility(GONE);
        }
    }

    /**
     * 设置订单列表角标
     */
    public void setOrderBadgeVisible(boolean visible){
        // Public so code outside the sidebar can raise the order badge. Tapping the order row
        // clears it again.
        if(visible){
            orderNewMsgImage.setVisibility(VISIBLE);
        } else {
            orderNewMsgImage.setVisibility(GONE);
        }
    }

    /**
     * 设置菜单项被点击监听器
     */
    public void setListener(SidebarListener listener) {
        this.listener = listener;
    }

    /**
     * Inner (non-static) class, so it can read the sidebar's fields and call openPage directly.
     */
    class SidebarClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.log("onClick =========================");
            // When ErrorHandler.checkSignature fails, an error toast is shown and the method
            // returns before any navigation and before the listener is notified.
            if (!ErrorHandler.checkSignature(context)) {
                ToastUtil2.showErrorToast(context, 1001);
                return;
            }

            switch (v.getId()) {
                case R.id.linear_userinfo:
                    LogUtil.log("个人信息");
                    {//java的作用域
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PersonInfo", userDetail);
                        openPage(bundle, PersonalInfoActivity.class);
                    }
                    break;
                case R.id.view_wallet:
                    LogUtil.log("我的钱包");
                    openPage(null, MyWalletActivity.class);
                    break;
                case R.id.view_order:
                    LogUtil.log("我的订单");
                    openPage(null, OrderManageActivity.class);
                    // The badge is cleared even when openPage redirects to login.
                    setOrderBadgeVisible(false);
                    break;
                case R.id.view_auth:
                    LogUtil.log("实名认证");
                    // Status 0 opens identification; any other status goes to the success page,
                    // with the status and a title in the extras. Both paths go through openPage,
                    // so a logged-out user reaches login instead.
                    int stats = userManager.getAuthStatus();
                    if(stats == 0) {//未认证
                        openPage(null, IdentificationActivity.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("userStatus", stats);
                        bundle.putString("EXTRA_BUNDLE_KEY", "tenant");
                        bundle.putString("tenant", "实名认证");
                        openPage(bundle, SuccActivity.class);
                    }
                    break;
                case R.id.view_console: //我的工作台
                    LogUtil.log("我的工作台");
                    {//java的作用域
                        WebViewConfigEntity featureItem = new WebViewConfigEntity();
                        // Environment value 0 selects the first URL; any other value selects the
                        // second.
                        if (EnvConfig.getEnv() == 0) {
                            //测试环境
                            featureItem.setUrl("https://test-console.rental.example/m/pages/m.jsp?source=APP");
                        } else {
                            //正式环境
                            featureItem.setUrl("https://console.rental.example/m/pages/m.jsp?source=APP");
                        }
                        featureItem.setTitle("我的工作台");
                        featureItem.setNeedProgressBar(true);
                        featureItem.setNeedShareButton(false);
                        featureItem.setImageUrl("");
                        featureItem.setDescription("");
                        Bundle argsBundle = new Bundle();
                        argsBundle.putSerializable("featureItem", featureItem);
                        // The whole page configuration travels as one serializable featureItem
                        // extra.
                        openPage(argsBundle, GeneralWebViewActivity.class);
                    }
                    break;
                case R.id.view_message:
                    LogUtil.log("消息中心");
                    {//java的作用域
                        Bundle bundle = new Bundle();
                        // Without a stored profile, an empty list is sent. Otherwise the profile's
                        // unread value is passed as is.
                        if (userDetail == null) {
                            bundle.putSerializable("Unread_Message", new ArrayList<>());
                        } else {
                            bundle.putSerializable("Unread_Message", userDetail.getUnread_messages());
                        }
                        openPage(bundle, MessageCenterActivity.class);
                    }
                    break;
                case R.id.view_invite:
                    LogUtil.log("邀请朋友");
                    {//java的作用域
                        // Starts FriendActivity directly rather than through openPage, so no login
                        // check applies. bundle is null, so no extras are attached.
                        Intent intent = new Intent(context, FriendActivity.class);
                        Bundle bundle = null;
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        context.startActivity(intent);
                    }
                    break;
                case R.id.view_more:
                    LogUtil.log("更多");
                    {//java的作用域
                        // Also bypasses openPage, so this page opens whether or not a user is
                        // logged in.
                        Intent intent = new Intent(context, MoreActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.linear_go_level:
                    LogUtil.log("级别升级");
                    {//java的作用域
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mUdr", userDetail);
                        openPage(bundle, LevelUpgradeActivity.class);
                    }
                    break;
                // Goes through openPage, but both of its branches start LoginActivity, so login
                // opens regardless of session state.
                case R.id.tv_login:
                    LogUtil.log("登录");
                    openPage(null, LoginActivity.class);
                    break;
            }

            // Runs after every click that passed the signature check, whichever page it opened.
            if (listener != null) {
                listener.onItemClicked();
            }
        }
    }

    /**
     * Only logs the outcome. On success it expects the payload to be a CodeResult.
     */
    private final HttpCallback callback = new HttpCallback() {
        @Override
        public void onFailure(int errcode) {
            LogUtil.log("testSignWasUsed getCodeBeanFail, errorCode = " + errcode);
        }

        @Override
        public void onSuccess(Object bean) {
            LogUtil.log("testSignWasUsed getCodeObjectSuccess");
            // A payload of any other type makes this cast throw ClassCastException, and a null
            // payload fails at the toString call below.
            CodeResult codeResult = (CodeResult) bean;
            LogUtil.log("result = "+codeResult.toString());
        }
    };
}
