/*
 * Holds the app's login state and runs email-and-password account actions through supabase.auth.
 * Each public action runs in viewModelScope, sets authState to Loading, clears successMessage,
 * calls the auth API, and on failure stores a Portuguese text from translateError in
 * AuthState.Error. A successful sign-in is not written by signIn itself. observeSession follows
 * supabase.auth.sessionStatus, and that is the path that sets Authenticated, loads the profile and
 * fires onAuthenticated. Screens read authState, userProfile and successMessage, and call
 * clearMessages to leave an error state.
 */
package com.syvivik.bibliadosemeador

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.auth.status.SessionStatus
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class AuthViewModel : ViewModel() {

    /**
     * Starts as Idle and is never set back to Idle once observeSession or any action writes a
     * value.
     */
    private val _authState = MutableStateFlow<AuthState>(AuthState.Idle)
    val authState: StateFlow<AuthState> = _authState

    /**
     * Null while signed out. It is filled by loadUserProfile from the current user's metadata and
     * email.
     */
    private val _userProfile = MutableStateFlow<UserProfile?>(null)
    val userProfile: StateFlow<UserProfile?> = _userProfile

    // Mensagem de sucesso/info exibida nas telas (ex: "Link enviado", "Perfil atualizado")
    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage

    // Callback chamado quando o usuário acabou de logar
    var onAuthenticated: (() -> Unit)? = null
        set(value) {
            field = value
            // Se já está autenticado ao setar o callback, chama imediatamente
            if (value != null && authState.value is AuthState.Authenticated) {
                value()
            }
        }

    init {
        observeSession()
    }

    private fun observeSession() {
        viewModelScope.launch {
            // The collection lives as long as viewModelScope, so each session status change is
            // mirrored into authState.
            supabase.auth.sessionStatus.collectLatest { status ->
                when (status) {
                    is SessionStatus.Authenticated -> {
                        _authState.value = AuthState.Authenticated
                        // loadUserProfile launches its own coroutine, so userProfile may still be
                        // null when onAuthenticated runs on the next line.
                        loadUserProfile()
                        onAuthenticated?.invoke()
                    }
                    is SessionStatus.NotAuthenticated -> {
                        _authState.value = AuthState.Unauthenticated
                        _userProfile.value = null
                    }
                    is SessionStatus.Initializing -> {
                        _authState.value = AuthState.Loading
                    }
                    else -> {}
                }
            }
        }
    }

    private fun loadUserProfile() {
        viewModelScope.launch {
            // Without a current user nothing is written, and userProfile keeps its previous value.
            val user = supabase.auth.currentUserOrNull() ?: return@launch
            val name = try {
                // A missing metadata map or key gives an empty name. jsonPrimitive throws when
                // full_name holds an object or array, and the catch turns that into an empty name
                // too.
                user.userMetadata?.get("full_name")?.jsonPrimitive?.content ?: ""
            } catch (e: Exception) { "" }
            _userProfile.value = UserProfile(
                name = name,
                email = user.email ?: ""
            )
        }
    }

    fun signUp(name: String, emailValue: String, passwordValue: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            _successMessage.value = null
            try {
                // The name is stored in user metadata under full_name, the same key that
                // loadUserProfile reads.
                supabase.auth.signUpWith(Email) {
                    this.email = emailValue
                    this.password = passwordValue
                    data = buildJsonObject {
                        put("full_name", name)
                    }
                }
                // Após sign up, o usuário precisa confirmar o e-mail
                _authState.value = AuthState.Unauthenticated
                _successMessage.value = "Conta criada! Verifique seu e-mail para confirmar."
            } catch (e: Exception) {
                _authState.value = AuthState.Error(translateError(e))
            }
        }
    }

    fun signIn(emailValue: String, passwordValue: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            _successMessage.value = null
            try {
                // There is no success branch here. authState stays Loading until sessionStatus
                // emits Authenticated and observeSession sets it.
                supabase.auth.signInWith(Email) {
                    this.email = emailValue
                    this.password = passwordValue
                }
            } catch (e: Exception) {
                _authState.value = AuthState.Error(translateError(e))
            }
        }
    }

    // Exibe mensagem de sucesso após o envio do link de redefinição
    fun sendPasswordReset(emailValue: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            _successMessage.value = null
            try {
                supabase.auth.resetPasswordForEmail(emailValue)
                // The same message is shown whether or not the address has an account, so the text
                // promises nothing about the account.
                _authState.value = AuthState.Unauthenticated
                _successMessage.value = "Se este e-mail estiver cadastrado, um link de redefinição foi enviado."
            } catch (e: Exception) {
                _authState.value = AuthState.Error(translateError(e))
            }
        }
    }

    // Atualiza nome e/ou senha do usuário logado
    fun updateProfile(newName: String, newPassword: String?) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            _successMessage.value = null
            try {
                supabase.auth.updateUser {
                    // A null or blank password leaves the password unchanged; for example,
                    // newPassword = "  " only updates the name. full_name is always overwritten,
                    // even with an empty newName.
                    if (!newPassword.isNullOrBlank()) {
                        password = newPassword
                    }
                    data = buildJsonObject {
                        put("full_name", newName)
                    }
                }
                _authState.value = AuthState.Authenticated
                _successMessage.value = "Perfil atualizado com sucesso!"
                loadUserProfile() // Recarrega o nome atualizado
            } catch (e: Exception) {
                _authState.value = AuthState.Error(translateError(e))
            }
        }
    }

    fun clearMessages() {
        _successMessage.value = null
        if (_authState.value is AuthState.Error) {
            // Falls back by whether a session exists right now. For example, a failed
            // updateProfile returns to Authenticated, and a failed signIn with no session returns
            // to Unauthenticated. Non-error states are left as they are.
            _authState.value = if (supabase.auth.currentSessionOrNull() != null)
                AuthState.Authenticated else AuthState.Unauthenticated
        }
    }

    fun signOut() {
        viewModelScope.launch {
            try {
                supabase.auth.signOut()
                // userProfile is not cleared here; the NotAuthenticated branch of observeSession
                // is what resets it.
                _authState.value = AuthState.Unauthenticated
            } catch (e: Exception) {
                _authState.value = AuthState.Error(translateError(e))
            }
        }
    }

    // Traduz mensagens de erro do Supabase para português
    private fun translateError(e: Exception): String {
        // Locale.ROOT keeps lowercasing independent of the device language, and a null message
        // returns the generic text at once. Example: "Invalid login credentials" becomes "invalid
        // login credentials" and maps to the wrong-credentials text.
        val msg = e.message?.lowercase(Locale.ROOT) ?: return "Ocorreu um erro inesperado."
        return when {
            // The first matching branch wins; "email rate limit" reaches the general "rate limit"
            // branch below.
            msg.contains("user already registered") ||
                    msg.contains("user_already_exists") ->
                "Este e-mail já está cadastrado. Tente fazer login."

            msg.contains("invalid login credentials") ||
                    msg.contains("invalid_credentials") ||
                    msg.contains("wrong password") ->
                "E-mail ou senha incorretos."

            msg.contains("email not confirmed") ->
                "E-mail ainda não confirmado. Verifique sua caixa de entrada."

            msg.contains("user not found") ->
                "Nenhuma conta encontrada com este e-mail."

            // Any message about a password rule maps to the six-character text, whatever rule the
            // server actually reported.
            msg.contains("password should be") ||
                    msg.contains("password must") ->
                "A senha deve ter pelo menos 6 caracteres."

            msg.contains("unable to validate") ->
                "E-mail inválido. Verifique o formato."

            // These are substring checks, so any message containing "network", "connection" or
            // "timeout" anywhere is shown as a connectivity problem, unless an earlier branch
            // already matched.
            msg.contains("network") ||
                    msg.contains("connection") ||
                    msg.contains("timeout") ->
                "Sem conexão. Verifique sua internet e tente novamente."

            msg.contains("too_many_requests") ||
                    msg.contains("rate limit") ->
                "Muitas tentativas. Aguarde alguns minutos e tente novamente."

            else -> "Ocorreu um erro. Tente novamente."
        }
    }
}
