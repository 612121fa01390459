/*
 * View model base that exposes a loading flag and a one-off message channel for BaseMVVMFragment
 * to observe. Subclasses call setLoading and post strings to getMessageData, and the fragment
 * turns them into a dialog and toasts.
 */
package com.dorletix.android.libshijiebang.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dorletix.android.common.flag.Toggle;
import com.dorletix.android.common.livedata.SingleLiveEvent;

public class BaseViewModel extends AndroidViewModel{

    private MutableLiveData<Toggle> loadingData = new MutableLiveData<>();
    /**
     * Typed as SingleLiveEvent but handed out as MutableLiveData, so callers post messages with
     * the usual setValue or postValue.
     */
    private SingleLiveEvent<String> messageData = new SingleLiveEvent<>();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Toggle> getLoadingData() {
        return loadingData;
    }

    public MutableLiveData<String> getMessageData(){
        return messageData;
    }

    public void clearMessage(){
        // setValue must be called on the main thread; observers receive null after this call.
        messageData.setValue(null);
    }

    public void setLoading(boolean isLoading){
        // Each call wraps the boolean in a new Toggle, so observers see a fresh value even when
        // the flag does not change.
        loadingData.setValue(new Toggle(isLoading));
    }
}
