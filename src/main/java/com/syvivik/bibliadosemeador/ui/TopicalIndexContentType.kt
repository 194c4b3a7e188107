package com.syvivik.bibliadosemeador.ui

/**
 * `contentType` por posição do `LazyVerticalGrid`: aplica o
 * `contentType` do item encontrado na lista no índice recebido.
 */
class TopicalIndexContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside items throws instead of giving a null content type.
        return contentType(items[index])
    }
}
