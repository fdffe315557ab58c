/*
 * Template for fragments that inflate their layout, bind views with ButterKnife and initialise
 * themselves in a fixed order. onCreateView calls getLayout, binds the result, calls setTitleBar,
 * stores the host activity in mContext and only then calls inits. So subclasses can use bound
 * views and mContext in inits, but mContext is not yet set when setTitleBar first runs.
 * onDestroyView releases the binding, and the helpers start or finish activities with a
 * StaticUtils transition animation.
 */
package com.alvavik.websocket.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alvavik.websocket.tool.StaticUtils;

public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder;

    public View mView;
    public Activity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = getLayout(inflater, container);
        mUnbinder = ButterKnife.bind(this, mView);
        setTitleBar();
        mContext = getActivity();

        inits();

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * 获取布局
     *
     * @return 布局的View
     */
    protected abstract View getLayout(LayoutInflater inflater, ViewGroup container);

    /**
     * 标题栏设置
     */
    protected abstract void setTitleBar();

    /**
     * 初始化
     */
    protected abstract void inits();

    protected void startActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(mContext,cls);
        startActivity(intent);
        StaticUtils.enterAnimation(mContext);
    }

    public void onDefaultFinish() {
        onDefaultFinish(0);
    }

    public void onDefaultFinish(int mode) {
        mContext.finish();

        // Mode 0 plays the exit animation; any other value plays the enter animation.
        if (mode == 0) {
            StaticUtils.exitAnimation(mContext);
        } else {
            StaticUtils.enterAnimation(mContext);
        }
    }
}
