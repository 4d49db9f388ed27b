package com.norvaza.lingxiang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvaza.lingxiang.AppHarness;
import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.ui.FeedbackActivity;
import com.norvaza.lingxiang.ui.MessageActivity;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

public class MainTest extends AppHarness {
    private static final String PHONE = "13700001111";
    private MainActivity main;

    @Before
    public void openMain() {
        login(PHONE);
        main = start(MainActivity.class);
    }

    private boolean shown(int id) {
        return main.findViewById(id).isShown();
    }

    /** Pulls the list down, as a user would, by running the refresh listener. */
    private void pull(int swipeId) throws Exception {
        SwipeRefreshLayout swipe = main.findViewById(swipeId);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void homeShowsListedEntriesAndHeaderSwitchesToCategories() throws Exception {
        waitUntil(() -> shown(R.id.ll_home_product1) && shown(R.id.ll_home_product2));
        server.products.remove(1);
        pull(R.id.swf_home);
        assertFalse(shown(R.id.ll_home_product1));
        assertTrue(shown(R.id.ll_home_product2));

        for (int entry : new int[]{R.id.view_homeheard_top, R.id.ll_home_list}) {
            main.findViewById(R.id.tv_main_home).performClick();
            waitUntil(() -> shown(R.id.swf_home));
            main.findViewById(entry).performClick();
            waitUntil(() -> shown(R.id.swf_center));
            assertFalse(shown(R.id.swf_home));
        }
    }

    @Test
    public void entriesNotListedAreHidden() throws Exception {
        main.findViewById(R.id.tv_main_list).performClick();
        waitUntil(() -> shown(R.id.ll_list_list1) && shown(R.id.ll_list_list2));
        server.products.remove(3);
        pull(R.id.swf_center);
        assertFalse(shown(R.id.ll_list_list1));
        assertTrue(shown(R.id.ll_list_list2));
        server.products.clear();
        pull(R.id.swf_center);
        assertFalse(shown(R.id.ll_list_list2));
    }

    private void assertSelected(RecyclerView categories, int selected) {
        for (int i = 0; i < 3; i++) {
            View row = categories.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.tv_item_remen_home_name);
            assertEquals(i == selected, name.getTypeface() != null && name.getTypeface().getStyle() == Typeface.BOLD);
            assertEquals(i == selected, row.findViewById(R.id.view_list).getVisibility() == View.VISIBLE);
        }
        assertEquals(selected == 0, shown(R.id.ll_list_sj));
        assertEquals(selected != 0, shown(R.id.tv_list_zwnr));
    }

    @Test
    public void categoriesShowEntriesForTheFirstOnly() {
        main.findViewById(R.id.tv_main_list).performClick();
        waitUntil(() -> shown(R.id.ll_list_list1) && shown(R.id.ll_list_list2));
        RecyclerView categories = main.findViewById(R.id.rcl_center_fragment_list);
        assertEquals(9, categories.getAdapter().getItemCount());
        TextView first = categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_remen_home_name);
        assertEquals("智能手机", first.getText().toString());
        assertSelected(categories, 0);

        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil(() -> shown(R.id.tv_list_zwnr));
        assertSelected(categories, 2);
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> shown(R.id.ll_list_sj));
        assertSelected(categories, 0);
        assertTrue(shown(R.id.ll_list_list1) && shown(R.id.ll_list_list2));
    }

    private void assertOpensDetails(int entry, int id, int image, String name) {
        main.findViewById(entry).performClick();
        ProductDetailsActivity details = next(main, ProductDetailsActivity.class);
        assertEquals(id, details.getIntent().getIntExtra("productId", 0));
        assertEquals(name, ((TextView) details.findViewById(R.id.tv_details_name)).getText().toString());
        ImageView picture = details.findViewById(R.id.img_details);
        assertEquals(image, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void productEntriesOpenTheirDetails() {
        waitUntil(() -> shown(R.id.ll_home_product2));
        assertOpensDetails(R.id.ll_home_product1, 1, R.mipmap.ic_zuji, "租机");
        assertOpensDetails(R.id.ll_home_product2, 2, R.mipmap.ic_hz, "惠租");
        main.findViewById(R.id.tv_main_list).performClick();
        waitUntil(() -> shown(R.id.ll_list_list2));
        assertOpensDetails(R.id.ll_list_list1, 3, R.mipmap.ic_zlj, "找靓机");
        assertOpensDetails(R.id.ll_list_list2, 4, R.mipmap.ic_jm, "机蜜");
    }

    @Test
    public void mineShowsThePhoneAndOpensItsScreens() {
        main.findViewById(R.id.tv_main_mine).performClick();
        waitUntil(() -> shown(R.id.ll_main_mine));
        assertFalse(shown(R.id.swf_home) || shown(R.id.swf_center));
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.tv_mine_phone)).getText().toString());

        main.findViewById(R.id.tv_mine_message).performClick();
        assertEquals("暂无消息", firstLine(next(main, MessageActivity.class)));
        main.findViewById(R.id.tv_mine_history).performClick();
        CilckProductActivity history = next(main, CilckProductActivity.class);
        assertEquals("暂无浏览记录", firstLine(history));
        main.findViewById(R.id.tv_mine_feedback).performClick();
        next(main, FeedbackActivity.class);
    }
}
