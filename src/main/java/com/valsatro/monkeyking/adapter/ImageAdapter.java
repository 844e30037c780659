/*
 * Shows a grid of images for picking, where a tap on a row's mask toggles its selection and a tap
 * on the row itself goes to an item-click listener. The selection lives in selectedImages; setData
 * replaces it with the caller's list and getSelectedImages returns that same list, so caller and
 * adapter share it. In single mode a new pick first clears the previous one; otherwise new picks
 * stop once maxCount images are selected. Each add or remove reports the new count to the optional
 * OnImageSelectListener.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.entry.Image;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
    private int maxCount;
    private Context context;
    private boolean singleMode;
    private ArrayList<Image> images;
    private LayoutInflater inflater;
    private OnImageSelectListener imageSelectListener;
    private OnImageItemClickListener itemClickListener;
    /**
     * Starts empty so taps work before setData; setData swaps in the caller's list.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();

    public ImageAdapter(Context context, int maxCount, boolean singleMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.maxCount = maxCount;
        this.singleMode = singleMode;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_images_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {
        // Whether a row looks selected depends on selectedImages.contains, which compares with
        // Image.equals.
        final Image image = images.get(position);
        Glide.with(context)
                .load(image.getUrl())
                .into(holder.image);
        updateSelectState(holder, selectedImages.contains(image));
        holder.maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A tap on an already-selected image always deselects it, in either mode.
                if (selectedImages.contains(image)) {
                    removeSelected(image);
                    updateSelectState(holder, false);
                } else if (singleMode) {
                    clearOtherSelection();
                    addSelected(image);
                    updateSelectState(holder, true);
                } else if (selectedImages.size() < maxCount) {
                    addSelected(image);
                    updateSelectState(holder, true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(image, holder.getAdapterPosition());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The listener gets the count after the change: picking a third image reports true with 3.
     */
    private void addSelected(Image image) {
        selectedImages.add(image);
        if (imageSelectListener != null) {
            imageSelectListener.onImageSelected(image, true, selectedImages.size());
        }
    }

    private void removeSelected(Image image) {
        selectedImages.remove(image);
        if (imageSelectListener != null) {
            imageSelectListener.onImageSelected(image, false, selectedImages.size());
        }
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * Rows rebind from the new lists. Later taps add to and remove from the caller's
     * selectedImages list.
     */
    public void setData(ArrayList<Image> images, ArrayList<Image> selectedImages) {
        this.images = images;
        this.selectedImages = selectedImages;
        notifyDataSetChanged();
    }

    /**
     * A selected image gets a half-opaque mask (0.5) and an unselected one 0.2, together with the
     * matching icon.
     */
    private void updateSelectState(ImageViewHolder holder, boolean select) {
        if (select) {
            holder.selectIcon.setImageResource(R.mipmap.icon_image_select);
            holder.maskView.setAlpha(0.5f);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.icon_image_un_select);
            holder.maskView.setAlpha(0.2f);
        }
    }

    private void clearOtherSelection() {
        // Clears only when exactly one image is selected, also when that image is not in the
        // current list. A row of the current list is redrawn as unselected. The listener is not
        // told about this removal.
        if (images != null && selectedImages.size() == 1) {
            Image selectedImage = selectedImages.get(0);
            int index = images.indexOf(selectedImage);
            selectedImages.clear();
            if (index != -1) {
                // Only the old row is redrawn here; the newly tapped row is updated directly in
                // its click handler.
                notifyItemChanged(index);
            }
        }
    }

    public interface OnImageSelectListener {
        void onImageSelected(Image image, boolean isSelect, int selectCount);
    }

    public interface OnImageItemClickListener {
        void onItemClick(Image image, int position);
    }

    /**
     * Returns the live selection list, so later taps change what the caller holds.
     */
    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    public void setOnImageSelectListener(OnImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public void setOnItemClickListener(OnImageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        ImageView selectIcon;
        ImageView maskView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            maskView = (ImageView) itemView.findViewById(R.id.iv_masking);
        }
    }
}
