package com.syvivik.bibliadosemeador

import android.app.Application
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.syvivik.bibliadosemeador.ui.BibleViewModel
import com.syvivik.bibliadosemeador.ui.ReadingPlanViewModel
import com.syvivik.bibliadosemeador.ui.StrongDictionaryScreen
import com.syvivik.bibliadosemeador.ui.StrongViewModel
import com.syvivik.bibliadosemeador.ui.theme.SemeadorTheme
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Supabase is initialized before setContent, so it is ready before AppRoot first composes.
        initSupabase(applicationContext)
        enableEdgeToEdge()
        setContent {
            AppRoot()
        }
    }
}

// The drawer's destinations: route and label, in drawer order.
private val drawerDestinations = listOf(
    "strong" to "Estudo Strong",
    "settings" to "Configurações",
)

@Composable
fun AppRoot() {
    val context = LocalContext.current
    val app = context.applicationContext as Application
    // One SettingsViewModel for the whole app: every screen and ViewModel that reads settings gets this one.
    val settingsViewModel: SettingsViewModel = viewModel(factory = viewModelFactory {
        initializer { SettingsViewModel(SettingsManager(app), app) }
    })
    LaunchedEffect(Unit) { loadInitialModules(context, settingsViewModel) }
    // ViewModels that several screens share live here, at the activity, not in one destination.
    val bibleViewModel: BibleViewModel = viewModel(factory = viewModelFactory {
        initializer { BibleViewModel(app, settingsViewModel) }
    })
    val noteViewModel: NoteViewModel = viewModel()
    val readingPlanViewModel: ReadingPlanViewModel = viewModel()
    val authViewModel: AuthViewModel = viewModel()

    val themeMode by settingsViewModel.themeMode.collectAsState()
    val darkTheme = when (themeMode) {
        ThemeMode.DARK -> true
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        else -> false
    }
    SemeadorTheme(darkTheme = darkTheme, mode = themeMode) {
        val navController = rememberNavController()
        val drawerState = rememberDrawerState(DrawerValue.Closed)
        val scope = rememberCoroutineScope()
        val openDrawer: () -> Unit = { scope.launch { drawerState.open() } }
        val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route

        ModalNavigationDrawer(
            drawerState = drawerState,
            drawerContent = {
                ModalDrawerSheet {
                    drawerDestinations.forEach { (route, label) ->
                        NavigationDrawerItem(
                            label = { Text(label) },
                            selected = currentRoute == route,
                            onClick = {
                                scope.launch { drawerState.close() }
                                navController.navigate(route) { launchSingleTop = true }
                            },
                            modifier = Modifier.padding(horizontal = 12.dp)
                        )
                    }
                }
            }
        ) {
            NavHost(navController = navController, startDestination = "strong") {
                composable("strong") {
                    val strongViewModel: StrongViewModel = viewModel(factory = viewModelFactory {
                        initializer { StrongViewModel(app, settingsViewModel) }
                    })
                    StrongDictionaryScreen(strongViewModel, settingsViewModel, onMenuClick = openDrawer)
                }
                composable("settings") {
                    SettingsScreen(settingsViewModel, onMenuClick = openDrawer)
                }
            }
        }
    }
}
