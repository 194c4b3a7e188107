package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan

/**
 * `span` por posição do `LazyVerticalGrid`: aplica o `span` do item
 * encontrado na lista no índice recebido.
 */
class TopicalIndexSpanProvider(
    private val span: (
        androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope,
        Any?,
    ) -> androidx.compose.foundation.lazy.grid.GridItemSpan,
    private val items: List<Any?>,
) : (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan {
        // An index past items throws.
        return span(scope, items[index])
    }
}
