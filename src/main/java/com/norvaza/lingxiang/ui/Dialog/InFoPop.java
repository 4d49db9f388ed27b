/*
 * Shows a popup form that collects a name, an 18-character idNum and one choice per row from a
 * supplied list, then posts them and opens the URL that comes back. setDetailsBean must run before
 * the submit button is pressed, because it supplies the product id and the row list that both the
 * validation loop and the adapters read. Each row's choice is kept in its DataDTO as a 1-based
 * select value, with 0 meaning nothing is picked. InfoAdapter draws one row per DTO with a grid of
 * options, InfoItemAdapter highlights the picked option, and the submit handler turns each select
 * back into a value.
 */
package com.norvaza.lingxiang.ui.Dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvaza.lingxiang.R;
import com.norvaza.lingxiang.Utils.MyGridView;
import com.norvaza.lingxiang.Utils.MyListView;
import com.norvaza.lingxiang.Utils.SettingUtil;
import com.norvaza.lingxiang.bean.BaseBean;
import com.norvaza.lingxiang.bean.LoginBean;
import com.norvaza.lingxiang.bean.TableBean;
import com.norvaza.lingxiang.url.HttpPost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InFoPop extends PopupWindow {
    private Context context;
    /**
     * Row list shared by reference with InfoAdapter, so selections written by grid clicks are what
     * submit reads.
     */
    private List<TableBean.DataDTO> infolist;
    private InfoAdapter infoAdapter;
    private EditText et_name, et_code;
    private MyListView lv_value;
    private TextView tv_submit;
    private String productid;

    public InFoPop(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialog = inflater.inflate(R.layout.dialog_info, null);
        init(dialog);
        setContentView(dialog);
        //设置宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText fields can receive keyboard input inside the popup.
        setFocusable(true);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(dialog.getResources().getDrawable(R.drawable.whiteshap));
        setAnimationStyle(R.style.DialogStyle);
    }

    public void init(View view) {
        et_name = view.findViewById(R.id.et_info_dialog_shenfen);
        et_code = view.findViewById(R.id.et_info_dialog_shenfencode);
        tv_submit = view.findViewById(R.id.tv_infopop_submit);
        lv_value = view.findViewById(R.id.lv_info_dialog_value);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one toast is shown
                // per press.
                if (et_name.getText().toString().isEmpty()) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_LONG).show();
                    return;
                }
                if (et_code.getText().toString().isEmpty()) {
                    Toast.makeText(context, "请输入身份证号", Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the length is checked: any 18 characters pass, while 17 or 19 do not.
                if (et_code.getText().toString().length() != 18) {
                    Toast.makeText(context, "请输入正确身份证号", Toast.LENGTH_LONG).show();
                    return;
                }
                // A select of 0 means the row was never picked, and the first such row is named in
                // the toast.
                for (int i = 0; i < infolist.size(); i++) {
                    if (infolist.get(i).getSelect() == 0) {
                        Toast.makeText(context, "请选择" + infolist.get(i).getName(), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Fixed keys go in first, then one entry per row under that row's own key, so a
                // row key equal to productId, userName or idNum would overwrite it.
                Map<String, String> map = new HashMap<>();
                map.put("productId", productid);
                map.put("userName", et_name.getText().toString());
                map.put("idNum", et_code.getText().toString());
                for (int i = 0; i < infolist.size(); i++) {
                    // select is 1-based, so a select of 2 sends getValueList().get(1).
                    map.put(infolist.get(i).getKey(), infolist.get(i).getValueList().get(infolist.get(i).getSelect() - 1));
                }
                // The stored token goes with the request, and the callback decides between opening
                // the result and showing the server message.
                HttpPost.saveTable(SettingUtil.getString("KEY_TOKEN"), map, new HttpPost.Get<BaseBean<LoginBean>>() {
                    @Override
                    public void success(BaseBean<LoginBean> loginBeanBaseBean) {
                        // Only code 200 counts as success; otherwise the popup stays open so the
                        // user can correct the form and resubmit.
                        if (loginBeanBaseBean.getCode() == 200) {
                            //跳转网页
                            Uri uri = Uri.parse(loginBeanBaseBean.getData().getUrl());
                            // The returned URL is opened by whichever app handles ACTION_VIEW,
                            // then the popup is closed.
                            Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(webIntent);
                            dismiss();
                        } else {
                            Toast.makeText(context, loginBeanBaseBean.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void error(Throwable error) {
                        // On a request error the popup stays open and shows a retry prompt.
                        Toast.makeText(context, "提交失败，请重试", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Builds a fresh InfoAdapter over the given list on each call, replacing any previous rows.
     */
    public void setDetailsBean(List<TableBean.DataDTO> list, String mproductid) {
        productid = mproductid;
        infolist = list;
        infoAdapter = new InfoAdapter(infolist);
        lv_value.setAdapter(infoAdapter);
    }

    class InfoAdapter extends BaseAdapter {
        private List<TableBean.DataDTO> list;

        public InfoAdapter(List<TableBean.DataDTO> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            InfoAdapter.ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_baseinfodia, parent, false);
                holder = new InfoAdapter.ViewHolder();
                holder.tv_name = view.findViewById(R.id.tv_baseinfodia_adapter_name);
                holder.gv_item = view.findViewById(R.id.gv_baseinfodia_adapter);
                view.setTag(holder);
            } else {
                holder = (InfoAdapter.ViewHolder) view.getTag();
            }
            TableBean.DataDTO bean = list.get(position);
            holder.tv_name.setText(bean.getName());
            // A new item adapter is made on each bind with the row's current select, so after a
            // click the highlight follows the stored value.
            InfoItemAdapter itemAdapter = new InfoItemAdapter(bean.getValueList(), bean.getSelect());
            holder.gv_item.setAdapter(itemAdapter);
            holder.gv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stores the tapped grid position plus one, keeping 0 free for nothing chosen;
                    // notifyDataSetChanged then rebinds every row.
                    list.get(position).setSelect(i + 1);
                    infoAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tv_name;
            MyGridView gv_item;
        }
    }

    class InfoItemAdapter extends BaseAdapter {
        private List<String> list;
        private int select;

        public InfoItemAdapter(List<String> list, int select) {
            this.list = list;
            this.select = select;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            InfoItemAdapter.ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_baseinfodia_item, parent, false);
                holder = new InfoItemAdapter.ViewHolder();
                holder.tv_name = view.findViewById(R.id.tv_baseinfodia_item_adapter_name);
                view.setTag(holder);
            } else {
                holder = (InfoItemAdapter.ViewHolder) view.getTag();
            }
            holder.tv_name.setText(list.get(position));
            // With select 0 the background is left as the inflated or recycled view already has
            // it.
            if (select == 0) {

            } else {
                // For example, select 3 highlights position 2, and every other option gets the
                // grey shape.
                if (select - 1 == position) {
                    holder.tv_name.setBackgroundResource(R.drawable.senblueshap);
                } else {
                    holder.tv_name.setBackgroundResource(R.drawable.greyshap);
                }
            }
            return view;
        }

        class ViewHolder {
            TextView tv_name;
            MyGridView gv_item;
        }
    }

    InfoValue minfoValue;

    public interface InfoValue {
        void xuanzheList(String url);
    }

    /**
     * Stores the listener in minfoValue, replacing any earlier one.
     */
    public void setCallInfoValue(InfoValue listener) {
        minfoValue = listener;
    }
}
