package com.syvivik.bibliadosemeador

/**
 * Tipo de conteúdo padrão (null) para os itens da lista de atividades.
 */
object ActivityListNullKey : (Any) -> Any? {
    override fun invoke(it: Any): Any? {
        // Ignores the item and returns null for every item.
        return null
    }
}
