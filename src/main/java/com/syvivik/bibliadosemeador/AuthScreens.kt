/*
 * Builds the login, sign-up and password-reset screens on one shared scaffold. Each screen keeps
 * its field values in local Compose state and sends them to AuthViewModel when its button is
 * pressed. The screens read AuthViewModel.authState to disable the button while a request is
 * loading and, through AuthMessages, to show the last error or success text. Each screen clears
 * those messages when it leaves the composition. Navigation stays with the caller through the
 * lambdas passed in, and only LoginScreen reacts by itself to a signed-in state.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp

// Account screens (routes "login", "register", "forgot") driven by the app's one AuthViewModel.

@Composable
fun LoginScreen(
    authViewModel: AuthViewModel,
    onMenuClick: () -> Unit,
    onRegister: () -> Unit,
    onForgotPassword: () -> Unit,
    onLoggedIn: () -> Unit
) {
    val authState by authViewModel.authState.collectAsState()
    // Field values use remember, so they survive recomposition but start empty again whenever the
    // screen is recreated.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    // A signed-in user (now or already on arrival) goes on to the profile.
    LaunchedEffect(authState) { if (authState is AuthState.Authenticated) onLoggedIn() }
    // Clearing on dispose stops an error or success text from this screen from showing on the next
    // auth screen, which reads the same AuthViewModel.
    DisposableEffect(Unit) { onDispose { authViewModel.clearMessages() } }

    AuthScaffold("Conta", navigationIcon = {
        IconButton(onClick = onMenuClick) { Icon(Icons.Default.Menu, contentDescription = "Menu") }
    }) {
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("E-mail") }, leadingIcon = loginEmailIcon, singleLine = true)
        OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Senha") }, leadingIcon = loginLockIcon,
            singleLine = true, visualTransformation = PasswordVisualTransformation())
        AuthMessages(authViewModel)
        // The e-mail is trimmed, but the password is passed exactly as typed, so leading or
        // trailing spaces count as part of it.
        AuthButton("Entrar", authState) { authViewModel.signIn(email.trim(), password) }
        TextButton(onClick = onForgotPassword, content = forgotPasswordButtonText)
        TextButton(onClick = onRegister, content = registerPromptText)
    }
}

@Composable
fun RegisterScreen(authViewModel: AuthViewModel, onLogin: () -> Unit) {
    val authState by authViewModel.authState.collectAsState()
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // This is set only when the button is pressed. The mismatch text appears after a submit and
    // stays until the next press, even if the fields are edited to match.
    var mismatch by remember { mutableStateOf(false) }
    DisposableEffect(Unit) { onDispose { authViewModel.clearMessages() } }

    AuthScaffold("Criar Conta", navigationIcon = { IconButton(onClick = onLogin, content = backIcon) }) {
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Nome completo") }, leadingIcon = registerPersonIcon, singleLine = true)
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("E-mail") }, leadingIcon = registerEmailIcon, singleLine = true)
        OutlinedTextField(password, { password = it }, Modifier.fillMaxWidth(), label = { Text("Senha") }, leadingIcon = registerPasswordIcon,
            singleLine = true, visualTransformation = PasswordVisualTransformation())
        OutlinedTextField(confirm, { confirm = it }, Modifier.fillMaxWidth(), label = { Text("Confirmar senha") },
            leadingIcon = registerConfirmPasswordIcon, singleLine = true, visualTransformation = PasswordVisualTransformation())
        if (mismatch) Text("As senhas não coincidem.", color = MaterialTheme.colorScheme.error)
        AuthMessages(authViewModel)
        AuthButton("Cadastrar", authState) {
            // The comparison is exact and case-sensitive. On a mismatch, signUp is not called, so
            // no request starts and no loading state begins.
            mismatch = password != confirm
            if (!mismatch) authViewModel.signUp(name.trim(), email.trim(), password)
        }
        TextButton(onClick = onLogin, content = loginPromptText)
    }
}

@Composable
fun ForgotPasswordScreen(authViewModel: AuthViewModel, onBack: () -> Unit) {
    val authState by authViewModel.authState.collectAsState()
    var email by remember { mutableStateOf("") }
    DisposableEffect(Unit) { onDispose { authViewModel.clearMessages() } }

    AuthScaffold(title = recoverPasswordText, navigationIcon = { IconButton(onClick = onBack, content = backIcon) }) {
        Text("Informe o e-mail da sua conta para receber um link de redefinição de senha.")
        OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text("E-mail") }, leadingIcon = recoverEmailIcon, singleLine = true)
        AuthMessages(authViewModel)
        // The button sends whatever is typed, trimmed, with no local check, so an empty field
        // reaches sendPasswordReset as an empty string.
        AuthButton("Enviar link", authState) { authViewModel.sendPasswordReset(email.trim()) }
    }
}

/**
 * This overload wraps a plain title string in a Text and forwards to the slot-based AuthScaffold.
 */
@Composable
private fun AuthScaffold(title: String, navigationIcon: @Composable () -> Unit, content: @Composable () -> Unit) =
    AuthScaffold(title = { Text(title) }, navigationIcon = navigationIcon, content = content)

@Composable
private fun AuthScaffold(title: @Composable () -> Unit, navigationIcon: @Composable () -> Unit, content: @Composable () -> Unit) {
    // The Scaffold's inner padding comes before verticalScroll, so content never slides under the
    // top bar. The 24dp padding comes after it, so that padding scrolls along with the fields;
    // items sit 12dp apart.
    Scaffold(topBar = { TopAppBar(title = title, navigationIcon = navigationIcon) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) { content() }
    }
}

// The error of the last request, or its success text.
@Composable
private fun AuthMessages(authViewModel: AuthViewModel) {
    // This collects authState again instead of taking it as a parameter. Both collections observe
    // the same StateFlow, so they show the same value.
    val authState by authViewModel.authState.collectAsState()
    val successMessage by authViewModel.successMessage.collectAsState()
    (authState as? AuthState.Error)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
    // The error and the success text come from separate flows and do not exclude each other, so
    // both show when both are set.
    successMessage?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
}

@Composable
private fun AuthButton(label: String, authState: AuthState, onClick: () -> Unit) {
    // While the request is Loading, the button is disabled, which stops repeated taps from sending
    // the same request twice, and a 20dp spinner replaces the label.
    val loading = authState is AuthState.Loading
    Button(onClick = onClick, enabled = !loading, modifier = Modifier.fillMaxWidth()) {
        if (loading) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp) else Text(label)
    }
}
