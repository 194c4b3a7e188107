package com.syvivik.bibliadosemeador.ui

/**
 * `key` por posição do `LazyListScope.items`: aplica o `key` do item
 * encontrado na lista no índice recebido.
 */
class TopicalLetterKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Keys must be unique across items; an out-of-range index throws.
        return key(items[index])
    }
}
