/*
 * Keeps header views and data items in two lists and maps each adapter position onto them: the
 * first positions are headers, and the rest are items shifted down by the header count. Subclasses
 * bind only items in convert(); headers are shown as given.
 */
package com.norvaza.lingxiang.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of one item layout, with optional header views above the items.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final int layoutId;
    private final List<View> headerViews = new ArrayList<>();
    private final List<T> datas = new ArrayList<>();

    public CommonAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Binds one item; position is the item's index in the data, headers not counted.
     */
    public abstract void convert(ViewHolder holder, T data, int position);

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    /**
     * clear(), addAll() and addHeaderView() don't notify the RecyclerView; call
     * notifyDataSetChanged() afterwards for the change to show.
     */
    public CommonAdapter<T> clear() {
        datas.clear();
        return this;
    }

    public CommonAdapter<T> addAll(List<T> list) {
        datas.addAll(list);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers get the types -1, -2, ...; items the type 0.
        return position < headerViews.size() ? -1 - position : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // Each header has its own view type, so -1 - viewType recovers its index: type -2 is
            // header 1. With two headers, positions 0 and 1 are headers and position 2 binds item
            // 0.
            View header = headerViews.get(-1 - viewType);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(header);
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int index = position - headerViews.size();
        if (index >= 0) {
            convert(holder, datas.get(index), index);
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + datas.size();
    }
}
