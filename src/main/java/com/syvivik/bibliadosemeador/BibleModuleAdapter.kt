package com.syvivik.bibliadosemeador

/**
 * Contrato comum para todos os formatos de módulo de Bíblia suportados.
 */
interface BibleModuleAdapter {

    /**
     * BibleManager passes each adapter an open read-only database and never closes it directly,
     * only through close.
     */
    fun getAllBooks(): List<BibleBook>
    fun getChapterCount(bookId: Int): Int
    fun getVerses(bookId: Int, chapter: Int): List<BibleVerse>
    fun getVerse(bookId: Int, chapter: Int, verse: Int): BibleVerse?

    /** Subtítulos de seção — retorna vazio se o formato não suportar */
    fun getSubtitles(bookId: Int, chapter: Int): List<Subtitle> = emptyList()

    /** Introdução do livro — retorna null se o formato não suportar */
    fun getBookIntroduction(bookId: Int): String? = null

    /** true se este formato suporta subtítulos de seção */
    fun supportsSubtitles(): Boolean = false

    /** true se este formato suporta introduções de livro */
    fun supportsIntroductions(): Boolean = false

    /** Metadados do módulo (key-value) */
    fun getMetadata(): Map<String, String>

    /**
     * Called before switching files and from BibleManager.close, which ignores its exceptions.
     */
    fun close()
}
