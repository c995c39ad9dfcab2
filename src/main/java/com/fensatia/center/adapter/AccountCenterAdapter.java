/*
 * Feeds an account-center list from two parallel arrays, one of row labels and one of drawable
 * resource names. Each row is inflated once from a layout found by name, and its views are cached
 * in a Holder on the row's tag so recycled rows skip the lookups. One label, matched by exact
 * text, is drawn in red. Every other row is reset to the text colors its layout had when first
 * inflated.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.center.utils.ResourceHelper;

public class AccountCenterAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Sets the row count; icons is indexed by the same positions, so it must be at least as long
     * as this array.
     */
    private String[] itemNames;
    /**
     * Drawable resource names, resolved by name through ResourceHelper on each bind.
     */
    private String[] icons;

    public AccountCenterAdapter(Context context, String[] itemNames, String[] icons) {
        mContext = context;
        this.itemNames = itemNames;
        this.icons = icons;
    }

    @Override
    public int getCount() {
        return itemNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label or icon at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    ResourceHelper.getInstance().getLayoutResId("gamble_account_page_item"),
                    parent, false);
            holder = new Holder();
            holder.imageView = convertView.findViewById(
                    ResourceHelper.getInstance().getIdResId("gamble_icon"));
            holder.textView = convertView.findViewById(
                    ResourceHelper.getInstance().getIdResId("gamble_tv_item_name"));
            // Captured before any color change so that a recycled row can be restored. Without it,
            // a row that once showed the red label would stay red when reused for another item.
            holder.defaultColors = holder.textView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.imageView.setImageResource(
                ResourceHelper.getInstance().getDrawableResId(icons[position]));
        holder.textView.setText(itemNames[position]);
        // Exact match against one literal label. Any other text, including a near match, takes the
        // else branch and gets the saved default colors.
        if ("火舞年卡".equals(itemNames[position])) {
            holder.textView.setTextColor(Color.RED);
        } else {
            holder.textView.setTextColor(holder.defaultColors);
        }
        return convertView;
    }

    class Holder {

        ImageView imageView;
        TextView textView;
        ColorStateList defaultColors;
    }
}
