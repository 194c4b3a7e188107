package com.syvivik.bibliadosemeador

/**
 * Filtros da linha do tempo de atividades do perfil.
 */
enum class ActivityFilter { ALL, HIGHLIGHTS, NOTES, SERMONS }
