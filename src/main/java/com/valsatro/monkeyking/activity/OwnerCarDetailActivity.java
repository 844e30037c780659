/*
 * Shows and edits an owner's car details, reading from and writing back to the static
 * PublishCarActivity.basicsData shared with other screens. onCreate reads the car status, builds
 * the grid and inputs, and setData copies basicsData into the string fields and labels. Each
 * onTabN handler opens a picker for a result, onActivityResult stores the returned value in the
 * matching field, and resetView repaints the labels from those fields on every onResume. onSure
 * and the title-left button call saveBasicData to map the fields back onto basicsData before
 * finishing. When status is 1 the pickers, grid toggling, plate input and bottom button are
 * locked.
 */
package com.valsatro.monkeyking.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.valsatro.monkeyking.CarApp;
import com.valsatro.monkeyking.CarEntity;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.adapter.DetailAdapter;
import com.valsatro.monkeyking.util.LogUtil;
import com.valsatro.monkeyking.util.SharedPreferencesUtil;
import com.valsatro.monkeyking.view.FullGridView;
import com.valsatro.monkeyking.view.sortlist.CarSortListActivity;

public class OwnerCarDetailActivity extends BaseFragmentActivity {

	protected static final String TAG = "OwnerCarDetailActivity";

	
	/**
	 * Grid of CAR_BASIC_SETS options; taps flip a row's checkbox and record the new state by
	 * position in DetailAdapter.isSelected.
	 */
	private FullGridView fgv = null;
	private DetailAdapter detailAdapter = null;	
	
	private LinearLayout relative; 
	private LinearLayout focus_linear;
	private	Button bottonbtn;
	private EditText edit1;
	
