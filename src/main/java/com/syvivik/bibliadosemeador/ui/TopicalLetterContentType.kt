package com.syvivik.bibliadosemeador.ui

/**
 * `contentType` por posição do `LazyListScope.items`: aplica o
 * `contentType` do item encontrado na lista no índice recebido.
 */
class TopicalLetterContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws; equal results let Compose reuse item compositions.
        return contentType(items[index])
    }
}
