/*
 * Keeps the app's catalogue of SQLite module files and the files themselves: it finds them on
 * disk, downloads them, deletes them and copies bundled ones into place. syncCatalog fetches
 * catalog.json from the "modules" storage bucket when the local cache is stale and merges it with
 * the files found by scanLocalModules. Each item is enriched with names read by getMetadata, then
 * published through the catalog flow and saved to the JSON cache file. getModuleRoots decides
 * which folders are searched, based on storage permission and the MySword setting, and
 * getModuleFile resolves a module against those roots before falling back to modulesBaseFolder.
 * downloadingModules holds the ids of modules being downloaded, from the start of downloadModule
 * until its finally block.
 */
package com.syvivik.bibliadosemeador

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Environment
import android.util.Log
import io.github.jan.supabase.storage.storage
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

class ModuleManager(private val context: Context) {

    companion object {
        private val ROOT_PATH = Environment.getExternalStorageDirectory()
        val SEMEADOR_ROOT = File(ROOT_PATH, "bibliadosemeador")
        val MYSWORD_ROOT = File(ROOT_PATH, "mysword")
    }

    /**
     * JSON cache in internal storage holding a ModuleCatalog (lastSync plus modules). It must be
     * declared before _catalog, because properties initialise in order and _catalog reads it
     * through loadCache during construction.
     */
    private val cacheFileByContext = File(context.filesDir, "unified_modules_cache.json")

