/*
 * Shows gifts the user already holds: each row has a title, content, usage text and a CD key, plus
 * a button. Rows are inflated once from a layout found by name, and their views are cached in a
 * Holder on the tag. The button is clickable in every row and passes the click to that gift's
 * listener.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.center.beans.GiftUseBean;
import com.fensatia.center.utils.ResourceHelper;

import java.util.ArrayList;

public class GiftUseItemAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller; the row count follows the list's size on each getCount call.
     */
    private ArrayList<GiftUseBean> giftUseBeans;

    public GiftUseItemAdapter(Context context, ArrayList<GiftUseBean> list) {
        mContext = context;
        giftUseBeans = list;
    }

    @Override
    public int getCount() {
        return giftUseBeans.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the GiftUseBean.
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
            convertView = LayoutInflater.from(mContext).inflate(ResourceHelper.getInstance().getLayoutResId("gamble_gift_item_copy"), parent, false);
            holder = new Holder();
            holder.tv_title = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_title"));
            holder.tv_content = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_content"));
            holder.tv_usage = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_usage"));
            holder.tv_cdk = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_tv_gift_cd_key"));
            holder.button = convertView.findViewById(ResourceHelper.getInstance().getIdResId("gamble_btn_gift_copy"));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tv_title.setText(giftUseBeans.get(position).getTitle());
        holder.tv_content.setText(giftUseBeans.get(position).getContent());
        holder.tv_usage.setText(giftUseBeans.get(position).getHelp());
        // The CD key is shown as text here; the button below only calls the bean's listener.
        holder.tv_cdk.setText(giftUseBeans.get(position).getCdk());

        // Replaced on every bind so a recycled row's button acts for the gift it now shows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftUseBeans.get(position).getGiftListener().onSend();
            }
        });

        return convertView;
    }

    class Holder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_usage;
        TextView tv_cdk;
        Button button;
    }
}
