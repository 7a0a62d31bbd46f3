/*
 * Binding fragment that creates its ViewModel in onViewReady. It reads the ViewModel class from
 * the second type argument of the subclass's generic superclass.
 */
package com.lib.common.base;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseViewModelFragment<DB extends ViewDataBinding, VM extends BaseViewModel> extends BaseBindingFragment<DB> {

    protected VM viewModel;

    private Class<VM> getViewModelClass() {
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            // Index 1 is VM and index 0 is DB. For example, HomeFragment extends
            // BaseViewModelFragment<HomeBinding, HomeVm> yields HomeVm.class. A subclass without
            // concrete type arguments on its direct superclass yields null.
            Type parameterizedType = ((ParameterizedType) superClass).getActualTypeArguments()[1];
            if (parameterizedType instanceof Class) {
                return (Class<VM>) parameterizedType;
            }
        }
        return null;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        // The ViewModel is scoped to this fragment, so it is available from onViewReady onward.
        viewModel = ViewModelProviders.of(this).get(getViewModelClass());
    }

}
