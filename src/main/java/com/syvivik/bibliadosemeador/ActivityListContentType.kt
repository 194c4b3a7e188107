package com.syvivik.bibliadosemeador

/**
 * Converte o índice de um item da lista de atividades no tipo de conteúdo desse item.
 */
class ActivityListContentType(
    private val contentType: (Any) -> Any?,
    private val activities: List<ActivityItem>
): (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // i must be a valid index into activities, or indexing throws here.
        val item = activities[i]
        return contentType(item)
    }
}
