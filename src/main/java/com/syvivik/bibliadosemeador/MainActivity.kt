package com.syvivik.bibliadosemeador

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Supabase is initialized before setContent, so it is ready before AppRoot first composes.
        initSupabase(applicationContext)
        enableEdgeToEdge()
        setContent {
            AppRoot()
        }
    }
}
