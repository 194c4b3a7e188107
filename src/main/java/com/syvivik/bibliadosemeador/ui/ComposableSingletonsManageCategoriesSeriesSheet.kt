package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each val holds a composable that captures nothing, so the same instance can be passed on every
 * recomposition instead of a new lambda per call.
 */
internal object ComposableSingletonsManageCategoriesSeriesSheet {
  internal val `lambda-1`: @Composable () -> Unit = @Composable {
    Text("Nome da categoria")
  }

  internal val `lambda-2`: @Composable () -> Unit = @Composable {
    Text("Descrição (Opcional)")
  }

  /**
   * The RowScope receiver lets these labels go into slots that lay out their content in a row.
   */
  internal val `lambda-3`: @Composable RowScope.() -> Unit = @Composable {
    Text("Cancelar")
  }

  internal val `lambda-4`: @Composable () -> Unit = @Composable {
    Text("Nome da série")
  }

  internal val `lambda-5`: @Composable () -> Unit = @Composable {
    Text("Descrição (Opcional)")
  }

  internal val `lambda-6`: @Composable RowScope.() -> Unit = @Composable {
    Text("Cancelar")
  }

  /**
   * Only this icon has a content description. The Edit and Delete icons pass null, so
   * accessibility services treat them as decorative.
   */
  internal val `lambda-7`: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.MoreVert,
      contentDescription = "Opções",
    )
  }

  internal val `lambda-8`: @Composable () -> Unit = @Composable {
    Text("Editar")
  }

  internal val `lambda-9`: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.Edit,
      contentDescription = null,
    )
  }

  internal val `lambda-10`: @Composable () -> Unit = @Composable {
    // This label and the delete icon both use the theme's error color. Change them together so
    // they stay matched.
    Text("Excluir", color = MaterialTheme.colorScheme.error)
  }

  internal val `lambda-11`: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.Delete,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.error,
    )
  }

  internal val `lambda-12`: @Composable RowScope.() -> Unit = @Composable {
    Text("Excluir")
  }

  internal val `lambda-13`: @Composable RowScope.() -> Unit = @Composable {
    Text("Cancelar")
  }

  internal val `lambda-14`: @Composable () -> Unit = @Composable {
    Text("Excluir Item")
  }
}
