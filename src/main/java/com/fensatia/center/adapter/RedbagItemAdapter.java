/*
 * Fills a list with one row per red-packet bean, showing its amount with a yuan suffix, its text
 * and a claim button whose look, label and clickability follow the bean's status code. Rows are
 * inflated from a layout found by name through ResourceHelper, and their child views are cached in
 * a Holder tag so recycled rows skip the lookups. Clicking the button calls that bean's own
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

import com.fensatia.center.beans.RedBagBean;
import com.fensatia.center.utils.ResourceHelper;

import java.util.ArrayList;

public class RedbagItemAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<RedBagBean> redBagBeans;

	public RedbagItemAdapter(Context mContext, ArrayList<RedBagBean> redBags) {
		this.mContext = mContext;
		this.redBagBeans = redBags;
	}

	@Override
	public int getCount() {
		return redBagBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; the bean is only read inside getView.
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
					ResourceHelper.getInstance().getLayoutResId(
							"gamble_redbag_item"), parent, false);
			holder = new Holder();
			holder.tv_title = (TextView) convertView
					.findViewById(ResourceHelper.getInstance().getIdResId(
							"gamble_tv_redbag_title"));
			holder.tv_content = (TextView) convertView
					.findViewById(ResourceHelper.getInstance().getIdResId(
							"gamble_tv_redbag_content"));
			holder.button = (Button) convertView
					.findViewById(ResourceHelper.getInstance().getIdResId(
							"gamble_btn_redbag_get"));
			// The tag is what the else branch reads back when the list hands in a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.tv_title.setText(redBagBeans.get(position).getNums() + " 元红包");
		holder.tv_content.setText(redBagBeans.get(position).getContent() + "");
		// A new listener is set on every bind, so a recycled row's button always calls the bean at
		// the current position.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redBagBeans.get(position).getRedBagListener().onReceive();
			}
		});

		// Runs after setOnClickListener because setting a listener makes the button clickable; the
		// switch then turns it off again for status 0 and 2. Any other status leaves the look,
		// text and clickability from the row's previous use.
		switch (redBagBeans.get(position).getStatus()) {
		case 0: // 0未可领 1可领取 2已领取
			holder.button.setBackground(ResourceHelper.getInstance()
					.getDrawable("gamble_base_btn_selector_redbag_disable"));
			holder.button.setText("未可领");
			holder.button.setClickable(false);
			break;
		case 1: // 0未可领 1可领取 2已领取
			holder.button.setBackground(ResourceHelper.getInstance()
					.getDrawable("gamble_base_btn_selector_redbag"));
			holder.button.setText("可领取");
			holder.button.setClickable(true);

			break;
		case 2: // 0未可领 1可领取 2已领取
			holder.button.setBackground(ResourceHelper.getInstance()
					.getDrawable("gamble_base_btn_selector_redbag_disable"));
			holder.button.setText("已领取");
			holder.button.setClickable(false);
			break;
		default:
			break;
		}

		return convertView;
	}

	class Holder {
		TextView tv_title, tv_content;
		Button button;
	}
}
