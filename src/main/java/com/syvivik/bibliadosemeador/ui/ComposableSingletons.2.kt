package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each lambda is created once and reused, so callers always pass the same instance and Compose can
 * skip recomposing the slot that receives it.
 */
object ComposableSingletons {
  object SeriesScreensKt {
    internal val MenuIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Menu, "Menu")
    }

    internal val BackIcon: @Composable () -> Unit = {
      Icon(Icons.AutoMirrored.Filled.ArrowBack, "Voltar")
    }

    internal val SearchPlaceholder: @Composable () -> Unit = {
      Text("Pesquisar na série...")
    }

    /**
     * A null content description marks the icon as decorative, so screen readers skip it.
     */
    internal val SearchIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Search, null)
    }

    internal val FilterIcon: @Composable () -> Unit = {
      Icon(Icons.Default.FilterList, null)
    }

    /**
     * The RowScope receiver matches the content slot of Material 3 buttons, which lay their
     * content out in a Row.
     */
    internal val DeleteButtonText: @Composable RowScope.() -> Unit = {
      Text("Excluir")
    }

    internal val CancelTextButtonText: @Composable RowScope.() -> Unit = {
      Text("Cancelar")
    }

    internal val DeleteSermonText: @Composable () -> Unit = {
      Text("Excluir Sermão")
    }

    internal val SaveButtonText: @Composable RowScope.() -> Unit = {
      Text("Salvar")
    }

    internal val CancelSaveTextButtonText: @Composable RowScope.() -> Unit = {
      Text("Cancelar")
    }

    internal val SetCategorySeriesText: @Composable () -> Unit = {
      Text("Definir Categoria e Série")
    }

    internal val CategoryLabel: @Composable () -> Unit = {
      Text("Categoria")
    }

    internal val NoneCategoryText: @Composable () -> Unit = {
      Text("Nenhuma")
    }

    internal val SeriesLabel: @Composable () -> Unit = {
      Text("Série")
    }

    internal val NoneSeriesText: @Composable () -> Unit = {
      Text("Nenhuma")
    }
  }

  object SimpleBibleSheetKt {
    internal val CloseIcon: @Composable () -> Unit = {
      Icon(Icons.Default.Close, "Fechar")
    }
  }
}
