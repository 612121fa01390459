/*
 * Loads a plan detail for a PoaDetailIntentModel and publishes the outcome through LiveData.
 * getData attaches a callback to the model and then hands the model to IntentModelLoader. Every
 * callback result is posted to the main looper before the LiveData is set. Observers read results
 * through getPoaDetails.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import android.os.Looper
import com.dorletix.android.libshijiebang.base.BaseViewModel
import com.dorletix.android.dorletix.trip.controller.api.TripResult
import com.dorletix.android.dorletix.trip.controller.api.ResultCallback
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel
import com.dorletix.android.dorletix.trip.model.CPlanDetail

class TripPoaDetailViewModel(context: Application) : BaseViewModel(context) {
    private val poaDetails: MutableLiveData<TripResult<CPlanDetail?>> = MutableLiveData();
    /**
     * The callbacks may run off the main thread, and setting a LiveData value must happen on the
     * main thread, so every update is posted through this handler.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper());

    fun getData(model: PoaDetailIntentModel?) {
        var responseHandler: ResultCallback<CPlanDetail> = object : ResultCallback<CPlanDetail> {
            override fun onResult(code: Int, data: CPlanDetail?) {
                // A successful result with null data is published as code 1 with no data.
                if (data != null) {
                    mainHandler?.post {
                        poaDetails.value = TripResult.withCode(code, data)
                    }
                } else {
                    mainHandler?.post {
                        poaDetails.value = TripResult.withCodeOnly(1)
                    }
                }
            }

            // On failure only the code is kept; the detail and the throwable are dropped.
            override fun onFailure(code: Int, detail: CPlanDetail?, e: Throwable?) {
                mainHandler?.post {
                    poaDetails.value = TripResult.withCodeOnly(code)
                }
            }
        }
        // The callback must be set before loadModel is called. With a null model no callback is
        // attached at all.
        model?.tripResponseHandler = responseHandler
        IntentModelLoader.loadModel(getApplication(), model);
    }

    fun getPoaDetails(): MutableLiveData<TripResult<CPlanDetail?>> = poaDetails
}
