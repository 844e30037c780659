/*
 * Checks that TakingPicAdapter draws each photo tile according to its PicBean upload status, and
 * that a photo already shown keeps its image when another tile is added. Pictures are given
 * through updatePics and read back from the laid-out tiles by index.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.PicBean;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Car photos at return: each tile shows its upload state over the chosen photo. */
@RunWith(RobolectricTestRunner.class)
public class TakingPicAdapterTest {

    @Test
    public void tilesShowUploadingFailedAndEmptyStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakingPicAdapter adapter = new TakingPicAdapter(activity);
        ArrayList<PicBean> pics = new ArrayList<>();
        // Four tiles: one waiting, one failed, one succeeded, and one bean with no image or
        // status.
        pics.add(chosen(PicBean.PIC_WAIT));
        pics.add(chosen(PicBean.PIC_FAIL));
        pics.add(chosen(PicBean.PIC_SUCC));
        pics.add(new PicBean());
        adapter.updatePics(1, pics);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        // A waiting tile shows the uploading text and its progress view.
        assertEquals("上传中…", ((TextView) list.getChildAt(0).findViewById(R.id.loading_status)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.loading_progress).getVisibility());
        // A failed tile shows the retry text and its failure view.
        assertEquals("上传失败,重新上传", ((TextView) list.getChildAt(1).findViewById(R.id.loading_status)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.loading_fail).getVisibility());
        // Once the upload has succeeded, the whole loading overlay is collapsed.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.loading_Layout).getVisibility());
        // The empty bean still gets its own tile, so four beans give four tiles.
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void anEarlierPhotoStaysShownWhenTheNextIsTaken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TakingPicAdapter adapter = new TakingPicAdapter(activity);
        ArrayList<PicBean> pics = new ArrayList<>();
        pics.add(chosen(PicBean.PIC_SUCC));
        // The first photo points at a packaged drawable resource, so the image view has something
        // it can load.
        pics.get(0).setImgUri("android.resource://" + activity.getPackageName() + "/" + R.mipmap.bg_pic_2);
        pics.add(chosen(PicBean.PIC_WAIT));
        adapter.updatePics(1, pics);
        RecyclerView list = CarListAdapterTest.show(activity, adapter);

        // The earlier, uploaded tile must still hold a drawable after the waiting tile next to it
        // is bound.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.img)).getDrawable());
    }

    /**
     * All chosen pictures share one image URI and differ only by upload status.
     */
    private static PicBean chosen(int status) {
        PicBean pic = new PicBean();
        pic.setImgUri("file:///sdcard/car.jpg");
        pic.setStatus(status);
        return pic;
    }
}
