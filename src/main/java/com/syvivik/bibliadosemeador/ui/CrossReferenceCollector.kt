/*
 * Logs each cross-reference module change and refreshes the cross-reference manager, ignoring the
 * emitted value itself.
 */
package com.syvivik.bibliadosemeador.ui

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class CrossReferenceCollector(private val viewModel: BibleViewModel) :
    FlowCollector<String> {
    override suspend fun emit(value: String) {
        Log.d("BibleViewModel", "Módulo de refs cruzadas alterado. Atualizando...")
        viewModel.crossReferenceManager.refresh()
    }
}
