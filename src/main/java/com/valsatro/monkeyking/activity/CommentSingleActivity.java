/*
 * Runs the screen where a user rates and comments on one order. onCreate reads the intent extras,
 * starts a worker thread that fetches tag labels, and wires the views. Both worker threads hand
 * their results to mHandler, which runs on the main thread, clears the busy flags, hides the
 * progress indicator, and then fills the tag grid or finishes the screen. The user sets three star
 * ratings, picks an overall rate with three buttons, and toggles, adds or long-press removes tags.
 * onPost checks the stars, and SubmitThread then reads all of these views to build the request.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.CommentCellAdapter;
import com.valsatro.monkeyking.bean.CommentCell;
import com.valsatro.monkeyking.bean.GetMarksEntity;
import com.valsatro.monkeyking.bean.GetMarksResult;
import com.valsatro.monkeyking.bean.LoginResult;
import com.valsatro.monkeyking.bean.SubmitCmmtEntity;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.PublicUtils;
import com.valsatro.monkeyking.util.ToastAlone;
import com.valsatro.monkeyking.view.CommentCellView;
import com.valsatro.monkeyking.view.FullGridView;
import com.valsatro.monkeyking.view.SwitchButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import org.json.JSONException;

public class CommentSingleActivity extends BaseFragmentActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	protected static final String TAG = "CommentSingleActivity";

	/**
	 * Button ids passed to resetCmmt; onCmmt1..3 map them to chooseRate values 0..2.
	 */
	private static final int CMMT_1 = 1;
	private static final int CMMT_2 = 2;
	private static final int CMMT_3 = 3;

	private EditText content;
	private TextView countText;
	private GridView fgv;
	private Button cmmt1, cmmt2, cmmt3;

	private LinearLayout closeLinear;

	/**
	 * Static, so it is shared by every instance of this screen; onDestroy clears and nulls it, and
	 * initData recreates it.
	 */
	public static HashMap<Integer, CommentCellView> ccvMap;
	/**
	 * Set just before a watcher clears its own field. The nested text-change callback that
	 * setText("") fires then skips the emoji check and resets the flag.
	 */
	private boolean resetText;

	private int cursorPos;
	private String inputAfterText;
	private Button send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getExtras runs before initData because initData picks labels from CURR_ORDER_OWNER.
		// getCmmt can run before initView because the handler message it leads to is handled only
		// after onCreate returns on the same main looper.
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  

		
		
		getExtras();
		setContentView(R.layout.act_single_comment);
		getCmmt();
		initView();
		initData();
		setListener();
	}

	private void getCmmt() {
		// The thread object is reused until the handler nulls it after a result, so a later call
		// builds a fresh Thread.
		if (mGetCmmtThread == null) {
			mGetCmmtThread = new GetCmmtThread();
		}
		if (!isGetCmmtTaskRun) {
			mGetCmmtThread.start();
			setPbVisible(true);
		}
	}

	private void submit() {
		if (mSubmitThread == null) {
			mSubmitThread = new SubmitThread();
		}
		// A Thread can be started only once, so the NEW state check avoids an
		// IllegalThreadStateException if this is called again before the handler nulls the
		// finished thread.
		if (!isSubmitTaskRun && mSubmitThread.getState() == Thread.State.NEW) {
			mSubmitThread.start();
			setPbVisible(true);
		}
	}

	@Override
	protected String getExtras() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Each key is read only if present. A missing ORDER_OWNER_KEY leaves CURR_ORDER_OWNER
		// null, and initData then keeps the default rate labels and hint.
		if (intent.hasExtra("ORDER_ID")) {
			orderId = b.getString("ORDER_ID");
			LogUtil.printError(TAG, "getExtras : " + orderId);
		}
		if (intent.hasExtra("CMMT_SINGLE_ID")) {
			cmmtId = b.getString("CMMT_SINGLE_ID");
			LogUtil.printError(TAG, "getExtras : " + cmmtId);
		}

		if (intent.hasExtra("ORDER_OWNER_KEY")) {
			CURR_ORDER_OWNER = b.getString("ORDER_OWNER_KEY");
			if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
				ToastAlone.showToast("车主");
			} else
				if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {
				ToastAlone.showToast("租客");
			}
		}
		return CURR_ORDER_OWNER;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		showInput(content);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ccvMap is static, so it is nulled here to stop a destroyed screen's views staying
		// reachable through the class.
		if (ccvMap != null) {
			ccvMap.clear();
			ccvMap = null;
		}

		if (addInput != null) {
			addInput = null;
		}
		if (content != null) {
			content = null;
		}

	}

	private CarLib mCarLib;
	private GetCmmtThread mGetCmmtThread;
	/**
	 * The four message codes (257, 256, 1, 16) are distinct so one switch in mHandler can tell
	 * fetch and submit results apart.
	 */
	private static final int GET_SUCC = 257;
	private static final int GET_FAIL = 256;
	private boolean isGetCmmtTaskRun = false;
	private String orderId;
	private String cmmtId;
	private CommentCellAdapter ccAdapter; // 评价Adapter
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUBMIT_SUCC:
				// The busy flags are flipped, not assigned. The worker sets the flag to true when
				// it starts and this flip returns it to false, so the next submit or fetch is
				// allowed.
				isSubmitTaskRun = isSubmitTaskRun ? false : true;
				setPbVisible(false);
				mSubmitThread = null;
				LoginResult lr = null;
				lr = (LoginResult) msg.obj;
				LogUtil.printError(TAG, "mHandler LoginResult..." + lr);
				// Code "0" closes the screen with a success toast. Code "2" only shows the server
				// message. Any other code just hides progress and leaves the form open.
				if (lr != null && !TextUtils.isEmpty(lr.getCode())) {
					if (lr.getCode().equals("0")) {
						finish();
						Toast.makeText(getApplicationContext(), "评价成功", Toast.LENGTH_SHORT).show();
					} else if (lr.getCode().equals("2")) {
						if (!TextUtils.isEmpty(lr.getMsg())) {
							ToastAlone.exitToast(lr.getMsg());
						}
					}
				}
				break;
			case SUBMIT_FAIL:
				LogUtil.printError(TAG, "mHandler handleErrorMessage...");
				isSubmitTaskRun = isSubmitTaskRun ? false : true;
				setPbVisible(false);
				mSubmitThread = null;
				ToastAlone.showToast("SUBMIT_FAIL");
				finish();
				break;
			case GET_SUCC:
				isGetCmmtTaskRun = isGetCmmtTaskRun ? false : true;
				setPbVisible(false);
				mGetCmmtThread = null;
				GetMarksResult gor = (GetMarksResult) msg.obj;
				// Only code "0" with a non-empty marks list fills the grid. Each non-blank tag
				// string becomes an unselected CommentCell appended to the adapter; for example,
				// tags ["准时", ""] add one cell.
				if (gor != null && !TextUtils.isEmpty(gor.getCode())
						&& gor.getCode().equals("0")) {
					if (gor.getMarks() != null && gor.getMarks().size() > 0) {
						List<CommentCell> list = new ArrayList<CommentCell>(); // 获取评论数据

						for(String ci:gor.getTags()){
						    if(!TextUtils.isEmpty(ci))
						    {
						    	CommentCell tagCell = new CommentCell();
							    tagCell.optionName = ci;
							    list.add(tagCell);
						    }
						}
						
						if(ccAdapter!=null){
							ccAdapter.addItems(list);
						}
						
					}
				} else if (gor != null && !TextUtils.isEmpty(gor.getCode())
						&& gor.getCode().equals("2")) {
					if (!TextUtils.isEmpty(gor.getMsg())) {
						ToastAlone.exitToast(gor.getMsg());
					}
				}
				break;
			case GET_FAIL:
				// A fetch failure keeps the screen open with an empty grid, whereas a submit
				// failure closes it.
				isGetCmmtTaskRun = isGetCmmtTaskRun ? false : true;
				setPbVisible(false);
				mGetCmmtThread = null;
				ToastAlone.showToast("GET_FAIL");
				break;
			}
		}
	};
	private static final int SUBMIT_SUCC = 1;
	private static final int SUBMIT_FAIL = 16;
	private SubmitThread mSubmitThread;
	private boolean isSubmitTaskRun = false;

	private void initView() {
		content = (EditText) findViewById(R.id.content_et);
		content.addTextChangedListener(contentWatcher);

		send = (Button) findViewById(R.id.send);
		countText = (TextView) findViewById(R.id.count);

		fgv = (FullGridView) findViewById(R.id.gridview);
		ccAdapter = new CommentCellAdapter(CarApp.getInstance()
				.getApplicationContext()); // 获取Adapter
		fgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		fgv.setAdapter(ccAdapter); // 加载Adapter
		fgv.setOnItemClickListener(this);
		fgv.setOnItemLongClickListener(this);

		rateTv1 = (TextView) findViewById(R.id.rateTv1);
		rateTv2 = (TextView) findViewById(R.id.rateTv2);
		rateTv3 = (TextView) findViewById(R.id.rateTv3);

		cmmt1 = (Button) findViewById(R.id.cmmt1);
		cmmt2 = (Button) findViewById(R.id.cmmt2);
		cmmt3 = (Button) findViewById(R.id.cmmt3);

		closeLinear = (LinearLayout) findViewById(R.id.closeLinear);

		closeLinear.setVisibility(View.GONE);

		addInput = (EditText) findViewById(R.id.addCmmt);
		addInput.addTextChangedListener(addItemWatcher);
	}

	private String CURR_ORDER_OWNER;
	private TextView rateTv1, rateTv2, rateTv3;
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){3,}|"
			+ "@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|"
			+ "[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|"
			+ "[.com]{4}|[.cn]{3}|[.net]{4}|" + "[.org]{4}|[http://]{7}|" + "[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);

	@SuppressLint("UseSparseArrays")
	private void initData() {
		if (ccvMap == null) {
			ccvMap = new HashMap<Integer, CommentCellView>();
		}
		((Button) findViewById(R.id.ivTitleName)).setText(getResources()
				.getString(R.string.comment));
		((RelativeLayout) findViewById(R.id.ivTitleBtnRight_ll))
				.setVisibility(View.INVISIBLE);

		if (countText != null) {
			countText.setText("还可输入" + count + "字");
		}

		if (!TextUtils.isEmpty(CURR_ORDER_OWNER)) {
			if (CURR_ORDER_OWNER.equals("ORDER_OWNER")) {
				if (rateTv1 != null) {
					rateTv1.setText("爱惜车辆");
				}
				if (rateTv2 != null) {
					rateTv2.setText("准时");
				}

				if (rateTv3 != null) {
					rateTv3.setText("诚信");
				}
			} else if (CURR_ORDER_OWNER.equals("ORDER_RENTER")) {

				if (rateTv1 != null) {
					rateTv1.setText("描述相符");
				}
				if (rateTv2 != null) {
					rateTv2.setText("准时");
				}

				if (rateTv3 != null) {
					rateTv3.setText("态度");
				}
			}
			// SubmitThread sends this hint as the comment when the text box is empty, so the
			// default text only exists when a role extra was given.
			content.setHint("默认好评！");
		}
	}

	/**
	 * Greys all three buttons first, then highlights the one matching selectPos. Any other value
	 * leaves all three grey.
	 */
	private void resetCmmt(int selectPos) {
		cmmt1.setBackgroundResource(R.drawable.action_bar_bg_grey);
		cmmt2.setBackgroundResource(R.drawable.action_bar_bg_grey);
		cmmt3.setBackgroundResource(R.drawable.action_bar_bg_grey);

		cmmt1.setTextColor(getResources().getColor(R.color.color_grey));
		cmmt2.setTextColor(getResources().getColor(R.color.color_grey));
		cmmt3.setTextColor(getResources().getColor(R.color.color_grey));

		switch (selectPos) {
		case CMMT_1:
			cmmt1.setBackgroundResource(R.drawable.action_bar_bg);
			cmmt1.setTextColor(getResources().getColor(R.color.color_white));
			break;
		case CMMT_2:
			cmmt2.setBackgroundResource(R.drawable.action_bar_bg);
			cmmt2.setTextColor(getResources().getColor(R.color.color_white));
			break;
		case CMMT_3:
			cmmt3.setBackgroundResource(R.drawable.action_bar_bg);
			cmmt3.setTextColor(getResources().getColor(R.color.color_white));
			break;
		}
	}

	/**
	 * Stays 0 if no button is pressed, so the request then carries the first button's rate.
	 */
	private int chooseRate = 0; // 0,1,2

	public void onCmmt1(View view) {
		resetCmmt(CMMT_1);

		chooseRate = 0;
	}

	public void onCmmt2(View view) {
		resetCmmt(CMMT_2);

		chooseRate = 1;
	}

	public void onCmmt3(View view) {
		resetCmmt(CMMT_3);

		chooseRate = 2;
	}

	private void setListener() {
		content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
	}

	/**
	 * RatingBar values are truncated to int, so a half-star rating such as 0.5 becomes 0 and is
	 * treated as unrated. A rating of 2.5 is sent as 2.
	 */
	public void onPost(View view) {
		if (TextUtils.isEmpty(cmmtId)) {
			ToastAlone.showToast("cmmtId null");
			return;
		}
		int rate1 = (int) ((RatingBar) findViewById(R.id.post_man_rating1))
				.getRating();
		int rate2 = (int) ((RatingBar) findViewById(R.id.post_man_rating2))
				.getRating();
		int rate3 = (int) ((RatingBar) findViewById(R.id.post_man_rating3))
				.getRating();

		if (rate1 == 0 || rate2 == 0 || rate3 == 0) {
			ToastAlone.exitToast("请评分");
			return;
		}
		submit();
	}

	public SwitchButton switchButton;
	private EditText addInput;

	/**
	 * Hides the keyboard and the add-tag panel without touching the typed text.
	 */
	public void closeMore(View view) {
		LogUtil.printError(TAG, "closeMore...");
		hiddenInput();

		findViewById(R.id.addRelative).setVisibility(View.GONE);

		if (closeLinear != null) {
			closeLinear.setVisibility(View.GONE);
		}
	}

	public void onAdd(View view) {
		if (addInput != null) {
			// Input is trimmed, so an entry of only spaces is rejected as empty.
			String addItem = addInput.getText().toString().trim();
			if (!TextUtils.isEmpty(addItem)) {
				addInput.setText("");
				hiddenInput();
				findViewById(R.id.addRelative).setVisibility(View.GONE);
				if (closeLinear != null) {
					closeLinear.setVisibility(View.GONE);
				}
				
				// 加到列表中进行设置，判断是否已有
				List<CommentCell> list = new ArrayList<CommentCell>();
				// Works on a copy of the adapter data. The duplicate check uses CommentCell's
				// equals, and the new cell starts selected so it is sent on submit.
				list.addAll(ccAdapter.getData());

				CommentCell c = new CommentCell();
				c.optionName = addItem;
				c.isSelected = true;
				if (!list.contains(c)) {
					ccAdapter.addCmmtItem(list,c);
					
				} else {
					ToastAlone.exitToast("已有您输入的条目");
				}
			} else {
				ToastAlone.exitToast("请输入您要添加的评论条目");
			}
		}
	}

	private void hiddenInput() {
		// peekDecorView returns null when the window has no decor view yet, in which case there is
		// nothing to hide the keyboard from.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CommentCell cc = (CommentCell) ccAdapter.getItem(position);
		LogUtil.printError(TAG, "onItemClick : " + position);
		// The "+" cell opens the add-tag panel instead of toggling. Any other cell flips
		// isSelected, which is what SubmitThread reads.
		if (cc.optionName.equals("+")) {
			content.clearFocus();
			ccAdapter.refreshIvStatus(position);
			findViewById(R.id.addRelative).setVisibility(View.VISIBLE);
			if (closeLinear != null) {
				closeLinear.setVisibility(View.VISIBLE);
			}
		} else {
			cc.isSelected = cc.isSelected ? false : true;
			// Position 0 refreshes the whole grid; other positions update only that cell's view.
			if (position == 0) {
				ccAdapter.notifyDataSetChanged();
			} else {
				ccAdapter.updateIvStatus(position, cc.isSelected);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		final CommentCell cc = (CommentCell) ccAdapter.getItem(position);
		LogUtil.printError(TAG, "onItemLongClick : " + position);
		// The "+" cell cannot be removed. Returning true below consumes the long press, so
		// onItemClick is not also called for it.
		if (!cc.optionName.equals("+")) {
			Button btn = (Button) view.findViewById(R.id.option);
			TranslateAnimation anim = new TranslateAnimation(btn.getWidth(),
					btn.getWidth() + 10, btn.getHeight(), btn.getHeight());
			anim.setInterpolator(new CycleInterpolator(2)); // 震动
			anim.setDuration(500);
			// After 500 ms the cell is removed from a copy of the data, and that copy replaces the
			// adapter contents.
			mHandler.postDelayed(new Runnable() { // 延迟删除该条目
						@Override
						public void run() {
							List<CommentCell> list = new ArrayList<CommentCell>(); // 加到列表中进行设置
							list.addAll(ccAdapter.getData());
							list.remove(cc);

							ccAdapter.addAllChapters(list);
						}
					}, 500);
		}
		return true;
	}

	/**
	 * Returns true as soon as any char falls outside the ranges accepted by isEmojiCharacter. For
	 * "a😀", 'a' (0x61) passes, but the high surrogate 0xD83D is in none of the ranges, so the
	 * result is true.
	 */
	public static boolean containsEmoji(String source) {

		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);

			if (!isEmojiCharacter(codePoint)) {
				// 如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true for ordinary characters: tab, LF, CR, NUL, 0x20..0xD7FF and 0xE000..0xFFFD. A
	 * char holds at most 0xFFFF, so the 0x10000..0x10FFFF test never matches, and surrogate halves
	 * (0xD800..0xDFFF) always fail.
	 */
	private static boolean isEmojiCharacter(char codePoint) {

		return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
				|| (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));

	}

	/**
	 * Maximum comment length used by the countdown. Inside onTextChanged the parameter named count
	 * hides this field.
	 */
	private int count = 200;
	TextWatcher contentWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!resetText) {
				// Only inserts of two or more chars are checked, because a character outside the
				// BMP always arrives as a surrogate pair of two chars. start is where the insert
				// starts.
				if (count >= 2) {// 表情符号的字符长度最小为2
					CharSequence input = s.subSequence(start, start + count);
					if (containsEmoji(input.toString())) {
						// The flag is set before clearing, so the callback that setText("")
						// triggers on this same watcher skips the check and resets the flag.
						resetText = true;
						Toast.makeText(CommentSingleActivity.this,
								"不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
						// 是表情符号就清空文本
						content.setText("");
						CharSequence text = content.getText();
						if (text instanceof Spannable) {
							Spannable spanText = (Spannable) text;
							Selection.setSelection(spanText, text.length());
						}
					}
				}
			} else {
				resetText = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (!resetText) {
				// cursorPos and inputAfterText are shared with addItemWatcher and are only written
				// while no reset is pending.
				cursorPos = content.getSelectionEnd();
				inputAfterText = s.toString();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			 // Here count is the field, because this callback has no count parameter. For example,
			 // 35 typed chars show "还可输入165字".
			 int lenth = s.length();
			 LogUtil.printError(TAG, "contentWatcher : count = " +lenth);
			 countText.setText("还可输入" + (count - lenth)+"字");
			// The send button accepts clicks only while the box holds text.
			if (s.length()>0) {
				send.setClickable(true);
			} else {
				send.setClickable(false);
			}
		}
	};

	TextWatcher addItemWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (!resetText) {
				cursorPos = addInput.getSelectionEnd();
				inputAfterText = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The add-tag text is first passed through PublicUtils.StringFilter. The field is
			// rewritten, with the cursor moved to the end, only when the filter changed something,
			// and that rewrite calls this watcher again.
			final String tmpStr = addInput.getText().toString();
			String str = PublicUtils.StringFilter(tmpStr.toString());
			if (!tmpStr.equals(str)) {
				addInput.setText(str);
				addInput.setSelection(str.length());
			}

			// Uses the same two-step reset as contentWatcher, sharing the one resetText flag.
			if (!resetText) {
				if (count >= 2) {// 表情符号的字符长度最小为2
					CharSequence input = s.subSequence(start, start + count);
					if (containsEmoji(input.toString())) {
						resetText = true;
						Toast.makeText(CommentSingleActivity.this,
								"不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
						// 是表情符号就清空文本
						addInput.setText("");
						CharSequence text = addInput.getText();
						if (text instanceof Spannable) {
							Spannable spanText = (Spannable) text;
							Selection.setSelection(spanText, text.length());
						}
					}
				}
			} else {
				resetText = false;
			}

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private class GetCmmtThread extends Thread {

		public GetCmmtThread() {
		}

		@Override
		public void run() {
			LogUtil.printError(TAG, "GetCmmtThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}

			// Moves the flag to true so getCmmt will not start another fetch until the handler
			// flips it back.
			isGetCmmtTaskRun = isGetCmmtTaskRun ? false : true;
			GetMarksEntity gme = new GetMarksEntity();
			if (!TextUtils.isEmpty(cmmtId))
				gme.setUid(cmmtId);

			// Requests page 1 with a page size of 1, using cmmtId as the uid when present.
			gme.setPage(1);
			gme.setPage_size(1);

			String jsonStr = gme.toJson(gme);
			GetMarksResult gor = null;
			Message msg = new Message();
			// On an exception, GET_FAIL carries the exception text and gor stays null, so only one
			// message is sent. A null result with no exception sends nothing, leaving the flag set
			// and the progress indicator shown.
			try {
				gor = mCarLib.getCmmts(jsonStr);
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				e.printStackTrace();
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = GET_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			if (gor != null) {
				msg.what = GET_SUCC;
				msg.obj = gor;
				mHandler.sendMessage(msg);
			}
		}
	}

	private class SubmitThread extends Thread {

		public SubmitThread() {

		}

		@Override
		public void run() {
			LogUtil.printError(TAG, "SubmitThread run...");
			if (mCarLib == null) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}

			isSubmitTaskRun = isSubmitTaskRun ? false : true;
			Message msg = new Message();
			LoginResult lr = null;
			try {
				SubmitCmmtEntity sce = new SubmitCmmtEntity();
				if (!TextUtils.isEmpty(cmmtId))
					sce.setUid(cmmtId);
				if (!TextUtils.isEmpty(orderId))
					sce.setOrderid(orderId);
				// The same truncated star values that onPost checked are read again here when the
				// request is built.
				sce.setRate1((int) ((RatingBar) findViewById(R.id.post_man_rating1))
						.getRating());
				sce.setRate2((int) ((RatingBar) findViewById(R.id.post_man_rating2))
						.getRating());
				sce.setRate3((int) ((RatingBar) findViewById(R.id.post_man_rating3))
						.getRating());

				// 获取标签
				List<CommentCell> list = ccAdapter.getData();
				ArrayList<String> tags = new ArrayList<String>();
				for (CommentCell cc : list) {
					// Only selected cells with a name are sent, cut at the first "(". For example,
					// "准时(3)" is sent as "准时", and a name starting with "(" becomes empty and is
					// dropped.
					if (cc != null && cc.isSelected
							&& !TextUtils.isEmpty(cc.optionName)) {
						String tmp = cc.optionName;
						if(cc.optionName.contains("(")){
							tmp = cc.optionName.substring(0, cc.optionName.indexOf("("));
						}
						if(!TextUtils.isEmpty(tmp))
						tags.add(tmp);
					}
				}
				sce.setTags(tags);
				
				if(content!=null){
					String contentStr = content.getText().toString();
					// An empty box falls back to the hint text. A null hint makes toString throw,
					// which the NullPointerException catch below turns into SUBMIT_FAIL.
					if(TextUtils.isEmpty(contentStr)){
						contentStr = content.getHint().toString();
					}
					sce.setComment(contentStr);
				}
				
				sce.setRate(chooseRate);

				lr = mCarLib.submitCmmt(sce.toJson(sce));
			} catch (IOException e) {
				e.printStackTrace();
				msg.what = SUBMIT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e) {
				e.printStackTrace();
				msg.what = SUBMIT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
				msg.what = SUBMIT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			} catch (NullPointerException e) {
				e.printStackTrace();
				msg.what = SUBMIT_FAIL;
				msg.obj = e.toString();
				mHandler.sendMessage(msg);
			}
			if (lr != null) {
				msg.what = SUBMIT_SUCC;
				msg.obj = lr;
				mHandler.sendMessage(msg);
			}
		}
	}
}
