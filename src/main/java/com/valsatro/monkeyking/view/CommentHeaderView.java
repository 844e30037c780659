/*
 * Builds the header above a comment list in one of two modes chosen at construction. Car mode
 * shows overall, condition and service ratings; person mode shows one commission rating plus a
 * fixed name and a stored id. setData fills the ratings, a tag cloud and the counts on four filter
 * buttons from one GetMarksResult, and resetView highlights the active filter. The views of the
 * unused mode are hidden and their fields stay null.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.GetMarksResult;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.TagLayout.TagBaseAdapter;
import com.valsatro.monkeyking.view.TagLayout.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentHeaderView extends LinearLayout {

	private Context context;

	private LayoutInflater inflater;

	/** 车及车主人  评论头部控件 */
	private TextView tvOverallCount, tvConditionCount, tvServiceCount,tvPhone;
	private RatingBar rbCondition, rbService;

	/** 运营专员 评论头部控件 */
	private RatingBar rbCommission;
	private TextView tvCommissionCount;
	
	/** 评论 */
	private Button btnAll, btnGood,btnNatural, btnBad;
	
	/**
	 * Fixed at construction; init and setData both branch on it, so only the fields of the chosen
	 * mode are ever set and read.
	 */
	private boolean isCar = false;
	
	private TagCloudLayout mTagLayout;
	private TagBaseAdapter  mAdapter;
	private List<String> tagList;

	public CommentHeaderView(Context context,boolean isCar) {
		super(context);
		this.context = context;
		this.isCar = isCar;
		init();
	}

	private void init() {
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.view_comment_title_car, null);
		if(isCar){
			 
			((RelativeLayout) view.findViewById(R.id.person_layout)).setVisibility(View.GONE);
			((LinearLayout) view.findViewById(R.id.car_layout)).setVisibility(View.VISIBLE);
			tvOverallCount = (TextView) view.findViewById(R.id.tv_overall_count);
			tvConditionCount = (TextView) view.findViewById(R.id.tv_condition_count);
			tvServiceCount = (TextView) view.findViewById(R.id.tv_service_count);
			rbCondition = (RatingBar) view.findViewById(R.id.rb_condition);
			rbService = (RatingBar) view.findViewById(R.id.rb_service);
		}else{
			((LinearLayout) view.findViewById(R.id.car_layout)).setVisibility(View.GONE);
			((RelativeLayout) view.findViewById(R.id.person_layout)).setVisibility(View.VISIBLE);
			tvCommissionCount = (TextView) view.findViewById(R.id.tv_commission_count);
			rbCommission = (RatingBar) view.findViewById(R.id.rb_commission);
			//昵称、电话赋值
			((TextView) view.findViewById(R.id.name)).setText("运营专员");
			tvPhone = (TextView) view.findViewById(R.id.phone);
			// The phone field shows the value returned by getCommondUid from
			// SharedPreferencesUtil.
			tvPhone.setText(SharedPreferencesUtil.getInstance().getCommondUid());
		}
		
		mTagLayout = (TagCloudLayout) view.findViewById(R.id.tags_autolayout);
		// tagList backs the adapter; setData refills this same list rather than handing the
		// adapter a new one.
		tagList = new ArrayList<String>();
        mAdapter = new TagBaseAdapter(context,tagList);
        mTagLayout.setAdapter(mAdapter);		
		
		btnAll = (Button) view.findViewById(R.id.all);
		btnGood = (Button) view.findViewById(R.id.good);
		btnNatural = (Button) view.findViewById(R.id.natural);
		btnBad = (Button) view.findViewById(R.id.bad);
		
		this.addView(view);
		
	}
	
	/**
	 * Greys all four filter buttons, then paints the one matching REFRESH_STATUS orange; an
	 * unmatched value leaves all of them grey. The value must not be null, since a String switch
	 * on null throws NullPointerException.
	 */
	public void resetView(String REFRESH_STATUS){
		btnAll.setTextColor(getResources().getColor(R.color.color_4));
		btnGood.setTextColor(getResources().getColor(R.color.color_4));
		btnNatural.setTextColor(getResources().getColor(R.color.color_4));
		btnBad.setTextColor(getResources().getColor(R.color.color_4));
		switch (REFRESH_STATUS) {
		case "NEUTRAL":
			btnNatural.setTextColor(getResources().getColor(R.color.orange));
			break;
		case "ALL":
			btnAll.setTextColor(getResources().getColor(R.color.orange));
			break;
		case "BAD":
			btnBad.setTextColor(getResources().getColor(R.color.orange));
			break;
		case "GOOD":
			btnGood.setTextColor(getResources().getColor(R.color.orange));
			break;
		}
	}

	public void setData(GetMarksResult data) {
		if(isCar){

			tvOverallCount.setText(data.getRate0()+"");
			tvConditionCount.setText(data.getRate1()+"");
			rbCondition.setRating(data.getRate1());
			tvServiceCount.setText(data.getRate2()+"");
			rbService.setRating(data.getRate2());
			
		}else{
			// Person mode shows the commission rating from getRate2, the same value car mode uses
			// for service.
			tvCommissionCount.setText(data.getRate2()+"");
			rbCommission.setRating(data.getRate2());
		}
		
		// A null or empty tag list hides the cloud; otherwise the adapter is cleared and each tag
		// is appended to tagList before notifying.
		if(data.getTags()!=null&&data.getTags().size()>0){
			mAdapter.clear();
			for (String str:data.getTags()) {
				tagList.add(str);
			}

			mAdapter.notifyDataSetChanged();	
			mTagLayout.setVisibility(View.VISIBLE);
		}else{						
			mTagLayout.setVisibility(View.GONE);
		}
		int goodCount = data.getGood();
		int neutralCount = data.getNeutral();
		int badCount = data.getBad();
		// The all-reviews count is the sum of the three; for example 5 good, 2 neutral and 1 bad
		// label the buttons 8, 5, 2 and 1.
		int allCount = goodCount + neutralCount + badCount;

		if (btnAll != null) {
			btnAll.setText("全部评价(" + allCount + ")");
		}
		if (btnGood != null) {
			btnGood.setText("好评(" + goodCount + ")");
		}
		if (btnNatural != null) {
			btnNatural.setText("中评(" + neutralCount + ")");
		}
		if (btnBad != null) {
			btnBad.setText("差评(" + badCount + ")");
		}
	}

}
