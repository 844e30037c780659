/*
 * A frameless dialog showing a swipeable pager of banner pictures given through setPictures, with
 * a row of dots and a close button. onCreateView copies the pictures and loads each one with Glide
 * into its own ImageView for the adapter. A tap on page N reads entry N of the same list, opens
 * either a web page or the car list, and closes the dialog. Changing pages redraws the dots with
 * the new selection. setPictures must be called before the view is created, and the activity
 * captured in onAttach is used to build the image views and dots.
 */
package com.valsatro.monkeyking.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsatro.library.adapter.CouponsAdapter;
import com.valsatro.library.bean.PicUrlBean;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.valsatro.library.util.DotIndicator;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.mvpactivity.carlist.CarListActivity;
import com.valsatro.monkeyking.mvpactivity.web.GeneralWebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CouponsDialog extends DialogFragment {

    private ViewPager mViewPager;

    /**
     * Container passed to DotIndicator.setupDots. Its child count is read back as the dot count
     * whenever the page changes.
     */
    LinearLayout mPointsGroup;

    /**
     * Set in onAttach and cleared in onDetach. It is used as the Context for new image views and
     * dots.
     */
    private Activity activity;

    private ImageView mCroupsDialogCancel;

    /**
     * One ImageView per banner entry, in list order, handed to the adapter as its pages.
     */
    private List<ImageView> imageViews;

    /**
     * The list reference passed to setPictures. It is read only in onCreateView and replaced with
     * an empty list if still null there.
     */
    private List<PicUrlBean> mHomeRotationBanner;

    /**
     * Rebuilt from mHomeRotationBanner on each onCreateView. Click positions index into it, and
     * they match because the pages are built from the same list in the same order.
     */
    private List<PicUrlBean> pictures;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the transparent theme removes the standard dialog frame around the
        // layout.
        setStyle(STYLE_NO_FRAME, R.style.Theme_Transparent);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is non-null here, and a touch outside the content dismisses the dialog.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.valsatro.monkeyking.widget.CouponsDialog", container);
        View view = inflater.inflate(R.layout.dialog_coupons, container);
        mPointsGroup = (LinearLayout) view.findViewById(R.id.coupons_points_group);
        mViewPager = (ViewPager) view.findViewById(R.id.coupons_viewpager);
        mCroupsDialogCancel = (ImageView) view.findViewById(R.id.coupons_cancel);
        // If setPictures was never called or was given null, the empty list keeps the loops below
        // from running, giving zero pages.
        if (mHomeRotationBanner == null) {
            mHomeRotationBanner = new ArrayList<>();
        }
        pictures = new ArrayList<>();

        imageViews = new ArrayList<>();

        if (null != pictures) {
            pictures.addAll(mHomeRotationBanner);
            // One picture hides the dots. Any other count, including zero, shows them and calls
            // setupDots with that count and selected index 0; for example, 3 pictures pass count 3
            // and selection 0.
            int pointCounts = pictures.size();
            if (pointCounts == 1) {
                mPointsGroup.setVisibility(View.GONE);
            } else {
                mPointsGroup.setVisibility(View.VISIBLE);
                DotIndicator.setupDots(activity, mPointsGroup, pointCounts, 0);
            }
        }
        for (PicUrlBean url : mHomeRotationBanner) {
            ImageView imageView = new ImageView(activity);
            // Glide.with(this) ties each load to this fragment's lifecycle. The same placeholder
            // image is shown while loading and on failure.
            Glide.with(this)
                    .load(url.getPic())
                    .apply(new RequestOptions().placeholder(R.mipmap.bg_place_dialog)
                    .error(R.mipmap.bg_place_dialog))
                    .into(imageView);
            imageViews.add(imageView);
        }

        CouponsAdapter couponsAdapter = new CouponsAdapter(imageViews, new CouponsAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // position is the tapped page index, so it matches pictures as long as the pages
                // and pictures come from the same list.
                PicUrlBean picUrlBean = pictures.get(position);
                // TextUtils.isEmpty is true for both null and "". A non-empty URL opens the web
                // view with a progress bar, no share button and the picture as its image, passed
                // under "WK_WEBVIEW_DATA". An empty URL opens the car list instead.
                if (!TextUtils.isEmpty(picUrlBean.getUrl())) {
                    WebViewConfigEntity generalWebViewBundle = new WebViewConfigEntity();
                    generalWebViewBundle.setTitle(picUrlBean.getTitle());
                    generalWebViewBundle.setUrl(picUrlBean.getUrl());
                    generalWebViewBundle.setNeedProgressBar(true);
                    generalWebViewBundle.setNeedShareButton(false);
                    generalWebViewBundle.setImageUrl(picUrlBean.getPic());
                    Intent intent = new Intent(getContext(), GeneralWebViewActivity.class);
                    intent.putExtra("WK_WEBVIEW_DATA", generalWebViewBundle);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), CarListActivity.class);
                    getActivity().startActivity(intent);
                }
                // Dismissed after either navigation, so a tap both leaves the dialog and starts
                // the next screen.
                CouponsDialog.this.dismiss();
            }
        });
        mViewPager.setAdapter(couponsAdapter);
        mCroupsDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The NBS enter and exit calls bracket the dismiss, so the click is timed. Sensors
                // records the click afterwards.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                CouponsDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                //更新指示点
                int count = mPointsGroup.getChildCount();
                DotIndicator.setupDots(activity, mPointsGroup, count, position);
                NBSActionInstrumentation.onPageSelectedExit();

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }
        });

        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.valsatro.monkeyking.widget.CouponsDialog");
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires an Activity host. The stored reference is used for views created in
        // onCreateView.
        activity = (Activity) context;
    }

    /**
     * Only read in onCreateView, so calling this after the view exists does not change the shown
     * pages until the view is rebuilt.
     */
    public void setPictures(List<PicUrlBean> picUrlBean){
        this.mHomeRotationBanner = picUrlBean;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not keep the activity after detach. Code that uses activity
        // must run between onAttach and onDetach.
        activity = null;
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // NBS begin and end enclose super.onResume, and Sensors records the resume after them.
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.valsatro.monkeyking.widget.CouponsDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.valsatro.monkeyking.widget.CouponsDialog");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.valsatro.monkeyking.widget.CouponsDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.valsatro.monkeyking.widget.CouponsDialog");
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
