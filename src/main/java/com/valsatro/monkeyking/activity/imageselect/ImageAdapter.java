/*
 * Shows images in a RecyclerView with a selection toggle on each cell and keeps the chosen images
 * in a list. Tapping the toggle adds or removes the image, capped at maxCount in multi mode and
 * replacing the previous choice in single mode. Each change reports the image, its new state and
 * the selected count to the listener. Tapping elsewhere on the cell passes the image and its
 * position to a separate click listener.
 */
package com.valsatro.monkeyking.activity.imageselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valsatro.library.entry.Image;
import com.valsatro.monkeyking.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片适配器
 */

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<Image> images;
    /**
     * Replaced by setData with the caller's list, so later selections change that same list
     * object.
     */
    private ArrayList<Image> selectedImages = new ArrayList<Image>();
    private OnImageSelectListener imageSelectListener;
    private OnItemClickListener itemClickListener;
    private int maxCount;
    private boolean singleChoice;

    /**
     * 构造方法
     *
     * @param maxCount      最多可选择的图片数量
     * @param singleChoice  是否单选  false表示多选
     */
    public ImageAdapter(Context context, int maxCount, boolean singleChoice) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.maxCount = maxCount;
        this.singleChoice = singleChoice;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_images_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        final Image image = images.get(position);
        Glide.with(context).load(new File(image.getPath())).into(holder.imageView);

        // Membership is decided by Image.equals, so a cell rebound after recycling shows its own
        // state rather than the previous image's.
        updateSelectState(holder, selectedImages.contains(image));

        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (selectedImages.contains(image)) { //点击取消选择
                    deselectImage(image);
                    updateSelectState(holder, false);
                } else { //点击选择图片
                    // The old choice is cleared and its row refreshed first, then the new one is
                    // added. The listener therefore hears only about the new image, not the one
                    // that was dropped.
                    if (singleChoice) { //单选模式
                        clearSingleSelection();
                        selectImage(image);
                        updateSelectState(holder, true);
                    } else { //多选模式
                        // With maxCount 9 and 9 already chosen, a tenth tap shows the toast and
                        // changes nothing.
                        if (selectedImages.size() < maxCount) {
                            selectImage(image);
                            updateSelectState(holder, true);
                        } else {
                            Toast.makeText(context, "最多只能选择9张图片", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    // The position is read at click time so that it matches the cell's current
                    // place in the list.
                    itemClickListener.onItemClick(image, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The listener is called after the list changes, so the count it receives is already the new
     * size.
     */
    private void selectImage(Image image) {
        selectedImages.add(image);
        if (imageSelectListener != null)
            imageSelectListener.onImageSelected(image, true, selectedImages.size());
    }

    private void deselectImage(Image image) {
        selectedImages.remove(image);
        if (imageSelectListener != null)
            imageSelectListener.onImageSelected(image, false, selectedImages.size());
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * Both lists are taken by reference and every row is rebound. images may be null, which shows
     * an empty grid.
     */
    public void setData(ArrayList<Image> images, ArrayList<Image> selectedImages) {
        this.images = images;
        this.selectedImages = selectedImages;
        notifyDataSetChanged();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectView;
        ImageView maskView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            selectView = itemView.findViewById(R.id.iv_select);
            maskView = itemView.findViewById(R.id.iv_masking);
        }
    }

    /**
     * A selected cell gets a more opaque mask, 0.5 against 0.2, and the filled select icon.
     */
    private void updateSelectState(ImageViewHolder viewHolder, boolean isSelect) {
        if (isSelect) {
            viewHolder.selectView.setImageResource(R.mipmap.icon_image_select);
            viewHolder.maskView.setAlpha(0.5f);
        } else {
            viewHolder.selectView.setImageResource(R.mipmap.icon_image_un_select);
            viewHolder.maskView.setAlpha(0.2f);
        }
    }

    //清除单选模式下已选择的图片
    private void clearSingleSelection() {
        // Acts only when exactly one image is selected; any other count leaves the list as it is.
        if (images == null || selectedImages.size() != 1) return;
        Image selectedImage = selectedImages.get(0);
        int index = images.indexOf(selectedImage);
        // Cleared even when the selected image is not in the current list (another folder's).
        selectedImages.clear();
        // Only a row present in the current list can be refreshed; otherwise there is no row to
        // redraw.
        if (index != -1) {
            notifyItemChanged(index);
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later changes.
     */
    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    public void setOnImageSelectListener(OnImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Image image, int position);
    }

    public interface OnImageSelectListener {
        void onImageSelected(Image image, boolean isSelect, int selectCount);
    }
}