	/**
	 * Read once in onCreate; 1 means read-only, and any other value allows editing. A later change
	 * to the stored value is not seen until the activity is created again.
	 */
	private int status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_owner_cardetail);
		
		// Must be read before initView, which uses it to lock edit1 and the bottom button.
		status = SharedPreferencesUtil.getInstance().getCarStatus();
		initView();
		
		// initData needs edit1 and relative, which initView looks up, so this order must hold.
		initData();
		// Overwrites the field defaults with basicsData values, so those defaults only show when
		// basicsData is null.
		setData();
		
		setListener();
	}
	
	/**
	 * Android delivers onActivityResult before onResume, so a value just picked is already in its
	 * field when this repaints. Car type is read from basicsData itself, because a LONG_CAR_TYPE
	 * result is written there and not to a field; a null basicsData or type shows the placeholder
	 * prompt.
	 */
	private void resetView() {//这个是在onResume 的时候调用的
		
		//从下个activity getdata
		if (PublishCarActivity.basicsData!=null && PublishCarActivity.basicsData.getType()!=null) {
			TextView tv2 = (TextView)findViewById(R.id.tv2);
			tv2.setText(PublishCarActivity.basicsData.getType());
		}else{
			((TextView)findViewById(R.id.tv2)).setText("请选择车型");
		}
		((TextView)findViewById(R.id.left_tv1)).setText(licenseNumber);
		// Accepts either the code or its label, e.g. "MT" and the manual label both show the
		// manual label. A non-empty value matching none of the three leaves tv3 unchanged, and an
		// empty one shows the automatic label.
		if (!TextUtils.isEmpty(at)) {
			if (at.equals("AT") || at.equals("自动挡")) {
				((TextView)findViewById(R.id.tv3)).setText("自动挡");
			}else{
				if (at.equals("MT") || at.equals("手动挡")) {
					((TextView)findViewById(R.id.tv3)).setText("手动挡");
				}else{
					if (at.equals("ET") || at.equals("电动车")) {
						((TextView)findViewById(R.id.tv3)).setText("电动车");
					}
				}
			}
		}else{
			((TextView)findViewById(R.id.tv3)).setText("自动挡");
		}
		// Each label is only overwritten by a non-empty value, so a null from a picker keeps the
		// previous text.
		if (oilcc!=null&&oilcc.length()>0) {
			((TextView)findViewById(R.id.tv4)).setText(oilcc);
		}
		if (licenseNumber!=null&&licenseNumber.length()>0) {
			((TextView)findViewById(R.id.left_tv1)).setText(licenseNumber);
		}
		if (oilcc!=null&&oilcc.length()>0) {
			((TextView)findViewById(R.id.tv4)).setText(oilcc);
		}
		if (registTime!=null&&registTime.length()>0) {
			((TextView)findViewById(R.id.tv5)).setText(registTime);
		}
		if (siteCount!=null&&siteCount.length()>0) {
			((TextView)findViewById(R.id.tv6)).setText(siteCount);
		}
		// The mileage label appends a unit suffix, e.g. roadHaul "1" shows as "1万公里以下".
		if (roadHaul!=null&&roadHaul.length()>0) {
			((TextView)findViewById(R.id.tv7)).setText(roadHaul+"万公里以下");
		}
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		StatService.onResume(this);
		resetView();
	}
	

    private void setListener() {

        if (edit1 != null) {
            edit1.addTextChangedListener(editWatcher);
        }

        // The checkbox is taken from the ViewHolder stored as the row's tag, and its toggled state
        // is kept in the static map shared with DetailAdapter.
        fgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.printError(TAG, "fgv setOnItemClickListener position : "+position);
                if (status!=1) {
					DetailAdapter.ViewHolder vHollder = (DetailAdapter.ViewHolder) view.getTag();
					vHollder.cb.toggle();
					DetailAdapter.isSelected.put(position, vHollder.cb.isChecked());
					CheckBox cb = (CheckBox) parent.findViewById(R.id.cb);
				}
            }
        });


    }
	
	
	private void initView() {	
		
		
		fgv = (FullGridView)findViewById(R.id.gridview);

		fgv.setFocusable(false);

        fgv.setNumColumns(3);

        detailAdapter = new DetailAdapter(
                CarApp.getInstance()
                        .getApplicationContext(), true);
        // A transparent selector hides the grid's press highlight, so only the checkbox shows the
        // choice.
        fgv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        fgv.setAdapter(detailAdapter);
		
		detailAdapter.addItems(CarEntity.CAR_BASIC_SETS);
		
		edit1 = (EditText)findViewById(R.id.edit1);
		// In read-only mode the plate field cannot take focus, so it cannot be typed into.
		if (status == 1) {
			edit1.setFocusable(false);
		}
		relative = (LinearLayout)findViewById(R.id.relative); //当所有的子view 都无法获得焦点时候，让父布局 获得焦点，为了能实现点击空白处 点到输出框使其失去焦点
		focus_linear= (LinearLayout)findViewById(R.id.focus_linear);
		bottonbtn = (Button)findViewById(R.id.bottonbtn);
		
		// The bottom button is grey and unclickable in read-only mode, and orange and clickable
		// otherwise.
		if ( status == 1&&bottonbtn!=null) {
			bottonbtn.setClickable(false);
			bottonbtn.setBackgroundColor(getResources().getColor(R.color.color_gray_b8));
		}else{
			bottonbtn.setClickable(true);
			bottonbtn.setBackgroundColor(getResources().getColor(R.color.orange));
		}
		
	}
	
	private void initData() {
		
		Button button1 = (Button)findViewById(R.id.ivTitleName);
		button1.setText(getResources().getString(R.string.owner_cardetail_title));
		RelativeLayout right_re = (RelativeLayout)findViewById(R.id.ivTitleBtnRight_ll);
		// INVISIBLE hides the right title button but keeps its space in the title bar.
		right_re.setVisibility(View.INVISIBLE);
		
		edit1.addTextChangedListener(editWatcher); //对车牌号进行监听
		
		relative.setOnTouchListener(new FocusTouchListener());
	}

	/**
	 * Copies basicsData into fields and labels and fills in a default for each empty or zero
	 * value. A number "京A12345" puts "京A" on the left button and "12345" in edit1. A number of two
	 * characters or fewer leaves both untouched.
	 */
	private void setData() {
		LogUtil.printError(TAG, "setData : "+PublishCarActivity.basicsData);
		if (PublishCarActivity.basicsData!=null) {
			String carNum = PublishCarActivity.basicsData.getNumber();
			if (!TextUtils.isEmpty(carNum)&&carNum.length()>2) {
				//前两位是省份简称和字母，其余部分填入输入框
				licenseNumber = carNum.substring(0, 2);
				((Button)findViewById(R.id.left_tv1)).setText(licenseNumber);
				((EditText)findViewById(R.id.edit1)).setText(carNum.substring(2, carNum.length()));
			}
			((TextView)findViewById(R.id.tv2)).setText(PublishCarActivity.basicsData.getType());
			at = PublishCarActivity.basicsData.getTransmission();
			if (!TextUtils.isEmpty(at)) {
				if (at.equals("AT") || at.equals("自动挡")) {
					((TextView)findViewById(R.id.tv3)).setText("自动挡");
				}else{
					if (at.equals("MT") || at.equals("手动挡")) {
						((TextView)findViewById(R.id.tv3)).setText("手动挡");
					}else{
						if (at.equals("ET") || at.equals("电动车")) {
							((TextView)findViewById(R.id.tv3)).setText("电动车");
						}
					}
				}
			}else{
				((TextView)findViewById(R.id.tv3)).setText("自动挡");
			}
			oilcc = PublishCarActivity.basicsData.getDisplacement();
			if (TextUtils.isEmpty(oilcc)) {
				oilcc = "1.6L";
			}
			((TextView)findViewById(R.id.tv4)).setText(oilcc);
			// The year int becomes text; 0 counts as unset and becomes "2012". Capacity and
			// mileage below follow the same rule with "5" and "1".
			registTime = ""+PublishCarActivity.basicsData.getYear();
			if (PublishCarActivity.basicsData.getYear()==0) {
				registTime = "2012";
			}
			((TextView)findViewById(R.id.tv5)).setText(registTime);
			siteCount = ""+PublishCarActivity.basicsData.getCapacity();
			if (PublishCarActivity.basicsData.getCapacity()==0) {
				siteCount = "5";
			}
			((TextView)findViewById(R.id.tv6)).setText(siteCount);
			roadHaul = ""+PublishCarActivity.basicsData.getMileage();
			if (PublishCarActivity.basicsData.getMileage()==0) {
				roadHaul = "1";
			}
			((TextView)findViewById(R.id.tv7)).setText(roadHaul+"万公里以下");
		}
	}

    /**
     * Returns false so the touch is not consumed and the views still get their normal touch
     * handling after focus moves.
     */
    private class FocusTouchListener implements View.OnTouchListener{//对所有的子view 都监听，只要点击到任何一个子view 就让父布局获得焦点
        @Override
         public boolean onTouch(View v, MotionEvent event) {  
              focus_linear.requestFocus();  
             return false;  
          }  
    }//end class FocusTouchListener
	
    /**
     * None of the three callbacks changes any state.
     */
    TextWatcher editWatcher  = new TextWatcher() {
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }
        
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                
            }
            
        }
    };
    
    
    
