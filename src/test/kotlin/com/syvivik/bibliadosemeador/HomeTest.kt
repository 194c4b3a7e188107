/*
 * Checks the home screen under Robolectric in two states. One test seeds the Room database through
 * its DAOs, then checks that the schedule, reading plan progress, series and newest sermon appear.
 * The other leaves the database empty and checks the placeholder texts and the button that starts
 * a first sermon. Both share assertGreetingAndVerse, which waits for one of three time-of-day
 * greetings and then looks up the day's curated verse by the same index rule shown in the helper.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.syvivik.bibliadosemeador.ui.HomeViewModel
import java.time.LocalDate
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000; used to place sermons, the schedule
     * and a read chapter whole days before or after now.
     */
    private val day = 24L * 60 * 60 * 1000

    private fun assertGreetingAndVerse() {
        // Any of the three greetings is accepted, so the check holds at whatever time of day the
        // test runs.
        rule.waitUntil(10_000) {
            rule.onAllNodes(hasText("Bom dia") or hasText("Boa tarde") or hasText("Boa noite")).fetchSemanticsNodes().isNotEmpty()
        }
        // The index is the absolute epoch day modulo the list size, so it changes once a day and
        // always falls inside the list. For example, epoch day 20,000 with a seven-verse list
        // gives 20,000 % 7 = 1.
        val verse = HomeViewModel.CURATED_VERSES[abs(LocalDate.now().toEpochDay().toInt()) % HomeViewModel.CURATED_VERSES.size]
        rule.onNodeWithText(verse.reference).assertExists()
    }

    @Test
    fun homeShowsSermonsSeriesScheduleAndPlanProgress() {
        val db = NoteDatabase.getDatabase(rule.activity)
        val now = System.currentTimeMillis()
        runBlocking {
            val series = Series(name = "Sermão do Monte")
            db.seriesDao().insertSeries(series)
            // The older sermon is kept in a variable so that the schedule inserted below can point
            // at its id.
            val older = Note(title = "As bem-aventuranças", content = "", idSeries = series.id, preachedAt = now - 2 * day)
            db.noteDao().insertNote(older)
            // The newer sermon is preached one day ago, against two days for the older one, which
            // makes it the one expected first in the list.
            db.noteDao().insertNote(Note(title = "Sal da terra", content = "", baseText = "Mateus 5:13", idSeries = series.id, preachedAt = now - day))
            db.preachingScheduleDao().insertSchedule(
                PreachingSchedule(sermonId = older.id, scheduledDate = now + 3 * day, serviceType = "Culto de Domingo"))
            val plans = db.readingPlanDao()
            plans.upsertPlan(ReadingPlan(name = "Bíblia em 1 Ano", startDate = now, targetDays = 365, planType = "FREE"))
            // Three chapters today (the day's goal for 365 days is 3) and one two days ago.
            listOf(1, 2, 3).forEach { plans.markChapterRead(ReadChapter(43, it)) }
            plans.markChapterRead(ReadChapter(1, 1, readAt = now - 2 * day))
        }

        rule.waitForText("Culto de Domingo")
        assertGreetingAndVerse()
        rule.onNodeWithText("Bíblia em 1 Ano").assertExists()
        // Four read chapters out of 1189 are about 0.34%, which the screen is expected to round to
        // 0%. The text is waited for rather than asserted at once, in case the plan figures render
        // after the schedule.
        rule.waitForText("4 de 1189 capítulos • 0%")
        // The plan starts now, so all four read chapters, including the one dated two days back,
        // are expected to count as ahead.
        rule.onNodeWithText("Adiantado (+4 cap.)").assertExists()
        rule.onNodeWithText("3 de 3 capítulos").assertExists()
        rule.onNodeWithText("🎯 Concluído!").assertExists()
        rule.onNodeWithText("Sermão do Monte").assertExists()
        // Both seeded notes carry the series id, which gives the count of two shown on the series
        // card.
        rule.onNodeWithText("2 sermões").assertExists()

        // The newest sermon comes first and opens in the editor.
        repeat(2) { rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onFirst().performTouchInput { swipeUp() } }
        rule.onNodeWithText("Sal da terra").performClick()
        rule.waitForText("Editar Sermão")
        rule.waitForText("Sal da terra")
    }

    @Test
    fun emptyDatabaseShowsTheSectionsWithoutData() {
        // With no rows in any table, each section shows its empty-state text instead of data.
        rule.waitForText("Nenhuma pregação agendada.")
        assertGreetingAndVerse()
        rule.onNodeWithText("Nenhum plano de leitura ativo.").assertExists()
        rule.onNodeWithText("Nenhuma série criada.").assertExists()
        rule.onNodeWithText("Criar primeiro sermão").performScrollTo().performClick()
        rule.waitForText("Novo Sermão")
    }
}
