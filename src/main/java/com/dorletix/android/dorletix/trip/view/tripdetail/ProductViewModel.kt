/*
 * Loads the product list for a trip id and publishes the outcome through detailsLiveData as a
 * TripResult. The ApiClient callback may run on any thread, so each outcome is posted to
 * mainHandler, because the LiveData value must be set on the main thread.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.os.Handler
import android.os.Looper
import com.dorletix.android.libshijiebang.api.ApiClient
import com.dorletix.android.libshijiebang.base.BaseViewModel
import com.dorletix.android.dorletix.trip.controller.api.TripResult
import com.dorletix.android.dorletix.trip.controller.remote.ProductListHandler
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel

class ProductViewModel(context: Application) : BaseViewModel(context) {

    val detailsLiveData = MutableLiveData<TripResult<ArrayList<ProductModel>>>()
    var mainHandler: Handler = Handler(Looper.getMainLooper())

    fun fetchProducts(tid: String) {
        ApiClient.getInstance().getTripAppointments(getApplication<Application>(), tid, object : ProductListHandler() {
            override fun onProductsLoaded(bookinglist: ArrayList<ProductModel>?) {
                super.onProductsLoaded(bookinglist)
                // Code 0 carries the list, while a null list and an error both give code 1 with no
                // data. Repeated calls all write to the same LiveData, so the last posted answer
                // stays.
                if (bookinglist != null) {
                    mainHandler.post { detailsLiveData.value = TripResult.withCode(0, bookinglist) }
                } else {
                    mainHandler.post { detailsLiveData.value = TripResult.withCodeOnly(1) }
                }
            }

            override fun onError(error: String?) {
                super.onError(error)
                mainHandler.post { detailsLiveData.value = TripResult.withCodeOnly(1) }
            }
        })
    }


}
