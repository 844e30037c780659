/*
 * Shows bill photos as square cells, two to a row's width, plus an "add" placeholder cell for each
 * entry that has neither a URI nor a file path. getRecycleViewItemType picks the layout for each
 * entry, and onBindRecycleViewHolder sends the row to bindNormalItem or bindPhotoItem to match. A
 * photo with a URI is loaded directly; one with only a path is fetched through a read URL whose
 * query is built from session-prepared, signed parameters. Taps are passed to the
 * OnPhotoClickListener set through setOnPhotoClickListener, and setShowDelete switches the delete
 * icons on every row.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.camnter.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.camnter.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.util.SessionGate;
import com.ixvevik.sineo.library.bean.FilesBean;
import com.ixvevik.sineo.library.bean.ImageBean;
import com.ixvevik.sineo.library.listeners.OnPhotoClickListener;
import com.ixvevik.sineo.library.util.ApiUrls;
import com.valsatro.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.ImageLoaderUtil;
import com.valsatro.library.util.LogUtil;
import com.ixvevik.sineo.library.util.ParamsUtil;
import com.ixvevik.sineo.library.util.UserPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 单据图片适配器
 */
public class BillPhotoAdapter extends EasyRecyclerViewAdapter {

    private Context context;
    /**
     * Cell width in pixels, fixed at construction from the screen width; itemHeight copies it so
     * each cell is square.
     */
    private final int itemWidth;
    private final int itemHeight;

    private OnPhotoClickListener listener;
    /**
     * These two values follow the order of the layouts listed in getItemLayouts(): normal first, then default.
     */
    private final int typeNormal = 0;
    private final int typeDefault = 1;
    private boolean showDelete = true;


    public BillPhotoAdapter(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // getWidth on the default display gives the full screen width in pixels, not the width of
        // the list itself.
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        // Half the screen minus a 20dp margin: on a 1080 px screen where dip2px turns 20dp into 60
        // px, itemWidth = 540 - 60 = 480 px.
        itemWidth = (width / 2) - DensityUtil.dip2px(context, 20.0F);
        this.itemHeight = itemWidth;
    }

    // 条目布局
    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_bill_image_normal, R.layout.item_bill_image_default};
    }

    // 绑定条目数据
    @Override
    public void onBindRecycleViewHolder(EasyRecyclerViewHolder holder, int position) {

        // typeNormal rows hold an existing photo; every other type falls through to the add
        // placeholder.
        if (getRecycleViewItemType(position) == typeNormal) {
            bindNormalItem(holder, position);
        } else {
            bindPhotoItem(holder, position);
        }

    }


    // 条目类型：无图片时为默认添加项
    @Override
    public int getRecycleViewItemType(int position) {

        FilesBean data = (FilesBean) getList().get(position);
        // A placeholder needs both fields empty; an entry with only a URI or only a path counts as
        // a normal photo.
        if (TextUtils.isEmpty(data.getFile_uri()) && TextUtils.isEmpty(data.getFile_path())) {
            return typeDefault;
        }
        return typeNormal;
    }

    /**
     * 默认添加版本
     */
    private void bindPhotoItem(EasyRecyclerViewHolder holder, final int position) {

        LinearLayout billLayout = (LinearLayout) holder.findViewById(R.id.billLayout);
        billLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(itemWidth, itemHeight));

        SimpleDraweeView img = (SimpleDraweeView) holder.findViewById(R.id.img);
        LinearLayout.LayoutParams draweeParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        img.setLayoutParams(draweeParams);
        // The placeholder shows a fixed bundled image instead of loading anything.
        img.setImageResource(R.mipmap.bg_bill);
        // The position is captured when the row is bound and passed to onAddClick; the calls
        // around it are analytics hooks.
        billLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onAddClick(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * 显示已有图片版本
     */
    private void bindNormalItem(EasyRecyclerViewHolder holder, final int position) {


        LinearLayout billLayout = (LinearLayout) holder.findViewById(R.id.billLayout);
        billLayout.setLayoutParams(
                new RelativeLayout.LayoutParams(itemWidth, itemHeight));

        // A tap anywhere on the photo cell reports onPhotoClick with the bound position.
        billLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onPhotoClick(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ImageView img = (ImageView) holder.findViewById(R.id.img);
        img.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));

        FilesBean data = (FilesBean) getList().get(position);

        // Without a URI the image is fetched from the server's file read endpoint using the stored
        // path.
        if (TextUtils.isEmpty(data.getFile_uri())) {

            ImageBean imageBean = new ImageBean();
            imageBean.setPath(data.getFile_path());
            imageBean.setFlag("ZUCHE");

            // The bean carrying the path and a fixed flag string is turned into a parameter map,
            // signed with the user's sign key from preferences.
            HashMap<String, String> map = ParamsUtil.buildParams(SessionGate.prepare(imageBean, context), new UserPreferences(context).getSignKey());
            try {
                StringBuilder sb = new StringBuilder();
                int i = 0;
                // Each value is URL-encoded as UTF-8 while keys go in raw, and "&" comes before
                // every pair except the first. For example {a:"x y", b:"1"} gives "a=x+y&b=1".
                // HashMap iteration order is unspecified, so the order of the pairs is not fixed.
                for (String key : map.keySet()) {
                    if (i > 0) {
                        sb.append("&");
                    }
                    sb.append(String.format("%s=%s",
                            key, URLEncoder.encode(map.get(key), "utf-8")));
                    i++;
                }
                String invocation = sb.toString();
                String Url = ApiUrls.getBaseUrl() + "file/operation/read?" + invocation;
                LogUtil.log("ImageUrl --->>>>> " + Url);
                ImageLoaderUtil.INSTANCE.loadImage(context, Url, img);
            } catch (UnsupportedEncodingException e) {
            }

        } else {
            // A URI is handed to the image loader unchanged.
            ImageLoaderUtil.INSTANCE.loadImage(context, data.getFile_uri(), img);
        }

        ImageView delImg = (ImageView) holder.findViewById(R.id.delImg);
        // Visibility is set on every bind because recycled rows keep the state of the last item
        // they showed.
        if (showDelete) {
            delImg.setVisibility(View.VISIBLE);
        } else {
            delImg.setVisibility(View.GONE);
        }

        delImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                listener.onDeleteClick(position);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {

        this.listener = listener;
    }

    /**
     * Rebinds all rows so the new delete-icon visibility reaches rows already on screen.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
        notifyDataSetChanged();
    }

}
