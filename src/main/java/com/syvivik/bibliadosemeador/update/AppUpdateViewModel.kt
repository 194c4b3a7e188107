/*
 * Tracks app-update checks for a Compose UI through observable fields that only this ViewModel can
 * write. Both check methods run the repository call on the IO dispatcher inside viewModelScope and
 * raise isChecking around it. The result goes into updateState and then into the dialog flag or a
 * snackbar message. A timestamp in private SharedPreferences throttles only the startup check,
 * while the manual check always runs and also refreshes that timestamp.
 */
package com.syvivik.bibliadosemeador.update

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppUpdateViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = AppUpdateRepository()
    private val prefs: SharedPreferences =
        application.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)

    var updateState by mutableStateOf<UpdateResult>(UpdateResult.NoUpdate)
        private set

    var isChecking by mutableStateOf(false)
        private set

    var showUpdateDialog by mutableStateOf(false)
        private set

    var snackbarMessage by mutableStateOf<String?>(null)
        private set

    /**
     * Verifica atualização automática — respeita intervalo de 6 horas.
     * Chamado silenciosamente no startup do app.
     */
    fun checkForUpdatesOnStartup(currentVersion: String) {
        val lastCheck = prefs.getLong(KEY_LAST_CHECK, 0L)
        val now = System.currentTimeMillis()

        // A check two hours after the last one gives 7,200,000 < 21,600,000, so it returns without
        // launching; with no stored value the default 0 makes the difference large enough to run.
        if (now - lastCheck < CHECK_INTERVAL_MS) return

        viewModelScope.launch {
            isChecking = true
            try {
                val result = withContext(Dispatchers.IO) {
                    repository.checkForUpdate(currentVersion)
                }
                updateState = result
                if (result is UpdateResult.Available) {
                    showUpdateDialog = true
                }
                // Stores the time taken before the request, and only when the check did not fail,
                // so a failed startup check is retried on the next launch.
                if (result !is UpdateResult.Error) prefs.edit().putLong(KEY_LAST_CHECK, now).apply()
            } catch (_: Exception) {
                // Falha silenciosa no startup
            } finally {
                // Runs in finally so the progress flag drops after success, a caught exception or
                // cancellation alike.
                isChecking = false
            }
        }
    }

    /**
     * Verificação manual — sempre executa independente do intervalo.
     * Mostra resultado via snackbar ou dialog.
     */
    fun checkForUpdatesManually(currentVersion: String) {
        viewModelScope.launch {
            isChecking = true
            // Clears any earlier message so a stale one is not shown while this check runs.
            snackbarMessage = null
            try {
                val result = withContext(Dispatchers.IO) {
                    repository.checkForUpdate(currentVersion)
                }
                updateState = result
                when (result) {
                    is UpdateResult.Available -> showUpdateDialog = true
                    is UpdateResult.NoUpdate -> snackbarMessage = "Você já está na versão mais recente!"
                    is UpdateResult.Error -> snackbarMessage = "Erro ao verificar: ${result.message}"
                }
                // Unlike the startup path, this stores the time even for an Error result, so it
                // also postpones the next startup check by the full interval.
                prefs.edit().putLong(KEY_LAST_CHECK, System.currentTimeMillis()).apply()
            } catch (e: Exception) {
                // A thrown exception leaves updateState at its previous value and skips the
                // timestamp write.
                snackbarMessage = "Erro ao verificar atualizações"
            } finally {
                isChecking = false
            }
        }
    }

    fun dismissUpdateDialog() {
        showUpdateDialog = false
    }

    fun clearSnackbar() {
        snackbarMessage = null
    }

    companion object {
        private const val KEY_LAST_CHECK = "last_update_check"
        /**
         * 6 × 60 × 60 × 1000 = 21,600,000 ms; the Long suffix makes the product a Long.
         */
        private const val CHECK_INTERVAL_MS = 6 * 60 * 60 * 1000L // 6 horas
    }
}
