package com.syvivik.bibliadosemeador

// Representação de um módulo de subtítulos disponível nos assets
data class SubtitleModule(
    val fileName: String,
    val description: String
)