    // Diretório base para armazenamento (Fallbacks)
    private val modulesBaseFolder by lazy {
        // Public folder on Android 11+ with all-files access, otherwise the app-specific external
        // folder, or filesDir when external storage is unavailable. Being lazy, it is decided once
        // per instance, so a permission granted later does not move it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            SEMEADOR_ROOT
        } else {
            val externalRoot = context.getExternalFilesDir(null) ?: context.filesDir
            File(externalRoot, "modules")
        }
    }

    /**
     * Retorna a lista de raízes onde módulos podem ser encontrados,
     * respeitando as configurações de visibilidade do MySword.
     */
    fun getModuleRoots(): List<File> {
        // Root order matters: getModuleFile returns the first root holding the file, so the app's
        // own copy wins over a public copy with the same name.
        val list = mutableListOf<File>()
        // Built on every call, so a change to the MySword option takes effect on the next lookup
        // or scan.
        val settingsManager = SettingsManager(context)
        
        // 1. Diretório Privado do App (sempre incluído)
        val appDir = File(context.getExternalFilesDir(null) ?: context.filesDir, "modules")
        list.add(appDir)

        try {
            // On Android 11+ the public folders are used only with all-files access; on older
            // versions read permission is enough.
            val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.isExternalStorageManager()
            } else {
                val permission = android.Manifest.permission.READ_EXTERNAL_STORAGE
                context.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
            }

            if (hasPermission && settingsManager.isSearchMySwordEnabled) {
                // 2. Diretório Público Dedicado (Sempre tentamos incluir se a opção MySword está ON)
                if (SEMEADOR_ROOT.exists() || SEMEADOR_ROOT.mkdirs()) {
                    list.add(SEMEADOR_ROOT)
                }

                // 3. Diretórios do MySword
                if (MYSWORD_ROOT.exists()) {
                    list.add(MYSWORD_ROOT)
                    val mybibleDir = File(MYSWORD_ROOT, "mybible")
                    if (mybibleDir.exists()) list.add(mybibleDir)
                }
            } else if (hasPermission) {
                 // Without the MySword option only the app's public folder is searched, never the
                 // MySword ones.
                 if (SEMEADOR_ROOT.exists() || SEMEADOR_ROOT.mkdirs()) list.add(SEMEADOR_ROOT)
            }
        } catch (e: Exception) {
            // A failure here is only logged; the app folder was added first, so the list is never
            // empty.
            Log.e("ModuleManager", "Erro ao acessar raízes externas: ${e.message}")
        }
        
        // File equality compares paths, so a path listed twice is kept once while the first-seen
        // order is preserved.
        return list.distinct()
    }

    /**
     * Cache Local Unificado
     */
    private val _catalog = MutableStateFlow(loadCache().modules)
    /**
     * Read-only view of the unified catalogue; syncCatalog replaces its value, and downloads or
     * deletions do not touch it.
     */
    val catalog: StateFlow<List<ModuleItem>> = _catalog.asStateFlow()

    // Estado de módulos em download
    private val _downloadingModules = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Ids of modules with a download in progress; a UI can observe this to show progress per item.
     */
    val downloadingModules: StateFlow<Set<String>> = _downloadingModules.asStateFlow()

    /**
     * Retorna o nome da pasta correspondente ao tipo de módulo.
     */
    fun getSubfolderName(type: String): String {
        // Case-insensitive, so "Bible" and "BIBLE" both give "bibles"; any unknown type falls into
        // "others".
        return when (type.lowercase()) {
            "bible" -> "bibles"
            "commentary" -> "commentaries"
            "dictionary" -> "dictionaries"
            "crossreference" -> "crossreferences"
            "book" -> "books"
            else -> "others"
        }
    }

    /**
     * Resolve o arquivo físico de um módulo, verificando todas as raízes de busca.
     */
    fun getModuleFile(module: ModuleItem): File {
        // Searches each root's type subfolder, e.g. type "commentary" looks in
        // <root>/commentaries. The file returned may not exist yet, so callers check exists().
        val subfolder = getSubfolderName(module.type)
        
        // Tenta encontrar em qualquer uma das raízes configuradas
        for (root in getModuleRoots()) {
            // Names that escape the subfolder give null here and that root is skipped rather than
            // failing.
            val file = resolveModuleFile(File(root, subfolder), module.fileName) ?: continue
            if (file.exists()) return file
        }
        
        // Fallback para download na raiz interna se não encontrado
        val targetDir = File(modulesBaseFolder, subfolder)
        // Creating the folder here lets a download write straight into the returned path.
        if (!targetDir.exists()) targetDir.mkdirs()
        // Throws only when the name escapes even the base folder, e.g. "../x.db".
        return resolveModuleFile(targetDir, module.fileName)
            ?: throw IllegalArgumentException("Nome de arquivo inválido: ${module.fileName}")
    }

    /**
     * Monta o arquivo dentro de [dir], retornando null se o nome apontar para fora dele.
     */
    private fun resolveModuleFile(dir: File, fileName: String): File? {
        // Canonical paths resolve "..", "." and symlinks before comparing. Example: dir /m/bibles
        // with name "../x.db" resolves to /m/x.db, which is outside, so null. Path.startsWith
        // compares whole components, so /m/bibles2 is not inside /m/bibles. A name resolving to
        // the folder itself, such as ".", is rejected too. The unresolved file is returned, not
        // the canonical one.
        val file = File(dir, fileName)
        val base = dir.canonicalFile
        val resolved = file.canonicalFile
        return if (resolved != base && resolved.toPath().startsWith(base.toPath())) file else null
    }

    /**
     * Sincroniza o catálogo remoto e varre os módulos locais.
     */
    suspend fun syncCatalog(forceRefresh: Boolean = false) {
        // Read once and used for both the freshness check and the lastSync written at the end.
        val currentCache = loadCache()
        Log.d("ModuleManager", "Sincronização iniciada (Force: $forceRefresh)")
        
        try {
            val bucket = supabase.storage.from("modules")
            var remoteModules: List<ModuleItem>? = null
            
            // Tenta baixar catálogo (com fallback para cache local)
            val shouldUpdateCatalog = forceRefresh || (System.currentTimeMillis() - currentCache.lastSync > 86400000) || currentCache.modules.isEmpty()
            
            if (shouldUpdateCatalog) {
                Log.d("ModuleManager", "Baixando catálogo oficial do servidor...")
                // A failed download leaves remoteModules null, so this sync lists only local files
                // and keeps the old lastSync, and the next sync tries again.
                val catalogBytes = try {
                    bucket.downloadPublic("catalog.json")
                } catch (e: Exception) {
                    Log.w("ModuleManager", "Falha ao baixar catálogo online, usando local.")
                    null
                }
                if (catalogBytes != null) {
                    val jsonString = catalogBytes.decodeToString()
                    // Every remote entry is flagged official, which is how later syncs pick them
                    // out of the cache. Malformed JSON throws past the inner try into the outer
                    // catch.
                    remoteModules = Json.decodeFromString<ModuleCatalog>(jsonString).modules.map { it.copy(isOfficial = true) }
                }
            } else {
                Log.d("ModuleManager", "Usando catálogo oficial do cache (recente)")
                // With a fresh cache the official entries come back already enriched by the
                // previous sync.
                remoteModules = currentCache.modules.filter { it.isOfficial }
            }

            // These names are skipped by the local scan, so a downloaded official module is not
            // listed again as a local one.
            val remoteFileNames = remoteModules?.map { it.fileName }?.toSet() ?: emptySet()

            // 2. Varredura de módulos locais
            val locallyDetected = scanLocalModules(remoteFileNames)

            // 3. Unificação (Bloqueio de Conflito)
            // Começamos com os módulos remotos caso haja, e adicionamos os locais
            val allItems = (remoteModules ?: emptyList()) + locallyDetected
            
            // 4. Filtro final e Enriquecimento de Metadados
            val finalCatalog = allItems
                .distinctBy { it.fileName }
                .filter { resolveModuleFile(File(modulesBaseFolder, getSubfolderName(it.type)), it.fileName) != null }
                .map { item ->
                    var updatedItem = item
                    // May create the type subfolder in the base folder as a side effect.
                    val file = getModuleFile(item)
                    if (file.exists()) {
                        // Enriquece o catálogo com o nome e a descrição lidos do arquivo SQLite.
                        val metadata = getMetadata(file)
                        
                        if (metadata.isNotEmpty()) {
                            // Keys are tried in this fixed order, with the item's own name and
                            // then the file name up to its first dot as fallbacks, e.g.
                            // "ARA.bbl.mybible" gives "ARA".
                            val finalName = metadata["name"] ?: metadata["Name"] ?: metadata["Abbreviation"] ?: 
                                          metadata["abbreviation"] ?: metadata["description"] ?: metadata["Title"] ?: 
                                          updatedItem.name ?: file.name.split(".").first()
                            
                            val finalDesc = metadata["copyright"] ?: metadata["Copyright"] ?: metadata["Description"] ?: 
                                          metadata["description"] ?: metadata["Title"] ?: metadata["title"] ?: 
                                          updatedItem.description ?: file.name.split(".").first()
                            
                            updatedItem = updatedItem.copy(
                                name = finalName.uppercase(),
                                description = finalDesc
                            )
                        }
                    }
                    updatedItem
                }

            Log.d("ModuleManager", "Biblioteca unificada: ${finalCatalog.size} itens")
            // The flow is published first; lastSync moves forward only when a fresh catalogue was
            // actually downloaded.
            _catalog.value = finalCatalog
            saveCache(ModuleCatalog(
                version = currentCache.version,
                lastSync = if (shouldUpdateCatalog && remoteModules != null) System.currentTimeMillis() else currentCache.lastSync,
                modules = finalCatalog
            ))
            
        } catch (e: Exception) {
            Log.e("ModuleManager", "Erro na sincronização: ${e.message}")
            // Em caso de falha, exibe apenas os módulos locais
            val locallyDetected = scanLocalModules(emptySet())
            // In this path the cache file is left unchanged, so official entries come back on the
            // next successful sync.
            _catalog.value = locallyDetected
        }
    }

    /**
     * A missing or unreadable cache yields a default ModuleCatalog rather than an error.
     */
    private fun loadCache(): ModuleCatalog {
        return try {
            if (cacheFileByContext.exists()) {
                Json.decodeFromString<ModuleCatalog>(cacheFileByContext.readText())
            } else {
                ModuleCatalog()
            }
        } catch (e: Exception) {
            Log.e("ModuleManager", "Erro ao carregar cache: ${e.message}")
            ModuleCatalog()
        }
    }

    /**
     * Failures are only logged; the in-memory catalogue stays current even if the file is not
     * written.
     */
    private fun saveCache(catalog: ModuleCatalog) {
        try {
            val jsonStr = Json.encodeToString(catalog)
            cacheFileByContext.writeText(jsonStr)
        } catch (e: Exception) {
            Log.e("ModuleManager", "Erro ao salvar cache: ${e.message}")
        }
    }

    /**
     * Varre todos os diretórios de módulos e converte arquivos físicos em registros associados.
     * Reutiliza dados do cache para evitar abrir SQLite se o arquivo não mudou.
     */
    private fun scanLocalModules(officialFileNames: Set<String>): List<ModuleItem> {
        // Visits every root × folder pair and keeps a file only if it has a known SQLite extension
        // and is not official. Cached entries are reused only for non-official modules, keyed by
        // bare file name.
        val localResults = mutableListOf<ModuleItem>()
        val roots = getModuleRoots()
        val cachedModules = loadCache().modules.filter { !it.isOfficial }
            .associateBy { it.fileName }

        // Several folder names map to one type, so "comments" and "dicts" are recognised as well.
        // There is no entry for "others", so that folder is never scanned.
        val subfolders = mapOf(
            "bibles" to "bible",
            "commentaries" to "commentary",
            "comments" to "commentary",
            "dictionaries" to "dictionary",
            "dicts" to "dictionary",
            "books" to "book",
            "crossreferences" to "crossreference"
        )
        
        var cacheHits = 0
        var cacheMisses = 0

        for (root in roots) {
            for ((folder, type) in subfolders) {
                val dir = File(root, folder)
                if (dir.exists()) {
                    // listFiles returns null on an I/O error, and that folder is then skipped.
                    dir.listFiles()?.forEach { file ->
                        if (file.isFile && !officialFileNames.contains(file.name)) {
                            val ext = file.name.lowercase()
                            // The check runs on the lowercased name, so "ARA.SQLite3" is accepted
                            // while "ARA.bbl" is not.
                            if (ext.endsWith(".mybible") || ext.endsWith(".db") || ext.endsWith(".sqlite") || ext.endsWith(".sqlite3")) {
                                // Verifica o cache
                                val cached = cachedModules[file.name]
                                // A hit needs the same size and modification time as recorded, so
                                // any rewrite of the file forces its metadata to be read again.
                                if (cached != null && cached.size == file.length() && cached.lastModified == file.lastModified()) {
                                    // Reutiliza dados do cache sem reabrir SQLite
                                    localResults.add(cached)
                                    cacheHits++
                                } else {
                                    cacheMisses++
                                    // Processamento pesado: só ocorre se arquivo é novo ou alterado
                                    val metadata = getMetadata(file)
                                    // Text before the first dot, e.g. "kjv.commentary.db" gives
                                    // "kjv".
                                    val fallbackName = file.name.split(".").first()

                                    val finalName = metadata["name"] ?: metadata["Name"] ?: metadata["Abbreviation"] ?: 
                                                  metadata["abbreviation"] ?: metadata["description"] ?: metadata["Title"] ?: 
                                                  fallbackName
                                    
                                    val finalDesc = metadata["copyright"] ?: metadata["Copyright"] ?: metadata["Description"] ?: 
                                                  metadata["description"] ?: metadata["Title"] ?: metadata["title"] ?: 
                                                  fallbackName

                                    // Extrai idioma do metadado se disponível
                                    val lang = metadata["Language"] ?: metadata["language"] ?: ""

                                    // Size and lastModified are stored so the next scan can get a
                                    // cache hit once syncCatalog has saved this entry.
                                    localResults.add(ModuleItem(
                                        id = "ext_${file.name}",
                                        name = finalName.uppercase(),
                                        type = type,
                                        fileName = file.name,
                                        size = file.length(),
                                        lastModified = file.lastModified(),
                                        description = finalDesc,
                                        language = lang,
                                        shortName = finalName,
                                        isOfficial = false,
                                        isVerifiedName = false
                                    ))
                                }
                            }
                        }
                    }
                }
            }
        }
        Log.d("ModuleManager", "Scan local finalizado. Cache Hits: $cacheHits, Misses: $cacheMisses")
        return localResults
    }

    /**
     * Reads one source only: the "info" table first, then "metadata", then the first row of
     * "Details"/"details". Any exception ends the read and returns whatever keys were collected so
     * far, possibly none.
     */
    fun getMetadata(file: File): Map<String, String> {
        val infoMap = mutableMapOf<String, String>()
        var db: SQLiteDatabase? = null
        try {
            db = SQLiteDatabase.openDatabase(file.absolutePath, null, SQLiteDatabase.OPEN_READONLY)
            
            // 1. Verifica quais tabelas de metadados existem
            var hasInfo = false
            // sqlite_master is queried first so that a missing table does not raise an error.
            db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='info'", null).use { c ->
                if (c.moveToFirst()) hasInfo = true
            }
            
            var hasMetadata = false
            db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='metadata'", null).use { c ->
                if (c.moveToFirst()) hasMetadata = true
            }
            
            if (hasInfo) {
                db.rawQuery("SELECT name, value FROM info", null).use { cursor ->
                    while (cursor.moveToNext()) {
                        val key = cursor.getString(0)
                        val value = cursor.getString(1)
                        if (key != null) {
                            // A null value is stored as "" and a null key is skipped; when a key
                            // repeats, the later row wins.
                            infoMap[key] = value ?: ""
                        }
                    }
                }
            } else if (hasMetadata) {
                db.rawQuery("SELECT key, value FROM metadata", null).use { cursor ->
                    while (cursor.moveToNext()) {
                        val key = cursor.getString(0)
                        val value = cursor.getString(1)
                        if (key != null) {
                            infoMap[key] = value ?: ""
                        }
                    }
                }
            } else {
                // Fallback para tabela Details/details -> extrai toda a primeira linha, lendo as colunas dinamicamente
                var detailsTableName: String? = null
                // If both spellings exist, the first row sqlite_master returns is used.
                db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND (name='Details' OR name='details')", null).use { c ->
                    if (c.moveToFirst()) {
                        detailsTableName = c.getString(0)
                    }
                }
                if (detailsTableName != null) {
                    // The interpolated name can only be "Details" or "details", since the query
                    // above matches just those.
                    db.rawQuery("SELECT * FROM $detailsTableName LIMIT 1", null).use { c ->
                        if (c.moveToFirst()) {
                            val colCount = c.columnCount
                            // Every column of the first row becomes a key, so column names such as
                            // "Title" feed the same lookups as info keys.
                            for (i in 0 until colCount) {
                                val colName = c.getColumnName(i)
                                val colValue = c.getString(i) ?: ""
                                infoMap[colName] = colValue
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Arquivos ilegíveis são ignorados silenciosamente
        } finally {
            // Runs on success and failure alike, so the database handle is released even when a
            // read throws.
            db?.close()
        }
        return infoMap
    }

    fun isDownloaded(module: ModuleItem): Boolean {
        // Goes through getModuleFile, so it throws for a name that escapes the folders and may
        // create the type subfolder.
        return getModuleFile(module).exists()
    }

    suspend fun downloadModule(module: ModuleItem, onResult: (Boolean) -> Unit = {}) {
        Log.d("ModuleManager", "Download: ${module.fileName}")
        try {
            // Added before any network work; the finally block removes it whether the download
            // succeeds or fails.
            _downloadingModules.value += module.id
            val storage = supabase.storage.from("modules")
            
            // A name that already contains "/" is used as the remote path as is; otherwise e.g.
            // type "Bible" with "ARA.mybible" becomes "bibles/ARA.mybible".
            val remotePath = if (module.fileName.contains("/")) module.fileName else {
                val folder = getSubfolderName(module.type)
                "$folder/${module.fileName}"
            }
            
            val bytes = storage.downloadPublic(remotePath)
            // If a copy already exists in any root, that path is the target; otherwise the file
            // goes to the base folder.
            val targetFile = getModuleFile(module)
            
            // Any existing file is overwritten, by a complete copy renamed into place, so a failed
            // write leaves no truncated module. The catalog flow is not refreshed here.
            val partFile = File(targetFile.path + ".part")
            partFile.outputStream().use { it.write(bytes) }
            partFile.renameTo(targetFile)
            
            Log.d("ModuleManager", "Download OK: ${targetFile.name}")
            // The callback runs in the caller's coroutine context.
            onResult(true)
        } catch (e: Exception) {
            Log.e("ModuleManager", "Falha no download: ${e.message}")
            // Every failure, network or file, reports false through the same callback.
            onResult(false)
        } finally {
            _downloadingModules.value -= module.id
        }
    }

    fun deleteModule(module: ModuleItem) {
        // Only the first copy getModuleFile finds is deleted; copies in later roots stay and will
        // reappear on the next scan.
        val file = getModuleFile(module)
        if (file.exists()) {
            file.delete()
            Log.d("ModuleManager", "Arquivo removido: ${module.fileName}")
        }
    }

    /**
     * Copies bundled modules into the app's own folder, skipping files already present. Each
     * category has its own try, so a failure in one does not stop the others.
     */
    fun copyInitialModulesFromAssets() {
        Log.d("ModuleManager", "Iniciando cópia de módulos dos assets...")
        val assetManager = context.assets
        // "books" is not among the copied categories.
        val categories = listOf("bibles", "commentaries", "dictionaries", "crossreferences")
        
        for (category in categories) {
            try {
                val files = assetManager.list("modules/$category") ?: emptyArray()
                if (files.isEmpty()) {
                    Log.d("ModuleManager", "Nenhum arquivo encontrado em assets/modules/$category")
                }
                // The default Bible first, so a module scan during the first copy never finds
                // another Bible alone and saves it as the reader's version.
                for (fileName in files.sortedBy { it != SettingsManager.DEFAULT_BIBLE_VERSION }) {
                    // Always the app-specific folder, whatever modulesBaseFolder resolved to.
                    val destDir = File(File(context.getExternalFilesDir(null) ?: context.filesDir, "modules"), category)
                    if (!destDir.exists()) {
                        destDir.mkdirs()
                    }
                    
                    val destFile = File(destDir, fileName)
                    // Only existence is checked, so a changed asset is never copied over an
                    // earlier copy; a leftover .part file is overwritten by the new stream.
                    if (!destFile.exists()) {
                        Log.d("ModuleManager", "Copiando $fileName para $destFile")
                        // Written under another name and renamed when complete, so a reader that
                        // opens the module meanwhile never finds half a file.
                        val partFile = File(destDir, "$fileName.part")
                        assetManager.open("modules/$category/$fileName").use { input ->
                            FileOutputStream(partFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        partFile.renameTo(destFile)
                    } else {
                        Log.d("ModuleManager", "Arquivo $fileName já existe no destino.")
                    }
                }
            } catch (e: Exception) {
                Log.e("ModuleManager", "Erro ao copiar módulos de $category: ${e.message}")
            }
        }
    }
}
