/*
 * Exercises the sermon editor, sermon deletion, category and series management, and the series
 * list. The editor's body lives in a WebView, so each test acts as the page itself: it calls the
 * TiptapEditorJsBridge registered on the WebView under "Android" (onEditorReady, onContentChange,
 * onBibleReferenceClicked). It reads what the app sends back from the scripts passed to
 * evaluateJavascript. ScriptLogWebView records each of those scripts in order, and lastContentSet
 * searches that record, while lastScript reads the shadow's last one. Saves are checked by polling
 * noteDao, categoryDao and seriesDao.
 */
package com.syvivik.bibliadosemeador

import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * Installs ScriptLogWebView for every WebView created during these tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptLogWebView::class])
class SermonsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private val db get() = NoteDatabase.getDatabase(rule.activity)
    private fun notes() = runBlocking { db.noteDao().getAllNotes().first() }
    /**
     * Polls for up to 10 s until some stored note matches, then returns the first match.
     */
    private fun waitForNote(match: (Note) -> Boolean): Note {
        rule.waitUntil(10_000) { notes().any(match) }
        return notes().first(match)
    }

    // Robolectric's WebView runs no JavaScript: the test plays the page, calling the same "Android" interface it calls.
    private fun webView(): WebView {
        // Depth-first search through the view tree for the first WebView; the !! fails the test if
        // the editor has no WebView on screen.
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(rule.activity.window.decorView)!!
    }
    /**
     * The object the app registered under the name "Android"; calling it stands in for the page's
     * JavaScript.
     */
    private fun page() = shadowOf(webView()).getJavascriptInterface("Android") as TiptapEditorJsBridge
    /**
     * Empty when no script has been evaluated yet, so startsWith checks never see null.
     */
    private fun lastScript() = shadowOf(webView()).lastEvaluatedJavascript ?: ""
    /**
     * Searches the whole log, so the most recent content load is found even when other scripts ran
     * after it; it throws if none ran.
     */
    private fun lastContentSet() = ScriptLogWebView.scripts.last { it.startsWith("window.setMarkdownContent(") }
    private fun pageTypes(markdown: String) {
        page().onContentChange(markdown)
        rule.waitForIdle()
        // Advances the Compose test clock by 3 s, so work the screen schedules on that clock, such
        // as a delayed save, gets to run before the database is polled.
        rule.mainClock.advanceTimeBy(3_000)
    }

    private fun openFromDrawer(label: String) {
        rule.openDrawer()
        // Requiring the Tab role picks the drawer entry over the same text elsewhere, for example
        // the "Séries" tab of the categories screen; performScrollTo reaches entries below the
        // fold.
        rule.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performScrollTo().performClick()
        rule.waitForIdle()
    }
    private fun openSermons() = openFromDrawer("Sermões")
    /**
     * Substring matching is needed because a field's text includes both its label and its value,
     * as the check on "Título" and "Graça" together shows.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))

    @Test
    fun createsSermonWithBodyAndTabThenReopensIt() {
        openSermons()
        rule.onNodeWithContentDescription("Novo Sermão").performClick()
        rule.waitForText("Novo Sermão")
        field("Título").performTextInput("Graça")
        page().onEditorReady()
        pageTypes("Deus **amou** o mundo")
        val saved = waitForNote { it.title == "Graça" && it.content == "Deus **amou** o mundo" }

        rule.onNodeWithContentDescription("Adicionar aba").performScrollTo().performClick()
        field("Nome da aba").performTextInput("Aplicação")
        rule.onNodeWithText("Adicionar").performClick()
        // Typed after a tab is added, this text goes to the new tab, and the main body and
        // createdAt below stay as they were.
        pageTypes("Amar o próximo")
        // extraTabs is stored as a JSON list of SermonTab.
        waitForNote { n -> Json.decodeFromString(ListSerializer(SermonTab.serializer()), n.extraTabs).any { it.title == "Aplicação" && it.content == "Amar o próximo" } }
        assertEquals("Deus **amou** o mundo", notes().single().content)
        assertEquals(saved.createdAt, notes().single().createdAt)

        rule.onNodeWithContentDescription("Voltar").performClick()
        rule.waitForText("Graça")
        rule.onNodeWithText("Graça").performClick()
        rule.waitForText("Editar Sermão")
        rule.onNode(hasText("Título") and hasText("Graça")).assertExists()  // read-only until "Editar"
        // The tab row sits below the sermon's fields: scroll the page down to it.
        rule.onNode(hasScrollAction() and hasAnyDescendant(hasText("Observação"))).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 400f) }
        rule.onNodeWithText("Aplicação").performClick()
        rule.waitForIdle()
        // Switching tabs loads that tab's markdown into the page as a single-quoted string.
        assertEquals("window.setMarkdownContent('Amar o próximo');", lastContentSet())
        rule.onNodeWithText("Principal").performClick()
        rule.waitForIdle()
        assertEquals("window.setMarkdownContent('Deus **amou** o mundo');", lastContentSet())
    }

    @Test
    fun blankSermonIsNotSavedUntilItHasATitle() {
        openSermons()
        rule.onNodeWithContentDescription("Novo Sermão").performClick()
        rule.waitForText("Novo Sermão")
        page().onEditorReady()
        // A body of only whitespace, with no title, must not create a note.
        pageTypes("   ")
        rule.mainClock.advanceTimeBy(1_000)
        rule.waitForIdle()
        assertTrue(notes().isEmpty())

        field("Título").performTextInput("Esboço")
        rule.waitForIdle()
        rule.mainClock.advanceTimeBy(3_000)
        // Adding a title alone is enough for the sermon to be saved.
        waitForNote { it.title == "Esboço" }

        // Back from preaching it, the editor shows the stored sermon, not a blank new one.
        rule.bindPreachingService()
        rule.onNodeWithContentDescription("Pregar").performClick()
        rule.waitForText("Encerrar pregação")
        rule.onNodeWithContentDescription("Voltar").performClick()
        rule.waitForText("Editar Sermão")
        rule.onNode(hasText("Título") and hasText("Esboço")).assertExists()
    }

    @Test
    fun setsCategoryAndSeriesThenDeletesSermon() {
        runBlocking {
            db.categoryDao().insertCategory(Category(name = "Doutrina"))
            db.seriesDao().insertSeries(Series(name = "Romanos"))
            db.noteDao().insertNote(Note(title = "Fé", content = "Texto"))
        }
        openSermons()
        rule.waitForText("Fé")
        rule.onNodeWithContentDescription("Opções").performClick()
        rule.onNodeWithText("Definir Categoria e Série").performClick()
        rule.onNodeWithText("Categoria").performClick()
        rule.onNodeWithText("Doutrina").performClick()
        rule.onNodeWithText("Série").performClick()
        rule.onNodeWithText("Romanos").performClick()
        rule.onNodeWithText("Salvar").performClick()
        rule.waitForText("Doutrina • Série: Romanos")
        val note = notes().single()
        assertEquals("Doutrina", runBlocking { db.categoryDao().getAllCategories().first() }.single { it.id == note.idCategory }.name)
        assertEquals("Romanos", runBlocking { db.seriesDao().getAllSeries().first() }.single { it.id == note.idSeries }.name)

        rule.onNodeWithContentDescription("Opções").performClick()
        rule.onNodeWithText("Excluir").performClick()
        rule.waitForText("Excluir Sermão")
        rule.onNodeWithText("Excluir").performClick()
        rule.waitForText("Nenhum sermão ainda.")
        // The deleted sermon is still returned by getDeletedUnsyncedNotes, so deletion leaves a
        // row that this query finds.
        assertEquals(listOf("Fé"), runBlocking { db.noteDao().getDeletedUnsyncedNotes() }.map { it.title })
    }

    @Test
    fun insertsPassageFromSampleBibleAndOpensReference() {
        openSermons()
        rule.onNodeWithContentDescription("Novo Sermão").performClick()
        rule.waitForText("Novo Sermão")
        page().onEditorReady()
        rule.onNodeWithContentDescription("Inserir texto bíblico").performClick()
        rule.waitForText("ARA")
        field("Referência").performTextInput("João 3:16")
        rule.onNodeWithText("Inserir").performClick()
        rule.waitUntil(10_000) { lastScript().startsWith("window.execCommand('insertMarkdown'") }
        val script = lastScript()
        // Inside the script the newlines are escaped as backslash-n: the bold reference with the
        // version comes first, then a quote line starting with the verse number.
        assertTrue(script, script.contains("\\n**João 3:16 (ARA)**\\n> 16. Porque Deus amou o mundo de tal maneira"))
        // Tags beginning with "<W" must not reach the inserted text.
        assertTrue(script, !script.contains("<W"))

        // A Bible link tapped in the read-only page opens the reference dialog.
        rule.onNodeWithContentDescription("Visualizar").performClick()
        // With the page read-only, the bridge callback for a Bible link opens the reference
        // dialog.
        page().onBibleReferenceClicked("João 3:16")
        rule.waitForText("Porque Deus amou o mundo", substring = true)
        rule.onNodeWithText("Fechar").performClick()
    }

    @Test
    fun managesCategoriesAndSeries() {
        openSermons()
        rule.onNodeWithContentDescription("Categorias e Séries").performClick()
        // Destructures each four-item list through List's component functions; every pass runs the
        // whole add, rename and delete cycle on one tab.
        for ((tab, label, name, renamed) in listOf(
            listOf("Categorias", "Nome da categoria", "Doutrina", "Doutrinas"),
            listOf("Séries", "Nome da série", "Romanos", "Romanos 1-8")
        )) {
            rule.waitForText(tab)
            rule.onAllNodes(hasText(tab) and hasClickAction()).onLast().performClick()  // the drawer holds a "Séries" too
            rule.onNodeWithText("Adicionar Novo").performClick()
            field(label).performTextInput(name)
            rule.onNodeWithText("Confirmar").performClick()
            rule.waitForText(name)
            rule.onNodeWithContentDescription("Opções").performClick()
            rule.onNodeWithText("Editar").performClick()
            field(label).performTextReplacement(renamed)
            rule.onNodeWithText("Confirmar").performClick()
            rule.waitForText(renamed)
            assertEquals(listOf(renamed), names(tab))
            rule.onNodeWithContentDescription("Opções").performClick()
            rule.onNodeWithText("Excluir").performClick()
            rule.waitForText("Excluir Item")
            rule.onNodeWithText("Excluir").performClick()
            rule.waitUntil(10_000) { names(tab).isEmpty() }
        }
    }

    /**
     * Any tab other than "Categorias" reads the series table.
     */
    private fun names(tab: String) = runBlocking {
        if (tab == "Categorias") db.categoryDao().getAllCategories().first().map { it.name }
        else db.seriesDao().getAllSeries().first().map { it.name }
    }

    @Test
    fun opensSeriesAndListsItsSermons() {
        runBlocking {
            val romanos = Series(name = "Romanos")
            // The notes are linked through romanos.id as set when the object was built, not
            // through a value returned by insertSeries.
            db.seriesDao().insertSeries(romanos)
            db.seriesDao().insertSeries(Series(name = "Gálatas"))
            db.noteDao().insertNote(Note(title = "Justificação", content = "", idSeries = romanos.id))
            db.noteDao().insertNote(Note(title = "Paz com Deus", content = "", idSeries = romanos.id))
            db.noteDao().insertNote(Note(title = "Liberdade", content = ""))
        }
        openFromDrawer("Séries")
        rule.waitForText("Romanos")
        // Romanos has two sermons and Gálatas none; Liberdade has no series, so it is counted
        // nowhere and must not appear inside Romanos.
        rule.onNodeWithText("2 sermões").assertExists()
        rule.onNodeWithText("0 sermões").assertExists()
        rule.onNodeWithText("Romanos").performClick()
        rule.waitForText("Justificação")
        rule.onNodeWithText("Paz com Deus").assertExists()
        rule.onNodeWithText("Liberdade").assertDoesNotExist()
        // The search filters only the sermons of the open series.
        field("Pesquisar na série").performTextInput("Paz")
        rule.waitForIdle()
        rule.onNodeWithText("Justificação").assertDoesNotExist()
        rule.onNodeWithText("Paz com Deus").performClick()
        rule.waitForText("Editar Sermão")
    }
}

/** Robolectric's WebView keeps only the last script; this one keeps them all, in order. */
@Implements(WebView::class)
class ScriptLogWebView : ShadowWebView() {
    @Implementation
    override fun evaluateJavascript(script: String?, callback: ValueCallback<String>?) {
        // A null script is logged as an empty string, so the log keeps one entry for each call.
        scripts += script.orEmpty()
        // Calling the parent keeps lastEvaluatedJavascript up to date, which lastScript still
        // reads.
        super.evaluateJavascript(script, callback)
    }

    /**
     * A single list on the companion, shared by every shadow instance, so scripts are found
     * whichever WebView evaluated them.
     */
    companion object { val scripts = mutableListOf<String>() }
}
