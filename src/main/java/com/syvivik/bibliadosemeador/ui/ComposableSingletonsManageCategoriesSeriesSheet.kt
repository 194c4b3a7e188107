/*
 * Supplies fixed composable lambdas for the texts and icons of a sheet that manages categories and
 * series: field labels, cancel and delete buttons, an options icon, edit and delete menu entries,
 * and a delete dialog title. Each lambda takes no parameters and emits one Text or Icon. Callers
 * pass them as content slots.
 */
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
 * As an object, each lambda is built once and then shared by every caller, so no new lambda is
 * created on each recomposition.
 */
internal object ComposableSingletonsManageCategoriesSeriesSheet {
  internal val categoryNameLabel: @Composable () -> Unit = @Composable {
    Text("Nome da categoria")
  }

  internal val categoryDescriptionLabel: @Composable () -> Unit = @Composable {
    Text("Descrição (Opcional)")
  }

  /**
   * The RowScope receiver lets this lambda fill slots typed RowScope.() -> Unit, such as button
   * content.
   */
  internal val categoryCancelButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text("Cancelar")
  }

  internal val seriesNameLabel: @Composable () -> Unit = @Composable {
    Text("Nome da série")
  }

  internal val seriesDescriptionLabel: @Composable () -> Unit = @Composable {
    Text("Descrição (Opcional)")
  }

  internal val seriesCancelButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text("Cancelar")
  }

  /**
   * The content description lets accessibility services announce this icon-only control.
   */
  internal val optionsIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.MoreVert,
      contentDescription = "Opções",
    )
  }

  internal val editMenuText: @Composable () -> Unit = @Composable {
    Text("Editar")
  }

  /**
   * A null contentDescription marks this icon as decorative to accessibility services.
   */
  internal val editMenuIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.Edit,
      contentDescription = null,
    )
  }

  internal val deleteMenuText: @Composable () -> Unit = @Composable {
    // The error color is read from the theme at composition, so it follows the active color
    // scheme.
    Text("Excluir", color = MaterialTheme.colorScheme.error)
  }

  internal val deleteMenuIcon: @Composable () -> Unit = @Composable {
    Icon(
      imageVector = Icons.Default.Delete,
      contentDescription = null,
      tint = MaterialTheme.colorScheme.error,
    )
  }

  internal val deleteButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text("Excluir")
  }

  internal val cancelDeleteButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text("Cancelar")
  }

  internal val deleteDialogTitle: @Composable () -> Unit = @Composable {
    Text("Excluir Item")
  }
}
