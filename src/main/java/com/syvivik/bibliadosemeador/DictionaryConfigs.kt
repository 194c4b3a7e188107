package com.syvivik.bibliadosemeador

/**
 * Fixed settings for the three dictionary-style screens. Dictionary requires no modules, so it
 * lists whatever modules exist. Theology and Characters each name exactly one module file (no
 * module picker). Module entries are full file names, including the
 * .dct.mybible suffix. The emptyStateMessage texts are the only per-screen wording for a missing
 * module.
 */
object DictionaryConfigs {

    /**
     * Tela Dicionário – referência rápida.
     * Exibe todos os módulos .dct.mybible disponíveis.
     * Detalhe em Bottom Sheet.
     */
    val dictionary = DictionaryScreenConfig(
        screenTitle = "Dicionário",
        screenRoute = "dictionary",
        moduleFileNames = emptyList(),
        searchHint = "Buscar palavra...",
        emptyStateMessage = "Nenhum dicionário disponível.\nAdicione arquivos .dct.mybible à pasta de módulos para acessar dicionários bíblicos.",
        detailMode = DictionaryDetailMode.BOTTOM_SHEET,
    )

    /**
     * Tela Teologia – estudo aprofundado.
     * Usa o módulo 'novo-dicionario-de-teologia.dct.mybible'.
     * Detalhe em Full Screen Slide.
     */
    val theology = DictionaryScreenConfig(
        screenTitle = "Teologia",
        screenRoute = "theology",
        moduleFileNames = listOf("novo-dicionario-de-teologia.dct.mybible"),
        searchHint = "Buscar tema teológico...",
        emptyStateMessage = "Módulo de Teologia não encontrado.\nVerifique se o arquivo 'novo-dicionario-de-teologia.dct.mybible' está na pasta de módulos.",
        detailMode = DictionaryDetailMode.FULL_SCREEN_SLIDE,
    )

    /**
     * Tela Personagens (Nome) – guia de nomes bíblicos.
     * Usa o módulo 'nome.dct.mybible'.
     * Detalhe em Full Screen Slide.
     */
    val characters = DictionaryScreenConfig(
        screenTitle = "Personagens",
        screenRoute = "characters",
        moduleFileNames = listOf("nome.dct.mybible"),
        searchHint = "Buscar personagem bíblico...",
        emptyStateMessage = "Módulo de Personagens não encontrado.\nEsta seção será ativada em breve.",
        detailMode = DictionaryDetailMode.FULL_SCREEN_SLIDE,
    )
}
