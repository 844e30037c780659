/*
 * Lists meal packages, each row showing name, price, a struck-through original price, a
 * description and a type label. cur_pos and isSelect track one tapped row. setCurposition updates
 * that pair, and setSelect styles each row from it during getView. The cancel icon empties the
 * list, sends the BROADCAST_PACKAGECANCEL broadcast and calls deletePackage on the hosting
 * context, so the context must be a BookActivity. addItems replaces the contents but ignores a
 * null or empty list.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.BookActivity;
import com.valsatro.monkeyking.bean.Meal;

import java.util.ArrayList;
import java.util.List;

public class MealAdapter extends BaseAdapter {
	private ArrayList<Meal> mealList;
	private Context mContext;
	/**
	 * -1 matches no position, so no row starts out styled as the current one.
	 */
	private int cur_pos = -1;
	private boolean isSelect = false;
	/**
	 * Shared across binds and overwritten on each getView call; the click listener does not read
	 * it.
	 */
	private ViewHolder mHolder = null;

	public MealAdapter(Context mContext) {
		this.mContext = mContext;
		mealList = new ArrayList<Meal>();
	}

	@Override
	public int getCount() {

		return mealList.size();
	}

	@Override
	public Meal getItem(int position) {

		return mealList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Meal meal = mealList.get(position);

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_package_item, null);
			mHolder = new ViewHolder();
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.name = (TextView) convertView.findViewById(R.id.name);
		mHolder.price = (TextView) convertView.findViewById(R.id.price);
		mHolder.originalprice = (TextView) convertView.findViewById(R.id.originalprice);
		mHolder.description = (TextView) convertView.findViewById(R.id.description);
		mHolder.type = (TextView) convertView.findViewById(R.id.type);
		mHolder.im_icon = (ImageView) convertView.findViewById(R.id.im_icon);
		mHolder.view = convertView.findViewById(R.id.view);
		mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		mHolder.im_cancel = (ImageView) convertView.findViewById(R.id.cancel);
		mHolder.linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);

		if (meal != null) {
			if (meal.getName() != null && !TextUtils.isEmpty(meal.getName())) {
				mHolder.name.setText(meal.getName());
			} else {
				mHolder.name.setText("");
			}

			if (meal.getDescription() != null && !TextUtils.isEmpty(meal.getDescription())) {
				mHolder.description.setText(meal.getDescription());
			} else {
				mHolder.description.setText("");
			}

			if(meal.getPrice() !=null && !TextUtils.isEmpty(meal.getPrice()) ){
				mHolder.price.setText(meal.getPrice());
			} else {
				mHolder.price.setText("");
			}

			if (meal.getDescription() != null && TextUtils.isEmpty(meal.getDescription())) {
				mHolder.description.setText(meal.getDescription());
			}
			if(meal.getOriginal_price()!= null && !TextUtils.isEmpty(meal.getOriginal_price())){
				mHolder.originalprice.setText("原价：￥"+meal.getOriginal_price());
				// setFlags keeps the paint's existing flags and adds strike-through to them.
				mHolder.originalprice.getPaint().setFlags(mHolder.originalprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			}else{
				mHolder.originalprice.setText("");
				mHolder.originalprice.getPaint().setFlags(mHolder.originalprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				
			}

			// Type 0 gets the "(不变)" label, and any other value gets "(可调整)".
			switch (meal.getType()) {
			case 0:
				mHolder.type.setText("(不变)");
				break;
			default:
				mHolder.type.setText("(可调整)");
				break;

			}
			setSelect(position, mHolder);

			// A fresh listener is attached on every bind. The list is cleared before the broadcast
			// and the activity callback, so the rows are already gone when the receivers react.
			mHolder.im_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					clear();
					sendPackageCancelReveiver();
					((BookActivity)mContext).deletePackage();

				}
			});

		}

		return convertView;
	}

	/**
	 * A null or empty argument returns early and keeps the current items. Otherwise the old items
	 * are replaced, not appended to.
	 */
	public void addItems(List<Meal> mMeal) {
		if (mMeal == null || mMeal.size() == 0)
			return;

		mealList.clear();

		mealList.addAll(mMeal);

		notifyDataSetChanged();
	}

	/**
	 * The redraw runs even when there was nothing to clear.
	 */
	public void clear() {
		if (mealList != null && mealList.size() > 0) {
			mealList.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Rows fall into three cases. The current row with isSelect true hides both icons. The current
	 * row with isSelect false shows the cancel icon and a red price. Every other row hides both
	 * icons and uses a gray price.
	 */
	private void setSelect(int position, ViewHolder mViewHolder) {
		if (position == cur_pos) {
			if (isSelect) {

				mViewHolder.im_icon.setVisibility(View.INVISIBLE);
				mViewHolder.im_cancel.setVisibility(View.INVISIBLE);
				mViewHolder.name.setTextColor(Color.rgb(68, 68, 68));
				mViewHolder.price.setTextColor(Color.rgb(68, 68, 68));
				mViewHolder.description.setTextColor(Color.rgb(68, 68, 68));
				mViewHolder.type.setTextColor(Color.rgb(151, 151, 151));
				mViewHolder.tv_time.setTextColor(Color.rgb(68, 68, 68));
				mViewHolder.view.setBackgroundResource(R.drawable.dotted_line_97);
				mViewHolder.linearlayout.setBackgroundResource(R.drawable.action_bar_bg_grey);
			} else {
				mViewHolder.im_cancel.setVisibility(View.VISIBLE);
				mViewHolder.name.setTextColor(Color.rgb(68, 68, 68));
				mViewHolder.price.setTextColor(Color.rgb(188, 3, 3));
				mViewHolder.description.setTextColor(Color.rgb(68, 68, 68));
				mViewHolder.type.setTextColor(Color.rgb(151, 151, 151));
				mViewHolder.tv_time.setTextColor(Color.rgb(68, 68, 68));
				mViewHolder.view.setBackgroundResource(R.drawable.dotted_line_97);
				mViewHolder.linearlayout.setBackgroundResource(R.drawable.action_bar_bg_grey);
			}
		} else {
			mViewHolder.im_icon.setVisibility(View.INVISIBLE);
			mViewHolder.im_cancel.setVisibility(View.INVISIBLE);
			mViewHolder.name.setTextColor(Color.rgb(68, 68, 68));
			mViewHolder.price.setTextColor(Color.rgb(68, 68, 68));
			mViewHolder.description.setTextColor(Color.rgb(68, 68, 68));
			mViewHolder.type.setTextColor(Color.rgb(151, 151, 151));
			mViewHolder.tv_time.setTextColor(Color.rgb(68, 68, 68));
			mViewHolder.view.setBackgroundResource(R.drawable.dotted_line_97);
			mViewHolder.linearlayout.setBackgroundResource(R.drawable.action_bar_bg_grey);
		}
	}

	public void setCurposition(int position) {

		// Tapping the same row flips isSelect, and tapping a different row resets it to false.
		// Starting from -1, tapping row 2 gives cur_pos 2 with isSelect false, which shows the
		// cancel icon. Tapping row 2 again sets isSelect true and hides it. Tapping row 5 then
		// resets isSelect to false and shows the icon on row 5.
		if (cur_pos == position) {

			isSelect = isSelect ? false : true;

		} else {

			isSelect = false;
		}

		cur_pos = position;

		notifyDataSetChanged();
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * Does not call notifyDataSetChanged, so rows keep their old styling until something else
	 * triggers a redraw.
	 */
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}


	private void sendPackageCancelReveiver() {

		// The intent carries only the action string and no extras.
		Intent intent = new Intent();
		intent.setAction("BROADCAST_PACKAGECANCEL");
		mContext.sendBroadcast(intent);
	}

	public class ViewHolder {
		public TextView tv_time;
		public TextView name;
		public TextView price;
		public TextView originalprice;
		public TextView biao;
		public TextView description;
		public TextView type;
		public ImageView im_icon;
		public ImageView im_cancel;
		public View view;
		public LinearLayout linearlayout;
	}
}
