package com.syvivik.bibliadosemeador

/**
 * Item da linha do tempo de atividades do perfil (destaque, nota ou sermão). date é epoch ms;
 * color ("#RRGGBB") só vem nos destaques.
 */
data class ActivityItem(
    val id: String,
    val title: String,
    val subtitle: String?,
    val type: ActivityFilter,
    val date: Long,
    val color: String? = null
)
