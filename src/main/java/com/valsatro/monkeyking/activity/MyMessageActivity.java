/*
 * Shows the user's messages, fetched from the "/message/search" endpoint on a worker thread and
 * merged with a local message store, and lets the user mark messages read or delete them through
 * "/message/status". Both worker threads report back by posting a Message to mHandler, which runs
 * on the main thread; there the results are applied to msgActList, the adapter, the database and
 * the empty-state views. selectid holds the message ids for the next status request. It is filled
 * by a tap, a swipe delete or edit-mode selection, copied when a StatusMessageThread is built, and
 * cleared after every status reply. Edit mode is kept both in isEdit and in CarEntity.isEdit, and
 * it decides whether row checkboxes are shown.
 */
package com.valsatro.monkeyking.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.MessageEntity;
import com.valsatro.monkeyking.bean.MessageResult;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.monkeyking.bean.message;
import com.valsatro.monkeyking.bean.updateMessageEntity;
import com.valsatro.monkeyking.bean.UpdateMessageResult;
import com.valsatro.monkeyking.message.MessageDataManager;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.NetUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.PullToRefreshSwipeMenuListView;
import com.valsatro.monkeyking.view.pulltorefresh.RefreshTime;
import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenu;
import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenuCreator;
import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenuItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

/**
 * memo:我的消息界面
 */
public class MyMessageActivity extends BaseFragmentActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {
    /**
     * Handler what-codes: the GETMSG pair reports the outcome of a fetch and the STUMSG pair the
     * outcome of a status update.
     */
    private static final int GETMSG_SUCC = 0X0001;
    private static final int GETMSG_FAIL = 0X0010;
    /**
     * Status strings are sent to the server and stored on each message; each one pairs with a
     * numeric code below.
     */
    private static final String DELETE = "DELETE";
    private static final int STUMSG_SUCC = 0X0020;
    private static final int STUMSG_FAIL = 0X0021;
    private static final String UNREAD = "UNREAD";
    private static final String READ = "READ";
    /**
     * The merge in handleMessage treats a higher code as the newer state, so UNREAD (0) is
     * overridden by READ (1), and both are overridden by DELETE (2).
     */
    private static final int UNREAD_CODE = 0;
    private static final int READ_CODE = 1;
    private static final int DELETE_CODE = 2;
    /**
     * Sent with every search request together with pageNo, which starts at 1 and is set back to 1
     * by onRefresh.
     */
    private static final int PAGE_SIZE = 20;

    private PullToRefreshSwipeMenuListView mListView;
    /**
     * Snapshot of the local store, read again on every successful non-empty fetch before merging.
     */
    private ArrayList<message> dbMessages;
    private MsgAdapter mAdapter;
    /**
     * The rows the activity works with; list positions and selections index into this list, while
     * the adapter holds its own copy filled by addItems.
     */
    private List<message> msgActList;
    private ImageView emptyImg;
    private TextView emptyText;
    private CheckBox cb_selectAll;
    private LinearLayout bt_linear;
    private Button bt_delete;
    /**
     * Message ids that the next StatusMessageThread will copy and send.
     */
    private List<Integer> selectid;
    private boolean isEdit = false;
    private CarLib mCarLib;
    /**
     * getMsg builds a new thread only while this is null, and the handler nulls it on every reply,
     * so at most one fetch runs at a time.
     */
    private GetMessageThread mGetMessageThread;
    private MessageDataManager mMessageDataManager;
    /**
     * Formats the last-refresh time shown in the pull-to-refresh header.
     */
    private SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
    private String type = UNREAD;
    /**
     * When true, a successful non-empty fetch empties msgActList before merging, so the result
     * replaces the rows instead of being appended.
     */
    private boolean CLEAR_FLAG = true;
    private int pageNo = 1;
    private Context mContext;
    private StatusMessageThread mStatusMessageThread;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity (the main
     * thread), so every case below may touch views.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETMSG_SUCC:// 获取消息成功
                    // The worker flipped this flag when it started, so flipping it again here
                    // restores the earlier value.
                    isGetMsgTaskRun = !isGetMsgTaskRun;
                    setPbVisible(false);
                    // A finished Thread cannot be started again, so clearing the field lets the
                    // next getMsg create a fresh one.
                    mGetMessageThread = null;

                    // Stops the refresh and load-more indicators and updates the header time.
                    if (mListView != null) onLoad();

