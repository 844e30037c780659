package com.valsatro.monkeyking.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Button of a filter bar: a click opens the view given to setPopupView below it, over a dimmed
 * background (a tap there or hidePopup closes it). The PopupLinear of the same screens is its layout twin.
 */
public class PopupButton extends AppCompatButton {

	private PopupWindow popupWindow;

	public PopupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hidePopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void setPopupView(final View view) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow == null) {
					LinearLayout layout = new LinearLayout(getContext());
					layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					layout.setBackgroundColor(Color.argb(60, 0, 0, 0));
					popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					popupWindow.setFocusable(true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
				}
				popupWindow.showAsDropDown(PopupButton.this);
			}
		});
	}
}
