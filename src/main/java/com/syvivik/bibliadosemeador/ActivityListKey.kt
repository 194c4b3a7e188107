package com.syvivik.bibliadosemeador

/**
 * Converte o índice de um item da lista de atividades na chave desse item.
 */
class ActivityListKey(
    private val key: (Any) -> Any,
    private val activities: List<ActivityItem>
): (Int) -> Any {
    override fun invoke(i: Int): Any {
        // i must be a valid index into activities, or indexing throws.
        val item = activities[i]
        return key(item)
    }
}
