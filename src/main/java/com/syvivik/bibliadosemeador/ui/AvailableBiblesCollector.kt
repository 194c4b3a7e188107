/*
 * Copies each emitted list of Bible versions into the view model's available-Bibles state,
 * replacing the previous list.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleVersion
import kotlinx.coroutines.flow.FlowCollector

internal class AvailableBiblesCollector(private val viewModel: BibleViewModel) :
    FlowCollector<List<BibleVersion>> {
    override suspend fun emit(value: List<BibleVersion>) {
        viewModel._availableBibles.value = value
    }
}
