/*
 * Runs the reading-plan screens end to end: it starts a predefined or a free plan, ticks chapters
 * and days, and removes plans. Each step is checked against readingPlanDao. Some tests build their
 * starting state by writing the plan, the read chapters and the day completions straight into the
 * DAO before opening the screen. Others drive everything through the UI. Because the screen
 * follows the database's flows, every check after a write is a polling wait, either waitDb against
 * the tables or waitUntil against the nodes.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadingPlanTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy, so the database is first opened after the rule has started the activity; the same DAO
     * is then reused for the whole test.
     */
    private val dao by lazy { NoteDatabase.getDatabase(rule.activity).readingPlanDao() }
    private val sampleName = "Leituras do Semeador (amostra)"

    private fun openPlans() {
        rule.openDrawer()
        rule.onNodeWithText("Planos de Leitura").performClick()
    }

    private fun tap(text: String) = tap(hasText(text))

    /**
     * Scrolls the first scrollable container until a node matching the matcher is composed,
     * because lazy lists do not compose rows off screen; it then clicks and waits for idle so the
     * next step sees the result.
     */
    private fun tap(matcher: SemanticsMatcher) {
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(matcher)
        rule.onNode(matcher).performClick()
        rule.waitForIdle()
    }

    /**
     * Polls a suspend check for up to 10 s; runBlocking is needed because waitUntil takes a plain
     * lambda.
     */
    private fun waitDb(check: suspend () -> Boolean) = rule.waitUntil(10_000) { runBlocking { check() } }

    /** The sample plan, started today, straight in the database. */
    private fun insertSamplePlan(): ReadingPlan {
        val plan = ReadingPlan(name = sampleName, startDate = System.currentTimeMillis(), targetDays = 3,
            planType = "PREDEFINED", planFileName = "biblia-em-3-dias.sqlite3")
        runBlocking { dao.upsertPlan(plan) }
        return plan
    }

    @Test
    fun predefinedPlanWithPreviewProgressAndDelete() {
        openPlans()
        tap("Escolher um plano")
        rule.waitForText(sampleName)
        rule.onNodeWithText(sampleName).performClick()
        // The preview lists the plan's days.
        rule.waitForText("Mateus 1-2")
        rule.onNodeWithText("João 3").assertExists()
        rule.onNodeWithText("Salmos 23; Romanos 5").assertExists()
        tap("Iniciar este plano")

        rule.waitForText("Plano pré-definido • 3 dias")
        rule.waitForText("0 de 3 dias")
        // single() also asserts that starting the plan created exactly one active plan.
        val plan = runBlocking { dao.getActivePlans().first().single() }
        assertEquals("biblia-em-3-dias.sqlite3", plan.planFileName)

        // Completing today's day moves the progress on.
        rule.onNodeWithText(sampleName).performClick()
        tap("Marcar dia como concluído")
        rule.waitForText("1 de 3 dias")
        // One of three days done is 33.3 %, which shows as 33%.
        rule.onNodeWithText("33%").assertExists()
        rule.onNodeWithText("Em dia").assertExists()

        // Removing a predefined plan clears its days; the chapters read stay in the history.
        tap("Remover este Plano")
        rule.onNodeWithText("Remover Plano?").assertExists()
        rule.onNodeWithText("Excluir").performClick()
        rule.waitForText("Escolher um plano")
        // The plan's completion rows go with it, while Mateus 2, ticked when day 1 was completed,
        // stays read.
        waitDb { dao.getActivePlans().first().isEmpty() && dao.getCompletedDays(plan.id).first().isEmpty() }
        assertTrue(runBlocking { dao.isChapterRead(40, 2).first() })
    }

    @Test
    fun freePlanWithTargetDaysAndDeleteWithHistory() {
        openPlans()
        tap("Escolher um plano")
        tap("Plano Personalizado")
        rule.onNodeWithText("Outro prazo (dias)").performTextInput("45")
        tap("Iniciar Plano de Leitura")

        rule.waitForText("Plano livre • 45 dias")
        rule.onNodeWithText("Plano Personalizado (45 dias)").assertExists()
        rule.waitForText("0 de 1189 capítulos")
        // The chapters are written past the UI; the counter then moving to 2 shows that the screen
        // follows the read-chapter table.
        runBlocking {
            dao.markChapterRead(ReadChapter(43, 3))
            dao.markChapterRead(ReadChapter(19, 23))
        }
        rule.waitForText("2 de 1189 capítulos")
        rule.onNodeWithText("Adiantado (+2 cap.)").assertExists()

        // A free plan can take its reading history with it.
        rule.onNodeWithText("Plano Personalizado (45 dias)").performClick()
        tap("Remover este Plano")
        rule.onNodeWithText("Apagar também o histórico de capítulos lidos").performClick()
        rule.onNodeWithText("Excluir").performClick()
        rule.waitForText("Escolher um plano")
        // With the history option ticked, the read-chapter table is emptied together with the
        // plan.
        waitDb { dao.getActivePlans().first().isEmpty() && dao.getReadChapters().first().isEmpty() }
    }

    @Test
    fun followPlanDayTickCompleteAndUndo() {
        // Day 1 of the sample plan holds Mateus 1 and Mateus 2, so it needs two ticks to complete.
        val plan = insertSamplePlan()
        openPlans()
        rule.waitForText(sampleName)
        rule.onNodeWithText(sampleName).performClick()
        rule.waitForText("Dia 1 de 3")
        rule.waitForText("Mateus 1")
        rule.onNodeWithText("Mateus 2").assertExists()

        // Ticking every chapter of the day completes it.
        rule.onAllNodesWithContentDescription("Marcar como lido").onFirst().performClick()
        waitDb { dao.isChapterRead(40, 1).first() }
        // One "Marcar como lido" left means only Mateus 2 is unticked; the day must not count as
        // done yet.
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Marcar como lido").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("Concluído").assertDoesNotExist()
        rule.onAllNodesWithContentDescription("Marcar como lido").onFirst().performClick()
        rule.waitForText("Concluído")
        waitDb { dao.isDayCompleted(plan.id, 1).first() }

        // Undo reopens the day and unticks its chapters.
        tap("Desfazer — Dia não concluído")
        // Undo must reverse all three writes: the day's completion and both of its chapters.
        waitDb { !dao.isDayCompleted(plan.id, 1).first() && !dao.isChapterRead(40, 1).first() && !dao.isChapterRead(40, 2).first() }
        // The screen follows the database's flows, which may emit after the rows changed.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Concluído")).fetchSemanticsNodes().isEmpty() }

        // The next day, completed by its button, ticks its chapter.
        rule.onAllNodesWithContentDescription("Próximo dia").onFirst().performClick()
        rule.waitForText("Dia 2 de 3")
        rule.waitForText("João 3")
        tap("Marcar dia como concluído")
        waitDb { dao.isDayCompleted(plan.id, 2).first() && dao.isChapterRead(43, 3).first() }
        // Only day 2 is complete after the undo, so the count is 1 of 3.
        rule.waitForText("1 de 3 dias")
    }

    @Test
    fun chapterTickedByMistakeReopensTheDay() {
        // Starts from a day already completed, with both of its chapters read, written straight
        // into the database.
        val plan = insertSamplePlan()
        runBlocking {
            dao.markChapterRead(ReadChapter(40, 1))
            dao.markChapterRead(ReadChapter(40, 2))
            dao.markDayCompleted(PlanDayCompletion(plan.id, 1))
        }
        openPlans()
        rule.waitForText(sampleName)
        rule.onNodeWithText(sampleName).performClick()
        rule.waitForText("Concluído")
        rule.waitUntil(5_000) { rule.onAllNodesWithContentDescription("Marcar como não lido").fetchSemanticsNodes().size == 2 }

        // Unticking Mateus 2 takes back that chapter and the day's completion, nothing else.
        rule.onAllNodesWithContentDescription("Marcar como não lido")[1].performClick()
        waitDb { !dao.isDayCompleted(plan.id, 1).first() }
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Concluído")).fetchSemanticsNodes().isEmpty() }
        // Only the unticked chapter loses its read mark; Mateus 1 keeps its mark.
        assertFalse(runBlocking { dao.isChapterRead(40, 2).first() })
        assertTrue(runBlocking { dao.isChapterRead(40, 1).first() })
    }

    @Test
    fun guidedReadingOfADayEndsWithTheDayCompleted() {
        val plan = insertSamplePlan()
        openPlans()
        rule.waitForText(sampleName)
        rule.onNodeWithText(sampleName).performClick()
        rule.waitForText("Mateus 2")
        tap("Ir para a leitura")

        // The reader opens the day's first chapter with the guided bar.
        rule.waitForText("Dia 1 · 1/2")
        rule.onNodeWithText("Próximo").performClick()
        rule.waitForText("Dia 1 · 2/2")
        // Both chapters are already recorded as read after moving through the guided bar, before
        // Concluir is pressed.
        waitDb { dao.isChapterRead(40, 1).first() && dao.isChapterRead(40, 2).first() }
        rule.onNodeWithText("Concluir").performClick()

        // Back on the plans, the day is complete and the notice shows.
        rule.waitForText("Glória a Deus! Continuar")
        rule.onNodeWithText("Dia 1 concluído!").assertExists()
        // Concluir stores the day's completion and returns to the plans with the notice, which
        // "Glória a Deus! Continuar" then dismisses.
        waitDb { dao.isDayCompleted(plan.id, 1).first() }
        rule.onNodeWithText("Glória a Deus! Continuar").performClick()
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Glória a Deus! Continuar")).fetchSemanticsNodes().isEmpty() }
    }
}
