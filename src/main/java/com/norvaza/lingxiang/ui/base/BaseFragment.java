/*
 * Inflates the subclass's layout without attaching it and passes it to initView(view), so
 * subclasses find children on that view, not on the activity.
 */
package com.norvaza.lingxiang.ui.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout of setLayout(), then calls initView(view).
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int setLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        // getActivity() is null while the fragment is not attached, so call this only from an
        // attached fragment.
        startActivity(new Intent(getActivity(), cls).putExtras(bundle));
    }
}
