/*
 * Lists image folders, showing each folder's name, its image count and its first image as a cover,
 * and marks one selected folder with an icon. selectedPosition starts at 0, so the first folder is
 * marked until another is tapped. A tap stores the new position, redraws every row and reports the
 * Folder to the optional OnFolderSelectListener. The folder list is kept as passed in.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.entry.Folder;
import com.valsatro.monkeyking.entry.Image;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Index of the folder showing the selection icon; as an unassigned int it starts at 0.
     */
    private int selectedPosition;
    private Context context;
    private ArrayList<Folder> folders;
    private LayoutInflater inflater;
    private OnFolderSelectListener folderSelectListener;

    public FolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        this.folders = folders;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_folder, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        final Folder folder = folders.get(position);

        ArrayList<Image> images = folder.getImages();

        holder.nameView.setText(folder.getName());
        // Only the row whose position equals selectedPosition shows the icon, so at most one row
        // is marked.
        holder.selectIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // A null or empty image list shows "0张" and no cover; otherwise the size is shown and the
        // first image's URL is loaded as the cover.
        if (images != null && !images.isEmpty()) {
            holder.sizeView.setText(images.size() + "张");
            Glide.with(context).load(images.get(0).getUrl()).into(holder.cover);
        } else {
            holder.sizeView.setText("0张");
            // Clearing the bitmap stops a recycled row from keeping the previous folder's cover.
            holder.cover.setImageBitmap(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The position is read when the tap happens rather than when the row was bound, so
                // it follows the row if it has moved since binding.
                selectedPosition = holder.getAdapterPosition();
                // A full refresh is used so both the previously marked row and the newly marked
                // row redraw.
                notifyDataSetChanged();
                if (folderSelectListener != null) {
                    folderSelectListener.onFolderSelect(folder);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null folder list is treated as empty.
        return folders == null ? 0 : folders.size();
    }

    public interface OnFolderSelectListener {
        void onFolderSelect(Folder folder);
    }

    public void setOnFolderSelectListener(OnFolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ImageView selectIcon;
        TextView nameView;
        TextView sizeView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_image);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            nameView = (TextView) itemView.findViewById(R.id.tv_folder_name);
            sizeView = (TextView) itemView.findViewById(R.id.tv_folder_size);
        }
    }
}
