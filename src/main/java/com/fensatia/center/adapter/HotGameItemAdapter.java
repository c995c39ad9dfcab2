/*
 * Builds list rows for hot games, each showing an icon loaded by Glide along with name, subtitle,
 * score, download count and type. Rows are inflated once from a layout found by name, and their
 * views are cached in a Holder on the tag. Every bind sets a detail listener on the row body and a
 * download listener on its button, both calling the game's own listener.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fensatia.center.beans.HotGameBean;
import com.fensatia.center.utils.ResourceHelper;

import java.util.ArrayList;

public class HotGameItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller; the row count follows the list's size on each getCount call.
     */
    private ArrayList<HotGameBean> hotGameBeans;

    public HotGameItemAdapter(Context context, ArrayList<HotGameBean> list) {
        mContext = context;
        hotGameBeans = list;
    }

    @Override
    public int getCount() {
        return hotGameBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the HotGameBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(ResourceHelper.getInstance().getLayoutResId("gamble_hot_game_item"), parent, false);
            holder = new Holder();
            holder.ll_main = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_view"));
            holder.iv_icon = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_iv_icon"));
            holder.tv_name = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_tv_name"));
            holder.tv_subtitle = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_tv_subtitle"));
            holder.tv_stars = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_tv_stars"));
            holder.tv_download = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_tv_download"));
            holder.tv_type = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_tv_type"));
            holder.button = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_hot_game_item_btn"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Replaced on every bind so a recycled row opens the detail of the game now at this
        // position.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotGameBeans.get(position).getIHotGameListener().onDetail();
            }
        });
        // Glide's into() replaces any pending load on the reused ImageView, so an old icon request
        // does not land on a new row.
        Glide.with(mContext).load(hotGameBeans.get(position).getIcon()).into(holder.iv_icon);
        holder.tv_name.setText(hotGameBeans.get(position).getGamename());
        holder.tv_subtitle.setText(hotGameBeans.get(position).getSubtitle());
        holder.tv_stars.setText(hotGameBeans.get(position).getScore());
        holder.tv_download.setText(hotGameBeans.get(position).getDownloadCount());
        holder.tv_type.setText(hotGameBeans.get(position).getGameType());
        // Calls onDownload, kept apart from the row-body tap, which calls onDetail.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hotGameBeans.get(position).getIHotGameListener().onDownload();
            }
        });

        return convertView;
    }

    class Holder {
        LinearLayout ll_main;
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_subtitle;
        TextView tv_stars;
        TextView tv_download;
        TextView tv_type;
        Button button;
    }
}
