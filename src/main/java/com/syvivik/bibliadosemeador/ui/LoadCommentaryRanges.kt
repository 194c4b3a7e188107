package com.syvivik.bibliadosemeador.ui

import android.util.Log

/**
 * Carrega os intervalos de comentários de um capítulo inteiro e publica o
 * resultado em [BibleViewModel._commentaryRanges].
 */
internal suspend fun loadCommentaryRanges(bookId: Int, chapter: Int, model: BibleViewModel) {
    Log.d("BibleViewModel", "Iniciando loadCommentaryRanges para livro $bookId, cap $chapter")

    // Resolve o commentaryId para o nome do arquivo do comentário,
    // da mesma forma que showCommentaryFor faz no caminho individual.
    var targetCommentaryId = model.settingsViewModel.selectedCommentary.value
    val commentaryInfo =
        model.settingsViewModel.availableCommentaries.value.find { it.id == targetCommentaryId }
    targetCommentaryId = commentaryInfo?.fileName ?: targetCommentaryId

    // Abre o comentário com o nome correto do arquivo
    model.commentaryManager.open(targetCommentaryId)

    val ranges = model.commentaryManager.getCommentaryRanges(bookId, chapter)
    Log.d("BibleViewModel", "Ranges carregados: ${ranges.size} itens")

    // Published even when empty, replacing any earlier chapter's ranges.
    model._commentaryRanges.value = ranges
}
