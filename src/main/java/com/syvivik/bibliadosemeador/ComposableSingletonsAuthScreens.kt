/*
 * Holds prebuilt composable slot lambdas for the login, registration and password-recovery
 * screens: leading field icons, button and link labels, a title and a back navigation icon. Each
 * is a top-level val, so one lambda instance is built once and reused. The tinted icons read
 * MaterialTheme at composition time, so they follow whatever theme surrounds them.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val loginEmailIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Email, null, tint = MaterialTheme.colorScheme.primary)
}

internal val loginLockIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Lock, null, tint = MaterialTheme.colorScheme.primary)
}

/**
 * The RowScope receiver matches RowScope content slots such as Material3 button content, so it can
 * be passed directly to a text button.
 */
internal val forgotPasswordButtonText: @Composable RowScope.() -> Unit = {
    Text("Esqueceu a senha?", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
}

internal val registerPromptText: @Composable RowScope.() -> Unit = {
    Text("Não tem uma conta? Cadastre-se")
}

internal val registerPersonIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Person, null, tint = MaterialTheme.colorScheme.primary)
}

internal val registerEmailIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Email, null, tint = MaterialTheme.colorScheme.primary)
}

internal val registerPasswordIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Lock, null, tint = MaterialTheme.colorScheme.primary)
}

/**
 * Draws the same lock icon as the password field; only the slot it fills differs.
 */
internal val registerConfirmPasswordIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Lock, null, tint = MaterialTheme.colorScheme.primary)
}

internal val loginPromptText: @Composable RowScope.() -> Unit = {
    Text("Já tem uma conta? Faça login")
}

internal val recoverPasswordText: @Composable () -> Unit = {
    Text("Recuperar Senha")
}

/**
 * Field icons pass null as decorative, but this one describes itself as "Voltar" for accessibility
 * services.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar")
}

internal val recoverEmailIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Email, null, tint = MaterialTheme.colorScheme.primary)
}
