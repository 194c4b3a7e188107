package com.syvivik.bibliadosemeador

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Account, profile and cloud sync against the Supabase stand-in (one per class; each test is a fresh install). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class AccountSyncTest {
    companion object {
        @ClassRule @JvmField val standIn = StandIn(serveUpdates = false)
    }

    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val db get() = NoteDatabase.getDatabase(rule.activity)

    private fun openAccount() {
        rule.openDrawer()
        rule.onNodeWithText("Conta").performScrollTo().performClick()
        rule.waitForText("Esqueceu a senha?")
    }

    private fun signIn(email: String, password: String) {
        rule.onNodeWithText("E-mail").performTextInput(email)
        rule.onNodeWithText("Senha").performTextReplacement(password)
        rule.onNodeWithText("Entrar").performClick()
    }

    // A filter chip of the profile (the stats and the drawer show the same words).
    private fun chip(label: String) = hasText(label) and hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())
    private fun stat(label: String, count: Int) = hasText(label) and hasText("$count")
    private fun frames() = repeat(100) { rule.mainClock.advanceTimeByFrame(); ShadowLooper.idleMainLooper() }
    private fun waitFor(matcher: SemanticsMatcher) = rule.waitUntil(15_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun account1_registerSignInWithWrongPasswordResetAndSignOut() {
        openAccount()
        rule.onNodeWithText("Não tem uma conta? Cadastre-se").performClick()
        rule.onNodeWithText("Nome completo").performTextInput("Ana Souza")
        rule.onNodeWithText("E-mail").performTextInput("ana@semeador.app")
        rule.onNodeWithText("Senha").performTextInput("segredo1")
        rule.onNodeWithText("Confirmar senha").performTextInput("segredo1")
        rule.onNodeWithText("Cadastrar").performScrollTo().performClick()
        rule.waitForText("Conta criada! Verifique seu e-mail para confirmar.")
        rule.onNodeWithText("Já tem uma conta? Faça login").performScrollTo().performClick()

        // The harmless mistake: a wrong password gets GoTrue's error in Portuguese and stays signed out.
        signIn("ana@semeador.app", "errada99")
        rule.waitForText("E-mail ou senha incorretos.")

        rule.onNodeWithText("Esqueceu a senha?").performClick()
        rule.onNodeWithText("E-mail").performTextInput("ana@semeador.app")
        rule.onNodeWithText("Enviar link").performClick()
        rule.waitForText("Se este e-mail estiver cadastrado, um link de redefinição foi enviado.")
        rule.onNodeWithContentDescription("Voltar").performClick()

        rule.waitForText("Esqueceu a senha?")
        signIn("ana@semeador.app", "segredo1")
        rule.waitForText("Resumo da Jornada")
        rule.waitForText("Ana Souza")
        rule.onNodeWithText("ana@semeador.app").assertExists()

        rule.onNodeWithContentDescription("Opções").performClick()
        rule.onNodeWithText("Sair").performClick()
        rule.waitForText("Esqueceu a senha?")
        assertNull(supabase.auth.currentSessionOrNull())
    }

    @Test
    fun account2_profileShowsStatsFiltersPagesAndEditsTheAccount() {
        standInSignUp("paulo@semeador.app", "senha123", "Paulo Reis")
        runBlocking {
            // 21 highlights: one more than a page of the "Destaques" filter.
            repeat(21) { i ->
                db.bibleAnnotationDao().insert(BibleAnnotation(book = 43, chapter = 3, fromVerse = i + 1, toVerse = i + 1,
                    reference = "João 3:${i + 1}", type = "highlight", color = "#FFEB3B", updatedAt = 1_700_000_000_000 + i))
            }
            // A note with no stored reference is named from its book number.
            db.bibleAnnotationDao().insert(BibleAnnotation(book = 58, chapter = 11, fromVerse = 1, toVerse = 1,
                reference = null, type = "note", content = "A fé é a certeza", updatedAt = 1_750_000_000_000))
            db.noteDao().insertNote(Note(title = "Sermão da Esperança", content = "Esboço"))
            db.seriesDao().insertSeries(Series(name = "Romanos"))
        }
        openAccount()
        signIn("paulo@semeador.app", "senha123")
        rule.waitForText("Paulo Reis")
        waitFor(stat("Destaques", 21))
        waitFor(stat("Notas", 1))
        waitFor(stat("Sermões", 1))
        waitFor(stat("Séries", 1))
        waitFor(stat("Bíblias", 2))

        // "Todos" lists the newest of every kind.
        rule.waitForText("Sermão da Esperança")
        rule.onNodeWithText("Hebreus 11:1").assertExists()

        rule.onNode(chip("Destaques")).performClick()
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("Sermão da Esperança")).fetchSemanticsNodes().isEmpty() }
        rule.waitForText("João 3:21")
        // The end of the first page loads the second one (the oldest highlight).
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(23)
        rule.waitForText("João 3:1")

        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        rule.onNode(chip("Sermões")).performClick()
        rule.waitForText("Sermão da Esperança")
        rule.onNodeWithText("João 3:21").assertDoesNotExist()

        // Edit name and password; the new password is the one the server now takes.
        rule.onNodeWithContentDescription("Opções").performClick()
        rule.waitForText("Editar Perfil / Senha")
        // The dialog's first field takes focus and its animation never settles under the test clock: step frames by hand.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("Editar Perfil / Senha").performClick()
        frames()
        rule.onNodeWithText("Nome completo").performTextReplacement("Paulo Lima")
        rule.onNodeWithText("Nova senha").performTextInput("outra456")
        rule.onNodeWithText("Confirmar senha").performTextInput("outra456")
        rule.onNodeWithText("Salvar").performClick()
        frames()
        rule.mainClock.autoAdvance = true
        rule.waitForText("Perfil atualizado com sucesso!")
        rule.waitForText("Paulo Lima")
        val session = standIn("POST", "/auth/v1/token?grant_type=password", """{"email":"paulo@semeador.app","password":"outra456"}""")
        assertEquals("Paulo Lima", JSONObject(session).getJSONObject("user").getJSONObject("user_metadata").getString("full_name"))
    }

    // One account's data: what a first install has made before signing in, and what a second install finds on the server.
    private val category = Category(id = "cat-1", name = "Evangelismo")
    private val series = Series(id = "ser-1", name = "Romanos")
    private val note = Note(id = "ser-note-1", title = "Justificados pela fé", content = "# Romanos 5",
        idCategory = "cat-1", idSeries = "ser-1", extraTabs = """[{"id":"t1","title":"Ilustrações","content":"Ponte"}]""")
    private val schedule = PreachingSchedule(id = "sch-1", sermonId = "ser-note-1",
        scheduledDate = 1_767_268_800_000, serviceType = "Culto de domingo", location = "Igreja Central")
    private val plan = ReadingPlan(id = "plan-1", name = "Bíblia em 3 dias", startDate = 1_767_225_600_000,
        targetDays = 3, planType = "PREDEFINED", planFileName = "biblia-em-3-dias.sqlite3")
    private val chapter = ReadChapter(bookId = 43, chapter = 3)

    @Test
    fun sync1_firstInstallPushesWhatWasCreatedBeforeSignIn() {
        val userId = JSONObject(standInSignUp("sync@semeador.app", "nuvem123", "Marta")).getString("id")
        runBlocking {
            db.categoryDao().insertCategory(category)
            db.seriesDao().insertSeries(series)
            db.noteDao().insertNote(note)
            db.preachingScheduleDao().insertSchedule(schedule)
            db.readingPlanDao().upsertPlan(plan)
            db.readingPlanDao().markChapterRead(chapter)
        }
        openAccount()
        signIn("sync@semeador.app", "nuvem123")

        // Signing in runs the sync: every table reaches the server under this user.
        val tables = listOf("sermons", "categories", "series", "preaching_schedules", "reading_plans", "read_chapters")
        fun remote(table: String) = JSONArray(standIn("GET", "/rest/v1/$table?select=*&user_id=eq.$userId"))
        rule.waitForText("Marta")
        rule.waitUntil(15_000) { rule.waitForIdle(); tables.all { remote(it).length() == 1 } }
        val plan = remote("reading_plans").getJSONObject(0)
        assertEquals("PREDEFINED", plan.getString("plan_type"))
        assertEquals("biblia-em-3-dias.sqlite3", plan.getString("plan_file_name"))
        assertEquals(43, remote("read_chapters").getJSONObject(0).getInt("book_id"))
        rule.waitUntil(15_000) {
            rule.waitForIdle()
            runBlocking { db.noteDao().getUnsyncedNotes().isEmpty() && db.readingPlanDao().getUnsyncedChapters().isEmpty() }
        }
    }

    @Test
    fun sync2_secondInstallPullsItAfterSignIn() {
        // The server holds the rows a first install pushed, as the app's own mappers write them.
        val userId = JSONObject(standInSignUp("sync2@semeador.app", "nuvem123", "Marta")).getString("id")
        // Its sermon carries a database timestamp, in microseconds.
        mapOf("sermons" to Json.encodeToString(note.toRemote(userId).copy(updatedAt = "2026-01-01T12:00:00.250000+00:00")), "categories" to Json.encodeToString(category.toRemote(userId)),
            "series" to Json.encodeToString(series.toRemote(userId)), "preaching_schedules" to Json.encodeToString(schedule.toRemote(userId)),
            "reading_plans" to Json.encodeToString(plan.toRemote(userId)), "read_chapters" to Json.encodeToString(chapter.toRemote(userId))
        ).forEach { (table, row) -> standIn("POST", "/rest/v1/$table", "[$row]") }
        openAccount()
        signIn("sync2@semeador.app", "nuvem123")
        rule.waitForText("Marta")
        rule.waitUntil(15_000) {
            rule.waitForIdle()
            runBlocking { db.noteDao().getAllNotes().first().isNotEmpty() && db.readingPlanDao().getReadChapters().first().isNotEmpty() &&
                db.categoryDao().getAllCategories().first().isNotEmpty() && db.seriesDao().getAllSeries().first().isNotEmpty() &&
                db.preachingScheduleDao().getAllSchedules().first().isNotEmpty() && db.readingPlanDao().getActivePlans().first().isNotEmpty() }
        }
        runBlocking {
            val note = db.noteDao().getAllNotes().first().single()
            assertEquals("Justificados pela fé" to "# Romanos 5", note.title to note.content)
            assertEquals("cat-1" to "ser-1", note.idCategory to note.idSeries)
            assertEquals("""[{"id":"t1","title":"Ilustrações","content":"Ponte"}]""", note.extraTabs)
            assertEquals(1_767_268_800_250, note.updatedAt)
            assertEquals("Evangelismo", db.categoryDao().getAllCategories().first().single().name)
            assertEquals("Romanos", db.seriesDao().getAllSeries().first().single().name)
            val schedule = db.preachingScheduleDao().getAllSchedules().first().single()
            assertEquals(listOf<Any?>("ser-note-1", 1_767_268_800_000, "Igreja Central"), listOf(schedule.sermonId, schedule.scheduledDate, schedule.location))
            val plan = db.readingPlanDao().getActivePlans().first().single()
            assertEquals(listOf<Any?>("PREDEFINED", "biblia-em-3-dias.sqlite3", 3), listOf(plan.planType, plan.planFileName, plan.targetDays))
            assertEquals(43 to 3, db.readingPlanDao().getReadChapters().first().single().let { it.bookId to it.chapter })
        }
        // The profile counts the pulled sermon and series.
        waitFor(stat("Sermões", 1))
        waitFor(stat("Séries", 1))
    }
}