                    MessageResult mr = (MessageResult) msg.obj;
                    // A null result or an empty code is treated as a failed fetch.
                    if (mr == null || TextUtils.isEmpty(mr.getCode())) {
                        emptyImg.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);

                        Toast.makeText(mContext, "获取消息失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (mr.getCode().equals("0")) {
                        // Merge rule for ids known locally: the side with the higher status code
                        // wins. Example: local id 7 has code 0 and server id 7 has code 1, so the
                        // database is updated and the READ server copy is shown. If local has code
                        // 2 and the server has code 1, the local DELETE copy wins and nothing is
                        // shown.
                        if (mr.getMessages() != null && mr.getMessages().size() > 0) {
                            if (CLEAR_FLAG) msgActList.clear();
                            dbMessages = mMessageDataManager.getMessageDatas();
                            if (dbMessages != null && dbMessages.size() > 0) {
                                for (message message : mr.getMessages()) {
                                    if (containsMessage(dbMessages, message)) {
                                        // 共有的数据，判断status code联动显示
                                        for (message dmessage : dbMessages) {
                                            if (message.getMessageId() == dmessage.getMessageId()) {
                                                if (message.getStatus_code() != dmessage.getStatus_code()) {
                                                    if (message.getStatus_code() > dmessage.getStatus_code()) {
                                                        // 更新数据库
                                                        mMessageDataManager
                                                                .updateMessageDateInDatabase(message);
                                                        // 判断不为deletestatus，并更新数据源
                                                        if (!message.getStatus().equals(DELETE)) msgActList.add(message);
                                                    } else {
                                                        // 更新数据源
                                                        if (!dmessage.getStatus().equals(DELETE)) msgActList.add(dmessage);
                                                        // 不需要更新数据库
                                                    }
                                                } else {
                                                    // 不需要更新数据库,status code相等只需判断是否为delete
                                                    if (!message.getStatus().equals(DELETE)) msgActList.add(message);
                                                }
                                            }
                                        }
                                    } else {
                                        // Ids the database has not seen are stored first, then
                                        // shown unless the server already marks them DELETE.
                                        mMessageDataManager.insert(message);
                                        // 不为delete就添加进去
                                        if (!message.getStatus().equals(DELETE)) msgActList.add(message);
                                    }
                                }
                            } else {
                                msgActList.addAll(mr.getMessages());
                                for (message message : mr.getMessages()) {
                                    mMessageDataManager.insert(message);
                                }
                            }
                            // addItems replaces the adapter's rows with the merged list, so the
                            // adapter and msgActList stay in step.
                            mAdapter.addItems(msgActList);
                            if (mAdapter.getCount() > 0) {
                                emptyImg.setVisibility(View.GONE);
                                emptyText.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty page keeps any rows already listed; the empty hint appears
                            // only when nothing is shown, with the server's text.
                            if (mAdapter.getCount() == 0) {
                                emptyImg.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.VISIBLE);
                                emptyText.setText(mr.getMsg());
                            }
                            Toast.makeText(mContext, "加载完毕", Toast.LENGTH_SHORT).show();
                        }
                     } else {// 请求失败
                        // A code other than "0" shows the empty-state views whatever rows are
                        // listed, using the server's message when it gives one.
                        emptyImg.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(mr.getMsg())) {
                            emptyText.setText(mr.getMsg());
                            Toast.makeText(mContext, mr.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            emptyText.setText("获取消息失败");
                            Toast.makeText(mContext, "获取消息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case GETMSG_FAIL:
                    // Equivalent to the plain flip in the success case: the flag returns to the
                    // value it had before the worker started.
                    isGetMsgTaskRun = !isGetMsgTaskRun ? true : false;
                    setPbVisible(false);
                    mGetMessageThread = null;

                    if (mListView != null) onLoad();

                    // A network failure keeps the existing rows; the retry hint appears only when
                    // the list is empty.
                    if (mAdapter.getCount() == 0) {
                        emptyImg.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("网络不太好哦，请稍后重试~");
                    }

                    break;
                case STUMSG_SUCC:
                    isStatusMsgTaskRun = !isStatusMsgTaskRun;
                    setPbVisible(false);
                    mStatusMessageThread = null;

                    // The thread attaches the request type and the copied ids to this result
                    // before posting it.
                    UpdateMessageResult umr = (UpdateMessageResult) msg.obj;
                    if (umr == null || TextUtils.isEmpty(umr.getCode())) {
                        // The ids are dropped even on an unusable reply, so they cannot leak into
                        // the next request.
                        selectid.clear();
                        break;
                    }

                    if (umr.getCode().equals("0")) {
                        if (umr.getMessageIds() != null && umr.getMessageIds().size() > 0) {
                            // Keeps only ids that the request actually carried; ids added to
                            // selectid after the thread copied it are dropped here.
                            selectid.retainAll(umr.getMessageIds());

                            if (umr.getType().equals(DELETE)) {// 根据返回状态不同，来设置不同的字段
                                // The ids are sorted and walked from the highest down. Each
                                // matching row is marked DELETE in the database, so a later fetch
                                // keeps it hidden (code 2 wins the merge), and is then removed
                                // from msgActList.
                                Collections.sort(selectid);
                                for (int i = selectid.size() - 1; i >= 0; i--) {
                                    for (int j = 0; j < msgActList.size(); j++) {
                                        if (msgActList.get(j).getMessageId() == selectid.get(i)) {
                                            message item = msgActList.get(j);
                                            item.setStatus(DELETE);
                                            item.setStatus_code(DELETE_CODE);
                                            mMessageDataManager.updateMessageDateInDatabase(item);
                                            msgActList.remove(item);
                                        }
                                    }
                                }
                                // The adapter is refilled from msgActList, so deleted rows
                                // disappear and the remaining rows get new positions.
                                mAdapter.clear();
                                mAdapter.addItems(msgActList);
                            } else if (umr.getType().equals(READ)) {
                                // Read marks keep the rows in place; only status and code change,
                                // and the adapter redraw switches them to the read colour.
                                Collections.sort(selectid);
                                for (int i = selectid.size() - 1; i >= 0; i--) {
                                    for (int j = 0; j < msgActList.size(); j++) {
                                        if (msgActList.get(j).getMessageId() == selectid.get(i)) {
                                            message item = msgActList.get(j);
                                            item.setStatus(READ);
                                            item.setStatus_code(READ_CODE);
                                            mMessageDataManager.updateMessageDateInDatabase(item);
                                        }
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    } else if (umr.getCode().equals("2")) {
                        if (!TextUtils.isEmpty(umr.getMsg())) Toast.makeText(mContext, umr.getMsg(), Toast.LENGTH_SHORT).show();
                        else Toast.makeText(mContext, "网络不太好哦，请稍后重试~", Toast.LENGTH_SHORT).show();

                    }
                    // 清空
                    selectid.clear();
                    break;
                case STUMSG_FAIL:
                    // A failed status request changes no row or database entry; it only ends the
                    // request and drops the pending ids.
                    isStatusMsgTaskRun = !isStatusMsgTaskRun ? true : false;
                    setPbVisible(false);
                    mStatusMessageThread = null;
                    selectid.clear();
                    break;
                default:
                    break;
            }
        };
    };

    private boolean isGetMsgTaskRun = false;
    private boolean isStatusMsgTaskRun = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg);
        mContext = this;
        selectid = new ArrayList<Integer>();
        // Resets the shared edit flag so rows built by this screen start without checkboxes.
        CarEntity.isEdit = false;
        msgActList = new ArrayList<message>();
        mMessageDataManager = MessageDataManager.getInstance(mContext);
        // Loads the local store before the first fetch, so the merge has something to compare
        // against.
        dbMessages = mMessageDataManager.getMessageDatas();
        initView();
        // getMsg runs before initData creates mAdapter. The reply is only handled through mHandler
        // on the main thread after onCreate returns, when the adapter already exists.
        getMsg();
        initData();
    }

    private void initData() {
        Button cityTv = (Button) findViewById(R.id.ivTitleName);
        cityTv.setText("我的消息");
        RelativeLayout select = (RelativeLayout)findViewById(R.id
                .ivTitleBtnRight_ll);
        select.setVisibility(View.VISIBLE);
        TextView text_edit = (TextView) findViewById(R.id.ivTitleRightText);
        text_edit.setText("编辑");


        mAdapter = new MsgAdapter(mContext);
        mListView.setAdapter(mAdapter);
        // Every row gets a single swipe action, so the menu index 0 always means delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(
                        0xEA, 0x25, 0x25)));
                // dp2px turns 90 dp into pixels for the current screen density.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitleSize(14);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);

            }
        };

        mListView.setMenuCreator(creator);

        mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        message msg = msgActList.get(position);
                        msg.setStatus(DELETE);
                        // The row is removed from the list only when the server confirms the
                        // delete in STUMSG_SUCC; the status set just before is local only.
                        selectid.add(msg.getMessageId());
                        statusMsg(DELETE);
                        break;
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tap positions are shifted down by one into msgActList. This check keeps position
                // - 1 at most size - 1; a larger position only shows a toast.
                if (position <= msgActList.size()) {
                    message message = msgActList.get(position - 1);
                    // In edit mode a tap flips the row checkbox and records the change both in
                    // selectid (by id) and in the adapter's checkState (by position).
                    if (isEdit) {
                        ((CheckBox) view.findViewById(R.id.cb_select)).setChecked(!((CheckBox) view.findViewById(R.id.cb_select))
                                        .isChecked()
                        );
                        if (((CheckBox) view.findViewById(R.id.cb_select)).isChecked())
                            selectid.add(message.getMessageId());
                        else selectid.remove((Integer) message.getMessageId());
                        mAdapter.select(position - 1);
                    } else {
                        // Outside edit mode a tap sends a READ status request for this id, then
                        // opens the message URL in the web view screen.
                        message.setRead(true);
                        type = READ;
                        int msgId = msgActList.get(position - 1).getMessageId();
                        selectid.add(msgId);
                        statusMsg(type);
                        WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
                        webViewConfigEntity.setTitle(message.getTitle());
                        webViewConfigEntity.setUrl(message.getUrl());
                        webViewConfigEntity.setNeedProgressBar(true);
                        webViewConfigEntity.setNeedShareButton(false);
                        webViewConfigEntity.setImageUrl("");
                        webViewConfigEntity.setDescription("");
                        Intent intent = new Intent(MyMessageActivity.this, GeneralWebViewActivity.class);
                        intent.putExtra("featureItem", webViewConfigEntity);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, "加载完毕", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }


    private void initView() {
        mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.listview);
        bt_linear = (LinearLayout) findViewById(R.id.bottom_linear);
        bt_delete = (Button) findViewById(R.id.bt_delete);
        mListView.setPullRefreshEnable(true);
        // The activity itself receives the pull-to-refresh and load-more callbacks.
        mListView.setXListViewListener(this);
        emptyImg = (ImageView) findViewById(R.id.emptyImg);
        emptyText = (TextView) findViewById(R.id.emptyText);
        cb_selectAll = (CheckBox) findViewById(R.id.cb_allselect);

    }


    /**
     * Toggles edit mode. Checks and selected ids are cleared first, so neither mode starts with a
     * stale selection.
     */
    public void onTitleRight_ll(View v) {
        selectid.clear();
        mAdapter.clearCheck();
        // Only resets the flag; the header checkbox keeps whatever state selectAll last gave it.
        mAdapter.setSeleteAll(false);
        if (isEdit) {
            ((TextView)findViewById(R.id.ivTitleRightText)).setText("编辑");
            bt_linear.setVisibility(View.GONE);
            isEdit = false;
        } else {
            ((TextView)findViewById(R.id.ivTitleRightText)).setText("取消");
            bt_linear.setVisibility(View.VISIBLE);
            isEdit = true;
        }
        CarEntity.isEdit = isEdit;
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Example: 90 dp on a screen with density 2.0 gives 180 px; the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the rows so read colours set before leaving the screen are shown on return.
        mAdapter.notifyDataSetChanged();
    }

    private void getMsg() {// 获取消息请求
        // A fetch replaces the rows, so edit mode and the selected ids are dropped first.
        if (isEdit){
            selectid.clear();
            ((TextView)findViewById(R.id.ivTitleRightText)).setText("编辑");
            bt_linear.setVisibility(View.GONE);
            isEdit = false;
        }
        CarEntity.isEdit = isEdit;
        // Without a network the refresh indicator is stopped and no request is made.
        if (!NetUtil.isNetworkAvailable()) {
            if (mListView != null) {
                onLoad();
            }
            return;
        }

        if (mGetMessageThread == null) mGetMessageThread = new GetMessageThread();

        // Only a NEW thread is started; while a fetch is in flight, extra calls do nothing.
        if (mGetMessageThread.getState() == Thread.State.NEW) {
            mGetMessageThread.start();
            setPbVisible(true);
        }
    }

    private void statusMsg(String type) {

        // The type and the selected ids are fixed when the thread is built. If a started thread is
        // still pending, the call does nothing, and the ids just added wait in selectid until the
        // pending reply clears them.
        if (mStatusMessageThread == null) mStatusMessageThread = new StatusMessageThread(type);

        if (mStatusMessageThread.getState() == Thread.State.NEW) {
            mStatusMessageThread.start();
            setPbVisible(true);
        }
    }


    /**
     * When the adapter's toggle unchecks every row, the selection is emptied. Otherwise every id
     * in msgActList is selected, matching the adapter's own toggle.
     */
    public void onSelect(View v) {
        // selectAll flips the adapter's flag first, so the check below reads the new state.
        mAdapter.selectAll();
        if (!mAdapter.isSeleteAll()) {
            selectid.clear();
        } else {
            selectid.clear();
            for (int i = 0; i < msgActList.size(); i++) {
                selectid.add((msgActList.get(i).getMessageId()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the activity's rows and the adapter's copy when the screen is destroyed.
        msgActList.clear();
        mAdapter.clear();
    }

    public void onDelete(View view) {// 删除按钮
        // A delete with nothing selected only shows a toast and stays in edit mode.
        if (selectid == null || selectid.size() <= 0) {
            Toast.makeText(mContext, "请选择消息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the selection, then leaves edit mode at once without waiting for the reply; the
        // rows go away when STUMSG_SUCC arrives.
        statusMsg(DELETE);
        ((TextView)findViewById(R.id.ivTitleRightText)).setText("编辑");
        bt_linear.setVisibility(View.GONE);
        isEdit = false;
        CarEntity.isEdit = false;
    }
    /**
     * 判断当前对象是否包含在该集合中
     */
    private boolean containsMessage(ArrayList<message> list,
                                    message msg) {
        boolean isContains = false;
        for (message message : list) {
            if (message.getMessageId() == msg.getMessageId()) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh asks for the first page again and replaces the current rows.
        pageNo = 1;
        CLEAR_FLAG = true;
        // Stores the time that onLoad later shows in the refresh header.
        RefreshTime.setRefreshTime(getApplicationContext(),
                df.format(new Date()));
        getMsg();

    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Called after every fetch reply or offline attempt, so the refresh indicators never stay
     * running.
     */
    private void onLoad() {
        mListView
                .setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    /**
     * Keeps its own copy of the rows and a set of checked row positions; the positions stay
     * meaningful only until the rows are replaced.
     */
    class MsgAdapter extends BaseAdapter {
        private Context mContext;
        private List<message> msgList;
        private boolean seleteAll = false;
        private List<Integer> checkState;

        public MsgAdapter(Context context) {
            mContext = context;
            msgList = new ArrayList<message>();
            checkState = new ArrayList<Integer>();
        }

        /**
         * Toggles one row position; the Integer cast makes remove delete the value rather than the
         * element at that index.
         */
        public void select(int positon) {
            if (checkState.contains(positon)) {
                checkState.remove((Integer) positon);
            } else {
                checkState.add(positon);
            }
            notifyDataSetChanged();
        }

        public void clearCheck() {
            checkState.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public message getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        /**
         * Views are reused through ViewHolder, but the child views are looked up again on every
         * call.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            message msg = getItem(position);
            ViewHolder myHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_msg, null);
                myHolder = new ViewHolder();
                convertView.setTag(myHolder);
            } else {
                myHolder = (ViewHolder) convertView.getTag();
            }
            myHolder.time = (TextView) convertView.findViewById(R.id.time);
            myHolder.context = (TextView) convertView.findViewById(R.id.context);
            myHolder.cb = (CheckBox) convertView.findViewById(R.id.cb_select);
            // Unread rows are drawn darker than read or deleted ones.
            if (msg.getStatus().equals(UNREAD)) {
                myHolder.time.setTextColor(Color.rgb(105, 105, 105));
                myHolder.context.setTextColor(Color.rgb(105, 105, 105));
            } else {
                myHolder.time.setTextColor(Color.rgb(184, 184, 184));
                myHolder.context.setTextColor(Color.rgb(184, 184, 184));
            }
            if (isEdit)
                myHolder.cb.setVisibility(View.VISIBLE);
            else
                myHolder.cb.setVisibility(View.GONE);
            // The checked state comes from checkState on every bind, so a reused view never shows
            // a stale check.
            if (checkState.contains(position)) {
                myHolder.cb.setChecked(true);
            } else {
                myHolder.cb.setChecked(false);
            }

            myHolder.time.setText(msg.getFromDate());
            myHolder.context.setText(msg.getTitle());
            return convertView;
        }

        public void clear() {
            if (msgList != null && msgList.size() > 0) {
                msgList.clear();
            }
            this.notifyDataSetChanged();
        }

        /**
         * Clears first, so each call replaces the rows rather than appending to them.
         */
        public void addItems(List<message> list) {
            msgList.clear();
            msgList.addAll(list);
            this.notifyDataSetChanged();
        }

        /**
         * Toggles between all rows checked and none checked. Example with 3 rows: the first call
         * gives checkState {0, 1, 2} and a checked header box, the second empties it.
         */
        public void selectAll() {
            checkState.clear();
            if (!seleteAll) {
                for (int i = 0; i < msgList.size(); i++) {
                    checkState.add(i);
                }
                seleteAll = true;
                cb_selectAll.setChecked(true);
            } else {
                seleteAll = false;
                cb_selectAll.setChecked(false);
            }
            notifyDataSetChanged();
        }

        /**
         * Flips each row position between checked and unchecked without changing the select-all
         * flag.
         */
        public void invert() {
            for (int i = 0; i < msgList.size(); i++) {
                if (checkState.contains(i)) {
                    checkState.remove((Integer) i);
                } else {
                    checkState.add(i);
                }
            }
            notifyDataSetChanged();
        }

        public boolean isSeleteAll() {
            return seleteAll;
        }

        /**
         * Sets only the flag; checkState and the header checkbox are left as they are.
         */
        public void setSeleteAll(boolean seleteAll) {
            this.seleteAll = seleteAll;
        }

        public class ViewHolder {
            public TextView time;
            public TextView context;
            public CheckBox cb;
        }
    }

    /**
     * Posts the uid, page and page size to the search endpoint and sends the outcome to mHandler.
     */
    private class GetMessageThread extends Thread {

        @Override
        public void run() {
            // CarLib is fetched lazily from the application context the first time a worker runs.
            if (mCarLib == null) mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());

            isGetMsgTaskRun = !isGetMsgTaskRun;

            MessageResult mr = null;
            MessageEntity me = new MessageEntity();
            String uid = SharedPreferencesUtil.getInstance().getUid();
            me.setUid(uid);
            me.setPage(pageNo);
            me.setPageSize(PAGE_SIZE);
            // One Message serves both outcomes. After a caught exception mr stays null, so only
            // one of the two sends can happen.
            Message msg = new Message();
            try {
                mr = mCarLib.postRequest(me.toJson(me), "/message/search", MessageResult.class);
            } catch (IOException e) {
                e.printStackTrace();
                msg.what = GETMSG_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e) {
                e.printStackTrace();
                msg.what = GETMSG_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                msg.what = GETMSG_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            }
            if(mr != null) {
                msg.what = GETMSG_SUCC;
                msg.obj = mr;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Sends one status change (READ or DELETE) for the ids copied at construction and sends the
     * outcome to mHandler.
     */
    private class StatusMessageThread extends Thread {

        private String mType;

        private updateMessageEntity ume;

        public StatusMessageThread(String type) {
            this.mType = type;
            ume = new updateMessageEntity();
            // Copies selectid now, so later taps cannot change the ids in this request.
            mIds = new ArrayList<Integer>(selectid);
        }

        private List<Integer> mIds;

        private void createMsgEntity() {
            ume.setStatus(mType);
            // The ids sent are the contents of selectid at the moment the thread was built.
            ume.setMessageIds(mIds);
        }

        @Override
        public void run() {
            if (mCarLib == null) mCarLib = CarLib.getInstance(CarApp.getInstance().getApplicationContext());

            // Set directly to true, unlike the fetch thread, which flips its flag.
            isStatusMsgTaskRun = true;

            Message msg = new Message();
            UpdateMessageResult umr = null;
            createMsgEntity();
            try {
                umr = mCarLib.postRequest(ume.toJson(ume), "/message/status", UpdateMessageResult.class);
            } catch (IOException e) {
                e.printStackTrace();
                msg.what = STUMSG_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (TimeoutException e) {
                e.printStackTrace();
                msg.what = STUMSG_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                msg.what = STUMSG_FAIL;
                msg.obj = e.toString();
                mHandler.sendMessage(msg);
            }
            if (umr != null) {
                msg.what = STUMSG_SUCC;
                // The request's type and ids are put on the reply so the handler knows which
                // action to apply and to which rows.
                umr.setType(mType);
                umr.setMessageIds(mIds);
                msg.obj = umr;
                mHandler.sendMessage(msg);
            }
        }

    }
}
