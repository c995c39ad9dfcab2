/*
 * Shows claimable gifts as rows with title, content, usage, totals, remaining count and limit,
 * plus one action button per row. Rows are inflated once from a layout found by name, and their
 * views are cached in a Holder on the tag. Every bind rebinds the text and the button listener and
 * then styles the button from the gift's status. The button click goes to the gift's own listener,
 * so the claim logic sits with the bean and not in this adapter.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.center.beans.GiftGetBean;
import com.fensatia.center.utils.ResourceHelper;

import java.util.ArrayList;

public class GiftGetItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller; the row count follows the list's size on each getCount call.
     */
    private ArrayList<GiftGetBean> giftGetBeans;

    public GiftGetItemAdapter(Context context, ArrayList<GiftGetBean> list) {
        mContext = context;
        giftGetBeans = list;
    }

    @Override
    public int getCount() {
        return giftGetBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the GiftGetBean.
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
            convertView = LayoutInflater.from(mContext).inflate(ResourceHelper.getInstance().getLayoutResId("gamble_gift_item_get"), parent, false);
            holder = new Holder();
            holder.tv_title = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_title"));
            holder.tv_content = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_content"));
            holder.tv_usage = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_usage"));
            holder.tv_num_total = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_num_total"));
            holder.tv_num = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_num"));
            holder.tv_limit = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_limit"));
            holder.button = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_gift_get"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_title.setText(giftGetBeans.get(position).getTitle());
        holder.tv_content.setText(giftGetBeans.get(position).getContent());
        holder.tv_usage.setText(giftGetBeans.get(position).getHelp());
        holder.tv_num_total.setText(giftGetBeans.get(position).getCount());
        holder.tv_num.setText(giftGetBeans.get(position).getNum());
        holder.tv_limit.setText(giftGetBeans.get(position).getLimit());

        // Replaced on every bind so a recycled button sends the current row's gift.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftGetBeans.get(position).getGiftListener().onSend();
            }
        });

        // Must run after setOnClickListener, which makes the view clickable. Running the switch
        // last lets setClickable(false) stick for statuses 0 and 2. Only statuses 0, 1 and 2
        // change the button.
        switch (giftGetBeans.get(position).getStatus()) {
            // Disabled background, not clickable.
            case 0:     //未可领取
                holder.button.setBackground(ResourceHelper.getInstance().getDrawable("gamble_gift_game_detail_button_disable"));
                holder.button.setText("未可领");
                holder.button.setClickable(false);
                break;
            // Enabled background, clickable, so a tap reaches onSend.
            case 1:     //可领取
                holder.button.setBackground(ResourceHelper.getInstance().getDrawable("gamble_gift_game_detail_button"));
                holder.button.setText("可领取");
                holder.button.setClickable(true);
                break;
            // Same disabled look as status 0 but with a different label, and also not clickable.
            case 2:     //已领取
                holder.button.setBackground(ResourceHelper.getInstance().getDrawable("gamble_gift_game_detail_button_disable"));
                holder.button.setText("已领取");
                holder.button.setClickable(false);
                break;
        }
        return convertView;
    }

    class Holder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_usage;
        TextView tv_num_total;
        TextView tv_num;
        TextView tv_limit;
        Button button;
    }
}
