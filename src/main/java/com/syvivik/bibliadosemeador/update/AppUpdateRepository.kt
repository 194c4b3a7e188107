package com.syvivik.bibliadosemeador.update

import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

/**
 * Lê a versão mais recente publicada no servidor de atualizações, no formato JSON de "latest
 * release" do GitHub (tag_name, name, body, assets[{id, size, browser_download_url, name}]).
 * A URL vem da propriedade de sistema "bibliadosemeador.updateUrl", ou de DEFAULT_UPDATE_URL.
 * Bloqueante: chame fora da thread principal.
 */
class AppUpdateRepository {

    fun checkForUpdate(currentVersion: String): UpdateResult {
        var connection: HttpURLConnection? = null
        return try {
            val url = System.getProperty(UPDATE_URL_PROPERTY) ?: DEFAULT_UPDATE_URL
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Accept", "application/vnd.github+json")
            val code = connection.responseCode
            if (code != HttpURLConnection.HTTP_OK) return UpdateResult.Error("HTTP $code")

            val release = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            // "v1.2.0" e "1.2.0" são a mesma versão.
            val newVersion = release.getString("tag_name").trim().removePrefix("v")
            if (!isNewer(newVersion, currentVersion)) return UpdateResult.NoUpdate

            val assets = release.optJSONArray("assets")
            val apk = (0 until (assets?.length() ?: 0))
                .map { assets!!.getJSONObject(it) }
                .firstOrNull { it.optString("name").endsWith(".apk", ignoreCase = true) }
                ?: return UpdateResult.Error("Nenhum APK na versão $newVersion")

            UpdateResult.Available(
                currentVersion = currentVersion,
                newVersion = newVersion,
                changelog = release.text("body"),
                downloadUrl = apk.getString("browser_download_url"),
                assetId = apk.getLong("id"),
                fileSize = apk.optLong("size", 0L),
                releaseName = release.text("name").ifEmpty { newVersion }
            )
        } catch (e: Exception) {
            UpdateResult.Error(e.message ?: e.javaClass.simpleName)
        } finally {
            connection?.disconnect()
        }
    }

    /** JSON null e campo ausente viram "" (optString devolveria "null"). */
    private fun JSONObject.text(key: String): String = if (isNull(key)) "" else optString(key)

    companion object {
        const val UPDATE_URL_PROPERTY = "bibliadosemeador.updateUrl"
        const val DEFAULT_UPDATE_URL = "https://updates.example/bibliadosemeador/releases/latest"
        private const val TIMEOUT_MS = 15_000

        /**
         * Compara as partes numéricas separadas por ponto: "1.10" > "1.9", "1.0.1" > "1.0",
         * "1.0" == "1.0.0". Sufixos como "-beta" são ignorados.
         */
        internal fun isNewer(candidate: String, current: String): Boolean {
            val a = versionParts(candidate)
            val b = versionParts(current)
            for (i in 0 until maxOf(a.size, b.size)) {
                val x = a.getOrElse(i) { 0 }
                val y = b.getOrElse(i) { 0 }
                if (x != y) return x > y
            }
            return false
        }

        private fun versionParts(version: String): List<Int> =
            version.trim().removePrefix("v").split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
    }
}
