/*
 * Backs an adapter view of selectable comment options whose last entry is a "+" cell, each drawn
 * by a CommentCellView. getView registers every view it builds in CommentSingleActivity.ccvMap,
 * and updateIvStatus and refreshIvStatus later reach the views through that map rather than
 * through the list. addItems and addCmmtItem replace all data through addAllChapters, while
 * addAditionItems appends. Selection lives in each CommentCell's isSelected flag, which cancelAll
 * and resetStatus clear.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valsatro.monkeyking.activity.CommentSingleActivity;
import com.valsatro.monkeyking.bean.CommentCell;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.view.CommentCellView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommentCellAdapter extends BaseAdapter{

	private static final String TAG = "CommentCellAdapter";
	private Context mContext;
	private ArrayList<CommentCell> cpList;

	public CommentCellAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		cpList = new ArrayList<CommentCell>();
	}

	@Override
	public int getCount() {
		return cpList.size();
	}

	@Override
	public Object getItem(int pos) {
		return cpList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		CommentCell option = cpList.get(pos);
		CommentCellView ccvBack = null;
		CommentCellView ccvFront = null;
		if (convertView == null) {
			// Only the first view for a slot becomes convertView, with itself as its tag; later
			// calls still build a new view from the option, and that new view is the one returned.
			ccvBack = new CommentCellView(mContext,pos,option);
			ccvFront = ccvBack;
			convertView = ccvBack;
			convertView.setTag(ccvFront);
		} else {
			ccvBack = new CommentCellView(mContext,pos,option);
		}
		// The drawn state comes from the option's own flag, so a redraw after cancelAll or
		// updateIvStatus shows their changes.
		ccvBack.updateStatus(option.isSelected);
		
		if (CommentSingleActivity.ccvMap != null) {
			// Keys are one-based: position 0 is stored under 1, matching the pos+1 lookups below,
			// and a later getView for the same position replaces the entry.
			CommentSingleActivity.ccvMap.put(pos+1, ccvBack);
		}
	
		return ccvBack;
	}
	
	/**
	 * 更改点击选中的状态
	 */
	public void updateIvStatus(int pos,boolean isSelect) {
		// Works only for positions getView has already stored; the "+" cell's option flag is left
		// unchanged, but its view is still updated.
		if (CommentSingleActivity.ccvMap != null&&CommentSingleActivity.ccvMap.size()!=0) {
			CommentCellView ccv = CommentSingleActivity.ccvMap.get(pos+1);
			CommentCell c = ccv.getOption();
			if (!c.optionName.equals("+")) {
				c.isSelected = isSelect;
			}
			ccv.updateStatus(isSelect);
		}
	}
	public void refreshIvStatus(int pos){
		if (CommentSingleActivity.ccvMap != null&&CommentSingleActivity.ccvMap.size()!=0) {
			CommentCellView ccv = CommentSingleActivity.ccvMap.get(pos+1);
			ccv.refreshIvStatus();
		}
	}
	/**
	 * 在列表末尾添加+号后追加到现有数据
	 */
	public void addAditionItems(List<CommentCell> list) {
		// The "+" cell is added to the caller's own list, which is changed too; a null or empty
		// list adds nothing, not even the "+".
		if (list != null && list.size() != 0) {

			// 添加+号
			if (list != null && list.size() > 0) {

				CommentCell c = new CommentCell();
				c.optionName = "+";
				list.add(list.size(), c);
			}
			cpList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Unlike addAditionItems, an empty list is accepted and yields data holding only the "+" cell;
	 * the caller's list gets the "+" and then replaces all current data.
	 */
	public void addItems(List<CommentCell> list) {
		LogUtil.printInfo("","addItems : " + list);
		if (list != null ) {
			// 添加+号

			CommentCell c = new CommentCell();
			c.optionName = "+";
			list.add(list.size(), c);
				addAllChapters(list);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Expects the list to end with the "+" cell and inserts before it, so [a, b, +] with c becomes
	 * [a, b, c, +], which then replaces the current data.
	 */
	public void addCmmtItem(List<CommentCell> list,CommentCell addItem) {
		LogUtil.printInfo("","addItems : " + list);
		if (list != null && list.size() != 0) {
			// 插入到末尾的+号之前
			if (list != null && list.size() > 0) {
				list.add(list.size()-1, addItem);
			}
				addAllChapters(list);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Copies the elements into the adapter's own list, so later changes to result are not seen
	 * until it is passed in again.
	 */
	public void addAllChapters(List<CommentCell> result){
		if (result!=null&&cpList!=null) {
			cpList.clear();
			cpList.addAll(result);
			this.notifyDataSetChanged();
		}
		
	}

	public List<CommentCell> getData() {
		return cpList;
	}

	public void selectAll() {
		if (cpList != null) {
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Clears every flag, the "+" cell's included, then redraws so each getView shows the cleared
	 * state.
	 */
	public void cancelAll() {
		if (cpList != null) {
			int count = getCount();
			for (int i = 0; i < count; i++) {
				CommentCell c = cpList.get(i);
				c.isSelected = false;
			}
			this.notifyDataSetChanged();
		}
	}

	public void clear() {
		
			cpList.clear();
		
		this.notifyDataSetChanged();
	}

	/**
	 * Same effect as cancelAll, but an empty list gets no redraw.
	 */
	public void resetStatus() {
		if (cpList != null && cpList.size() != 0) {

			Iterator<CommentCell> iterator = cpList.iterator();
			while (iterator.hasNext()) {
				iterator.next().isSelected = false;
			}
			this.notifyDataSetChanged();
		}
	}
	
}
