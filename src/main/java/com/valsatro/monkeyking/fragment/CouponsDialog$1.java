/*
 * Handles taps on a banner item in CouponsDialog. A banner with a url opens in the general web
 * view screen, configured from the banner's fields. A banner without a url opens the car list
 * screen, or the parity variant when the city preference enables it. The dialog is dismissed after
 * either launch, but not when the network check fails.
 */
package com.valsatro.monkeyking.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity;
import com.valsatro.monkeyking.mvpactivity.carlist.CarParityActivity;
import com.valsatro.monkeyking.util.NetworkUtil;
import com.ixvevik.sineo.library.adapter.CouponsAdapter;
import com.ixvevik.sineo.library.bean.BannerBean;
import com.ixvevik.sineo.library.bean.WebViewConfigEntity;
import com.ixvevik.sineo.library.util.CityPreference;

class CouponsDialog$1 implements CouponsAdapter.OnItemClickListener {
   /**
    * The dialog whose banners list, context and activity this listener reads. It is set once by
    * the constructor.
    */
   final  CouponsDialog dialog;
   CouponsDialog$1(CouponsDialog dialog){
       this.dialog = dialog;
   }

    @Override
    public void onItemClick(int position) {
        // The position indexes dialog.banners directly, so it must be within that list's range.
        BannerBean bannerBean = dialog.banners.get(position);
        if(!TextUtils.isEmpty(bannerBean.getUrl())){
            WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
            webViewConfigEntity.setTitle(bannerBean.getTitle());
            webViewConfigEntity.setUrl(bannerBean.getUrl());
            webViewConfigEntity.setNeedProgressBar(true);
            // The share button is shown only when the banner has a description, and the
            // description is then passed along too.
            if(!TextUtils.isEmpty(bannerBean.getDescription())){
                webViewConfigEntity.setNeedShareButton(true);
                webViewConfigEntity.setDescription(bannerBean.getDescription());
            }else {
                webViewConfigEntity.setNeedShareButton(false);
            }
            webViewConfigEntity.setImageUrl(bannerBean.getPic());
            Intent intent = new Intent(dialog.getContext(), GeneralWebViewActivity.class);
            intent.putExtra("featureItem", webViewConfigEntity);
            dialog.getContext().startActivity(intent);
        }else {
            // With no network, this shows a timeout toast and returns before dismiss, so the
            // dialog stays open.
            if (!NetworkUtil.isNetworkAvailable(dialog.getContext())) {
                Toast.makeText(dialog.getContext(), R.string.timeout_exception, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent;
            if (new CityPreference(dialog.getContext()).isParityEnabled()) {
                intent = new Intent(dialog.getActivity(), CarParityActivity.class);
            } else {
                intent = new Intent(dialog.getActivity(), CarListActivity.class);
            }
            // Tags the launched screen with the page it came from, under the key defined by
            // CarListActivity.
            intent.putExtra(CarListActivity.Companion.getFromPageKey() , "首页");
            dialog.startActivity(intent);
        }
        dialog.dismiss();
    }
}
