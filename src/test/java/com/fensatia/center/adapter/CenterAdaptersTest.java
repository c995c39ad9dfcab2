/*
 * Builds each list adapter of the account center with a one-item list and binds position 0 into a
 * plain FrameLayout. It then reads the text views of the item layout. Beans come from JSON through
 * GSONUtil, so only the fields under test need values. BaseAdapter and RecyclerView adapters each
 * have their own bind helper, which follows the steps the framework would take for that kind of
 * adapter.
 */
package com.fensatia.center.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fensatia.center.beans.AccountBean;
import com.fensatia.center.beans.GiftGetBean;
import com.fensatia.center.beans.GiftUseBean;
import com.fensatia.center.beans.HotGameBean;
import com.fensatia.center.beans.HotGameChosenBean;
import com.fensatia.center.beans.RedBagBean;
import com.fensatia.center.beans.RedBagShareBean;
import com.fensatia.center.utils.GSONUtil;
import com.fensatia.example.ExampleActivity;
import com.fensatia.example.ExampleApplication;
import com.fensatia.example.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The account center's list adapters bind their item layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class CenterAdaptersTest {
    private ExampleActivity activity;
    private FrameLayout parent;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        parent = new FrameLayout(activity);
    }

    /**
     * Wraps one bean parsed from JSON in a new mutable ArrayList, because
     * Collections.singletonList alone is fixed-size and not an ArrayList.
     */
    private static <T> ArrayList<T> one(String json, Class<T> type) {
        return new ArrayList<>(Collections.singletonList(GSONUtil.convertToModel(json, type)));
    }

    private String text(View item, String idName) {
        // Resolves the id by name in the app's own package at run time, the same way the layouts
        // are found.
        return ((TextView) item.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()))).getText().toString();
    }

    private View bind(BaseAdapter adapter) {
        return adapter.getView(0, null, parent);
    }

    private <H extends RecyclerView.ViewHolder> View bind(RecyclerView.Adapter<H> adapter) {
        // Creates and binds a holder for position 0 with view type 0.
        H holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    @Test
    public void eachListAdapterShowsItsItem() {
        assertEquals("充值", text(bind(new AccountCenterAdapter(activity, new String[]{"充值"}, new String[]{"gamble_close"})), "gamble_tv_item_name"));
        // The account in the select list gets "(上次登录)" appended to its name.
        assertEquals("player1 (上次登录)", text(bind(new AccountSelectItemAdapter(activity,
                new ArrayList<>(Collections.singletonList(new AccountBean("player1", "x"))))), "gamble_login_select_account_username"));
        View gift = bind(new GiftGetItemAdapter(activity, one("{\"title\":\"新手礼包\",\"status\":1}", GiftGetBean.class)));
        assertEquals("新手礼包", text(gift, "gamble_tv_gift_title"));
        // Status 1 is expected to label the button 可领取, and status 2 labels it 已领取 further down.
        assertEquals("可领取", text(gift, "gamble_btn_gift_get"));
        assertEquals("CDK1", text(bind(new GiftUseItemAdapter(activity, one("{\"title\":\"礼包\",\"cdk\":\"CDK1\"}", GiftUseBean.class))), "gamble_tv_gift_cd_key"));
        assertEquals("新游戏", text(bind(new HotGameItemAdapter(activity, one("{\"gamename\":\"新游戏\"}", HotGameBean.class))), "gamble_hot_game_item_tv_name"));
        assertEquals("精选游戏", text(bind(new HotGameChosenItemAdapter(activity, one("{\"gamename\":\"精选游戏\"}", HotGameChosenBean.class))),
                "gamble_hot_game_item_chosen_tv_name"));
        // No text is checked for the picture adapter; binding it must only not throw.
        bind(new HotGamePictureItemAdapter(activity, new ArrayList<>(Collections.singletonList("https://api.example/vip.png"))));
        View redBag = bind(new RedbagItemAdapter(activity, one("{\"nums\":\"5\",\"content\":\"签到\",\"status\":2}", RedBagBean.class)));
        // nums "5" is formatted into "5 元红包".
        assertEquals("5 元红包", text(redBag, "gamble_tv_redbag_title"));
        assertEquals("已领取", text(redBag, "gamble_btn_redbag_get"));
        // The friend label puts a line break between its prefix and the id.
        assertEquals("玩家ID: \nf1", text(bind(new RedbagShareItemAdapter(activity,
                one("{\"friends_id\":\"f1\",\"lv\":10,\"money\":\"1\",\"status\":2}", RedBagShareBean.class))), "gamble_tv_redbag_friend"));
        // Waits 200 ms on a condition that never holds, so work posted by the binds can run before
        // the test ends.
        Player.waitFor(() -> false, 200);
    }
}
