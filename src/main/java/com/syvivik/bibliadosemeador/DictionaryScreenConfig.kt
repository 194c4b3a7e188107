/*
 * Holds the settings one dictionary screen is built from. The module picker is shown by default
 * unless exactly one module file is preselected: none, or two or more, shows it.
 */
package com.syvivik.bibliadosemeador

data class DictionaryScreenConfig(
    val screenTitle: String,
    val screenRoute: String,
    val moduleFileNames: List<String> = emptyList(), // módulos pré-selecionados
    val searchHint: String = "Buscar termo...",
    val emptyStateMessage: String =
        "Nenhum módulo disponível para esta seção.\nAdicione o arquivo .dct.mybible na pasta de módulos.",
    val detailMode: DictionaryDetailMode = DictionaryDetailMode.BOTTOM_SHEET,
    val showModulePicker: Boolean = moduleFileNames.isEmpty() || moduleFileNames.size > 1,
)
