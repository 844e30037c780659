/*
 * A LinearLayout that shows a header image, a row of tab labels, and a horizontal row of picture
 * cards for the selected tab. addData resets all state, loads the header image, and indexes each
 * tab by title and by position. It then builds the labels and selects tab 0 through switchData.
 * Tapping a label calls switchData with the position stored on it. Tapping a card opens
 * GeneralWebViewActivity with the entity stored on that card, and tapping the header area opens
 * the current tab's URL. The Context must be an Activity, because init casts it to read the screen
 * width.
 */
package com.valsatro.monkeyking.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.activity.GeneralWebViewActivity;
import com.valsatro.monkeyking.bean.Recommends;
import com.valsatro.monkeyking.bean.RecommendsTabs;
import com.valsatro.monkeyking.bean.TabLinks;
import com.valsatro.library.bean.WebViewConfigEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 旅游路线
 *
 */
public class TravelThemeLayout extends LinearLayout{
    private Context mContext;
    private View layout;
    private LinearLayout content_ll;
    private ImageView icon_iv;
    private LinearLayout tag_text_ll;
    /**
     * Links keyed by tab title. If two tabs share a title, the later put wins, and both labels
     * show that tab's links.
     */
    private HashMap<String, ArrayList<TabLinks>> recommendsMap = new HashMap<String, ArrayList<TabLinks>>();
    /**
     * Tab titles and tab URLs are parallel lists indexed by tab position, which match the position
     * tags on the label views.
     */
    private ArrayList<String> mapKeys = new ArrayList<String>();
    private ArrayList<String> mapKeyUrls = new ArrayList<String>();
    /**
     * Index of the selected tab, read when the header area is tapped.
     */
    private int mPosition = 0;
    private RelativeLayout relative;
    private ImageView img_arrow;
    private TextView text1_tv;
    private TextView text2_tv;

