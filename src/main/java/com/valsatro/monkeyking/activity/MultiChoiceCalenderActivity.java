/*
 * Shows a multi-select calendar plus a checkbox, and the done button can store the picked dates in
 * CarApp.selectDates. The EXTRA_BUNDLE_KEY flag picks the mode. EXTRA_FLAG_FROM_CAR_DETAIL labels
 * the button close and changes nothing, while other flags label it save and preload the calendar
 * from CarApp.selectDates. Only EXTRA_FLAG_FROM_PUBLISH_CAR writes dates back on done. The
 * checkbox mirrors the static PublishCarActivity.available, which onTab rewrites.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.LogUtil;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MultiChoiceCalenderActivity extends BaseFragmentActivity {
    private static final String TAG = "MultiChoiceCalenderActivity";
	private String fromFlag;
	private CheckBox cb;
	private CalendarPickerView calendar;
	
	@Override
    protected String getExtras() {
		Intent intent = getIntent();
		if(intent.hasExtra("EXTRA_BUNDLE_KEY")){
			fromFlag = intent.getExtras().getString("EXTRA_BUNDLE_KEY");
            LogUtil.printError(TAG, "getExtras : " + fromFlag);
		}
		return fromFlag;
    }
	
	/**
	 * Re-applies the button label on each resume and leaves it unchanged when fromFlag is null.
	 */
	private void initBottomBtn() {
		if (fromFlag != null) {
			if (fromFlag.equals("EXTRA_FLAG_FROM_CAR_DETAIL")) {
				Button doneBtn = (Button) findViewById(R.id.done_button);  
				doneBtn.setText(getResources().getString(R.string.close));
			} else {
				Button doneBtn = (Button) findViewById(R.id.done_button);  
				doneBtn.setText(getResources().getString(R.string.save));
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getExtras();
        
        setContentView(R.layout.sample_calendar_picker);
        
        Button ivTitleName = (Button) findViewById(R.id.ivTitleName);  
        ivTitleName.setText("不可租时段");
        
        cb = (CheckBox)findViewById(R.id.cb);
        // available 0 shows the box checked; any other value leaves it unchecked.
        if(PublishCarActivity.available == 0) {
        	cb.setChecked(true);
        } else {
        	cb.setChecked(false);
        }

        // End of the range is the first day of the month two months ahead: opening in month 5
        // gives day 1 of month 7. The range starts at the current time.
        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.MONTH, 2);
        nextYear.set(Calendar.DAY_OF_MONTH, 1);
        
        final Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.MONTH, 0);
        
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

		// Only the non-detail modes set up the calendar, with MULTIPLE selection and the stored
		// dates. An exception from init is logged and the screen still opens.
		try {
			if (fromFlag != null) {
				if (fromFlag.equals("EXTRA_FLAG_FROM_CAR_DETAIL")) {
					Button doneBtn = (Button) findViewById(R.id.done_button);  
					doneBtn.setText(getResources().getString(R.string.close));
				} else {
					Button doneBtn = (Button) findViewById(R.id.done_button);  
			        doneBtn.setText(getResources().getString(R.string.save));
			        calendar.init(lastYear.getTime(), nextYear.getTime())
								.inMode(CalendarPickerView.SelectionMode.MULTIPLE)
								.withSelectedDates(CarApp.selectDates);
				}
			}
		} catch(Exception e) {
            LogUtil.printError(TAG, "Exception : " + e.toString());
		}
		
		
		findViewById(R.id.done_button).setOnClickListener(
	        new View.OnClickListener() {
	          @Override public void onClick(View v) {
	        	  if (fromFlag != null) {
		        	  if (fromFlag.equals("EXTRA_FLAG_FROM_CAR_DETAIL")) {
		        		  // read-only view, nothing to keep
		        	  } else if (fromFlag.equals("EXTRA_FLAG_FROM_PUBLISH_CAR")) {
		        		  // Replaces the stored dates with the current selection; the loop only
		        		  // logs each one as yyyy-MM-dd.
		        		  CarApp.selectDates = calendar.getSelectedDates();
		        		  
		        		  for(Date dd: CarApp.selectDates) {
		        			  SimpleDateFormat c = new SimpleDateFormat("yyyy-MM-dd");
		        			  LogUtil.printError(TAG, "date : " + c.format(dd));
		        		  }
		        	  }
	        	  }
	        	  // Closes the screen for every flag, including null.
	        	  MultiChoiceCalenderActivity.this.finish();
	          }
	        });
    }
    
    //标签点击 check
  	public void onTab(View v) {
  		// Toggles the box and writes its new state: becoming checked sets available to 0, becoming
  		// unchecked sets it to 1. Taps are ignored in detail mode.
  		if((fromFlag != null) && (fromFlag.equals("EXTRA_FLAG_FROM_CAR_DETAIL"))) {
  			//do nothing 
  		} else {
  			if(cb != null) {
  				boolean b = cb.isChecked();
  		  		cb.setChecked(!b);
  		  		if(!b) {
  		  			//button 不可用
  		  			PublishCarActivity.available = 0;
  		  		} else {
  		  			//button 可用
  		  			PublishCarActivity.available = 1;
  		  		}
  			}
  		}
  	}
  	
  	@Override
  	protected void onResume() {
  		super.onResume();
  		StatService.onResume(this);
  		initBottomBtn();
  	}
  	
  	@Override
  	protected void onDestroy() {
  		super.onDestroy();
  		// Drops the calendar view reference when the activity is destroyed.
  		if(calendar != null) {
  			calendar = null;
  		}
  	}
  	
  	@Override
  	public void onConfigurationChanged(Configuration newConfig) {
  	}
  	
  	@Override
  	protected void onPause() {
  		super.onPause();
  		StatService.onPause(this);
  	}
}
