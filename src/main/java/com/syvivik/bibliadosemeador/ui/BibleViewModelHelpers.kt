package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleAnnotation
import com.syvivik.bibliadosemeador.BibleBook
import com.syvivik.bibliadosemeador.BibleVersion

/**
 * Lógica auxiliar usada pelo BibleViewModel.
 */

/** Lista os dicionários disponíveis no momento. */
internal suspend fun BibleViewModel.listDictionaries(): List<BibleVersion> =
    myBibleManager.listAvailableDictionaries()

/** Agrupa o livro selecionado com o capítulo selecionado. */
internal fun pairBookWithChapter(book: BibleBook?, chapter: Int) = book to chapter

/** Busca a definição de um Strong, abrindo antes o dicionário selecionado, se houver. */
internal suspend fun BibleViewModel.findStrongDefinition(strong: String): String? {
    // An empty file name means no dictionary is selected, so the lookup runs without opening one
    // first.
    if (this.selectedDictionaryFile.isNotEmpty()) {
        myBibleManager.ensureDictOpen(this.selectedDictionaryFile)
    }
    return myBibleManager.getDefinition(strong)
}

/** Filtra notas (anotações type="note") que cobrem um trecho exato (vFrom..vTo). */
internal fun filterRangeNotes(annotations: List<BibleAnnotation>, vRange: Pair<Int, Int>?): List<BibleAnnotation> {
    // No range yields no notes; otherwise both ends must match exactly, so 3..5 excludes a 3..4
    // note. Newest updatedAt comes first.
    val (vFrom, vTo) = vRange ?: return emptyList()
    return annotations
        .filter { it.type == "note" && it.fromVerse == vFrom && it.toVerse == vTo }
        .sortedByDescending { it.updatedAt }
}
