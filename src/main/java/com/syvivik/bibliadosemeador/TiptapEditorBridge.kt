/*
 * Drives a Tiptap editor running inside a WebView by building JavaScript calls to window functions
 * and evaluating them. Text arguments are escaped into single-quoted JS literals. getContent reads
 * the markdown back through the evaluation callback and decodes it from JSON.
 */
package com.syvivik.bibliadosemeador

import android.webkit.WebView
import kotlinx.serialization.json.Json

/**
 * Bridge to the Tiptap editor hosted inside a WebView.
 *
 * It translates Kotlin actions (such as requesting bold text or setting text) into JavaScript commands injected into the WebView.
 */
class TiptapEditorBridge(private val webView: WebView) {

    /**
     * Queues the action on the WebView's message queue, for callers that are not on the UI thread.
     */
    fun post(action: () -> Unit) {
        webView.post { action() }
    }

    /**
     * Fire and forget: the script's result is ignored.
     */
    private fun evaluateJs(script: String) {
        webView.evaluateJavascript(script, null)
    }

    fun setContent(markdown: String) {
        // Escape quotes, backslashes and control characters for JS
        val escaped = escapeForJs(markdown)
        // The escaped text sits inside single quotes, so an unescaped quote would end the JS
        // string early.
        evaluateJs("window.setMarkdownContent('$escaped');")
    }

    fun getContent(callback: (String) -> Unit) {
        webView.evaluateJavascript("window.getMarkdown();") { result ->
            // result is a JSON-encoded JS string e.g. "\"...\"", or null
            val unquoted = result?.let { Json.decodeFromString<String?>(it) } ?: ""
            callback(unquoted)
        }
    }

    fun toggleBold() = evaluateJs("window.execCommand('toggleBold');")
    fun toggleItalic() = evaluateJs("window.execCommand('toggleItalic');")
    fun toggleUnderline() = evaluateJs("window.execCommand('toggleUnderline');")
    fun toggleStrike() = evaluateJs("window.execCommand('toggleStrike');")
    fun toggleHighlight() = evaluateJs("window.execCommand('toggleHighlight');")
    fun setTextColor(color: String?) {
        // A null color is passed as the JS literal null rather than as a string.
        val jsValue = if (color == null) "null" else "'$color'"
        evaluateJs("window.execCommand('setColor', $jsValue);")
    }

    fun toggleBulletList() = evaluateJs("window.execCommand('toggleBulletList');")
    fun toggleOrderedList() = evaluateJs("window.execCommand('toggleOrderedList');")
    fun toggleBlockquote() = evaluateJs("window.execCommand('toggleBlockquote');")

    /**
     * The level is sent as a quoted string, for example '2', not as a number.
     */
    fun toggleHeading(level: Int) = evaluateJs("window.execCommand('toggleHeading', '$level');")
    fun setParagraph() = evaluateJs("window.execCommand('setParagraph');")

    fun setHorizontalRule() = evaluateJs("window.execCommand('setHorizontalRule');")
    /**
     * Sends a JS object literal; the default is a 3 by 3 table.
     */
    fun insertTable(rows: Int = 3, cols: Int = 3) = evaluateJs("window.execCommand('insertTable', { rows: $rows, cols: $cols });")
    fun deleteTable() = evaluateJs("window.execCommand('deleteTable');")

    fun undo() = evaluateJs("window.execCommand('undo');")
    fun redo() = evaluateJs("window.execCommand('redo');")

    fun insertText(text: String) {
        val escaped = escapeForJs(text)
        evaluateJs("window.execCommand('insertText', '$escaped');")
    }

    /** Injeta um trecho Markdown no editor Tiptap. */
    fun insertMarkdown(markdown: String) {
        val escaped = escapeForJs(markdown)
        evaluateJs("window.execCommand('insertMarkdown', '$escaped');")
    }

    fun setTheme(isDark: Boolean, bgColor: String, textColor: String, primaryColor: String, surfaceVariant: String, borderColor: String) {
        val darkBool = isDark.toString()
        evaluateJs("window.setTheme($darkBool, '$bgColor', '$textColor', '$primaryColor', '$surfaceVariant', '$borderColor');")
    }

    fun setEditable(editable: Boolean) {
        evaluateJs("window.setEditable($editable);")
    }

    fun setFontSettings(fontSize: Float, lineHeight: Float) {
        evaluateJs("window.setFontSettings($fontSize, $lineHeight);")
    }

    /**
     * Backslashes are doubled first, so the backslashes added by the later replacements are not
     * doubled again. Example: a'b becomes a\'b, and a line break becomes \n.
     */
    private fun escapeForJs(text: String): String {
        return text.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\"", "\\\"")
            .replace("\n", "\\n")
            .replace("\r", "\\r")
            .replace("\t", "\\t")
    }
}
