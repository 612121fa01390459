/*
 * Gives any AppCompatActivity a one-call way to get or create a ViewModel of the given class,
 * scoped to that activity.
 */
package com.dorletix.android.common.utils.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.app.AppCompatActivity

fun <T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>) =
        ViewModelProviders.of(this).get(viewModelClass)
