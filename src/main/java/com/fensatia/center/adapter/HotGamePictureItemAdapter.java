/*
 * Shows a RecyclerView of game pictures, one ImageView per item, loading each entry of a string
 * list through Glide. Each Holder finds its ImageView once, and binding only starts a load for the
 * item at that index.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fensatia.center.utils.ResourceHelper;

import java.util.ArrayList;

public class HotGamePictureItemAdapter extends RecyclerView.Adapter<HotGamePictureItemAdapter.Holder> {

    private Context mContext;
    /**
     * Each entry is passed as-is to Glide's load(); the row count follows this list's size.
     */
    private ArrayList<String> list_picture;


    public class Holder extends RecyclerView.ViewHolder {
        ImageView iv;
        public Holder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_picture_iv"));
        }
    }

    public HotGamePictureItemAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        list_picture = list;
    }

    @Override
    public int getItemCount() {
        return list_picture.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(HotGamePictureItemAdapter.Holder holder, final int index) {
        // A new load on a recycled holder replaces that ImageView's earlier request.
        Glide.with(mContext).load(list_picture.get(index)).into(holder.iv);
    }

    @Override
    public HotGamePictureItemAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(ResourceHelper.getInstance().getLayoutResId("gamble_hot_game_item_picture"), parent, false);
        HotGamePictureItemAdapter.Holder holder = new HotGamePictureItemAdapter.Holder(view);
        return holder;
    }

}
