/*
 * Builds the category tab: a RecyclerView of nine fixed category names plus a panel that is shown
 * for the first category and swapped for tv_zwnr for any other. The selected category is tracked
 * in jrtjProductList, where one entry has type 1; the adapter styles rows from that flag and its
 * click handler rewrites the flags and refills the adapter. Separately, getProduct shows the two
 * product entries only when the server returns ids 3 and 4, and pull-to-refresh repeats that
 * request. Each product entry opens ProductDetailsActivity with its own id, icon and name.
 */
package com.norvaza.lingxiang.ui.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.UniversalItemDecoration;
import com.norvaza.lingxiang.bean.ProductEntity;
import com.norvaza.lingxiang.bean.productBean;
import com.norvaza.lingxiang.ui.adapter.CommonAdapter;
import com.norvaza.lingxiang.ui.adapter.ViewHolder;
import com.norvaza.lingxiang.ui.base.BaseFragment;
import com.norvaza.lingxiang.url.HttpPost;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment {

    private RecyclerView rcl_list;
    private CommonAdapter<ProductEntity> listadapter;
    /**
     * Selection state for the category list: type 1 marks the one selected entry and 0 the rest;
     * initView fills it and the row click handler rewrites it.
     */
    List<ProductEntity> jrtjProductList;
    /**
     * Category labels in display order; index 0 starts out selected.
     */
    private String[] name={"智能手机","热门推荐","手表","娱乐影音","母婴用品","家电酷玩","摄影航拍","美妆服饰","黄金饰品"};
    private SwipeRefreshLayout sw_ref;
    private LinearLayout ll_sj;
    private TextView tv_zwnr;
    private LinearLayout ll_list1;
    private LinearLayout ll_list2;
    @Override
    protected int setLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        rcl_list=view.findViewById(R.id.rcl_center_fragment_list);
        sw_ref=view.findViewById(R.id.swf_center);
        ll_sj=view.findViewById(R.id.ll_list_sj);
        tv_zwnr=view.findViewById(R.id.tv_list_zwnr);
        ll_list2=view.findViewById(R.id.ll_list_list2);
        ll_list1=view.findViewById(R.id.ll_list_list1);

        // Opens ProductDetailsActivity for product 3 here and product 4 below, each with an icon
        // resource stored under "type" and a display name.
        ll_list1.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putInt("productId",3);
            bundle.putInt("type", R.mipmap.ic_zlj);
            bundle.putString("name","找靓机");
            startActivity(ProductDetailsActivity.class,bundle);
        });
        ll_list2.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putInt("productId",4);
            bundle.putInt("type", R.mipmap.ic_jm);
            bundle.putString("name","机蜜");
            startActivity(ProductDetailsActivity.class,bundle);
        });

        // The adapter is built before the list is filled; clicks read jrtjProductList, which is
        // assigned below before any row is added, so no tap can see it unset.
        listAdapter();
        jrtjProductList=new ArrayList<>();
        // Matches the initial selection of index 0: the panel shows and tv_zwnr is hidden, as the
        // click handler does for position 0.
        ll_sj.setVisibility(View.VISIBLE);
        tv_zwnr.setVisibility(View.GONE);
        for(int i=0;i<name.length;i++){
            ProductEntity entity=new ProductEntity(name[i]);
            // Only the first category starts with type 1; the rest keep whatever type the
            // ProductEntity constructor sets.
            if(i==0){
                entity.type=1;
            }
            jrtjProductList.add(entity);
        }
        listadapter.clear()
                .addAll(jrtjProductList)
                .notifyDataSetChanged();

        // Pull-to-refresh reruns the same request; both callbacks stop the spinner.
        getProduct();
        sw_ref.setOnRefreshListener(this::getProduct);
    }
    private void getProduct() {
        HttpPost.productlist(new HttpPost.Get<productBean>(){
            @Override
            public void error(Throwable e) {
                // A failed request only stops the spinner; both entries keep their current
                // visibility.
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
                        // Ids are matched as strings: a response with ids 1 and 3 gives ["1","3"],
                        // showing ll_list1 and hiding ll_list2.
                        for(int i=0;i<s.getRows().size();i++){
                            productIds.add(""+s.getRows().get(i).getId());
                        }
                        if(productIds.contains("3")){
                            ll_list1.setVisibility(View.VISIBLE);
                        }else{
                            ll_list1.setVisibility(View.GONE);
                        }
                        if(productIds.contains("4")){
                            ll_list2.setVisibility(View.VISIBLE);
                        }else{
                            ll_list2.setVisibility(View.GONE);
                        }
                    }else{
                        // A missing or empty row list hides both product entries.
                        ll_list1.setVisibility(View.GONE);
                        ll_list2.setVisibility(View.GONE);
                    }



                }
            }
        });
    }

    /**
     * Installs a vertical layout manager, a divider decoration and the adapter, keeping it in
     * listadapter.
     */
    public void setListAdapter(CommonAdapter<ProductEntity> adapter) {
        rcl_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        //分割线
        rcl_list.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getItemOffsets(int position) {
                ColorDecoration decoration = new ColorDecoration();
                // Every row but the last gets a bottom offset of 30 in the divider color; with the
                // nine categories, positions 0 to 7 get it and position 8 gets a decoration with
                // nothing set.
                if (position != adapter.getItemCount() - 1) {
                    decoration.bottom = 30;
                    decoration.decorationColor = getResources().getColor(R.color.trasion);
                }
                return decoration;
            }
        });
        rcl_list.setAdapter(adapter);
        listadapter = adapter;
    }
    /**
     * 商品分类列表
     */
    public void listAdapter() {

        listadapter = new CommonAdapter<ProductEntity>(R.layout.item_remen_home) {
            @Override
            public void convert(ViewHolder holder, ProductEntity data, int position) {
               TextView tv=(TextView) holder.getView(R.id.tv_item_remen_home_name);
               tv.setText(data.name);
               // Selected rows (type 1) are bold on white with the view_list marker shown; others
               // are normal weight on gray with the marker hidden.
               if(data.type==1){
                   tv.setTypeface(null, Typeface.BOLD);
                   holder.setBackgroundResource(R.id.ll_list_bg,R.color.white);
                   holder.setVisible(R.id.view_list, View.VISIBLE);
               }else{
                   tv.setTypeface(null, Typeface.NORMAL);
                   holder.setBackgroundResource(R.id.ll_list_bg,R.color.c_F7F7F7);
                   holder.setVisible(R.id.view_list, View.GONE);
               }
                // position is captured when the row is bound; the full refill below rebinds every
                // row, so each listener keeps a current position.
                holder.setOnClickListener(R.id.ll_list_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the first category shows the ll_sj panel; every other category
                        // shows tv_zwnr instead.
                        if(position==0){
                            ll_sj.setVisibility(View.VISIBLE);
                            tv_zwnr.setVisibility(View.GONE);
                        }else{
                            ll_sj.setVisibility(View.GONE);
                            tv_zwnr.setVisibility(View.VISIBLE);
                        }
                        // Rewrites the flags so only the tapped row has type 1: tapping position 2
                        // gives types 0,0,1,0,0,0,0,0,0.
                        for(int i=0;i<jrtjProductList.size();i++){
                            if(i==position){
                                jrtjProductList.get(i).type=1;
                            }else{
                                jrtjProductList.get(i).type=0;
                            }
                        }
                        // Refilling the adapter from the same list and notifying redraws every row
                        // with its new type.
                        listadapter.clear()
                                .addAll(jrtjProductList)
                                .notifyDataSetChanged();
                    }
                });
            }
        };
        setListAdapter(listadapter);
    }
}
