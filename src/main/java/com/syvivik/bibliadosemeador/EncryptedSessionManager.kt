/*
 * Stores the Supabase auth session as one serialized string under a single key in
 * SharedPreferences. When a Keystore-backed key can be made, the store is encrypted; otherwise it
 * is a plain private prefs file. The save, load and delete hooks all work on that one key. Load
 * removes an entry it cannot decode and reports no session. Every write uses commit, so the change
 * is on disk before the suspend call returns.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import io.github.jan.supabase.auth.SessionManager
import io.github.jan.supabase.auth.user.UserSession

class EncryptedSessionManager(context: Context) : SessionManager {

    // Fallback para SharedPreferences normal se a MasterKey falhar.
    @Suppress("DEPRECATION")
    private val prefs: SharedPreferences = try {
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        EncryptedSharedPreferences.create(
            "supabase_session_encrypted",
            masterKey,
            context.applicationContext,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: Exception) {
        // Se o Keystore falhar, cai para SharedPreferences sem criptografia.
        Log.w("EncryptedSessionManager", "EncryptedSharedPreferences indisponível, usando fallback", e)
        // The fallback uses a different file name, so a session saved in one store is not seen if
        // the app later opens the other.
        context.applicationContext.getSharedPreferences("supabase_session_v2", Context.MODE_PRIVATE)
    }

    override suspend fun saveSession(session: UserSession) {
        // Encoding here and decoding in loadSession both go through sessionJson, so a change to
        // that format affects sessions already on disk.
        val encoded = sessionJson.encodeToString(UserSession.serializer(), session)
        // commit() (síncrono) ao invés de apply() (async): grava a sessão no disco imediatamente.
        prefs.edit().putString(KEY, encoded).commit()
    }

    override suspend fun loadSession(): UserSession? {
        // No stored entry returns null before any decoding is tried.
        val raw = prefs.getString(KEY, null) ?: return null
        return try {
            sessionJson.decodeFromString(UserSession.serializer(), raw)
        } catch (e: Exception) {
            // Sessão corrompida: limpa e força novo login
            Log.w("EncryptedSessionManager", "Sessão salva corrompida, removendo", e)
            // Removing the bad entry means the next load returns null at once instead of failing
            // to decode again.
            prefs.edit().remove(KEY).commit()
            null
        }
    }

    override suspend fun deleteSession() {
        prefs.edit().remove(KEY).commit()
    }

    companion object {
        /**
         * The single key that save, load and delete all share.
         */
        private const val KEY = "current_session"
    }
}
