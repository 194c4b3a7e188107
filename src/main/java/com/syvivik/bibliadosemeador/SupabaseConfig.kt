package com.syvivik.bibliadosemeador

/**
 * Chaves Supabase do app.
 */
object SupabaseConfig {
    /**
     * Read by initSupabase as the project endpoint and client key.
     */
    const val URL = "https://project-ref.example"
    const val PUBLISHABLE_KEY = "YOUR_SUPABASE_PUBLISHABLE_KEY"
}
