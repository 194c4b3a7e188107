/*
 * Drives the Bible reader screen of MainActivity through Compose test actions under Robolectric,
 * then checks the result both on screen and in the app's Room-backed stores. Each test first opens
 * the reader, then selects verses by long-pressing them, uses the selection bar (copy, highlight,
 * note), moves between chapters or changes settings. Database reads go through NoteDatabase's DAOs
 * wrapped in runBlocking, and they are polled with waitUntil because the screen writes
 * asynchronously. Native graphics mode lets rowPixel render the window into a bitmap, so a
 * highlight can be checked by colour and not only by its stored row.
 */
package com.syvivik.bibliadosemeador

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode draws real pixels, which rowPixel needs, and the qualifier fixes the screen
 * at 400 by 800 dp, so the bounds used there are stable.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class ReaderTest {
    /**
     * Launches the real MainActivity for each test; every helper below reads rule.activity from
     * it.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    private val verse1 = "Livro da genealogia"
    private val verse2 = "Abraão gerou Isaque"
    private val verse3 = "Judá gerou Perez"
    /**
     * A getter, not a stored value, so each use asks getDatabase for the DAO of the activity that
     * is running now.
     */
    private val annotations get() = NoteDatabase.getDatabase(rule.activity).bibleAnnotationDao()

    /**
     * Each test starts here: it waits for both the chapter heading and the text of verse 1, so the
     * verse nodes exist before anything selects them.
     */
    private fun openReader() {
        rule.openDrawer()
        rule.onNodeWithText("Bíblia").performClick()
        rule.waitForText("Mateus 1")
        rule.waitForText(verse1, substring = true)
    }

    /**
     * A long press is the gesture that puts a verse into the selection; the tests then expect "N
     * selecionado(s)" to count it.
     */
    private fun select(text: String) = rule.onNodeWithText(text, substring = true).performTouchInput { longClick() }

    /**
     * Also requiring a click action picks the tappable node when the same text is also on nodes
     * that cannot be tapped; onNode fails if more than one node matches.
     */
    private fun clickWhen(text: String) {
        rule.waitForText(text)
        rule.onNode(hasText(text) and hasClickAction()).performClick()
    }

    /**
     * Reads the SettingsViewModel held in the activity's ViewModelStore, so the assertions see the
     * values kept there and not a fresh copy.
     */
    private fun settings() = ViewModelProvider(rule.activity)[SettingsViewModel::class.java]

    @Test
    fun readsMatthewThenNextPreviousAndAnotherBook() {
        openReader()
        rule.waitForText("A genealogia de Jesus Cristo")
        rule.onNodeWithText("1 / 2").assertExists()
        rule.onNodeWithContentDescription("Próximo capítulo").performClick()
        rule.waitForText("Mateus 2")
        rule.waitForText("Nascido Jesus em Belém", substring = true)
        rule.onNodeWithContentDescription("Capítulo anterior").performClick()
        rule.waitForText("Mateus 1")
        // Book/chapter picker: João, chapter 3.
        rule.onNodeWithText("Mateus 1").performClick()
        clickWhen("João")
        clickWhen("3")
        rule.waitForText("João 3")
        rule.waitForText("Havia entre os fariseus", substring = true)
        rule.waitForText("Jesus e Nicodemos")
        // The last position is kept in the settings.
        rule.waitUntil(5_000) { settings().lastBookId.value == 43 && settings().lastChapter.value == 3 }
    }

    @Test
    fun selectsTwoVersesAndCopiesThem() {
        openReader()
        select(verse1)
        select(verse2)
        rule.waitForText("2 selecionado(s)")
        rule.onNodeWithText("Copiar").performClick()
        rule.waitForText("Texto copiado para a área de transferência!")
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Expected format: each selected verse is prefixed with its number, the verses are joined
        // by newlines, and after a blank line comes the reference running from the first to the
        // last verse, for example verses 1 and 2 give "(Mateus 1:1-2)".
        assertEquals(
            "1. Livro da genealogia de Jesus Cristo, filho de Davi, filho de Abraão.\n" +
                "2. Abraão gerou Isaque; Isaque gerou Jacó; e Jacó gerou Judá e os irmãos dele.\n\n(Mateus 1:1-2)",
            clipboard.primaryClip!!.getItemAt(0).text.toString()
        )
    }

    @Test
    fun highlightsAVerse() {
        openReader()
        // Before any highlight, verses 2 and 3 have the same margin colour; that makes the
        // inequality at the end proof that the highlight changed verse 2's row.
        assertEquals(rowPixel(verse2), rowPixel(verse3))
        select(verse2)
        rule.waitForText("1 selecionado(s)")
        // The first swatch in the node tagged highlightColors is the colour expected in the
        // assertion below.
        rule.onNodeWithTag("highlightColors").onChildAt(0).performClick()
        rule.waitUntil(5_000) { runBlocking { annotations.getAnnotationsForVerse(40, 1, 2) }.any { it.type == "highlight" } }
        // single() also checks that picking a colour stored exactly one annotation for the verse.
        assertEquals("#FFEB3B", runBlocking { annotations.getAnnotationsForVerse(40, 1, 2) }.single().color)
        // The selection is cleared and the verse row shows the colour.
        rule.waitUntil(5_000) { rule.onAllNodes(hasContentDescription("Próximo capítulo")).fetchSemanticsNodes().isNotEmpty() }
        // Lets the recomposition that draws the colour finish before the window is rendered into a
        // bitmap.
        rule.waitForIdle()
        assertNotEquals(rowPixel(verse2), rowPixel(verse3))
    }

    @Test
    fun addsEditsAndDeletesAVerseNote() {
        openReader()
        select(verse2)
        rule.onNodeWithText("Nota").performClick()
        rule.waitForText("Nenhuma nota para este trecho.")
        rule.onNodeWithText("Mateus 1:2").assertExists()
        rule.onNodeWithText("Nova nota").performClick()
        rule.waitForText("Nova anotação")
        // The text fields appear in order: index 0 is the title and index 1 is the body, as the
        // stored title "Fé" and content confirm.
        rule.onAllNodes(hasSetTextAction())[0].performTextInput("Fé")
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Abraão creu.")
        rule.onNodeWithText("Salvar").performClick()
        rule.waitUntil(5_000) { runBlocking { annotations.getAnnotationsForVerse(40, 1, 2) }.isNotEmpty() }
        val saved = runBlocking { annotations.getAnnotationsForVerse(40, 1, 2) }.single()
        assertEquals(listOf("note", "Fé", "Abraão creu.", "Mateus 1:2"), listOf(saved.type, saved.title, saved.content, saved.reference))
        // The note marker is expected on the verse once the note exists.
        rule.onNodeWithText("📝").assertExists()

        // Edit: the same row changes.
        rule.onNodeWithText("Fé").performClick()
        rule.onNodeWithText("Editar").performClick()
        rule.waitForText("Editar anotação")
        rule.onAllNodes(hasSetTextAction())[0].performTextReplacement("Fé de Abraão")
        rule.onNodeWithText("Salvar").performClick()
        rule.waitUntil(5_000) { runBlocking { annotations.getAnnotationsForVerse(40, 1, 2) }.single().title == "Fé de Abraão" }
        val edited = runBlocking { annotations.getAnnotationsForVerse(40, 1, 2) }.single()
        // The same id shows that editing updates the existing row and does not insert a second
        // one.
        assertEquals(saved.id, edited.id)
        assertEquals("Fé de Abraão", edited.title)

        // Delete.
        rule.onNodeWithText("Fé de Abraão").performClick()
        rule.onNodeWithText("Excluir").performClick()
        rule.waitForText("Nenhuma nota para este trecho.")
        assertTrue(runBlocking { annotations.getAnnotationsForVerse(40, 1, 2) }.isEmpty())
    }

    @Test
    fun aNoteSavedWithoutTitleIsUntitled() {
        openReader()
        select(verse3)
        rule.onNodeWithText("Nota").performClick()
        clickWhen("Nova nota")
        rule.waitForText("Nova anotação")
        // Only the body is filled in, so the title is saved as the "Sem título" checked below.
        rule.onAllNodes(hasSetTextAction())[1].performTextInput("Perez e Zerá.")
        rule.onNodeWithText("Salvar").performClick()
        rule.waitForText("Sem título")
        rule.waitUntil(5_000) { runBlocking { annotations.getAnnotationsForVerse(40, 1, 3) }.isNotEmpty() }
        assertEquals("Sem título", runBlocking { annotations.getAnnotationsForVerse(40, 1, 3) }.single().title)
    }

    @Test
    fun marksTheChapterRead() {
        openReader()
        rule.onNodeWithContentDescription("Marcar como lido").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasContentDescription("Capítulo lido")).fetchSemanticsNodes().isNotEmpty() }
        // getReadChapters is a Flow; first() takes the rows stored at that moment.
        val read = runBlocking { NoteDatabase.getDatabase(rule.activity).readingPlanDao().getReadChapters().first() }
        assertEquals(listOf(40 to 1), read.map { it.bookId to it.chapter })
        // Tapped again, the chapter is unmarked.
        rule.onNodeWithContentDescription("Capítulo lido").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasContentDescription("Marcar como lido")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(emptyList<ReadChapter>(), runBlocking { NoteDatabase.getDatabase(rule.activity).readingPlanDao().getReadChapters().first() })
    }

    @Test
    fun appearanceSheetChangesFontSizeAndOpensAllSettings() {
        openReader()
        rule.onNodeWithContentDescription("Configurações de Aparência").performClick()
        rule.waitForText("Tamanho da fonte", substring = true)
        // Sets the first slider on the sheet straight through its SetProgress action, and the
        // label and fontSize then show 24.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(24f) }
        rule.waitForText("Tamanho da fonte: 24")
        assertEquals(24f, settings().fontSize.value)
        rule.onNodeWithText("Todas as Configurações").performClick()
        rule.waitForText("Buscar módulos na pasta do MySword")
    }

    @Test
    fun aTitleClosedWithASlashEndsBeforeTheVerseText() {
        // "</TS>" closes the title as "<Ts>" does: the bold title ends and the verse starts on the next line.
        assertEquals("Título\nTexto", StrongParser.parseStrongText("<TS>Título</TS>Texto", Color.Black).text)
    }

    /** Colour of the verse row's left margin, drawn from the window. */
    private fun rowPixel(text: String): Int {
        // Window coordinates match the decor view's bitmap when the decor view fills the window.
        val bounds = rule.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInWindow
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // x = 2 falls in the row's left margin, and 4 px below the row's top edge keeps the sample
        // inside the row rather than on its boundary.
        return bitmap.getPixel(2, bounds.top.toInt() + 4)
    }
}
