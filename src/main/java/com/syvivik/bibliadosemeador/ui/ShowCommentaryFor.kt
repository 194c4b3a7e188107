/*
 * Loads the commentary for one verse into the view model's commentary text, resolving which
 * commentary file to open. At chapter 1, verse 1 it prepends the book introduction. If nothing is
 * found, it emits a UI message, and it clears the loading flag at the end.
 */
package com.syvivik.bibliadosemeador.ui

import com.syvivik.bibliadosemeador.BibleVerse

internal suspend fun showCommentaryFor(
    explicitFile: String?,
    model: BibleViewModel,
    verse: BibleVerse
) {
    // Sem arquivo explícito, resolve o comentário selecionado para o nome do arquivo
    val targetCommentaryId = explicitFile ?: run {
        val selectedId = model.settingsViewModel.selectedCommentary.value
        val commentaryInfo = model.settingsViewModel.availableCommentaries.value.find {
            it.id == selectedId
        }
        // If the selected id matches no available commentary, the id itself is used as the file
        // name.
        commentaryInfo?.fileName ?: selectedId
    }

    model.commentaryManager.open(targetCommentaryId)

    val versicleCommentary = model.commentaryManager.getCommentary(
        verse.bookId, verse.chapter, verse.verse
    )

    var finalCommentaryText: String? = versicleCommentary

    // Only a book's first verse gets the introduction. When both the intro and the verse
    // commentary exist, they are joined under headings and separated by a rule; with the intro
    // alone, only the intro is shown.
    if (verse.chapter == 1 && verse.verse == 1) {
        val intro = model.commentaryManager.getBookIntroduction(verse.bookId)
        if (intro != null) {
            val introductionSection =
                "<b>INTRODUÇÃO DO LIVRO</b><br>${intro}<br><br><hr><br>"
            if (versicleCommentary != null) {
                val versicleSection = "<b>COMENTÁRIO VERSÍCULO 1</b><br>${versicleCommentary}"
                finalCommentaryText = "${introductionSection}${versicleSection}"
            } else {
                finalCommentaryText = "<b>INTRODUÇÃO DO LIVRO</b><br>${intro}"
            }
        }
    }

    if (finalCommentaryText != null) {
        model._commentaryText.value = finalCommentaryText
    } else {
        // Setting the text to null stops the previous verse's commentary from staying on screen.
        model._commentaryText.value = null
        model._uiEvent.emit("Nenhum comentário disponível para este versículo.")
    }

    model._isCommentaryLoading.value = false
}
