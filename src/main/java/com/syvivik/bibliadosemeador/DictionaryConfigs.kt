package com.syvivik.bibliadosemeador

/**
 * Fixed settings for the three dictionary-style screens. Dictionary requires no modules and sets
 * showAllAvailable, so it lists whatever modules exist. Theology and Characters each name exactly
 * one module file and turn showAllAvailable off. Module entries are full file names, including the
 * .dct.mybible suffix. The emptyMessage texts are the only per-screen wording for a missing
 * module.
 */
object DictionaryConfigs {

    /**
     * Tela Dicionário – referência rápida.
     * Exibe todos os módulos .dct.mybible disponíveis.
     * Detalhe em Bottom Sheet.
     */
    val dictionary = DictionaryScreenConfig(
        title = "Dicionário",
        navRoute = "dictionary",
        requiredModules = emptyList(),
        searchPlaceholder = "Buscar palavra...",
        emptyMessage = "Nenhum dicionário disponível.\nAdicione arquivos .dct.mybible à pasta de módulos para acessar dicionários bíblicos.",
        detailMode = DictionaryDetailMode.BOTTOM_SHEET,
        showAllAvailable = true
    )

    /**
     * Tela Teologia – estudo aprofundado.
     * Usa o módulo 'novo-dicionario-de-teologia.dct.mybible'.
     * Detalhe em Full Screen Slide.
     */
    val theology = DictionaryScreenConfig(
        title = "Teologia",
        navRoute = "theology",
        requiredModules = listOf("novo-dicionario-de-teologia.dct.mybible"),
        searchPlaceholder = "Buscar tema teológico...",
        emptyMessage = "Módulo de Teologia não encontrado.\nVerifique se o arquivo 'novo-dicionario-de-teologia.dct.mybible' está na pasta de módulos.",
        detailMode = DictionaryDetailMode.FULL_SCREEN_SLIDE,
        showAllAvailable = false
    )

    /**
     * Tela Personagens (Nome) – guia de nomes bíblicos.
     * Usa o módulo 'nome.dct.mybible'.
     * Detalhe em Full Screen Slide.
     */
    val characters = DictionaryScreenConfig(
        title = "Personagens",
        navRoute = "characters",
        requiredModules = listOf("nome.dct.mybible"),
        searchPlaceholder = "Buscar personagem bíblico...",
        emptyMessage = "Módulo de Personagens não encontrado.\nEsta seção será ativada em breve.",
        detailMode = DictionaryDetailMode.FULL_SCREEN_SLIDE,
        showAllAvailable = false
    )
}
