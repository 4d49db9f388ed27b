/*
 * Adds both tab fragments once in initView, then switches tabs by showing one fragment and hiding
 * the rest, toggling the profile block for tab 2 and recolouring the tab labels. The EventBus
 * registration lasts from initView to onDestroy, so other screens can switch tabs while this one
 * exists.
 */
package com.norvaza.lingxiang.ui.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.event.MainEvent;
import com.norvaza.lingxiang.ui.FeedbackActivity;
import com.norvaza.lingxiang.ui.MessageActivity;
import com.norvaza.lingxiang.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen with the tabs 0 首页 (HomeFragment), 1 分类 (ListFragment) and 2 我的 (a part of
 * this layout). A MainEvent(n) shows tab n.
 */
public class MainActivity extends BaseActivity {
    private final Fragment[] fragments = {new HomeFragment(), new ListFragment()};
    private TextView[] tabs;
    private View ll_mine;

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        super.initView();
        EventBus.getDefault().register(this);
        ll_mine = findViewById(R.id.ll_main_mine);
        tabs = new TextView[]{findViewById(R.id.tv_main_home), findViewById(R.id.tv_main_list), findViewById(R.id.tv_main_mine)};
        for (int i = 0; i < tabs.length; i++) {
            // The lambda needs an effectively final copy of the loop index.
            int tab = i;
            tabs[i].setOnClickListener(v -> showTab(tab));
        }
        ((TextView) findViewById(R.id.tv_mine_phone)).setText(SettingUtil.getString("KEY_PHON"));
        findViewById(R.id.tv_mine_message).setOnClickListener(v -> startActivity(MessageActivity.class));
        findViewById(R.id.tv_mine_history).setOnClickListener(v -> startActivity(CilckProductActivity.class));
        findViewById(R.id.tv_mine_feedback).setOnClickListener(v -> startActivity(FeedbackActivity.class));
        // Both fragments go in one transaction and stay added; showTab only changes their
        // visibility, so each keeps its state across switches.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_main_content, fragment);
        }
        transaction.commit();
        showTab(0);
    }

    private void showTab(int tab) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Tab 2 has no fragment, so showTab(2) hides both and shows ll_mine instead; a number
            // outside 0 to 2 hides everything and highlights no label.
            if (i == tab) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
        ll_mine.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < tabs.length; i++) {
            // The selected label gets ARGB 0xFF1A90FE and the others 0xFF666666.
            tabs[i].setTextColor(i == tab ? 0xFF1A90FE : 0xFF666666);
        }
    }

    /**
     * MAIN delivery runs showTab on the UI thread even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MainEvent event) {
        showTab(event.num);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
