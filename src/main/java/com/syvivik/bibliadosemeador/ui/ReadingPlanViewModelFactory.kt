/*
 * Creates ReadingPlanViewModel instances for a ViewModelProvider and passes the Application to the
 * constructor.
 */
package com.syvivik.bibliadosemeador.ui

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ReadingPlanViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ReadingPlanViewModel or any supertype of it, such as ViewModel itself, and
        // rejects every other class.
        if (modelClass.isAssignableFrom(ReadingPlanViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ReadingPlanViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
