/*
 * Drives MainActivity on a 400×800 dp Robolectric screen through the study destinations reached
 * from the drawer: Strong study, the dictionaries, Teologia, Personagens and the topical index.
 * Each test opens a destination with open and then moves only by waiting for a text and tapping
 * it, so no step acts before the UI shows what it needs. tapInText asks a text node for its layout
 * so it can click the exact characters of a Strong number or link, which a click at the node's
 * centre could miss.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.espresso.Espresso
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics give real text layout, which tapInText needs for character boxes, and the fixed
 * screen qualifier keeps what is laid out the same in every run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StudyScreensTest {
    /**
     * The rule launches a fresh MainActivity for each test.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The destination label must appear in the drawer as its exact, whole text.
     */
    private fun open(destination: String) {
        rule.openDrawer()
        rule.onNodeWithText(destination).performClick()
    }

    /**
     * The search runs on the unmerged tree, so a label inside a merged clickable row still
     * matches. When the text appears more than once, the first node in tree order is tapped. That
     * is why tapping "ACF" twice first picks the Bible and then reopens the menu from its new
     * title.
     */
    private fun tap(text: String, substring: Boolean = false) {
        rule.waitForText(text, substring)
        rule.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).onFirst().performClick()
        rule.waitForIdle()
    }

    /** Taps the characters [part] inside the text that contains it (e.g. one Strong number of a verse). */
    private fun tapInText(part: String) {
        rule.waitForText(part, substring = true)
        val node = rule.onAllNodes(hasText(part, substring = true), useUnmergedTree = true).onFirst()
        val layouts = mutableListOf<TextLayoutResult>()
        // The GetTextLayoutResult action fills the list with the node's current layout; the !!
        // fails the test if the node has none.
        node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts)
        val layout = layouts.first()
        // Aims at the middle character of the part. For "1344" (length 4) the offset is indexOf +
        // 2, which lands inside the number rather than on its edge.
        val box = layout.getBoundingBox(layout.layoutInput.text.text.indexOf(part) + part.length / 2)
        // The bounding box is in the node's own coordinates, which is also what
        // performTouchInput's click takes.
        node.performTouchInput { click(box.center) }
        rule.waitForIdle()
    }

    @Test
    fun strongStudyCommentaryBibleDictionaryAndANewTestamentNumber() {
        open("Estudo Strong")
        // Mateus 1 is the chapter the screen opens on.
        rule.waitForText("Mateus 1")
        // A tap on the verse words (not on a number) opens its commentary, with the book introduction at 1:1.
        tapInText("Livro da genealogia")
        rule.waitForText("INTRODUÇÃO DO LIVRO", substring = true)
        rule.waitForText("Livro da genealogia.", substring = true)
        // Back closes the commentary and returns to the verses.
        Espresso.pressBack()

        // Bible and dictionary are chosen in the Bible menu.
        tap("ARA")
        tap("ACF")
        // The ACF wording of the verse shows that the Bible switch took effect before the
        // dictionary is chosen.
        rule.waitForText("Livro da geração", substring = true)
        tap("ACF")
        tap("STRONG", substring = true)

        // Romanos 5 through the reference selector (MySword tags <WG1344>).
        tap("Mateus 1")
        rule.waitForText("Selecione o Livro")
        tap("Romanos")
        rule.waitForText("Selecione o Capítulo")
        // The chapter cell of the sheet, not the verse number of the page behind it.
        rule.onAllNodes(hasText("5")).onLast().performClick()
        rule.waitForText("Romanos 5")
        tapInText("1344")
        rule.waitForText("Strong G1344")
        rule.waitForText("δικαιόω", substring = true)
        Espresso.pressBack()

        // João 3:16 (MySword tags <WG2316>).
        tap("Romanos 5")
        tap("João")
        rule.waitForText("Selecione o Capítulo")
        rule.onAllNodes(hasText("3")).onLast().performClick()
        // The verse list composes only what is on screen, so João 3:16 is scrolled into view
        // before its number can be found.
        rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Porque Deus", substring = true))
        tapInText("2316")
        rule.waitForText("Strong G2316")
        rule.waitForText("θεός", substring = true)
    }

    @Test
    fun dictionariesEachKeepTheirOwnModuleWordsAndDetailMode() {
        open("Dicionário")
        // The first module (no Strong lexicon) at its first letter.
        tap("Anjo")
        rule.waitForText("Mensageiro enviado por Deus", substring = true)
        // Its Bible link opens the reference dialog with the verse.
        tapInText("Mt 1:20")
        rule.waitForText("enquanto meditava nisto", substring = true)
        tap("Fechar")
        Espresso.pressBack()

        // Search, then the module picker.
        rule.onNodeWithContentDescription("Buscar").performClick()
        // "lém" sits inside both words, so the search matches within a word and not only at its
        // start.
        rule.onNode(hasText("Buscar palavra...")).performTextInput("lém")
        rule.waitForText("Belém")
        rule.waitForText("Jerusalém")
        rule.onNodeWithContentDescription("Fechar busca").performClick()
        rule.onNodeWithContentDescription("Trocar dicionário").performClick()
        rule.waitForText("Escolher Dicionário")
        tap("Pessoas e nomes da Bíblia")
        // A word found only in the newly picked module shows that the switch took effect.
        rule.waitForText("Arquelau")

        // Teologia: its own module, no picker, the definition slides in full screen with Voltar.
        open("Teologia")
        tap("Adoção")
        rule.waitForText("Ato da graça", substring = true)
        // Teologia offers no module picker.
        rule.onNodeWithContentDescription("Trocar dicionário").assertDoesNotExist()
        rule.onNodeWithContentDescription("Voltar").performClick()
        // Waits until the definition has left the screen, so the letter tap that follows does not
        // land while it is still sliding out.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Ato da graça", substring = true)).fetchSemanticsNodes().isEmpty() }
        tap("E")
        tap("Encarnação")
        rule.waitForText("O Filho eterno de Deus", substring = true)

        // Personagens: nome.dct.mybible, not the Teologia words.
        open("Personagens")
        rule.waitForText("Abraão")
        // A Teologia word must be absent, which shows that each dictionary keeps its own word
        // list.
        rule.onNodeWithText("Adoção").assertDoesNotExist()
    }

    @Test
    fun topicalIndexLetterTopicReferenceAndSearch() {
        open("Índice Temático")
        tap("V")
        tap("Vida eterna")
        rule.waitForText("Dada a quem crê")
        tap("Jo 3:16")
        rule.waitForText("Porque Deus amou o mundo", substring = true)
        tap("Fechar")
        // Voltar leaves the topic and returns to the list of its letter.
        rule.onNodeWithContentDescription("Voltar").performClick()
        rule.waitForText("Vida eterna")

        rule.onNodeWithContentDescription("Buscar").performClick()
        // "ação" is a word ending shared by several topics, so more than one result must appear.
        rule.onNode(hasText("Buscar tema...")).performTextInput("ação")
        rule.waitForText("Criação")
        rule.waitForText("Salvação")
        tap("Justificação")
        rule.waitForText("Pelo sangue de Cristo")
    }

    @Test
    fun topicalSearchOfOneLetterFindsNothing() {
        open("Índice Temático")
        rule.waitForText("A")
        rule.onNodeWithContentDescription("Buscar").performClick()
        rule.onNode(hasText("Buscar tema...")).performTextInput("a")
        // A one-letter query shows the empty message even though "Amor" starts with it.
        rule.waitForText("Nenhum tema encontrado.")
        rule.onNodeWithText("Amor").assertDoesNotExist()
        // hasText matches the whole text by default, so this finds the search field holding
        // exactly "a". Two letters are enough to bring "Amor" back.
        rule.onNode(hasText("a")).performTextReplacement("am")
        rule.waitForText("Amor")
    }
}
