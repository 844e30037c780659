package com.valsatro.monkeyking.calendar.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.valsatro.monkeyking.calendar.doim.CustomDate;
import com.valsatro.monkeyking.newcalendar.CalendarAdapter;
import com.valsatro.monkeyking.newcalendar.CalendarGridView;

import java.util.Calendar;

/**
 * A month page of the calendar pager: the month monthOffset months from today, reporting to its
 * CallBack the cell width once laid out, the day tapped and the month it shows when it is turned to.
 */
public class CalendarView extends CalendarGridView {

	public interface CallBack {
		void clickDate(CustomDate date);

		void onMesureCellHeight(int cellSpace);

		void changeDate(CustomDate date);
	}

	private final CallBack callBack;
	private CustomDate showDate;

	public CalendarView(Context context, CallBack callBack) {
		super(context);
		this.callBack = callBack;
		setNumColumns(7);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] parts = ((String) parent.getItemAtPosition(position)).split("\\.");
				CalendarView.this.callBack.clickDate(new CustomDate(Integer.parseInt(parts[0]),
						Integer.parseInt(parts[1]), Integer.parseInt(parts[2])));
			}
		});
	}

	/** Shows the month monthOffset months after today's. */
	public void showMonth(int monthOffset) {
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) + 1;
		int day = today.get(Calendar.DATE);
		setAdapter(new CalendarAdapter(getContext(), getResources(), monthOffset, 0, year, month, day));
		Calendar shown = Calendar.getInstance();
		shown.clear();
		shown.set(year, month - 1 + monthOffset, 1);
		showDate = new CustomDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH) + 1, 1);
	}

	/** Tells the CallBack which month this page shows (the pager turned to it). */
	public void notifyShown() {
		callBack.changeDate(showDate);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		callBack.onMesureCellHeight(w / 7);
	}
}
