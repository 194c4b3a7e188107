/*
 * Drives the module library, the settings screen and the app update flow through MainActivity
 * under Robolectric. A StandIn class rule serves the module catalog and a newer release to every
 * test in the class. Each test runs on a FreshInstall applied before the activity starts (rule
 * order 0 before order 1), so each one first dismisses the update offer shown at start. Helpers
 * open a drawer destination, download the VSM module and open the Bible picker. The tests then
 * check results directly through SettingsManager, ModuleManager and the activity's file
 * directories.
 */
package com.syvivik.bibliadosemeador

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.syvivik.bibliadosemeador.update.ApkUpdater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/** Module library, settings and app update against the stand-in's catalog and release. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class LibrarySettingsTest {
    companion object {
        /**
         * A companion ClassRule, so one StandIn is created for the whole class and shared by all
         * of its tests. With the default arguments it also serves the update release, which is why
         * every test dismisses the startup offer.
         */
        @ClassRule @JvmField val standIn = StandIn()
    }

    /**
     * Order 0 runs before the activity rule at order 1, so each MainActivity launch starts from a
     * fresh install.
     */
    @get:Rule(order = 0) val fresh = FreshInstall()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so every read builds a new SettingsManager and sees the values saved so far.
     */
    private val settings get() = SettingsManager(rule.activity)
    /**
     * Matches nodes inside the card whose text includes "VSM", which is the card's title once the
     * module is downloaded.
     */
    private val vsmCard = hasAnyAncestor(hasText("VSM"))

    // Every fresh install checks for updates at start and offers the stand-in's newer release.
    private fun dismissStartupUpdate() {
        rule.waitForText("Nova versão disponível")
        rule.onNodeWithText("Depois").performClick()
    }

    private fun open(label: String) {
        rule.openDrawer()
        rule.onNodeWithText(label).performScrollTo().performClick()
        rule.waitForIdle()
    }

    private fun downloadVsm() {
        open("Biblioteca")
        rule.waitForText("Versão do Semeador")
        // Before the download, the card is found by its catalog title "Versão do Semeador", and
        // only the "Baixar" button inside it is clicked.
        rule.onNode(hasContentDescription("Baixar") and hasAnyAncestor(hasText("Versão do Semeador"))).performClick()
        // Once downloaded the card takes the module's own name and offers the switch and "Remover".
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("Remover") and vsmCard).fetchSemanticsNodes().isNotEmpty() }
    }

    // The Bible picker of the settings screen, opened; its options follow the installed modules as they change.
    private fun openBiblePicker() {
        rule.waitForText("Tradução")
        rule.onNodeWithText("Tradução").performClick()
        // Waiting for an "ARA - " option shows that the picker's list has opened before options
        // are looked up.
        rule.waitForText("ARA - ", substring = true)
    }

    private val vsmOption = "VSM - Versão do Semeador (amostra para download)"

    @Test
    fun downloadedModuleCanBeChosenInSettings() {
        dismissStartupUpdate()
        downloadVsm()
        open("Configurações")
        openBiblePicker()
        rule.waitForText(vsmOption)
        rule.onNodeWithText(vsmOption).performClick()
        // waitForIdle runs inside the poll so that the click's recomposition and its saving of the
        // setting can finish between checks.
        rule.waitUntil(5_000) { rule.waitForIdle(); settings.bibleVersion == "vsm" }
        // A sync within a day reads the official modules from the cache and keeps the time of the last download.
        val cache = File(rule.activity.filesDir, "unified_modules_cache.json")
        val lastSync = Json.decodeFromString<ModuleCatalog>(cache.readText()).lastSync
        // Lets the clock move on, so a sync that did write the cache again would leave a different
        // lastSync than the one read above.
        Thread.sleep(5)
        runBlocking { ModuleManager(rule.activity).syncCatalog() }
        assertEquals(lastSync, Json.decodeFromString<ModuleCatalog>(cache.readText()).lastSync)
    }

    @Test
    fun moduleCanBeDisabledAndDeleted() {
        dismissStartupUpdate()
        downloadVsm()
        // The toggle inside the VSM card disables the module; the setting records it by its file
        // name, VSM.sqlite.
        rule.onNode(isToggleable() and vsmCard).performClick()
        rule.waitUntil(5_000) { rule.waitForIdle(); "VSM.sqlite" in settings.disabledModules }
        open("Configurações")
        openBiblePicker()
        // The option leaves the picker once the module is disabled, so the test waits for zero
        // matching nodes.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText(vsmOption)).fetchSemanticsNodes().isEmpty() }

        open("Biblioteca")
        // The catalog entry is fetched before removal so that isDownloaded can be asked about the
        // same module afterwards.
        val vsm = ModuleManager(rule.activity).catalog.value.first { it.fileName == "VSM.sqlite" }
        rule.onNode(hasContentDescription("Remover") and vsmCard).performClick()
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("Baixar") and vsmCard).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(ModuleManager(rule.activity).isDownloaded(vsm))
    }

    @Test
    fun themeAndFontSizeAreKeptAfterRestart() {
        dismissStartupUpdate()
        open("Configurações")
        rule.onNodeWithText("Escuro").performClick()
        // Finds the font size slider by its state: value 16, range 12 to 32 and 19 steps, which
        // makes each step 1 ((32 − 12) / (19 + 1)). It is set to 22 through the semantics action
        // rather than by dragging.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(16f, 12f..32f, 19))).performSemanticsAction(SemanticsActions.SetProgress) { it(22f) }
        rule.waitForText("Tamanho da fonte: 22")

        // A new activity (its ViewModels gone) reads the saved settings.
        rule.activityRule.scenario.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            open("Configurações")
            rule.waitForText("Tamanho da fonte: 22")
            rule.onNodeWithText("Escuro").assertIsSelected()
            // Checks the stored value directly through the application context, apart from what
            // the screen shows.
            assertEquals(ThemeMode.DARK, SettingsManager(ApplicationProvider.getApplicationContext()).themeMode)
        }
    }

    @Test
    fun newerReleaseIsOfferedAndItsDownloadGoesToTheInstaller() {
        dismissStartupUpdate()
        open("Configurações")
        rule.onNodeWithText("Verificar atualizações").performClick()
        rule.waitForText("Bíblia do Semeador 1.1.0: versão 1.1.0 (instalada: 1.0)")
        rule.onNodeWithText("Atualizar").performClick()

        var installer: Intent? = null
        rule.waitUntil(15_000) {
            rule.waitForIdle()
            // nextStartedActivity hands over each started intent only once, so the Elvis keeps the
            // first one found instead of losing it on a later poll.
            installer = installer ?: shadowOf(rule.activity.application).nextStartedActivity
            installer != null
        }
        assertEquals(Intent.ACTION_VIEW, installer!!.action)
        assertEquals(ApkUpdater.APK_MIME_TYPE, installer!!.type)
        val apk = File(rule.activity.getExternalFilesDir(null), "updates/bibliadosemeador-1.1.0-1001.apk")
        // The downloaded file must match byte for byte, as text, the release file that StandIn
        // serves from stubs/releases.
        assertEquals(File("stubs/releases/bibliadosemeador-1.1.0.apk").readText(), apk.readText())
    }

    @Test
    fun checkAgainstTheInstalledVersionSaysThereIsNone() {
        dismissStartupUpdate()
        // The update URL is read from a system property and pointed at the installed version's
        // tag, so the check finds no newer release.
        val latest = System.getProperty("bibliadosemeador.updateUrl")!!
        System.setProperty("bibliadosemeador.updateUrl", latest.replace("/latest", "/tags/v1.0"))
        try {
            open("Configurações")
            rule.onNodeWithText("Verificar atualizações").performClick()
            rule.waitForText("Você já está na versão mais recente!")
        } finally {
            // Restored in finally, so later tests in the same JVM see the original URL even if
            // this one fails.
            System.setProperty("bibliadosemeador.updateUrl", latest)
        }
    }
}
