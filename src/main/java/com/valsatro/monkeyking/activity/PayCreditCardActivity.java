/*
 * Lists the user's bound bank cards with a swipe "unbind" action and starts card binding from the
 * add button. onCreate fills the list with three locally built cards. GetCardsThread then fetches
 * the real list, and CardHandler swaps it in if it is non-empty. Tapping add_card runs
 * AddCardThread to request a transaction number; on success the handler opens CreditCardActivity
 * with it under "add_card_tn" and finishes this screen. Both threads report through the one
 * CardHandler using distinct what codes, and the handler clears each task's flag and thread
 * reference so a new thread can start next time.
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
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.PayAdapter;
import com.valsatro.monkeyking.bean.Card;
import com.valsatro.monkeyking.bean.CardsResult;
import com.valsatro.monkeyking.bean.RechargeEntity;
import com.valsatro.monkeyking.bean.RechargeResult;
import com.valsatro.monkeyking.network.CarLib;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.util.ToastAlone;
import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenu;
import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenuCreator;
import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenuItem;
import com.valsatro.monkeyking.view.SwipeMenu.SwipeMenuListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class PayCreditCardActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "PayCreditCardActivity";

	private SwipeMenuListView mSwipeMenuListView;
	private Context mContext;
	private PayAdapter mAdapter;
	private GetCardsThread mGetCardsThread;
	private boolean isGetCardTaskRun = false;
	private boolean isAddCardTaskRun = false;
	private CarLib mCarLib;
	/**
	 * Backing list for the adapter. Swipe removals edit it in place, and a successful fetch
	 * replaces it with the server's list.
	 */
	private ArrayList<Card> mCards = new ArrayList<Card>();

	private AddCardThread mAddCardThread;

	private RelativeLayout add_card;

	private RechargeResult mRechargeResult;
	private CardsResult mCardsResult;
	
	/**
	 * These what codes cover the add-card TN request, and 32/33 cover the card fetch. They must
	 * stay distinct because both threads post to the same mHandler.
	 */
	private static final int GETCARDTN_SUCC = 16;
	private static final int GETCARDTN_FAIL = 17;

	private static final int GETCARDS_SUCC = 32;
	private static final int GETCARDS_FAIL = 33;
	private CardHandler mHandler = new CardHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay);
		mContext = this;
		initView();
		getCards();
	}

	/**
	 * Starts the fetch unless isGetCardTaskRun is set. That flag is set inside run and cleared by
	 * the handler, which also nulls mGetCardsThread so that a fresh Thread is built, since a
	 * Thread can only be started once.
	 */
	private void getCards() {
		if (null != mGetCardsThread) {
			LogUtil.printError(TAG, "userDetail mUserDetailThread.isAlive() : "
					+ mGetCardsThread.isAlive());
		}
		LogUtil.printError(TAG, "userDetail isUserDetailTask : "
				+ isAddCardTaskRun);
		if (null == mGetCardsThread) {
			mGetCardsThread = new GetCardsThread();
		}
		if (!isGetCardTaskRun) {
			mGetCardsThread.start();
		}
	}

	private void initView() {
		mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.swipemenulistview);
		add_card = (RelativeLayout) findViewById(R.id.add_card);
		add_card.setOnClickListener(this);
		mAdapter = new PayAdapter(mContext);

		// Three cards whose numbers and bank names end in 0 to 2; they stay on screen until the
		// fetch returns a non-empty list.
		for (int i = 0; i < 3; i++) {
			Card c = new Card();
			c.setCard_no("1234353451312" + i);
			c.setBank("招商银行" + i);
			mCards.add(c);
		}
		mSwipeMenuListView.setAdapter(mAdapter);
		mAdapter.setData(mCards);
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "unbind" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xC9, 0xC9, 0xCE)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("解除绑定");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		mSwipeMenuListView.setMenuCreator(creator);
		// step 2. listener item click event
		mSwipeMenuListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the only menu item, unbind. It removes the row at that
						// position from mCards and refreshes the adapter; no server request is
						// made here.
						switch (index) {
						case 0:
							// delete
							mCards.remove(position);
							mAdapter.setData(mCards);
							mAdapter.notifyDataSetChanged();
							break;
						}
						return false;
					}
				});
	}

	/**
	 * Only the add_card row is handled; other ids fall through to default and are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_card:
			addCard();
			break;
		default:
			break;
		}
	}

	/**
	 * Requests a recharge TN used to bind a new card.
	 */
	private class AddCardThread extends Thread {
		@Override
		public void run() {
			if (null == mCarLib) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			// addCard already sets this before calling start, so on that path the line changes
			// nothing; the handler clears it after the reply.
			isAddCardTaskRun = true;
			RechargeEntity re = new RechargeEntity();
			re.setUid(SharedPreferencesUtil.getInstance().getUid());
			re.setPay_method(1);
			re.setAmount(100);
			// Same message pattern as the card fetch: an exception sends GETCARDTN_FAIL with the
			// exception text, and a non-null result sends GETCARDTN_SUCC with the result.
			Message msg = new Message();
			RechargeResult rr = null;
			try {
				rr = mCarLib.reCharge(re.toJson(re));
				LogUtil.printError(TAG, "LogoutThread lr : " + rr);
			} catch (IOException e1) {
				e1.printStackTrace();
				msg.what = GETCARDTN_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				msg.what = GETCARDTN_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
				msg.what = GETCARDTN_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			}
			if (null != rr) {
				msg.what = GETCARDTN_SUCC;
				msg.obj = rr;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Loads the user's bound cards.
	 */
	private class GetCardsThread extends Thread {
		@Override
		public void run() {
			LogUtil.printError(TAG, "UserDetailThread run...");
			if (null == mCarLib) {
				mCarLib = CarLib.getInstance(CarApp.getInstance()
						.getApplicationContext());
			}
			isGetCardTaskRun = true;
			Message msg = new Message();
			CardsResult crs = null;
			try {
				// Hand-built JSON body {"uid":"<value>"}, with the uid read from the "UID_KEY"
				// preference and defaulting to an empty string.
				String userInput = "{" + "\"uid\":"
						+ "\""
						+ SharedPreferencesUtil.getInstance().getString(
								"UID_KEY", "") + "\"" + "}";
				crs = mCarLib.getCards(userInput);
				LogUtil.printError(TAG, "GetCardsThread crs : " + crs);
			} catch (IOException e1) {
				e1.printStackTrace();
				msg.what = GETCARDS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				msg.what = GETCARDS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			} catch (JSONException e1) {
				e1.printStackTrace();
				msg.what = GETCARDS_FAIL;
				msg.obj = e1.toString();
				mHandler.sendMessage(msg);
			}
			if (null != crs) {
				msg.what = GETCARDS_SUCC;
				msg.obj = crs;
				mHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Created as a field during construction, so it runs on the main thread and may touch views,
	 * start activities and call finish.
	 */
	private class CardHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETCARDTN_SUCC:
				isAddCardTaskRun = false;
				mAddCardThread = null;
				mRechargeResult = (RechargeResult) msg.obj;
				LogUtil.printInfo(TAG,
						"mGetAmountResult : " + String.valueOf(mRechargeResult));
				if (null != mRechargeResult) {
					// Only code "0" with a non-empty tn proceeds: the tn is toasted and passed to
					// CreditCardActivity, and this screen finishes. Code "2" shows the server's
					// message. Any other code, or a null result, shows a generic
					// connection-failure toast.
					if (mRechargeResult.getCode().equals("0")
							&& !TextUtils.isEmpty(mRechargeResult.getTn())) {
						Toast.makeText(mContext, mRechargeResult.getTn(),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(PayCreditCardActivity.this, CreditCardActivity.class);
						intent.putExtra("add_card_tn", mRechargeResult.getTn());
						startActivity(intent);
						finish();
					} else if (mRechargeResult.getCode().equals("2")) {
						Toast.makeText(mContext, mRechargeResult.getMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case GETCARDTN_FAIL:
				isAddCardTaskRun = false;
				mAddCardThread = null;
				ToastAlone.showToast("网络连接失败");
				break;
			case GETCARDS_SUCC:
				isGetCardTaskRun = false;
				mGetCardsThread = null;
				mCardsResult = (CardsResult) msg.obj;
				if (null != mCardsResult) {
					// A null or empty card list under code "0" keeps whatever is currently shown,
					// including the three initial cards.
					if (mCardsResult.getCode().equals("0")) {
						if (mCardsResult.getCards() != null
								&& mCardsResult.getCards().size() > 0) {
							// Reassigning the field makes later swipe removals act on the server's
							// list.
							mCards = mCardsResult.getCards();
							setListData(mCards);
						}
					} else if (mCardsResult.getCode().equals("2")) {
						Toast.makeText(mContext, mCardsResult.getMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case GETCARDS_FAIL:
				isGetCardTaskRun = false;
				mGetCardsThread = null;
				ToastAlone.showToast("网络连接失败");
				break;
			default:
				break;
			}
		};

		/**
		 * The parameter shadows the field; the method hands the given list to the adapter.
		 */
		private void setListData(ArrayList<Card> mCards) {
			mAdapter.setData(mCards);
		}

	}
	/**
	 * Marks the task as running before start, so repeated taps during a request start nothing. The
	 * handler resets both the flag and the reference after the reply.
	 */
	private void addCard() {
		if (null != mAddCardThread) {
			LogUtil.printError(TAG, "userDetail mUserDetailThread.isAlive() : "
					+ mAddCardThread.isAlive());
		}
		LogUtil.printError(TAG, "userDetail isUserDetailTask : "
				+ isAddCardTaskRun);
		if (null == mAddCardThread) {
			mAddCardThread = new AddCardThread();
		}
		if (!isAddCardTaskRun) {
			isAddCardTaskRun = true;
			mAddCardThread.start();
		}
	}

	/**
	 * Converts dp to pixels for the current screen density and truncates the result. For example,
	 * 90 dp at density 2.0 gives 180 px for the unbind item width.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
						.getDisplayMetrics());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume so the statistics service records time spent on this screen.
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

}
