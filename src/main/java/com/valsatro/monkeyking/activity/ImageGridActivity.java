/*
 * Shows the device's pictures in a three-column grid and returns one pick through shared state.
 * The scan reports its folders, and the first folder's images go to the adapter on the main
 * thread. A tap wraps the picture's path in an ImageItem, appends it to Bimp.selectBitmap and
 * closes the screen, so each opening adds at most one entry.
 */
package com.valsatro.monkeyking.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.valsatro.library.entry.Folder;
import com.valsatro.library.entry.Image;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.imageselect.ImageAdapter;
import com.valsatro.monkeyking.activity.imageselect.ImageScanner;
import com.valsatro.monkeyking.util.Bimp;
import com.valsatro.monkeyking.util.ImageItem;

import java.util.ArrayList;

/**
 * The old screens' album (extra "BUNDLE_EXTRA_KEY" tells who opened it): the tapped picture is put
 * into Bimp.selectBitmap, which the opener reads when it comes back to the front.
 */
public class ImageGridActivity extends BaseFragmentActivity {

	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		((Button) findViewById(R.id.ivTitleName)).setText("相册");
		RecyclerView imageList = (RecyclerView) findViewById(R.id.rv_image);
		imageList.setLayoutManager(new GridLayoutManager(this, 3));
		adapter = new ImageAdapter(this, 1, true);
		imageList.setAdapter(adapter);
		adapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(Image image, int position) {
				ImageItem item = new ImageItem();
				item.setImagePath(image.getPath());
				// Appends without clearing, so entries picked on earlier openings stay in the
				// shared list.
				Bimp.selectBitmap.add(item);
				finish();
			}
		});
		// The listener may be called off the main thread. runOnUiThread keeps the adapter update
		// on the main thread either way.
		ImageScanner.scanImages(this, null, new ImageScanner.OnScanFinishListener() {
			@Override
			public void onScanFinish(final ArrayList<Folder> folders, final ArrayList<Image> selectedImages) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Only the first folder's images are listed, handed over together with the
						// selected images the scan reports.
						adapter.setData(folders.get(0).getImages(), selectedImages);
					}
				});
			}
		});
	}
}
