package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared, non-capturing composable lambdas used by ProfileScreen.
object ComposableSingletonsProfileScreen {
  /**
   * Because each block captures nothing, one shared instance can serve every composition and can
   * be passed straight to a composable slot.
   */
  internal val journeySummaryTitle: @Composable () -> Unit = { Text(text = "Resumo da Jornada") }

  internal val backIcon: @Composable () -> Unit = {
    // The auto-mirrored arrow flips in right-to-left layouts. Its description is what
    // screen readers announce.
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar")
  }

  internal val optionsIcon: @Composable () -> Unit = {
    // This icon has no visible text, so its description is the only label screen readers
    // announce.
    Icon(imageVector = Icons.Default.MoreVert, contentDescription = "Opções")
  }

  internal val editProfileMenuText: @Composable () -> Unit = { Text(text = "Editar Perfil / Senha") }

  internal val allFilterLabel: @Composable () -> Unit = { Text(text = "Todos") }

  internal val highlightsFilterLabel: @Composable () -> Unit = { Text(text = "Destaques") }

  internal val notesFilterLabel: @Composable () -> Unit = { Text(text = "Notas") }

  internal val sermonsFilterLabel: @Composable () -> Unit = { Text(text = "Sermões") }

  /**
   * Takes a RowScope receiver so it can fill a row-scoped content slot (a button's content); the
   * scope itself is unused.
   */
  internal val cancelButtonText: @Composable RowScope.() -> Unit = { Text(text = "Cancelar") }

  internal val editProfileTitle: @Composable () -> Unit = { Text(text = "Editar Perfil", style = MaterialTheme.typography.titleLarge) }

  internal val nameFieldLabel: @Composable () -> Unit = { Text(text = "Nome completo") }

  internal val nameFieldIcon: @Composable () -> Unit = {
    // A null contentDescription marks the icon as decorative, so accessibility services
    // skip it. The tint follows the theme's primary color, so it changes with the color
    // scheme.
    Icon(
      imageVector = Icons.Default.Person,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.primary
    )
  }

  internal val newPasswordFieldLabel: @Composable () -> Unit = { Text(text = "Nova senha") }

  internal val newPasswordFieldIcon: @Composable () -> Unit = {
    // Same decorative, primary-tinted lock as the one below.
    Icon(
      imageVector = Icons.Default.Lock,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.primary
    )
  }

  internal val confirmPasswordFieldLabel: @Composable () -> Unit = { Text(text = "Confirmar senha") }

  internal val confirmPasswordFieldIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Lock,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.primary
    )
  }
}
