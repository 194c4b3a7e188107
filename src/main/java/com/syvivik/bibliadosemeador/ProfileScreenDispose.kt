package com.syvivik.bibliadosemeador

import androidx.compose.runtime.DisposableEffectResult

/**
 * Ao sair da tela de perfil, limpa as mensagens do [AuthViewModel].
 */
class ProfileScreenDispose(
    private val authViewModel: AuthViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the effect leaves composition, so stale messages don't reappear.
        authViewModel.clearMessages()
    }
}
