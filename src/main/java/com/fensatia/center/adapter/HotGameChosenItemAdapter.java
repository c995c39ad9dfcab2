/*
 * Binds the featured hot-game cards of a RecyclerView: a banner and an icon loaded by Glide, plus
 * name, score and download count. Each Holder finds its views once in its constructor. Binding
 * attaches two actions per card: a tap anywhere on the card asks the game's listener for its
 * detail, and the button asks it to download. Data comes from a list shared with the caller.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fensatia.center.beans.HotGameChosenBean;
import com.fensatia.center.utils.ResourceHelper;

import java.util.ArrayList;

public class HotGameChosenItemAdapter extends RecyclerView.Adapter<HotGameChosenItemAdapter.Holder> {

    private Context mContext;
    private ArrayList<HotGameChosenBean> hotGameChosenBeans;

    /**
     * Finds every child view by name once, when the row is created, so binding does no view
     * lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {
        LinearLayout ll_main;
        ImageView iv_banner;
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_stars;
        TextView tv_download;
        Button button;

        public Holder(View itemView) {
            super(itemView);
            ll_main = itemView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_view"));
            iv_banner = itemView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_chosen_iv_banner"));
            iv_icon = itemView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_chosen_iv_icon"));
            tv_name = itemView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_chosen_tv_name"));
            tv_stars = itemView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_chosen_tv_stars"));
            tv_download = itemView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_chosen_tv_download"));
            button = itemView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_chosen_btn"));
        }
    }

    public HotGameChosenItemAdapter(Context context, ArrayList<HotGameChosenBean> list) {
        mContext = context;
        hotGameChosenBeans = list;
    }

    @Override
    public int getItemCount() {
        return hotGameChosenBeans.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id.
        return position;
    }

    @Override
    public void onBindViewHolder(HotGameChosenItemAdapter.Holder holder, final int index) {
        // Set on each bind so that a recycled card reports the game at its new index.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotGameChosenBeans.get(index).getIHotGameListener().onDetail();
            }
        });
        // Glide's into() replaces any earlier request on the same ImageView, so a recycled card
        // does not keep loading the previous game's image.
        Glide.with(mContext).load(hotGameChosenBeans.get(index).getRecommendBanner()).into(holder.iv_banner);
        Glide.with(mContext).load(hotGameChosenBeans.get(index).getIcon()).into(holder.iv_icon);
        holder.tv_name.setText(hotGameChosenBeans.get(index).getGamename());
        holder.tv_stars.setText(hotGameChosenBeans.get(index).getScore());
        holder.tv_download.setText(hotGameChosenBeans.get(index).getDownloadCount());
        // Separate from the card tap: the button calls onDownload and the card area calls
        // onDetail.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotGameChosenBeans.get(index).getIHotGameListener().onDownload();
            }
        });
    }

    @Override
    public HotGameChosenItemAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false lets the row use the parent's layout params while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(mContext).inflate(ResourceHelper.getInstance().getLayoutResId("gamble_hot_game_item_chosen"), parent, false);
        HotGameChosenItemAdapter.Holder holder = new HotGameChosenItemAdapter.Holder(view);
        return holder;
    }

}
