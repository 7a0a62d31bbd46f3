/*
 * Data-binding fragment. It inflates getLayoutId through DataBindingUtil, makes the fragment the
 * binding's lifecycle owner so LiveData-backed expressions refresh, then calls onViewReady. It
 * unbinds when the view is destroyed.
 */
package com.lib.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * 基于databinding的fragment
 */
public abstract class BaseBindingFragment<DB extends ViewDataBinding> extends BaseFragment {


    protected DB binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            binding.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // binding was set in onCreateView, which always runs before this method.
        binding.setLifecycleOwner(this);
        onViewReady(view);
    }

}
