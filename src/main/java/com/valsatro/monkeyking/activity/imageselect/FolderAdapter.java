/*
 * Lists image folders in a RecyclerView, showing each folder's name, image count and first image,
 * with a check mark on the chosen one. A tap records the row's current position as selected and
 * redraws every row so that only that row keeps the mark. It then passes the folder to the
 * registered listener.
 */
package com.valsatro.monkeyking.activity.imageselect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsatro.library.entry.Folder;
import com.valsatro.library.entry.Image;
import com.valsatro.monkeyking.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;

/**
 * 目录适配器
 */

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<Folder> folders;
    /**
     * Starts at 0, so the first folder shows as chosen before any tap. It is an index into folders
     * and is not adjusted if that list changes.
     */
    private int selectedPosition;
    private FolderAdapter.OnFolderSelectListener folderSelectListener;

    /**
     * 构造方法
     */
    public FolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, final int position) {
        final Folder folder = folders.get(position);
        ArrayList<Image> images = folder.getImages();
        holder.nameView.setText(folder.getName());
        holder.selectView.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        // Clearing the bitmap keeps a recycled holder from showing the previous folder's cover on
        // an empty folder.
        if (images == null || images.isEmpty()) {
            holder.sizeView.setText("0张");
            holder.imageView.setImageBitmap(null);
        } else {
            holder.sizeView.setText(images.size() + "张");
            // The cover is the folder's first image; with the scanner's reversed list, this is its
            // newest image.
            Glide.with(context).load(new File(images.get(0).getPath())).into(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Reads the live adapter position rather than the bound position, which can be
                // stale after the list shifts. A full refresh is used because both the old row and
                // the new row must change.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (folderSelectListener != null) folderSelectListener.onFolderSelected(folder);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns zero when no list was given, instead of throwing.
        return folders == null ? 0 : folders.size();
    }

    public void setOnFolderSelectListener(FolderAdapter.OnFolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    static class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectView;
        TextView nameView;
        TextView sizeView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            selectView = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.tv_folder_name);
            sizeView = itemView.findViewById(R.id.tv_folder_size);
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }
}
