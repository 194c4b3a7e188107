package com.syvivik.bibliadosemeador

import android.content.Context
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.serializer.KotlinXSerializer
import io.github.jan.supabase.storage.Storage
import kotlinx.serialization.json.Json

// JSON configuration for session data
internal val sessionJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

private var _supabase: SupabaseClient? = null

val supabase: SupabaseClient
    get() = _supabase ?: error("Supabase não inicializado. Chame initSupabase(context) no início do MainActivity.")

/**
 * Cliente Supabase singleton. Chame uma vez no MainActivity.onCreate.
 */
fun initSupabase(context: Context) {
    // Later calls return early; the first client built stays in use.
    if (_supabase != null) return

    // Migrate session from old unencrypted storage to encrypted storage
    migrateOldSession(context.applicationContext)

    _supabase = createSupabaseClient(
        // The system properties point the app at another server (the tests' stand-in, stubs/).
        supabaseUrl = System.getProperty("bibliadosemeador.supabaseUrl") ?: SupabaseConfig.URL,
        supabaseKey = System.getProperty("bibliadosemeador.supabaseKey") ?: SupabaseConfig.PUBLISHABLE_KEY,
    ) {
        install(Auth) {
            // applicationContext keeps this process-wide client from holding on to an Activity.
            sessionManager = EncryptedSessionManager(context.applicationContext)
        }
        install(Postgrest) {
            // Unknown columns are ignored, and a null for a non-null field with a default falls
            // back to that default instead of failing decoding.
            serializer = KotlinXSerializer(Json {
                ignoreUnknownKeys = true
                coerceInputValues = true
            })
        }
        install(Storage)
    }
}

/**
 * Migrates session data from the old plaintext SharedPreferences
 * to the encrypted storage.
 */
private fun migrateOldSession(appContext: Context) {
    val oldPrefs = appContext.getSharedPreferences("supabase_session_v2", Context.MODE_PRIVATE)
    // Nothing to migrate when the old key is absent; after a successful run the key is gone, so
    // migration happens once.
    val oldData = oldPrefs.getString("current_session", null) ?: return

    try {
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        val encryptedPrefs = EncryptedSharedPreferences.create(
            "supabase_session_encrypted",
            masterKey,
            appContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
        // Only migrate if encrypted storage doesn't already have a session
        if (encryptedPrefs.getString("current_session", null) == null) {
            // commit() writes synchronously before the old copy is removed below.
            encryptedPrefs.edit().putString("current_session", oldData).commit()
        }
        // Clear old unencrypted data only after successful migration
        oldPrefs.edit().remove("current_session").commit()
        Log.i("SupabaseClient", "Sessão migrada para armazenamento criptografado com sucesso")
    } catch (e: Exception) {
        // Migration failed — keep old data intact so user isn't logged out.
        // Will retry on next app launch.
        Log.w("SupabaseClient", "Falha ao migrar sessão — dados antigos preservados", e)
    }
}
