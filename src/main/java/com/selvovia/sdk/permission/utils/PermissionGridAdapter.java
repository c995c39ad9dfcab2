/*
 * Binds a list of permission entries to grid cells. Each cell shows an icon and a name, both
 * looked up by resource name through ResourceHelper. A tap on a cell becomes a message that
 * carries the entry's description, and it goes to the handler given at construction. The adapter
 * keeps the caller's list reference, not a copy, and reads from it on every count and bind.
 */
package com.selvovia.sdk.permission.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvovia.sdk.utils.ResourceHelper;

import java.util.List;

/**
 * The permission dialogs' grid: an icon and a name per permission. A tap sends message 9999 with
 * the permission's description to the handler.
 */
public class PermissionGridAdapter extends BaseAdapter {
    /**
     * This is the what value of the messages sent on a tap, and obj carries the description
     * string. A handler that also gets other messages tells these apart by this value.
     */
    public static final int MSG_SHOW_DESC = 9999;
    private final Context context;
    private final List<PermissionItemData> items;
    private final Handler handler;

    public PermissionGridAdapter(Context context, List<PermissionItemData> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays with an item only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is. The icon, the name and the click listener are all
        // set again below, so nothing from the item it showed before survives.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(ResourceHelper.getIdentifier(context, "R.layout.qc_permission_grid_item"), parent, false);
        final PermissionItemData item = items.get(position);
        ImageView icon = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.qc_permission_icon"));
        // iconResName must have the form "R.drawable.name", because ResourceHelper splits it on
        // dots into a type and a name.
        icon.setImageResource(ResourceHelper.getIdentifier(context, item.iconResName));
        TextView name = view.findViewById(ResourceHelper.getIdentifier(context, "R.id.qc_permission_name"));
        name.setText(item.cname);
        // A new listener replaces the old one on each bind, and it captures the final item. So a
        // recycled cell always reports the item at its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendMessage(Message.obtain(handler, MSG_SHOW_DESC, item.desc));
            }
        });
        return view;
    }

    /**
     * Holds one cell's data. The fields are package-private, so only code in this package reads
     * them.
     */
    public static class PermissionItemData {
        final String iconResName;
        final String cname;
        final String desc;

        /** @param iconResName "R.drawable.name" */
        public PermissionItemData(String iconResName, String cname, String desc) {
            this.iconResName = iconResName;
            this.cname = cname;
            this.desc = desc;
        }
    }
}
