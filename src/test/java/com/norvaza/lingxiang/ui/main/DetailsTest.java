package com.norvaza.lingxiang.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvaza.lingxiang.AppHarness;
import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class DetailsTest extends AppHarness {
    private ProductDetailsActivity details;

    @Before
    public void openDetails() {
        login("13600002222");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class)
                .putExtra("productId", 2).putExtra("type", R.mipmap.ic_hz).putExtra("name", "惠租");
        details = start(ProductDetailsActivity.class, intent);
    }

    @Test
    public void applyOpensTheProductPageUnderItsName() {
        details.findViewById(R.id.tv_details_apply).performClick();
        waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        assertEquals("2", server.clicks.get(server.clicks.size() - 1));
        WebViewActivity web = next(details, WebViewActivity.class);
        assertEquals("http://localhost:18080/page/2", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("惠租", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(web.findViewById(R.id.ll_webview_loading).isShown());
        web.findViewById(R.id.img_back).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void refusedCallsShowTheServersMessage() {
        SettingUtil.putString("KEY_TOKEN", "expired");
        details.findViewById(R.id.tv_details_apply).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        details.findViewById(R.id.tv_details_info).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).peekNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    private View openForm() {
        details.findViewById(R.id.tv_details_info).performClick();
        waitUntil(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private GridView choices(View form, int entry) {
        ListView entries = form.findViewById(R.id.lv_info_dialog_value);
        return entries.getChildAt(entry).findViewById(R.id.gv_baseinfodia_adapter);
    }

    private void choose(View form, int entry, int choice) {
        GridView grid = choices(form, entry);
        grid.performItemClick(grid.getChildAt(choice), choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void formShowsEachEntrysChoicesAndHighlightsTheChosenOne() {
        View form = openForm();
        ListView entries = form.findViewById(R.id.lv_info_dialog_value);
        assertEquals(2, entries.getChildCount());
        TextView name = entries.getChildAt(1).findViewById(R.id.tv_baseinfodia_adapter_name);
        assertEquals("月收入", name.getText().toString());
        assertEquals(4, choices(form, 0).getChildCount());

        choose(form, 0, 2);
        GridView job = choices(form, 0);
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 2 ? R.drawable.senblueshap : R.drawable.greyshap, background(job.getChildAt(i)));
        }
        assertEquals("学生", ((TextView) job.getChildAt(2)).getText().toString());
    }

    private void submitShows(View form, String toast) {
        form.findViewById(R.id.tv_infopop_submit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksEachFieldAndSendsNothingUntilComplete() {
        View form = openForm();
        int stored = server.forms.size();
        submitShows(form, "请输入姓名");
        ((EditText) form.findViewById(R.id.et_info_dialog_shenfen)).setText("王小明");
        submitShows(form, "请输入身份证号");
        ((EditText) form.findViewById(R.id.et_info_dialog_shenfencode)).setText("11010519491231002");
        submitShows(form, "请输入正确身份证号");
        ((EditText) form.findViewById(R.id.et_info_dialog_shenfencode)).setText("11010519491231002X");
        submitShows(form, "请选择职业");
        choose(form, 0, 0);
        submitShows(form, "请选择月收入");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stored, server.forms.size());
        assertNull(shadowOf(details).peekNextStartedActivity());
    }

    @Test
    public void completeFormIsStoredAndItsUrlOpened() {
        View form = openForm();
        ((EditText) form.findViewById(R.id.et_info_dialog_shenfen)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_info_dialog_shenfencode)).setText("11010519491231002X");
        choose(form, 0, 0);
        choose(form, 1, 1);
        form.findViewById(R.id.tv_infopop_submit).performClick();
        waitUntil(() -> shadowOf(details).peekNextStartedActivity() != null);
        Map<String, String> saved = server.forms.get(server.forms.size() - 1);
        assertEquals("王小明", saved.get("userName"));
        assertEquals("上班族", saved.get("job"));
        assertEquals("3000-8000", saved.get("income"));
        Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost:18080/page/2?form=" + server.forms.size(), opened.getDataString());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