    public TravelThemeLayout(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public TravelThemeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    private void init(){
        // Card images show traver_def while loading, on an empty URI and on failure. options2,
        // used for the header icon, has no placeholder.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.traver_def)
                .showImageForEmptyUri(R.drawable.traver_def)
                .showImageOnFail(R.drawable.traver_def)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();

        options2 = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();

        layout = View.inflate(getContext(), R.layout.travel_theme_layout, null);
        content_ll = (LinearLayout) layout.findViewById(R.id.travel_theme_layout_content_ll);
        icon_iv = (ImageView) layout.findViewById(R.id.travel_theme_layout_icon_iv);
        tag_text_ll = (LinearLayout) layout.findViewById(R.id.travel_theme_layout_tag_text_ll);
        relative = (RelativeLayout) layout.findViewById(R.id.relative);
        img_arrow = (ImageView) layout.findViewById(R.id.img_arrow);
        // The header area shares TagClickListener, which tells it apart from a label by its view
        // id.
        relative.setOnClickListener(new TagClickListener());
        this.addView(layout);

        item_space = getResources().getDimensionPixelSize(R.dimen.mar_5);
        screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
        // Example: a 1080 px screen with mar_5 = 10 px gives (1080 - 60) / 3 = 340 px wide and 340
        // * 3 / 4 = 255 px high.
        item_width = (screenWidth - item_space*6)/3;
        item_height = item_width*3/4;
    }

    public void addData(Recommends recommends){
        // Everything is cleared first, so each call replaces the previous data instead of adding
        // to it.
        recommendsMap.clear();
        mapKeys.clear();
        mapKeyUrls.clear();
        content_ll.removeAllViews();
        tag_text_ll.removeAllViews();

        if(recommends != null){
            layout.setVisibility(VISIBLE);
            ArrayList<RecommendsTabs> recommendTabs = recommends.getTabs();

            String picUrl = recommends.getPic();
            ImageLoader.getInstance().displayImage(picUrl, icon_iv,options2);
            // With null tabs, the layout stays visible with only the header image and no labels or
            // cards.
            if(recommendTabs!= null){
                for (int i=0;i<recommendTabs.size();i++) {
                    recommendsMap.put(recommendTabs.get(i).getTitle(), recommendTabs.get(i).getLinks());
                    mapKeys.add(recommendTabs.get(i).getTitle());
                    mapKeyUrls.add(recommendTabs.get(i).getUrl());
                }

                addTag(mapKeys);
                int index = 0;
                switchData(index);
            }
        }else{
            layout.setVisibility(GONE);
        }
    }

    private void addTag(List<String> list) {
        tag_text_ll.removeAllViews();

        if (list != null && list.size() > 0) {
            tag_text_ll.removeAllViews();
            for (int i=0;i<list.size();i++) {
                View tagView = View.inflate(getContext(), R.layout.travel_theme_layout_tag, null);
                TextView text_tv = (TextView) tagView.findViewById(R.id.travel_theme_layout_text_tv);
                text_tv.setText(list.get(i));
                // This position is read back by TagClickListener to select the tab.
                tagView.setTag(R.id.travel_tag_position, i);
                tagView.setTag(R.id.travel_tag_data, list.get(i));
                tagView.setOnClickListener(new TagClickListener());
                tag_text_ll.addView(tagView);
            }
        }
    }

    private int item_space;
    private int screenWidth;
    private int item_width;
    private int item_height;
    private void switchData(int index) {
        // An index outside the tab list does nothing, so with no tabs, index 0 is ignored.
        if (mapKeys.size() >= index + 1) {
            mPosition = index;
            for (int i = 0;i < mapKeys.size();i++) {
                // Expects each label view to be a LinearLayout whose first child is the TextView,
                // as inflated from travel_theme_layout_tag.
                TextView temp1 = (TextView) ((LinearLayout) (tag_text_ll.getChildAt(i))).getChildAt(0);
                if (index == i) {
                    temp1.setTextColor(getResources().getColor(R.color.color_10));
                } else{
                    temp1.setTextColor(getResources().getColor(R.color.color_11));
                }
            }
            ArrayList<TabLinks> list = recommendsMap.get(mapKeys.get(index));
            content_ll.removeAllViews();
            for (int i=0;i<list.size();i++) {
                View view = View.inflate(getContext(), R.layout.travel_theme_layout_item, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        item_width, item_height);
                // Only cards after the first get a left gap of item_space.
                params.setMargins(i == 0 ? 0:item_space, 0, 0, 0);
                view.setLayoutParams(params);

                ImageView item_img_iv = (ImageView) view.findViewById(R.id.travel_theme_layout_item_img_iv);
                TextView item_city_tv = (TextView) view.findViewById(R.id.travel_theme_layout_item_city_tv);
                TextView item_info_tv = (TextView) view.findViewById(R.id.travel_theme_layout_item_info_tv);
                String description = list.get(i).getDescription();
                String title = list.get(i).getTitle();

                // INVISIBLE keeps the card's layout space. A description is hidden only when null,
                // so an empty string still shows as a visible empty line.
                if (TextUtils.isEmpty(title)) {
                    item_city_tv.setVisibility(View.INVISIBLE);
                } else {
                    item_city_tv.setVisibility(View.VISIBLE);
                    item_city_tv.setText(title);
                }

                if (description == null) {
                    item_info_tv.setVisibility(View.INVISIBLE);
                } else {
                    item_info_tv.setText(description);
                    item_info_tv.setVisibility(View.VISIBLE);
                }

                ImageLoader.getInstance().displayImage(list.get(i).getPic(), item_img_iv,options);
                WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
                // The web page title comes from the link's description, not its title.
                webViewConfigEntity.setTitle(list.get(i).getDescription());
                webViewConfigEntity.setNeedProgressBar(true);
                webViewConfigEntity.setUrl(list.get(i).getUrl());
                webViewConfigEntity.setNeedShareButton(false);
                view.setTag(webViewConfigEntity);
                view.setOnClickListener(new MyItemClickListener());
                content_ll.addView(view);
            }
        }
    }
    class MyItemClickListener implements OnClickListener{

        @Override
        public void onClick(View view) {
            WebViewConfigEntity webViewConfigEntity = (WebViewConfigEntity) view.getTag();
            Intent intent = new Intent(mContext, GeneralWebViewActivity.class);
            intent.putExtra("featureItem", webViewConfigEntity);
            mContext.startActivity(intent);
        }
    }

    class TagClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(R.id.relative == id){
                // Guards against an mPosition past the URL list. An empty or null URL makes the
                // tap do nothing.
                String url = mPosition < mapKeyUrls.size() ? mapKeyUrls.get(mPosition) : null;
                if(!TextUtils.isEmpty(url)){
                    WebViewConfigEntity webViewConfigEntity = new WebViewConfigEntity();
                    webViewConfigEntity.setTitle(mapKeys.get(mPosition));
                    webViewConfigEntity.setNeedProgressBar(true);
                    webViewConfigEntity.setUrl(url);
                    webViewConfigEntity.setNeedShareButton(false);
                    Intent intent = new Intent(mContext, GeneralWebViewActivity.class);
                    intent.putExtra("featureItem", webViewConfigEntity);
                    mContext.startActivity(intent);
                }

            }else{
                // Any other view using this listener is a tab label carrying its position tag.
                int  position = (Integer) v.getTag(R.id.travel_tag_position);
                switchData(position);
            }
        }
    }

}
