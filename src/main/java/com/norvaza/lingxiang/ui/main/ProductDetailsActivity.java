/*
 * Shows a product from its intent extras and sends the stored login token with each request: apply
 * asks for the product's page and opens it in WebViewActivity, and showInfo fetches the form
 * entries and shows them in an InFoPop at the bottom of the window.
 */
package com.norvaza.lingxiang.ui.main;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.bean.BaseBean;
import com.norvaza.lingxiang.bean.LoginBean;
import com.norvaza.lingxiang.bean.TableBean;
import com.norvaza.lingxiang.ui.Dialog.InFoPop;
import com.norvaza.lingxiang.ui.WebViewActivity;
import com.norvaza.lingxiang.ui.base.BaseActivity;
import com.norvaza.lingxiang.url.HttpPost;

/**
 * A product opened with the extras productId, type (its mipmap) and name: 立即申请 opens the
 * product's page, 完善资料 the info form.
 */
public class ProductDetailsActivity extends BaseActivity {
    private String productId;
    private String name;

    @Override
    protected int setLayout() {
        return R.layout.activity_product_details;
    }

    @Override
    public void initView() {
        super.initView();
        // The intent must carry extras; getExtras() is null otherwise and the next line throws.
        Bundle bundle = getIntent().getExtras();
        // productId arrives as an int and is kept as text; a missing extra gives "0".
        productId = "" + bundle.getInt("productId");
        // name serves both as this screen's heading and as the title of the page opened by apply.
        name = bundle.getString("name");
        ((ImageView) findViewById(R.id.img_details)).setImageResource(bundle.getInt("type"));
        ((TextView) findViewById(R.id.tv_details_name)).setText(name);
        findViewById(R.id.tv_details_apply).setOnClickListener(view -> apply());
        findViewById(R.id.tv_details_info).setOnClickListener(view -> showInfo());
    }

    private void apply() {
        HttpPost.clickProduct(SettingUtil.getString("KEY_TOKEN"), productId, new HttpPost.Get<BaseBean<LoginBean>>() {
            @Override
            public void success(BaseBean<LoginBean> s) {
                // Unlike LoginActivity, these calls count code 200 as success, and other codes
                // toast the backend's message. The product's url and name become the "url" and
                // "title" extras of WebViewActivity.
                if (s.getCode() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", s.getData().getUrl());
                    bundle.putString("title", name);
                    startActivity(WebViewActivity.class, bundle);
                } else {
                    showToast(s.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                showToast("申请失败，请重试");
            }
        });
    }

    private void showInfo() {
        HttpPost.getTableInfo(SettingUtil.getString("KEY_TOKEN"), new HttpPost.Get<TableBean>() {
            @Override
            public void success(TableBean s) {
                if (s.getCode() == 200) {
                    InFoPop pop = new InFoPop(ProductDetailsActivity.this);
                    pop.setDetailsBean(s.getData(), productId);
                    // The popup is anchored to the decor view, so it sits at the bottom edge of
                    // the whole window.
                    pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                } else {
                    showToast(s.getMessage());
                }
            }

            @Override
            public void error(Throwable e) {
                showToast("获取资料失败，请重试");
            }
        });
    }
}
