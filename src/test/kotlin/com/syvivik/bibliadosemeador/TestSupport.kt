package com.syvivik.bibliadosemeador

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick

// Shared steps of the tests that tap through MainActivity.

fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 30_000) =
    waitUntil(timeoutMs) { onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

fun AndroidComposeTestRule<*, *>.openDrawer() {
    waitUntil(30_000) { onAllNodes(hasContentDescription("Menu")).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasContentDescription("Menu")).onFirst().performClick()
    waitForIdle()
}

/** Robolectric binds services only to what the test names: here the real PreachingService, which is returned. */
fun AndroidComposeTestRule<*, *>.bindPreachingService(): PreachingService {
    val app = activity.application
    val service = org.robolectric.Robolectric.buildService(PreachingService::class.java).create().get()
    org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(android.content.ComponentName(app, PreachingService::class.java), service.onBind(null))
    return service
}

// ---- Supabase stand-in (stubs/supabase_standin.py) --------------------------------------------------------------

/**
 * Runs the stand-in once per test class (`companion object { @ClassRule @JvmField val standIn = StandIn() }`) and
 * points the app at it through the system properties its client and update check read. System properties are
 * used because class rules run outside Robolectric's sandbox class loader. With serveUpdates the app's update
 * check (at every start of a fresh install) reads the stand-in's release too.
 */
class StandIn(private val serveUpdates: Boolean = true) : org.junit.rules.ExternalResource() {
    private var process: Process? = null

    override fun before() {
        val p = ProcessBuilder("python3", "stubs/supabase_standin.py", "0")
            .redirectError(ProcessBuilder.Redirect.INHERIT).start()
        process = p
        val url = p.inputStream.bufferedReader().readLine()?.substringAfter("listening on ")?.trim()
            ?: error("the stand-in did not start")
        System.setProperty("bibliadosemeador.supabaseUrl", url)
        System.setProperty("bibliadosemeador.supabaseKey", "standin-key")
        if (serveUpdates) System.setProperty("bibliadosemeador.updateUrl", "$url/bibliadosemeador/releases/latest")
    }

    override fun after() {
        process?.destroy()
        listOf("supabaseUrl", "supabaseKey", "updateUrl").forEach { System.clearProperty("bibliadosemeador.$it") }
    }
}

/**
 * Drops, before and after each test (ordered before the compose rule), process-wide state a fresh install has not:
 * the app's Supabase client (so each test's app builds one against the stand-in, with no session in memory),
 * AndroidViewModelFactory's cached instance, which would hand AndroidViewModels the first test's Application
 * (and with it that test's SharedPreferences), and modules downloaded into the shared folder by an earlier test.
 */
class FreshInstall : org.junit.rules.ExternalResource() {
    override fun before() = drop()
    override fun after() = drop()
    private fun drop() {
        Class.forName("com.syvivik.bibliadosemeador.SupabaseClientKt").getDeclaredField("_supabase")
            .apply { isAccessible = true }.set(null, null)
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
        // ModuleManager fixes its shared-storage folder once per process: empty it, as a new phone's would be.
        ModuleManager.SEMEADOR_ROOT.deleteRecursively()
    }
}

/** One request to the stand-in, as the tests' own client (e.g. to create a user or read what the app stored). */
fun standIn(method: String, path: String, body: String? = null): String {
    val url = System.getProperty("bibliadosemeador.supabaseUrl") ?: error("no stand-in running")
    val c = java.net.URL(url + path).openConnection() as java.net.HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("apikey", "standin-key")
    c.setRequestProperty("Content-Type", "application/json")
    c.setRequestProperty("Prefer", "resolution=merge-duplicates") // a POST upserts, as the app's do
    if (body != null) { c.doOutput = true; c.outputStream.use { it.write(body.toByteArray()) } }
    return (if (c.responseCode < 400) c.inputStream else c.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
}

fun standInSignUp(email: String, password: String, name: String) =
    standIn("POST", "/auth/v1/signup", """{"email":"$email","password":"$password","data":{"full_name":"$name"}}""")
