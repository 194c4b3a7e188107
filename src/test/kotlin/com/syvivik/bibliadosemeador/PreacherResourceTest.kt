/*
 * Exercises the preacher resources screen end to end: creating resources through the form,
 * filtering by type and tag chips, searching by word or Bible reference, editing, duplicating and
 * deleting. Each step is checked both on screen and in the Room DAO. stored() blocks for the first
 * emission of the resources-with-references flow, so database checks see current rows
 * independently of the UI. Because the list is lazy, shows() counts a title as visible only if the
 * list can scroll to it, and search() advances the main looper past the debounce before checks
 * run.
 */
package com.syvivik.bibliadosemeador

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PreacherResourceTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so each use fetches the DAO from the activity of the current test.
     */
    private val dao get() = NoteDatabase.getDatabase(rule.activity).preacherResourceDao()
    private fun stored() = runBlocking { dao.getAllWithReferences().first() }
    /**
     * Matches an editable node whose text contains the label, which lets a form field be found by
     * its label without knowing its position.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))

    private fun openResources() {
        rule.openDrawer()
        rule.onNodeWithText("Recursos do Pregador").performScrollTo().performClick()
        rule.waitForText("Nenhum recurso encontrado.")
    }

    /**
     * A null type leaves the form's default type, and null tags skip the tags field. references is
     * typed as entered, one reference per line.
     */
    private fun create(type: String?, title: String, content: String, tags: String?, references: String) {
        rule.onNodeWithText("Novo recurso", useUnmergedTree = true).performClick()
        rule.waitForText("Título")
        type?.let {
            rule.onNodeWithText("Tipo").performClick()
            // Restricting the match to a popup picks the dropdown item rather than another node
            // with the same text.
            rule.onNode(hasText(it) and hasAnyAncestor(isPopup())).performClick()
        }
        field("Título").performTextInput(title)
        field("Conteúdo").performTextInput(content)
        tags?.let { field("Tags").performScrollTo().performTextInput(it) }
        field("Referências").performScrollTo().performTextInput(references)
        rule.onNodeWithText("Salvar").performClick()
        // Waits first for the database row and then for the list card, since the list updates only
        // after the row is saved.
        rule.waitUntil(5_000) { stored().any { it.resource.title == title } }
        rule.waitUntil(5_000) { shows(title) }
    }

    // The search is debounced by 250 ms on the main looper.
    private fun search(query: String) {
        // The search box is the only editable node on the list screen, so no label is needed to
        // find it.
        rule.onNode(hasSetTextAction()).performTextReplacement(query)
        // 300 ms is past the 250 ms debounce, so the query has been applied when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        rule.waitForIdle()
    }

    // The resource list is lazy: a card counts as shown when the list can scroll to it.
    private val list get() = rule.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
    /**
     * performScrollToNode throws when no item matches, and runCatching turns that into false.
     */
    private fun shows(title: String) = runCatching { list.performScrollToNode(hasText(title)) }.isSuccess
    private fun open(title: String) {
        list.performScrollToNode(hasText(title))
        // Requiring a click action picks the card itself rather than another node that shows the
        // same title.
        rule.onNode(hasText(title) and hasClickAction()).performClick()
    }

    @Test
    fun createsFiltersSearchesEditsDuplicatesAndDeletes() {
        openResources()
        // Two lines in the references field give two stored references on the resource.
        create(null, "A ovelha perdida", "O pastor deixa as noventa e nove.", "graça, salvação", "João 3:16\nLucas 15:4-7")
        create("💬 Citação", "Fé viva", "A fé é uma confiança viva na graça de Deus.", "fé", "Rm 5:1")
        // Only the second resource was created as a quote, so partition leaves exactly one
        // resource on each side.
        val (quote, story) = stored().partition { it.resource.type == PreacherResourceType.QUOTE }
        assertEquals("illustration", story.single().resource.type)
        // The comma-separated tags input is stored as a JSON array of trimmed strings.
        assertEquals("[\"graça\",\"salvação\"]", story.single().resource.tags)
        val john = story.single().references.single { it.rawReference == "João 3:16" }
        // A single-verse reference keeps the same start and end verse, here 16 and 16, with bookId
        // 43 for João.
        assertEquals(listOf(43, 3, 16, 16), listOf(john.bookId, john.startChapter, john.startVerse, john.endVerse))
        val romans = quote.single().references.single()
        // The abbreviation "Rm" resolves to the same book the search for "Romanos" finds later.
        assertEquals(listOf(45, 5, 1), listOf(romans.bookId, romans.startChapter, romans.startVerse))

        // Type and tag chips narrow the list; tapping the chip again clears the filter.
        rule.onNodeWithText("💬 (1) Citação").performScrollTo().performClick()
        rule.waitUntil(5_000) { !shows("A ovelha perdida") }
        assertTrue(shows("Fé viva"))
        rule.onNodeWithText("💬 (1) Citação").performScrollTo().performClick()
        rule.waitUntil(5_000) { shows("A ovelha perdida") }
        rule.onNodeWithText("salvação").performScrollTo().performClick()
        rule.waitUntil(5_000) { !shows("Fé viva") }
        rule.onNodeWithText("salvação").performScrollTo().performClick()
        rule.waitUntil(5_000) { shows("Fé viva") }

        // Search by a word and by a Bible reference (as typed, or the book's name).
        search("noventa")
        rule.waitUntil(5_000) { !shows("Fé viva") && shows("A ovelha perdida") }
        // A reference typed exactly as stored finds the resource that holds it.
        search("João 3:16")
        rule.waitUntil(5_000) { !shows("Fé viva") && shows("A ovelha perdida") }
        // Searching by a full book name matches the resource whose reference was stored as the
        // abbreviation "Rm 5:1".
        search("Romanos")
        rule.waitUntil(5_000) { shows("Fé viva") && !shows("A ovelha perdida") }
        search("")
        rule.waitUntil(5_000) { shows("A ovelha perdida") }

        // Edit from the detail sheet.
        open("Fé viva")
        rule.waitForText("Editar")
        rule.onNodeWithText("Editar").performClick()
        field("Título").performTextReplacement("Fé viva e ativa")
        field("Fonte").performTextInput("Lutero")
        rule.onNodeWithText("Salvar").performClick()
        rule.waitUntil(5_000) { stored().any { it.resource.title == "Fé viva e ativa" } }
        rule.waitUntil(5_000) { shows("Fé viva e ativa") }
        val edited = stored().single { it.resource.id == quote.single().resource.id }
        // After editing, the type stays "quote" and the new source is saved alongside the new
        // title.
        assertEquals(listOf("Fé viva e ativa", "Lutero", "quote"), listOf(edited.resource.title, edited.resource.source, edited.resource.type))
        assertEquals(listOf("Rm 5:1"), edited.references.map { it.rawReference })

        // Duplicate, then delete the copy.
        open("Fé viva e ativa")
        rule.onNodeWithText("Duplicar").performClick()
        // Duplicating adds a row, so three resources are stored; the copy keeps the original's
        // references, as checked below.
        rule.waitUntil(5_000) { stored().size == 3 }
        rule.waitUntil(5_000) { shows("Fé viva e ativa (Cópia)") }
        val copy = stored().single { it.resource.title == "Fé viva e ativa (Cópia)" }
        assertEquals(listOf("Rm 5:1"), copy.references.map { it.rawReference })
        open("Fé viva e ativa (Cópia)")
        rule.onNodeWithText("Excluir").performClick()
        rule.waitUntil(5_000) { !shows("Fé viva e ativa (Cópia)") }
        // Deleting is soft: stored() no longer returns the copy, but its row is still fetchable by
        // id with isDeleted set.
        assertEquals(2, stored().size)
        assertTrue(runBlocking { dao.getResourceByIdSync(copy.resource.id) }!!.isDeleted)
    }

    @Test
    fun referenceTheParserCannotReadIsKeptAsText() {
        openResources()
        create(null, "Apócrifo", "Texto fora do cânon.", null, "Evangelho de Tomé 3:1")
        // A reference the parser cannot read is still shown on the card as typed.
        list.performScrollToNode(hasText("Evangelho de Tomé 3:1"))
        val reference = stored().single().references.single()
        // The test expects bookId 0 and these fixed start and end positions for a reference that
        // could not be parsed.
        assertEquals(listOf(0, 1001, 999999), listOf(reference.bookId, reference.startPos, reference.endPos))
        // Searching a word of the raw reference text still finds the resource.
        search("Tomé")
        rule.waitUntil(5_000) { shows("Apócrifo") }
    }
}
