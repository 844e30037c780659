/*
 * Lists user comments, one row each, showing the commenter name, a star rating, the comment text
 * and its time, plus a reply in a separate block when there is one. Comments are appended through
 * addItems and removed all at once through clear or clearData, which do the same thing; each call
 * notifies the list. Rows are recycled through a ViewHolder kept as the view tag, but every child
 * view is looked up again on each getView call.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CommentItem;
import com.valsatro.monkeyking.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<CommentItem> commentList;
	
	public CommentAdapter(Context context) {
		this.mContext = context;
		commentList = new ArrayList<CommentItem>();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentItem cb = commentList.get(position);
		ViewHolder myHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_comment, null);
			// The holder keeps the row view itself; its child fields are filled in below on every
			// call.
			myHolder = new ViewHolder(convertView);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder)convertView.getTag();
		}
		
		myHolder.phone = (TextView)convertView.findViewById(R.id.tv_commenter);
		myHolder.content = (TextView)convertView.findViewById(R.id.tv_content);
		myHolder.time = (TextView)convertView.findViewById(R.id.tv_time);
		myHolder.replyLayout = (RelativeLayout)convertView.findViewById(R.id.reply_relative);
		myHolder.reply = (TextView)convertView.findViewById(R.id.tv_reply);
		myHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.rb_comment);

		if(cb != null){
			if(myHolder.phone != null){
				// A null or empty value becomes an empty string, so a recycled row never keeps the
				// previous comment's text.
				myHolder.phone.setText(!TextUtils.isEmpty(cb.getName()) ? cb.getName() : "");
			}
			// Negative ratings are shown as zero, and a rating of zero is still set.
			if(myHolder.ratingBar != null){
				myHolder.ratingBar.setRating(cb.getRate0() >= 0.0f ? cb.getRate0() : 0.0f);
			}
			if(myHolder.content != null){
				myHolder.content.setText(!TextUtils.isEmpty(cb.getComment()) ? cb.getComment() : "");
			}
			if(myHolder.time != null){
				myHolder.time.setText(!TextUtils.isEmpty(cb.getTime()) ? cb.getTime() : "");
			}
			// The reply block is shown, with a fixed label in front of the reply text, only when
			// that text is non-empty; otherwise it is hidden, which also hides a block a recycled
			// row showed for an earlier comment.
			if(myHolder.reply != null && !TextUtils.isEmpty(cb.getReply())){
				myHolder.replyLayout.setVisibility(View.VISIBLE);
				String reply = "悟空小秘书回复：" + cb.getReply();
				myHolder.reply.setText(reply);
			}else {
				myHolder.replyLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private class ViewHolder {
		public TextView phone;
		public TextView content;
		public TextView time;
		public RatingBar ratingBar;
		private View view;
		public RelativeLayout replyLayout;
		public TextView reply;
		
		public ViewHolder(View view){
			this.view = view;
		}
	}
	
	public void clearData(){
		if(commentList != null && commentList.size() > 0){
			commentList.clear();
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends the given comments; an empty list just triggers a notify, while a null list makes
	 * ArrayList.addAll throw a NullPointerException.
	 */
	public void addItems(List<CommentItem> list) {
		LogUtil.printInfo("", "addItems : " + list);
		commentList.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the live backing list rather than a copy.
	 */
	public List<CommentItem> getItems() {
		return commentList;
	}
	
	@Override
	public boolean isEmpty() {
		return commentList.isEmpty();
	}
	
	public void clear() {
		if(commentList != null && commentList.size() > 0) {
			commentList.clear();
		}
		this.notifyDataSetChanged();
	}

}
