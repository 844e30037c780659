/*
 * Builds a two-image car diagram and places a tappable damage marker for every entry of two
 * percentage-based layout specs, one marker per id. A marker's id picks its side (1xxx left, 2xxx
 * right, 3xxx top, 4xxx front, 5xxx back) and its slot in that side's label list. Tapping a marker
 * opens an action sheet of five damage codes. The chosen code changes the marker's text and image,
 * is written into the matching list, and is passed to the listener. setData or setLabelLists load
 * saved codes and redraw the markers from them.
 */
package com.valsatro.monkeyking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valsatro.monkeyking.R;
import com.valsatro.library.util.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VehicleAppearanceView extends LinearLayout {
	
	 private	ImageView carImageOne, carImageTwo;

	private Context context;
	
	/**
	 * Receives all five lists after each change made through the action sheet, and once right away
	 * in setListener.
	 */
	private LabelsListener listener;
	
	// 点击是否可用
	private boolean clickEnabled = true;
	
	// 默认标签值
	private List<String> frontLabels = new ArrayList<>();
	/**
	 * Each side list holds one code per marker, indexed by id minus the side base (1001, 2001,
	 * 3001, 4001, 5001). For example, marker 1002's code lives at leftLabels index 1.
	 */
	private List<String> backLabels = new ArrayList<>();
	private List<String> leftLabels = new ArrayList<>();
	private List<String> rightLabels = new ArrayList<>();
	private List<String> topLabels = new ArrayList<>();

	/**
	 * Percentages from the specs are multiplied by these two sizes to get pixels. They are the
	 * same sizes given to both car images in initView, so markers line up with the pictures.
	 */
	private int carWidth;
	private int carHeight;
	
	// 车辆缩略图标记的定位及大小，每个标记以&分隔，格式为：标签号,x,y,宽,高（均为百分比）
	private String leftLayoutSpec = "1001,17.36111111,0.390625,12.08333333,14.2384106&1002,29.44444444,0.390625,14.02777778,24.17218543&1003,8.194444444,13.90625,23.88888889,14.07284768&1004,15.69444444,23.28125,24.58333333,21.52317881&1005,40.41666667,23.28125,18.33333333,9.933774834&1006,40.41666667,32.65625,18.33333333,10.67880795&1007,16.11111111,43.671875,24.16666667,23.09602649&1008,40.41666667,42.65625,18.33333333,23.92384106&1009,8.194444444,65.46875,23.19444444,15.31456954&1010,8.888888889,79.921875,17.36111111,12.66556291&1011,26.25,65.46875,16.94444444,28.06291391&2001,58.75,0.390625,12.08333333,13.0794702&2002,70.83333333,0.390625,13.88888889,27.23509934&2003,52.77777778,12.34375,22.5,14.07284768&2004,58.88888889,26.171875,22.5,24.33774834&2005,81.52777778,26.171875,18.33333333,25.49668874&2006,58.88888889,49.21875,22.5,21.27483444&2007,81.52777778,50.3125,18.33333333,11.09271523&2008,81.52777778,60.78125,18.33333333,8.940397351&2009,52.22222222,65.46875,23.19444444,13.99006623&2010,52.22222222,78.671875,23.19444444,13.99006623&2011,75.55555556,69.296875,12.77777778,24.17218543";
	/**
	 * Holds ids 3001-3005 (top), 4001-4008 (front) and 5001-5006 (back). leftLayoutSpec holds
	 * 1001-1011 (left) and 2001-2011 (right).
	 */
	private String carLayoutSpec = "3001,3.75,4.609375,11.66666667,20.94370861&3002,15.55555556,4.609375,13.47222222,20.94370861&3003,29.16666667,4.609375,29.58333333,20.94370861&3004,58.88888889,4.609375,12.91666667,20.94370861&3005,71.94444444,4.609375,24.44444444,20.94370861&4001,13.61111111,41.328125,18.05555556,3.973509934&4002,65.13888889,41.328125,18.19444444,3.973509934&4003,31.80555556,41.328125,33.19444444,4.966887417&4004,12.22222222,46.71875,71.94444444,8.112582781&4005,16.94444444,49.6875,9.444444444,3.973509934&4006,70.97222222,49.6875,9.444444444,3.973509934&4007,8.055555556,34.921875,9.166666667,3.80794702&4008,79.58333333,34.921875,9.166666667,3.80794702&5001,7.361111111,66.328125,7.916666667,3.973509934&5002,80.69444444,66.328125,7.916666667,3.973509934&5003,15.41666667,66.328125,65.13888889,10.34768212&5004,14.86111111,70.078125,18.88888889,3.973509934&5005,63.33333333,70.078125,18.88888889,3.973509934&5006,13.61111111,76.09375,69.58333333,10.34768212";
	/**
	 * Joins both specs so initDefaultLabels creates one "M" entry for each of the 41 markers.
	 */
	private String defaultSpec = leftLayoutSpec + "&" + carLayoutSpec;
	private RelativeLayout imageOneContainer;
	private RelativeLayout imageTwoContainer;

	public VehicleAppearanceView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public VehicleAppearanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public VehicleAppearanceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
		// Must be set before addMarkers runs, because every marker position and size is scaled by
		// these values.
		carWidth = DensityUtil.dip2px(context, 360);
		carHeight = DensityUtil.dip2px(context, 540);
		
		// Inflating into this view must come first, or the findViewById calls below find nothing.
		LayoutInflater.from(context).inflate(R.layout.view_vehicle_appearance, this);
		
		imageOneContainer = (RelativeLayout) findViewById(R.id.rela_img_one);
		imageTwoContainer = (RelativeLayout) findViewById(R.id.rela_img_two);

		carImageOne = (ImageView) findViewById(R.id.img_car_one);
		carImageTwo = (ImageView) findViewById(R.id.img_car_two);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 360),
				DensityUtil.dip2px(context, 540));
		carImageOne.setLayoutParams(params);
		carImageTwo.setLayoutParams(params);
		carImageOne.setBackgroundResource(R.mipmap.che1);
		carImageTwo.setBackgroundResource(R.mipmap.che2);

		addMarkers(imageOneContainer, leftLayoutSpec);
		addMarkers(imageTwoContainer, carLayoutSpec);
		
		initDefaultLabels(defaultSpec);
	}

	// 添加车辆外观标志
	private void addMarkers(RelativeLayout markerContainer, String modelSpec) {
		// Each &-separated entry becomes one marker. "1002,29.44…,0.39…,14.03…,24.17…" gives id
		// 1002 at x = 0.2944 and y = 0.0039 of the image size.
		String[] markers = modelSpec.split("&");
		
		for (String s : markers) {
			MyImageButton btn = new MyImageButton(context);
			String[] params = s.split(",");
			// The spec id becomes the view id. refreshMarkers and ButtonActionListener depend on
			// this to find the marker and its list slot.
			int id = Integer.valueOf(params[0]);
			float x = Float.parseFloat(params[1]) / 100;
			float y = Float.parseFloat(params[2]) / 100;
			float width = Float.parseFloat(params[3]) / 100;
			float height = Float.parseFloat(params[4]) / 100;
			
			btn.setId(id);
			// Fractions become pixel offsets. With a carWidth of 1080, marker 1002 sits at x ≈
			// 0.2944 × 1080 ≈ 318 px and is about 151 px wide.
			btn.setX((x * carWidth));
			btn.setY((y * carHeight));
			LayoutParams lParams = new LayoutParams(
					(int) (width * carWidth), (int) (height * carHeight));
			btn.setLayoutParams(lParams);
			
			btn.setImageResource(R.mipmap.b_001);
			btn.setScaleType(ImageView.ScaleType.CENTER);
			btn.setColor(context.getResources().getColor(R.color.color_6));
			btn.setTextSize(context.getResources().getDimension(R.dimen.font_size_10));
			btn.setBackground(null);
			btn.setPadding(4, 4, 4, 4);
			
			// The starting text is the side letter plus the number after the side base, so 1002
			// shows "L2" and 4003 shows "F3". This matches what getLabel later builds for the "M"
			// state.
			if (id < 2000) {
				btn.setText("L"+ (id - 1000));
			} else if (2000 < id && id < 3000) {
				btn.setText("R"+ (id - 2000));
			} else if (3000 < id && id < 4000) {
				btn.setText("T"+ (id - 3000));
			} else if (4000 < id && id < 5000) {
				btn.setText("F"+ (id - 4000));
			} else if (id > 5000) {
				btn.setText("B"+ (id - 5000));
			}
			// Every marker gets its own listener instance. All of them share the clickEnabled
			// flag.
			btn.setOnClickListener(new MyImgButtonListener());
			markerContainer.addView(btn);
		}
	}
	
	@NBSInstrumented
	class MyImgButtonListener implements OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// When clicks are turned off through setData, the tracking calls still run but no
			// sheet opens.
			if (clickEnabled) {
				// The theme is set on the shared context before showActionSheet builds the sheet
				// from that same context.
				context.setTheme(R.style.ActionSheetStyleIOS7);
				showActionSheet(v);
			}
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
		
	}

	public void showActionSheet(View view) {
		ActionSheet actionSheet = new ActionSheet(context);

		actionSheet.setCancelButtonTitle("取消");
		// Item order sets the which index in ButtonActionListener.onItemClick: 0 = M, 1 = H, 2 =
		// G, 3 = B, 4 = T.
		actionSheet.addItems("M 无损", "H 划痕", "G 刮蹭", "B 变形", "T 脱落");
		actionSheet.setItemClickListener(new ButtonActionListener(view));
		actionSheet.setCancelable(true);
		actionSheet.showMenu();

	}
	
	class ButtonActionListener implements ActionSheet.MenuItemClickListener {

		MyImageButton btn;
		
		public ButtonActionListener(View view) {
			// The cast holds because showActionSheet is only reached from marker clicks, and every
			// marker is a MyImageButton.
			this.btn = (MyImageButton) view;
		}
		
		@Override
		public void onItemClick(int which) {
			// Case 0 ("M") puts back the marker's own name, image and color. Cases 1-4 show the
			// code letter with the damaged image and color. Any other index changes nothing and
			// does not call updateLabel.
			switch (which) {
			case 0:
				btn.setText(getLabel(btn.getId()));
				btn.setImageResource(R.mipmap.b_001);
				btn.setColor(context.getResources().getColor(R.color.color_6));
				updateLabel(btn.getId(), "M");
				break;
			case 1:
				btn.setText("H");
				btn.setImageResource(R.mipmap.b_000);
				btn.setColor(context.getResources().getColor(R.color.color_0));
				updateLabel(btn.getId(), "H");
				break;
			case 2:
				btn.setText("G");
				btn.setImageResource(R.mipmap.b_000);
				btn.setColor(context.getResources().getColor(R.color.color_0));
				updateLabel(btn.getId(), "G");
				break;
			case 3:
				btn.setImageResource(R.mipmap.b_000);
				btn.setColor(context.getResources().getColor(R.color.color_0));
				btn.setText("B");
				updateLabel(btn.getId(), "B");
				break;
			case 4:
				btn.setImageResource(R.mipmap.b_000);
				btn.setColor(context.getResources().getColor(R.color.color_0));
				btn.setText("T");
				updateLabel(btn.getId(), "T");
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Rebuilds a marker's default name from its id, for example 2005 → "R5" and 5001 → "B1". Ids
	 * outside the five ranges give an empty string.
	 */
	private String getLabel(int id) {
		String label = "";
		if (id > 1000 && id < 2000) {
			label = "L"+ (id - 1000);
		} else if (id > 2000 && id < 3000) {
			label = "R"+ (id - 2000);
		} else if (id > 3000 && id < 4000) {
			label = "T"+ (id - 3000);
		} else if (id > 4000 && id < 5000) {
			label = "F"+ (id - 4000);
		} else if (id > 5000) {
			label = "B"+ (id - 5000);
		}
		return label;
	}
	
	private void updateLabel(int id, String label) {
		if (id < 2000) {
			if (leftLabels != null && leftLabels.size() > 0) {
				// Removing and then adding at the same index replaces the code in place. For id
				// 1003 this writes leftLabels[2], and the list size stays the same.
				leftLabels.remove(id - 1001);
				leftLabels.add((id - 1001), label);
			}
		} else if (2000 < id && id < 3000) {
			if (rightLabels != null && rightLabels.size() > 0) {
				rightLabels.remove(id - 2001);
				rightLabels.add((id - 2001), label);
			}
		} else if (3000 < id && id < 4000) {
			if (topLabels != null && topLabels.size() > 0) {
				topLabels.remove(id - 3001);
				topLabels.add((id - 3001), label);
			}
		} else if (4000 < id && id < 5000) {
			if (frontLabels.size() > 0 && frontLabels != null) {
				frontLabels.remove(id - 4001);
				frontLabels.add((id - 4001), label);
			}
		} else if (id > 5000) {
			if (backLabels != null && backLabels.size() > 0) {
				backLabels.remove(id - 5001);
				backLabels.add((id - 5001), label);
			}
		}
		
		// The listener gets the live list objects, not copies, so later clicks change the same
		// lists it already holds.
		if (listener != null) {
			listener.onLabelsChanged(leftLabels, rightLabels, topLabels, frontLabels, backLabels);
		}
	}
	
	/**
	 * Sets the click flag before loading, so the markers are redrawn and their clickability is
	 * fixed in one call.
	 */
	public void setData(List<String> left, List<String> right, List<String> top, List<String> front, List<String> back, 
			boolean btnEnable) {
		clickEnabled = btnEnable;
		setLabelLists(left, right, top, front, back);
	}
	
	// 初始化默认标签
		private void initDefaultLabels(String spec) {
			// Entries are added in spec order. Because each side's ids are ascending and
			// consecutive, the list index equals id minus the side base.
			String[] markers = spec.split("&");
			for (int i=0; i<markers.length; i++) {
				String[] params = markers[i].split(",");
				String id = params[0];
				if (Integer.valueOf(id) < 2000) {
					leftLabels.add("M");
				} else if (2000 < Integer.valueOf(id) && Integer.valueOf(id) < 3000) {
					rightLabels.add("M");
				} else if (3000 < Integer.valueOf(id) && Integer.valueOf(id) < 4000) {
					topLabels.add("M");
				} else if (4000 < Integer.valueOf(id) && Integer.valueOf(id) < 5000) {
					frontLabels.add("M");
				} else if (Integer.valueOf(id) > 5000) {
					backLabels.add("M");
				}
			}
		}
	
	// 载入标签
	public void setLabelLists(List<String> left, List<String> right, List<String> top, List<String> front, List<String> back) {
		// A null or empty argument keeps the current list for that side. A non-empty list is
		// stored as given, and later updateLabel calls write into the caller's list object.
		if (left != null && left.size() > 0) {
			leftLabels = left;
			refreshMarkers(leftLabels, 1001);
		}
		if (right != null && right.size() > 0) {
			rightLabels = right;
			refreshMarkers(rightLabels, 2001);
		}
		if (top != null && top.size() > 0) {
			topLabels = top;
			refreshMarkers(topLabels, 3001);
		}
		if (front != null && front.size() > 0) {
			frontLabels = front;
			refreshMarkers(frontLabels, 4001);
		}
		if (back != null && back.size() > 0) {
			backLabels = back;
			refreshMarkers(backLabels, 5001);
		}
	}
	
	// 刷新标志位状态
	private void refreshMarkers(List<String> markers, int startId) {
		// Looks up markers by consecutive ids from startId. It stops at the first id with no view,
		// so entries past that side's marker count are ignored.
		for (int i=0; i<markers.size(); i++) {
			MyImageButton btn = (MyImageButton) findViewById(startId + i);
			if (btn == null) {
				return;
			}
			// The damaged look is applied first. The default branch undoes it for "M" or any
			// unknown code and puts back the marker's own name.
			btn.setImageResource(R.mipmap.b_000);
			btn.setColor(context.getResources().getColor(R.color.color_0));
			
			String label = markers.get(i);
			switch (label) {
			case "H":
				btn.setText("H");
				break;
			case "G":				
				btn.setText("G");
				break;
			case "B":				
				btn.setText("B");
				break;
			case "T":				
				btn.setText("T");
				break;
			default:
				btn.setText(getLabel(btn.getId()));
				btn.setImageResource(R.mipmap.b_001);
				btn.setColor(context.getResources().getColor(R.color.color_6));
				break;
			}
		}
	}
	
	/**
	 * Calls the new listener at once with the current five lists, so it gets the starting state
	 * before any click.
	 */
	public void setListener(LabelsListener listener) {
		this.listener = listener;
		listener.onLabelsChanged(leftLabels, rightLabels, topLabels, frontLabels, backLabels);
	}
	
	public interface LabelsListener {
		public void onLabelsChanged(List<String> left, List<String> right, List<String> top, List<String> front, List<String> back);
	}

}
