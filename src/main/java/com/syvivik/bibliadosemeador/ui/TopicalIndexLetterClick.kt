package com.syvivik.bibliadosemeador.ui

internal class TopicalIndexLetterClick(
    private val viewModel: TopicalViewModel,
    private val letter: Char,
    private val onLetterClick: (Char) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Load the letter's topics first, then hand the letter to the callback.
        viewModel.loadTopicsByLetter(letter)
        onLetterClick(letter)
    }
}
