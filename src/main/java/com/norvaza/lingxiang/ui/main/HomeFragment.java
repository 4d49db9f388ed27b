/*
 * Builds the home tab: a RecyclerView whose adapter carries an inflated header holding two product
 * entries and two list entries, inside a pull-to-refresh wrapper. initView registers with
 * EventBus, wires the header clicks, builds the adapter and then requests the product list;
 * refresh repeats that request. getProduct shows each product entry only when the server's rows
 * include its id, 1 or 2. List entries post a MainEvent instead of opening anything directly, and
 * the fragment unregisters from EventBus in onDestroy.
 */
package com.norvaza.lingxiang.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.UniversalItemDecoration;
import com.norvaza.lingxiang.bean.productBean;
import com.norvaza.lingxiang.event.MainEvent;
import com.norvaza.lingxiang.event.SubmitEvent;
import com.norvaza.lingxiang.ui.adapter.CommonAdapter;
import com.norvaza.lingxiang.ui.adapter.ViewHolder;
import com.norvaza.lingxiang.ui.base.BaseFragment;
import com.norvaza.lingxiang.url.HttpPost;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    private RecyclerView rcl_remen;
    private CommonAdapter<String> remenadapter;
    /**
     * Public handle on the list given to the adapter in initView; it starts empty and nothing in
     * this class adds to it.
     */
    public List<String> jrtjList;
    /**
     * Inflated in initView and attached to the adapter as its header; the product and list entries
     * are found inside it, not in the fragment's own layout.
     */
    private View headerView;
    private LinearLayout ll_chanp;
    private LinearLayout ll_product1;
    private LinearLayout ll_product2;
    private LinearLayout ll_list1;
    private LinearLayout ll_list2;
    private TextView tv_name;
    private SwipeRefreshLayout sw_ref;
    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Balanced by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        sw_ref=view.findViewById(R.id.swf_home);
        rcl_remen=view.findViewById(R.id.rcl_home_fragment_remen);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.homeheardview, null);
        ll_chanp=headerView.findViewById(R.id.view_homeheard_top);
        ll_product1=headerView.findViewById(R.id.ll_home_product1);
        ll_product2=headerView.findViewById(R.id.ll_home_product2);
        ll_list1=headerView.findViewById(R.id.view_homeheard_top);
        ll_list2=headerView.findViewById(R.id.ll_home_list);
        tv_name=headerView.findViewById(R.id.tv_homeheard_top);
        // Both list entries post the same MainEvent(1) on the default bus, leaving the response to
        // its subscribers.
        ll_list1.setOnClickListener(v->{
            EventBus.getDefault().post(new MainEvent(1));
        });
        ll_list2.setOnClickListener(v->{
            EventBus.getDefault().post(new MainEvent(1));
        });
        // Each product entry opens ProductDetailsActivity with a product id, an icon resource
        // stored under "type" and a display name; the two entries differ only in these values.
        ll_product1.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putInt("productId",1);
            bundle.putInt("type", R.mipmap.ic_zuji);
            bundle.putString("name","租机");
            startActivity(ProductDetailsActivity.class,bundle);
        });
        ll_product2.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putInt("productId",2);
            bundle.putInt("type", R.mipmap.ic_hz);
            bundle.putString("name","惠租");
            startActivity(ProductDetailsActivity.class,bundle);
        });


        // Must run after headerView is inflated above, because remenAdapter attaches that header
        // to the new adapter.
        remenAdapter();
        List<String> strings=new ArrayList<>();

        // Filled with an empty list, so the adapter holds no data rows.
        remenadapter.clear()
                .addAll(strings)
                .notifyDataSetChanged();
        jrtjList=strings;
        getProduct();
        // Pull-to-refresh reruns the same product request; both callbacks stop the spinner so it
        // does not keep spinning.
        sw_ref.setOnRefreshListener(this::getProduct);
    }
    private void getProduct() {
        HttpPost.productlist(new HttpPost.Get<productBean>(){
            @Override
            public void error(Throwable e) {
                // A failed request only stops the spinner; both entries keep whatever visibility
                // they had.
                if(sw_ref.isRefreshing()){
                    sw_ref.setRefreshing(false);
                }
            }

            @Override
            public void success(productBean s) {
                if(sw_ref.isRefreshing()){
                    sw_ref.setRefreshing(false);
                }
                // A code other than 200 leaves both entries as they were.
                if (s.getCode()==200){
                    if(s.getRows()!=null&&s.getRows().size()!=0){
                        List<String> productIds = new ArrayList<>();
                        // Ids are compared as strings: rows with ids 2 and 5 give ["2","5"], so
                        // product entry 1 is hidden and entry 2 is shown.
                        for(int i=0;i<s.getRows().size();i++){
                            productIds.add(""+s.getRows().get(i).getId());
                        }
                        if(productIds.contains("1")){
                            ll_product1.setVisibility(View.VISIBLE);
                        }else{
                            ll_product1.setVisibility(View.GONE);
                        }
                        if(productIds.contains("2")){
                            ll_product2.setVisibility(View.VISIBLE);
                        }else{
                            ll_product2.setVisibility(View.GONE);
                        }
                    }else{
                        // A missing or empty row list hides both product entries.
                        ll_product1.setVisibility(View.GONE);
                        ll_product2.setVisibility(View.GONE);
                    }



                }
            }
        });
    }

    /**
     * Sets a vertical layout manager, adds a divider decoration and installs the adapter, keeping
     * it in remenadapter; each call adds one more decoration to the RecyclerView.
     */
    public void setReMenAdapter(CommonAdapter<String> adapter) {
        rcl_remen.setLayoutManager(new LinearLayoutManager(getActivity()));
        //分割线
        rcl_remen.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Both branches set the same bottom offset of 30 and the same color, so every row,
                // the last included, gets the same divider.
                if (position != adapter.getItemCount() - 1) {
                    decoration.bottom = 30;
                    decoration.decorationColor = getResources().getColor(R.color.trasion);
                }else {
                    decoration.bottom = 30;

                    decoration.decorationColor = getResources().getColor(R.color.trasion); //分割线颜色
                }
                return decoration;
            }
        });
        rcl_remen.setAdapter(adapter);
        remenadapter = adapter;
    }
    /**
     * 热门推荐
     */
    public void remenAdapter() {
        // convert binds nothing, so each data row would show item_remen_home exactly as inflated.
        remenadapter = new CommonAdapter<String>(R.layout.item_remen_home) {
            @Override
            public void convert(ViewHolder holder, String data,int position) {

            }
        };
        remenadapter.addHeaderView(headerView);
        setReMenAdapter(remenadapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitEvent(SubmitEvent event) {


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
