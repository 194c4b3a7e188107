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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, non-capturing composable lambdas used by ProfileScreen.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ProfileScreenKt` {
  /**
   * The number is the group key and false marks the lambda as untracked. Because the block
   * captures nothing, one shared instance can serve every composition. The cast exposes the
   * (Composer, Int) calling shape that composable slots take.
   */
  internal val `lambda$_1021684565`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1021684565,
        false,
        @Composable { Text(text = "Resumo da Jornada") }
    ) as (Composer, Int) -> Unit

  internal val `lambda$_1564617620`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1564617620,
        false,
        @Composable {
            // The auto-mirrored arrow flips in right-to-left layouts. Its description is what
            // screen readers announce.
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Voltar")
        }
    ) as (Composer, Int) -> Unit

  internal val `lambda$_431140803`: (Composer, Int) -> Unit = composableLambdaInstance(
        -431140803,
        false,
        @Composable {
            // This icon has no visible text, so its description is the only label screen readers
            // announce.
            Icon(imageVector = Icons.Default.MoreVert, contentDescription = "Opções")
        }
    ) as (Composer, Int) -> Unit

  internal val `lambda$1850552373`: (Composer, Int) -> Unit = composableLambdaInstance(
        1850552373,
        false,
        @Composable { Text(text = "Editar Perfil / Senha") }
    ) as (Composer, Int) -> Unit

  internal val `lambda$_1230022506`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1230022506,
        false,
        @Composable { Text(text = "Todos") }
    ) as (Composer, Int) -> Unit

  internal val `lambda$1171841855`: (Composer, Int) -> Unit = composableLambdaInstance(
        1171841855,
        false,
        @Composable { Text(text = "Destaques") }
    ) as (Composer, Int) -> Unit

  internal val `lambda$2028491998`: (Composer, Int) -> Unit = composableLambdaInstance(
        2028491998,
        false,
        @Composable { Text(text = "Notas") }
    ) as (Composer, Int) -> Unit

  internal val `lambda$_1409825155`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1409825155,
        false,
        @Composable { Text(text = "Sermões") }
    ) as (Composer, Int) -> Unit

  /**
   * Takes a RowScope first so it can fill a row-scoped content slot; the scope itself is unused.
   * Callers pass arguments as (RowScope, Composer, Int).
   */
  internal val `lambda$65689188`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        65689188,
        false,
        @Composable { _: RowScope -> Text(text = "Cancelar") }
    ) as (RowScope, Composer, Int) -> Unit

  internal val `lambda$_1512987095`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1512987095,
        false,
        @Composable { Text(text = "Editar Perfil", style = MaterialTheme.typography.titleLarge) }
    ) as (Composer, Int) -> Unit

  internal val `lambda$_548721926`: (Composer, Int) -> Unit = composableLambdaInstance(
        -548721926,
        false,
        @Composable { Text(text = "Nome completo") }
    ) as (Composer, Int) -> Unit

  internal val `lambda$1810323512`: (Composer, Int) -> Unit = composableLambdaInstance(
        1810323512,
        false,
        @Composable {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it. The tint follows the theme's primary color, so it changes with the color
            // scheme.
            Icon(
          imageVector = Icons.Default.Person,
          contentDescription = null,
          tint = MaterialTheme.colorScheme.primary
        )
        }
    ) as (Composer, Int) -> Unit

  internal val `lambda$155531697`: (Composer, Int) -> Unit = composableLambdaInstance(
        155531697,
        false,
        @Composable { Text(text = "Nova senha") }
    ) as (Composer, Int) -> Unit

  internal val `lambda$_544534673`: (Composer, Int) -> Unit = composableLambdaInstance(
        -544534673,
        false,
        @Composable {
            // Same decorative, primary-tinted lock as the one below, but each keeps its own key,
            // so they are not interchangeable group identities.
            Icon(
          imageVector = Icons.Default.Lock,
          contentDescription = null,
          tint = MaterialTheme.colorScheme.primary
        )
        }
    ) as (Composer, Int) -> Unit

  internal val `lambda$1627810290`: (Composer, Int) -> Unit = composableLambdaInstance(
        1627810290,
        false,
        @Composable { Text(text = "Confirmar senha") }
    ) as (Composer, Int) -> Unit

  internal val `lambda$927743920`: (Composer, Int) -> Unit = composableLambdaInstance(
        927743920,
        false,
        @Composable {
            Icon(
          imageVector = Icons.Default.Lock,
          contentDescription = null,
          tint = MaterialTheme.colorScheme.primary
        )
        }
    ) as (Composer, Int) -> Unit
}
