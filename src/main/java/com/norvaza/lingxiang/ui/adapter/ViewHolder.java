/*
 * Holds one item view and looks up its children by id on every call instead of caching them.
 */
package com.norvaza.lingxiang.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * findViewById returns null for an id that isn't in the item, and each setter below would then
     * throw a NullPointerException.
     */
    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
