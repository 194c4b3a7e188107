/*
 * Checks the sheets the Bible reader opens from a verse selection (commentary, cross references,
 * translation comparison, topics and chapter history) and the Strong definition shown when a
 * number in the verse text is tapped. Each test enters the reader through the drawer. openJohn3
 * then goes through the reference selector and scrolls to João 3:16, the verse several tests
 * select. select long-presses a verse to start a selection, and action scrolls the selection's
 * action row to the wanted entry before tapping it. bible() reads the activity's BibleViewModel,
 * so a test can wait on its state rather than on the screen.
 */
package com.syvivik.bibliadosemeador

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModelProvider
import com.syvivik.bibliadosemeador.ui.BibleViewModel
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StudySheetsTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * select uses onNodeWithText, which fails when more than one node contains the text, so this
     * fragment must occur only in verse 16 of the page.
     */
    private val john316 = "de tal maneira"

    private fun openReader() {
        rule.openDrawer()
        rule.onNodeWithText("Bíblia").performClick()
        rule.waitForText("Mateus 1")
        // Waits for the verse text as well as the title, so the chapter's content is on screen and
        // not only its header.
        rule.waitForText("Livro da genealogia", substring = true)
    }

    private fun openJohn3() {
        openReader()
        rule.onNodeWithText("Mateus 1").performClick()
        clickWhen("João")
        clickWhen("3")
        rule.waitForText("João 3")
        // Every test that starts here ends with João 3:16 on screen, ready for select or
        // tapTextAt.
        scrollToJohn316()
    }

    private fun scrollToJohn316() {
        // Waits for the chapter's opening words before scrolling, so the list being scrolled
        // already holds João 3.
        rule.waitForText("Havia entre os fariseus", substring = true)
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(john316, substring = true))
    }

    private fun clickWhen(text: String) {
        rule.waitForText(text)
        // Requiring a click action keeps plain text with the same words out of the match; onNode
        // fails if more than one node is left.
        rule.onNode(hasText(text) and hasClickAction()).performClick()
    }

    /**
     * A long press starts the selection that shows the action menu.
     */
    private fun select(text: String) = rule.onNodeWithText(text, substring = true).performTouchInput { longClick() }

    /** Taps an item of the selection's action menu, scrolling the row to it first. */
    private fun action(label: String) {
        // The verse list can also scroll, so the action row is the scrollable node that contains
        // "Copiar".
        rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText("Copiar"))).performScrollToNode(hasText(label))
        rule.onNodeWithText(label).performClick()
    }

    /** Taps the characters [target] inside the text that contains [within]. */
    private fun tapTextAt(within: String, target: String) {
        val node = rule.onNode(hasText(within, substring = true), useUnmergedTree = true)
        val layouts = mutableListOf<TextLayoutResult>()
        node.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        val index = layouts.first().layoutInput.text.text.indexOf(target)
        // A missing target would give index -1 and a click in the wrong place; the assertion stops
        // the test first with a clear message.
        assertTrue("'$target' not in text", index >= 0)
        // For "Rm 5:8" (length 6) the box is that of the character at index + 3, inside the
        // reference.
        val box = layouts.first().getBoundingBox(index + target.length / 2)
        node.performTouchInput { click(box.center) }
    }

    /**
     * Returns the BibleViewModel kept in the activity's ViewModelStore; the tests only read its
     * state.
     */
    private fun bible() = ViewModelProvider(rule.activity)[BibleViewModel::class.java]

    @Test
    fun commentaryShowsIntroAndMarkersAndOpensATappedReference() {
        openReader()
        select("Livro da genealogia")
        action("Comentário")
        rule.waitForText("INTRODUÇÃO DO LIVRO", substring = true)
        rule.waitForText("Livro da genealogia.", substring = true)
        rule.onNodeWithText("O Evangelho segundo Mateus", substring = true).assertExists()

        // The match requires a click action, so it finds the close button and not some other node
        // with the same description.
        rule.onNode(hasContentDescription("Fechar") and hasClickAction()).performClick()
        // The true argument searches the unmerged tree. The test goes on only once the commentary
        // has left the screen.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("INTRODUÇÃO DO LIVRO", substring = true), true).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Mateus 1").performClick()
        clickWhen("João")
        clickWhen("3")
        scrollToJohn316()
        // Markers: João 3:16-17 has commentary.
        rule.waitUntil(5_000) { bible().commentaryRanges.value.any { 16 in it.first..it.second } }
        select(john316)
        action("Comentário")
        rule.waitForText("Paulo expressa", substring = true)
        // The reference is tapped by its characters inside the commentary text and opens that
        // verse.
        tapTextAt("Paulo expressa", "Rm 5:8")
        rule.waitForText("Romanos 5:8")
        rule.waitForText("Mas Deus demonstra o seu amor", substring = true)
        rule.onNodeWithText("Fechar").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Mas Deus demonstra", substring = true), true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aVerseWithoutCommentarySaysSo() {
        openReader()
        select("Abraão gerou Isaque")
        action("Comentário")
        rule.waitForText("Nenhum comentário disponível para este versículo.")
    }

    @Test
    fun crossReferenceOpensTheVerse() {
        openJohn3()
        select(john316)
        action("Referências")
        rule.waitForText("Romanos 5:8")
        // Requiring a click action picks the reference's list entry.
        rule.onNode(hasText("Romanos 5:8") and hasClickAction()).performClick()
        rule.waitForText("Romanos 5")
        rule.waitForText("Mas Deus demonstra o seu amor", substring = true)
    }

    @Test
    fun comparesTwoTranslations() {
        openJohn3()
        select(john316)
        action("Comparar")
        rule.waitForText("Escolha as traduções")
        clickWhen("Almeida Revista e Atualizada (amostra)")
        clickWhen("Almeida Corrigida Fiel (amostra)")
        rule.onNodeWithText("Confirmar").performClick()
        rule.waitForText("a fim de que todo aquele que nele crer", substring = true)
        // Several copy buttons can be on screen, and the last of them is tapped.
        rule.onAllNodes(hasContentDescription("Copiar") and hasClickAction()).onLast().performClick()
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The failure message is the copied text itself, so a wrong clip shows what was copied.
        assertTrue(copied, copied.startsWith("Porque Deus amou o mundo de tal maneira que deu o seu Filho") && "(João 3:16 - " in copied)
    }

    @Test
    fun topicsOfAVerseOpenTheTopicalIndex() {
        openJohn3()
        select(john316)
        action("Temas")
        rule.waitForText("Vida eterna")
        // The other topics of the verse are listed alongside it.
        listOf("Fé", "Salvação").forEach { rule.onNodeWithText(it).assertExists() }
        clickWhen("Amor")
        rule.waitForText("O amor de Deus")
    }

    @Test
    fun tappingAStrongNumberShowsItsDefinition() {
        openJohn3()
        // tapTextAt aims at the first "25" in the verse text.
        tapTextAt(john316, "25")
        rule.waitForText("Strong G25")
        rule.waitForText("ἀγαπάω", substring = true)
    }

    @Test
    fun chapterTimelineShowsEraEventsAndDetails() {
        openReader()
        // History is tested on Mateus 2, reached with the next-chapter button.
        rule.onNode(hasContentDescription("Próximo capítulo")).performClick()
        rule.waitForText("Mateus 2")
        select("Nascido Jesus em Belém")
        action("História")
        rule.waitForText("Vida e Ministério de Jesus")
        rule.waitForText("Fuga para o Egito")
        rule.onNodeWithText("Volta para Nazaré").assertExists()
        // Tapping an event shows its details.
        clickWhen("Visita dos magos")
        rule.waitForText("Magos do Oriente adoram o menino em Belém.")
    }
}
