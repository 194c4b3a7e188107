/*
 * Exposes Kotlin methods to the editor page's JavaScript. Event callbacks from the page (content
 * changes, readiness and reference clicks) are handed to bridge.post before the Compose callbacks
 * run. Lookup methods for Bible text, commentaries and Strong definitions run synchronously on the
 * calling thread and return plain strings. Lookups do not throw back to JavaScript: each caught
 * exception becomes an error message or an empty JSON array.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.compose.runtime.State
import org.json.JSONArray
import org.json.JSONObject

/**
 * The theme colours and font values are snapshots taken when the bridge was built, while the State
 * fields are read fresh on each call.
 */
class TiptapEditorJsBridge(
    private val bridge: TiptapEditorBridge,
    private val currentOnContentChange: State<(String) -> Unit>,
    private val isDarkTheme: Boolean,
    private val bgColor: Int,
    private val textColor: Int,
    private val primaryColor: Int,
    private val surfaceVariant: Int,
    private val borderColor: Int,
    private val fontSize: Float,
    private val lineHeight: Float,
    private val currentInitialContent: State<String>,
    private val currentEditable: State<Boolean>,
    private val currentOnEditorReady: State<() -> Unit>,
    private val currentOnBibleReferenceClicked: State<(String) -> Unit>,
    private val bibleManager: BibleManager,
    private val context: Context
) {

    @JavascriptInterface
    fun onContentChange(markdown: String) {
        // Methods annotated @JavascriptInterface are called on a WebView background thread, so the
        // callback is routed through bridge.post rather than invoked directly.
        bridge.post {
            currentOnContentChange.value.invoke(markdown)
        }
    }

    @JavascriptInterface
    fun onEditorReady() {
        bridge.post {
            // Apply theme, content, editability and font settings to the freshly loaded editor
            bridge.setTheme(
                isDarkTheme,
                colorToHex(bgColor),
                colorToHex(textColor),
                colorToHex(primaryColor),
                colorToHex(surfaceVariant),
                colorToHex(borderColor)
            )
            // Empty initial content is not pushed, which leaves whatever the page starts with.
            if (currentInitialContent.value.isNotEmpty()) {
                bridge.setContent(currentInitialContent.value)
            }
            bridge.setEditable(currentEditable.value)
            bridge.setFontSettings(fontSize, lineHeight)
            
            // The caller's ready callback fires last, after theme, content, editability and fonts
            // have been applied, so it can rely on those settings.
            currentOnEditorReady.value.invoke()
        }
    }

    @JavascriptInterface
    fun onSelectionChange(stateJson: String) {
        // Selection changes are ignored
    }

    @JavascriptInterface
    fun onBibleReferenceClicked(refJson: String) {
        bridge.post {
            currentOnBibleReferenceClicked.value.invoke(refJson)
        }
    }

    @JavascriptInterface
    fun getBibleText(bookNumber: Int, chapter: Int, fromVerse: Int, toVerse: Int, version: String?): String {
        return try {
            val availableBibles = bibleManager.listAvailableBibles()
            val versionKey = version?.trim() ?: ""
            // The file is chosen by a case-insensitive match on id or abbreviation, falling back
            // to the first available Bible. A file name is built from the key only when no Bible
            // is listed at all.
            val fileName = availableBibles.find { it.id.equals(versionKey, ignoreCase = true) || it.abbreviation.equals(versionKey, ignoreCase = true) }?.fileName 
                ?: availableBibles.firstOrNull()?.fileName 
                ?: "$versionKey.bbl.mybible"
            
            bibleManager.open(fileName)
            val verses = bibleManager.getVerses(bookNumber, chapter)
            // A toVerse of zero or less means a single verse: fromVerse 5 with toVerse 0 keeps
            // only verse 5. A positive toVerse below fromVerse gives an empty range and the
            // not-found message.
            val filtered = verses.filter { it.verse in fromVerse..(if (toVerse > 0) toVerse else fromVerse) }
            if (filtered.isEmpty()) {
                "Versículo não encontrado ($chapter:$fromVerse)"
            } else {
                // Matching verses are joined one per line as the verse number, a period and the
                // text.
                filtered.joinToString("\n") { "${it.verse}. ${it.text}" }
            }
        } catch (e: Exception) {
            "Erro: ${e.localizedMessage}"
        }
    }

    @JavascriptInterface
    fun listAvailableCommentaries(): String {
        return try {
            // A fresh CommentaryManager is built and opened on every call.
            val manager = CommentaryManager(context)
            val list = manager.listAvailableCommentaries()
            val jsonArr = JSONArray()
            list.forEach { item ->
                val obj = JSONObject()
                obj.put("id", item.id)
                obj.put("title", item.title)
                obj.put("abbreviation", item.abbreviation)
                obj.put("fileName", item.fileName)
                jsonArr.put(obj)
            }
            jsonArr.toString()
        } catch (e: Exception) {
            "[]"
        }
    }

    @JavascriptInterface
    fun getCommentaryText(bookNumber: Int, chapter: Int, fromVerse: Int, toVerse: Int, fileName: String): String {
        return try {
            val manager = CommentaryManager(context)
            manager.open(fileName)
            val builder = StringBuilder()
            // Unlike getBibleText, any toVerse not above fromVerse collapses to the single verse
            // fromVerse.
            val verseEnd = if (toVerse > fromVerse) toVerse else fromVerse
            var first = true
            var lastContent: String? = null
            // Skip verses whose commentary repeats the previous one
            for (v in fromVerse..verseEnd) {
                val comText = manager.getCommentary(bookNumber, chapter, v)
                // Only consecutive duplicates are dropped because lastContent tracks the last
                // appended text. For example, texts A, A, B for verses 1 to 3 give "A\n\nB", while
                // A, B, A keep all three.
                if (!comText.isNullOrBlank() && comText != lastContent) {
                    if (!first) builder.append("\n\n")
                    builder.append(comText)
                    first = false
                    lastContent = comText
                }
            }
            val finalRes = builder.toString().trim()
            // A result that is blank after trimming is replaced by a fixed not-available message
            // rather than returned as an empty string.
            if (finalRes.isEmpty()) "Sem comentário disponível para esta passagem." else finalRes
        } catch (e: Exception) {
            "Erro ao carregar comentário: ${e.localizedMessage}"
        }
    }

    @JavascriptInterface
    fun getStrongDefinition(strongNumber: String): String {
        return try {
            val manager = MyBibleManager(context)
            // A null definition becomes a not-found message that echoes the requested number.
            manager.getDefinition(strongNumber) ?: "Definição não encontrada para o número Strong $strongNumber"
        } catch (e: Exception) {
            "Erro ao buscar definição Strong: ${e.localizedMessage}"
        }
    }
}
