/*
 * Click handler that first has the view model load the topic's detail, then hands the topic to the
 * callback.
 */
package com.syvivik.bibliadosemeador.ui

internal class TopicalTopicClickAction(
    private val viewModel: TopicalViewModel,
    private val topic: String,
    private val onTopicClick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadTopicDetail(topic)
        onTopicClick(topic)
    }
}
