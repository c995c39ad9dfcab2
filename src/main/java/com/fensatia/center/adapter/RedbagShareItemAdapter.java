/*
 * Fills a list with one row per shared red-packet bean, showing the friend's id, their current
 * level, the amount with a yuan suffix, the text and a claim button. Row views are inflated by
 * resource name through ResourceHelper and cached in a Holder tag so recycled rows reuse them. The
 * status codes are ordered differently from RedbagItemAdapter: only 2 is claimable, and 0 and 1
 * both show the disabled drawable.
 */
package com.fensatia.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fensatia.center.beans.RedBagShareBean;
import com.fensatia.center.utils.ResourceHelper;

import java.util.ArrayList;

public class RedbagShareItemAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<RedBagShareBean> redBagShareBeans;

	public RedbagShareItemAdapter(Context mContext,
			ArrayList<RedBagShareBean> redBagShareBeans) {
		this.mContext = mContext;
		this.redBagShareBeans = redBagShareBeans;
	}

	@Override
	public int getCount() {
		return redBagShareBeans.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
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
							"gamble_redbag_share_item"), parent, false);
			holder = new Holder();
			holder.tv_friend = (TextView) convertView
					.findViewById(ResourceHelper.getInstance().getIdResId(
							"gamble_tv_redbag_friend"));
			holder.tv_level = (TextView) convertView
					.findViewById(ResourceHelper.getInstance().getIdResId(
							"gamble_tv_redbag_level"));
			holder.tv_title = (TextView) convertView
					.findViewById(ResourceHelper.getInstance().getIdResId(
							"gamble_tv_redbag_title"));
			holder.tv_content = (TextView) convertView
					.findViewById(ResourceHelper.getInstance().getIdResId(
							"gamble_tv_redbag_content"));
			holder.button = (Button) convertView
					.findViewById(ResourceHelper.getInstance().getIdResId(
							"gamble_btn_redbag_get"));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The newline puts the id on its own line below the label.
		holder.tv_friend.setText("玩家ID: \n" + redBagShareBeans.get(position).getFriends_id());
		holder.tv_level.setText("(当前等级: " + redBagShareBeans.get(position).getLv() + " )");
		holder.tv_title.setText(redBagShareBeans.get(position).getMoney() + " 元红包");
		holder.tv_content.setText(redBagShareBeans.get(position).getContent() + "");
		// Replaced on each bind so a recycled row's button always acts on the bean now at this
		// position; the click goes to that bean's own listener.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redBagShareBeans.get(position).getRedBagListener().onReceive();
			}
		});

		// Kept after setOnClickListener, which marks the button clickable, so statuses 0 and 1 can
		// switch it off again; only status 2 uses the blue drawable. An unknown status keeps
		// whatever the reused row last showed.
		switch (redBagShareBeans.get(position).getStatus()) {
		case 0: // 0已领取 1未可领 2可领取
			holder.button.setBackground(ResourceHelper.getInstance()
					.getDrawable("gamble_base_btn_selector_redbag_disable"));
			holder.button.setText("已领取");
			holder.button.setClickable(false);
			break;
		case 1: // 0已领取 1未可领 2可领取
			holder.button.setBackground(ResourceHelper.getInstance()
					.getDrawable("gamble_base_btn_selector_redbag_disable"));
			holder.button.setText("未可领");
			holder.button.setClickable(false);
			break;
		case 2: // 0已领取 1未可领 2可领取
			holder.button.setBackground(ResourceHelper.getInstance()
					.getDrawable("gamble_base_btn_selector_blue_big"));
			holder.button.setText("可领取");
			holder.button.setClickable(true);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Holds the five child views found once at inflation.
	 */
	class Holder {
		TextView tv_friend, tv_level, tv_title, tv_content;
		Button button;
	}
}
