/*
 * Lists saved accounts for login selection, showing at most four rows and marking the first one
 * with a fixed suffix. Each row's clear button removes that account name from a serialized name
 * map. The map is kept in preferences under "ACCOUNT" and can also come from a USER.DAT file in
 * the app's files directory. The updated map is written back to the file when it was read from
 * there, and always to preferences unless an exception occurs. The row is then removed from the
 * caller's list and the view is refreshed.
 */
package com.fensatia.center.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensatia.center.beans.AccountBean;
import com.fensatia.center.utils.LogUtils;
import com.fensatia.center.utils.PrefsUtils;
import com.fensatia.center.utils.ResourceHelper;
import com.fensatia.center.utils.SerialUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.List;

public class AccountSelectItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared with the caller, not copied, so a clear click removes the item from the caller's own
     * list.
     */
    private List<AccountBean> list;

    public AccountSelectItemAdapter(Context context, List<AccountBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list == null)
            return 0;
        // Caps the rows at four. Example: a list of six accounts shows positions 0 to 3 only.
        if (list.size() > 4)
            return 4;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, this returns the AccountBean itself.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AccountBean bean = list.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceHelper.getInstance().getLayoutResId("gamble_login_select_item"),
                    null);
            holder = new ViewHolder();
            holder.clearAccount = convertView.findViewById(
                    ResourceHelper.getInstance().getIdResId("gamble_login_select_account_clear"));
            holder.username = convertView.findViewById(
                    ResourceHelper.getInstance().getIdResId("gamble_login_select_account_username"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the top row, position 0, gets the suffix after its name.
        if (position == 0) {
            String str = bean.getAccountName() + " (上次登录)";
            holder.username.setText(str);
        } else {
            holder.username.setText(bean.getAccountName());
        }
        final View view = convertView;
        // Set again on every bind, so a recycled row's button acts on the position and bean it
        // currently shows.
        holder.clearAccount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // USER.DAT lives in the app's internal files directory.
                            String path = context.getFilesDir() + "/USER.DAT";

                            boolean hasPermission = true;
                            // On API levels above M, a missing WRITE_EXTERNAL_STORAGE grant skips
                            // the file entirely and only the preferences copy is used.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M
                                    && view.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                hasPermission = false;
                            }
                            LinkedHashMap<String, String> accountLinkedHashMap = null;

                            // The preferences copy of the serialized map is the default source
                            // when the file is not read.
                            String account = PrefsUtils.getString(context, "ACCOUNT");

                            if (hasPermission) {
                                File file = new File(path);
                                // When the file exists, its lines are appended to the preferences
                                // string. The result is deserialized as an outer map, and that
                                // map's "ACCOUNT" entry becomes the name map to edit.
                                if (file.exists()) {
                                    InputStream inputStream = new FileInputStream(file);
                                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                                    BufferedReader reader = new BufferedReader(inputStreamReader);
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        account += line;
                                    }
                                    reader.close();

                                    inputStream.close();
                                    accountLinkedHashMap = (LinkedHashMap) SerialUtils.deserialize(account);
                                    account = accountLinkedHashMap.get("ACCOUNT");

                                }
                            }
                            // A failed read or deserialize throws into the catch below, which
                            // skips all writes; removal from the list still happens.
                            LinkedHashMap<String, String> linkedHashMap = (LinkedHashMap) SerialUtils.deserialize(account);
                            // Removes the entry keyed by the row's account name, if one is
                            // present; a missing key leaves the map unchanged.
                            if (linkedHashMap.containsKey(list.get(position).getAccountName()))
                                linkedHashMap.remove(list.get(position).getAccountName());
                            // Non-null only when the file was read, so the file is rewritten only
                            // in that case and replaced whole, not appended.
                            if (accountLinkedHashMap != null) {
                                accountLinkedHashMap.put("ACCOUNT", SerialUtils.serialize(linkedHashMap));

                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path, false));
                                byte[] tmp = SerialUtils.serialize(accountLinkedHashMap).getBytes();
                                bos.write(tmp);
                                bos.close();
                            }

                            // Preferences receive the edited map whether or not the file was used.
                            PrefsUtils.saveString(context, "ACCOUNT", SerialUtils.serialize(linkedHashMap));
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }

                        // Runs after the try/catch, so the row disappears even when storage could
                        // not be updated.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                }
        );
        return convertView;
    }

    class ViewHolder {

        ImageView clearAccount;
        TextView username;
    }
}
