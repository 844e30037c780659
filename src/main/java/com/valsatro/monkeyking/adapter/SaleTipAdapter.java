/*
 * Shows a list of sale prompts in a RecyclerView, each row an icon loaded by Glide and a name
 * tinted with that prompt's own color. The RecyclerView calls onCreateViewHolder and
 * onBindViewHolder, which hand off to inflateViewHolder and bindPrompt. The holder looks up both
 * child views once, so binding never searches the row again. The list passed in is kept by
 * reference, not copied.
 */
package com.valsatro.monkeyking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valsatro.library.bean.PromptBean;
import com.valsatro.monkeyking.R;

import java.util.ArrayList;

public class SaleTipAdapter extends RecyclerView.Adapter<SaleTipAdapter.SaleTipViewHolder> {

    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows and bindPrompt is never asked to
     * index it.
     */
    private ArrayList<PromptBean> promptBeans;

    public SaleTipAdapter(Context context, ArrayList<PromptBean> promptBeans) {
        this.context = context;
        this.promptBeans = promptBeans;
    }

    public SaleTipViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's XML layout params apply, while
        // leaving the RecyclerView to attach the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_sale_tip, parent, false);
        return new SaleTipViewHolder(itemView);
    }

    public void bindPrompt(SaleTipViewHolder holder, int position) {
        PromptBean promptBean = promptBeans.get(position);
        Glide.with(context).load(promptBean.getIcon()).into(holder.icon);
        holder.name.setText(promptBean.getName());
        // getColor must return a string that Color.parseColor accepts, such as "#FF0000". The
        // color is set on every bind, so a recycled row never keeps the previous prompt's tint.
        holder.name.setTextColor(Color.parseColor(promptBean.getColor()));
    }


    @Override
    public SaleTipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(SaleTipViewHolder holder, int position) {

        bindPrompt(holder, position);

    }

    @Override
    public int getItemCount() {
        return promptBeans == null ? 0 : promptBeans.size();
    }

    static class SaleTipViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;

        SaleTipViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_sale_tip);
            name = (TextView) itemView.findViewById(R.id.tv_sale_tip);
        }
    }

}