//    !!!!!车主的车接口传参字段及其对应含义
    
    //传  车牌号 number  第一个参数用省份， 第二个参数是字母，后面几位是数字，和上一个传的一同组成number BasicData.getNumber()
    private String licenseNumber = "京A";
    
    //传  变速器    transmission   AT   MT   ET    BasicData.getTransmission()
    private String at = "AT";
    
    //传  排量    displacement  1.6L 这些     BasicData.getDisplacement()
    private String oilcc = "1.6L";
    
    //传  出厂年份   year   2012  这样的   BasicData.getYear()
    private String registTime = "2012";
    
    //传   载客量   capacity    5  这样的    BasicData.getCapacity()
    private String siteCount = "5";
    
    //传   里程   mileage  10  这样的  BasicData.getMileage()
    
    private String roadHaul = "1";
    
    
    /**
     * onActivityResult chooses the field by the key in the returned bundle, not by request codes
     * such as this 32.
     */
    public void onTab1(View v) {
        if (status!=1) {
        	Intent i = new Intent(this, TimeFrameActivity.class);
    		i.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_LICENSE_NUMBER");
    		startActivityForResult(i, 32);
		}
		
    }
    
    public void onTab2(View v) {
    	if (status!=1) {
    		// Opens the car type list; a LONG_CAR_TYPE result is written straight into basicsData.
    		Intent i = new Intent(this, CarSortListActivity.class);
    		i.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_CAR_NO_PART");
    		startActivityForResult(i, 24);
		}
        
    }
    
    public void onTab3(View v) {
    	if (status!=1) {
    		Intent i = new Intent(this, MultiChoiceActivity.class);
    		i.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_AT");
    		try {
    			// The current label is put in the static cacheChoiceData before the picker starts,
    			// so the picker can read it.
    			MultiChoiceActivity.cacheChoiceData = ((TextView)findViewById(R.id.tv3)).getText().toString();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		startActivityForResult(i, 19);
		}
        
    }
    
    public void onTab4(View v) {
    	if (status!=1) {
    		Intent i = new Intent(this, MultiChoiceActivity.class);
    		i.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_OIL_CC");
    		try {
    			MultiChoiceActivity.cacheChoiceData = ((TextView)findViewById(R.id.tv4)).getText().toString();
    		} catch (Exception e) {
    			e.printStackTrace();
    			
    		}
    		startActivityForResult(i, 20);
		}
        
    }
    
    public void onTab5(View v) {
    	if (status!=1) {
    		Intent i = new Intent(this, MultiChoiceActivity.class);
    		i.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_REGIST_TIME");
    		try {
    			MultiChoiceActivity.cacheChoiceData = ((TextView)findViewById(R.id.tv5)).getText().toString();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		startActivityForResult(i, 21);
		}
        
    }
    
    public void onTab6(View v) {
    	if (status!=1) {
    		Intent i = new Intent(this, MultiChoiceActivity.class);
    		i.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_SITE_COUNT");
    		try {
    			MultiChoiceActivity.cacheChoiceData = ((TextView)findViewById(R.id.tv6)).getText().toString();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		startActivityForResult(i, 22);
		}
        
    }
    
    public void onTab7(View v) {
    	if (status!=1) {
    		Intent i = new Intent(this, MultiChoiceActivity.class);
    		i.putExtra("EXTRA_BUNDLE_KEY", "EXTRA_FLAG_ROAD_HAUL");
    		try {
    			// Passes the raw roadHaul field instead of the tv7 label, which carries the unit
    			// suffix. If roadHaul is empty, cacheChoiceData keeps whatever an earlier tab put
    			// there.
    			if (!TextUtils.isEmpty(roadHaul)) {
    				MultiChoiceActivity.cacheChoiceData = roadHaul;
				}
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    		startActivityForResult(i, 23);
		}
        
    }

    /**
     * Both checks must pass before saving: a non-empty edit1 (the prefix button is not checked)
     * and a car type label that is neither empty nor the placeholder. A failure shows a toast and
     * the screen stays open.
     */
    public void onSure(View v) {
        
    	
    	String s = ((EditText)findViewById(R.id.edit1)).getText().toString();
    	if (TextUtils.isEmpty(s)) {
			
    		Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
		}else{ 
			String s2 = ((TextView)findViewById(R.id.tv2)).getText().toString();
			if (TextUtils.isEmpty(s2)||(s2.equals("请选择车型"))){
				Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
			}else{
				saveBasicData();
				finish();
			}
		}
    	
        
    }
    
    
    

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // resultCode is not checked, so any non-null data carrying a known key is applied.
        if (data != null) {
            
            Bundle b = data.getExtras();
            if (b != null) {
            	// Keys are tested in a fixed order and only the first one found is applied. A
            	// bundle holding both AT_KEY and OIL_CC_KEY updates only at.
            	if (b.containsKey("AT_KEY")) {
            		 at = b.getString("AT_KEY");
            		 
				}else{
					if (b.containsKey("OIL_CC_KEY")) {
						oilcc = b.getString("OIL_CC_KEY");
					}else{
						if (b.containsKey("REGIST_TIME_KEY")) {
							registTime = b.getString("REGIST_TIME_KEY");
						}else{
							if (b.containsKey("SITE_COUNT_KEY")) {
								siteCount = b.getString("SITE_COUNT_KEY");
							}else{
								if (b.containsKey("ROAD_HAUL_KEY")) {
									roadHaul = b.getString("ROAD_HAUL_KEY");
								}else{
									if (b.containsKey("LICENSE_NUMBER_KEY")) {
										licenseNumber = b.getString("LICENSE_NUMBER_KEY");
									}else if (b.containsKey("LONG_CAR_TYPE")) {
										PublishCarActivity.basicsData.setType(b.getString("LONG_CAR_TYPE"));
									}
								}
							}
						}
					}
				}
            	
			}
            
            LogUtil.printError(TAG, "onActivityResult requestCode : "+requestCode);
            // Only the default branch exists, so the request code has no effect beyond the log
            // line.
            switch (requestCode) {

            default:
                break;
            }
            
        }
        
    }

    
    
    

    /**
     * Unlike onSure, this saves without validating plate or type, then closes.
     */
    @Override
    public void onTitleLeft(View view) {
        // 保存数据
    	saveBasicData();
        finish();
    }
    
    
    
    /**
     * The plate is the prefix button text plus the edit1 text, both upper-cased, e.g. "京a" and
     * "12abc" give "京A12ABC". Numeric fields go through Integer.parseInt, which throws
     * NumberFormatException on non-digit text such as "1.5". Writes to basicsData directly.
     */
    @SuppressLint("DefaultLocale")
	private void saveBasicData() {
		
		String s1 = ((Button)findViewById(R.id.left_tv1)).getText().toString();//车牌号
		String s = ((EditText)findViewById(R.id.edit1)).getText().toString();
		
		if (!TextUtils.isEmpty(s1.toUpperCase()+s.toUpperCase())) {
			PublishCarActivity.basicsData.setNumber(s1.toUpperCase()+s.toUpperCase());
		}
		// Maps a label or code to its code; an empty value or one matching none of the three is
		// stored as "AT".
		if (!TextUtils.isEmpty(at)) {
			if (at.equals("自动挡")||at.equals("AT")) {
				PublishCarActivity.basicsData.setTransmission("AT");
			}else{
				if (at.equals("手动挡")||at.equals("MT")) {
					PublishCarActivity.basicsData.setTransmission("MT");
				}else{
					if (at.equals("ET")||at.equals("电动车")) {
						PublishCarActivity.basicsData.setTransmission("ET");
					}else{
						PublishCarActivity.basicsData.setTransmission("AT");
					}
				}
			}
		}else{
			PublishCarActivity.basicsData.setTransmission("AT");
		}
		if (oilcc!=null&&oilcc.length()>0) {
			PublishCarActivity.basicsData.setDisplacement(oilcc);
		}
		if (oilcc!=null&&oilcc.length()>0) {
			PublishCarActivity.basicsData.setDisplacement(oilcc);
		}
		if (licenseNumber!=null&&licenseNumber.length()>0) {
			PublishCarActivity.basicsData.setMileage(Integer.parseInt(roadHaul));
		}
		// registTime "2012" is stored as the int 2012; a null or empty value leaves the stored
		// year unchanged.
		if (registTime!=null&&registTime.length()>0) {
			PublishCarActivity.basicsData.setYear(Integer.parseInt(registTime));
		}
		if (siteCount!=null&&siteCount.length()>0) {
			PublishCarActivity.basicsData.setCapacity(Integer.parseInt(siteCount));
		}
		// roadHaul "1" is stored as mileage 1.
		if (roadHaul!=null&&roadHaul.length()>0) {
			PublishCarActivity.basicsData.setMileage(Integer.parseInt(roadHaul));
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Pairs with the StatService.onResume call in onResume.
		StatService.onPause(this);
	}
    
}
