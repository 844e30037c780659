package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsatro.monkeyking.R;

import java.util.ArrayList;

/**
 * The car's pictures full screen, one a page (opened by the car detail's picture pager, view/TopFocusView).
 * The opener puts the picture urls into the static imgs list before it starts the screen; the screen
 * takes them and empties the list, so the next opening starts from its own pictures.
 */
public class GalleryActivity extends BaseFragmentActivity {

	public static ArrayList<String> imgs = new ArrayList<String>();

	private final ArrayList<String> images = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.act_gallery);
		ArrayList<String> saved = arg0 == null ? null : arg0.getStringArrayList("gallery_images");
		if (saved != null) {
			images.addAll(saved);
		} else {
			images.addAll(imgs);
			imgs.clear();
		}
		String carType = getIntent().getStringExtra("car_type");
		((Button) findViewById(R.id.ivTitleName)).setText(TextUtils.isEmpty(carType) ? "车辆图片" : carType);
		ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GalleryActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Glide.with(GalleryActivity.this).load(images.get(position)).into(image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("gallery_images", images);
	}
}
