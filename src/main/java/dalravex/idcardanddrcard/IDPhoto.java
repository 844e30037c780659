package dalravex.idcardanddrcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.valsatro.monkeyking.activity.NewTenantCerActivityB;
import com.valsatro.monkeyking.util.BitmapFileUtil;
import com.valsatro.monkeyking.view.MyDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import dalravex.exocrengine.EXIDCardResult;

/**
 * Reads an ID card photo (picked from the gallery, or taken by CaptureActivity). The engine offers
 * no ID card reading, so no card is ever recognised: the picture is kept as select_idcard.jpg and
 * the user fills the card in by hand. With a listener the result goes to it; without one the
 * failure dialog offers a new photo or the manual form (NewTenantCerActivityB).
 */
public class IDPhoto {

	private static final String TAG = IDPhoto.class.getSimpleName();
	/** Request code of the gallery pick; the host passes its result to photoRec. */
	public static final int PHOTO_ID = 4133;

	public interface OnPhotoResultListener {
		void onPhotoResult(Boolean success, EXIDCardResult result);
	}

	private final Activity mActivity;
	private OnPhotoResultListener mListener;

	public IDPhoto(Activity activity) {
		mActivity = activity;
	}

	public void setPhotoResultListener(OnPhotoResultListener listener) {
		mListener = listener;
	}

	public void openPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mActivity.startActivityForResult(intent, PHOTO_ID);
	}

	/** The gallery's answer to openPhoto. */
	public void photoRec(Intent data) {
		Uri uri = data.getData();
		try (InputStream in = mActivity.getContentResolver().openInputStream(uri)) {
			photoRec2(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	public void photoRec2(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		BitmapFileUtil.saveBitmap(bitmap, "select_idcard.jpg");
		if (mListener != null) {
			mListener.onPhotoResult(false, null);
			return;
		}
		new MyDialog(mActivity, "证件无法识别", "重新传照片", "手动填写", false, new MyDialog.OnDialogClickListener() {
			@Override
			public void onLeftClick() {
				openPhoto();
			}

			@Override
			public void onRightClick() {
				Intent intent = new Intent(mActivity, NewTenantCerActivityB.class);
				intent.putExtra("dalravex.idcard.scanResult", new EXIDCardResult());
				mActivity.startActivity(intent);
				mActivity.finish();
			}
		});
	}
}
