package com.syvivik.bibliadosemeador.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvivik.bibliadosemeador.DictionaryScreenConfig

/**
 * Creates [DictionaryViewModel] instances from the given [Application]
 * and [DictionaryScreenConfig], whatever model class is requested.
 */
class DictionaryViewModelFactory(
    private val application: Application,
    private val config: DictionaryScreenConfig
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored, so an unchecked cast returns DictionaryViewModel; requesting
        // another type fails only where the caller uses it.
        return DictionaryViewModel(application, config) as T
    }
}
