/*
 * Base fragment that creates its view model in onCreate and wires two of the model's LiveData
 * streams to the screen, using the fragment as lifecycle owner. Loading toggles show or hide the
 * shared LoadingDialog, and message strings appear as centered toasts. Subclasses supply the model
 * through createViewModel, and getViewModel returns that instance.
 */
package com.dorletix.android.libshijiebang.base;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dorletix.android.common.flag.Toggle;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.ui.template.base.BaseFragment;

public abstract class BaseMVVMFragment<T extends BaseViewModel> extends BaseFragment{
    T viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must exist before the observers below are attached, so createViewModel runs
        // right after super.onCreate and before any observe call.
        viewModel = createViewModel();

        viewModel.getLoadingData().observe(this, new Observer<Toggle>() {
            @Override
            public void onChanged(@Nullable Toggle aBoolean) {
                handleLoading(aBoolean);
            }

            public void handleLoading(@Nullable Toggle aBoolean){
                // An enabled Toggle shows the dialog with this fragment's context, and any other
                // value dismisses the single shared instance.
                if (aBoolean.isEnabled()){
                    LoadingDialog.INSTANCE.show(getContext());
                }else {
                    LoadingDialog.INSTANCE.dismiss();
                }
            }
        });

        // getViewModel returns the field set above, so both observers watch the same model
        // instance.
        getViewModel().getMessageData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String obj) {
                showMessage(obj);
            }

            public void showMessage(@Nullable String obj){
                ToastUtils.showCenteredToast(obj);
            }
        });
    }

    public T getViewModel(){
        return viewModel;
    }

    public abstract T createViewModel();
}
