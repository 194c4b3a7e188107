/*
 * Holds ready-made Compose content lambdas with fixed Portuguese texts and icons, so callers can
 * pass one shared definition as slot content instead of writing the Text or Icon inline.
 */
package com.syvivik.bibliadosemeador

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Lambdas de Composable com os textos e ícones usados pelos componentes de gerenciamento.
 */
object ManagementComponents {
    /**
     * The RowScope receiver matches the content slot type of Material3 buttons, so this lambda can
     * be passed directly as a button's content.
     */
    internal val closeButtonText: @Composable RowScope.() -> Unit = {
        Text("Fechar")
    }

    internal val addButtonText: @Composable RowScope.() -> Unit = {
        Text("Adicionar Novo")
    }

    /**
     * The second argument is the content description read by accessibility services.
     */
    internal val editIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Edit, "Editar")
    }

    internal val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, "Excluir")
    }

    internal val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text("Confirmar")
    }

    internal val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Cancelar")
    }

    /**
     * Unlike the button texts, this has no receiver, so it fits plain slots such as a label
     * parameter.
     */
    internal val nameLabel: @Composable () -> Unit = {
        Text("Nome")
    }
}
