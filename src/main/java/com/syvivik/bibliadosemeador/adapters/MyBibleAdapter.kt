package com.syvivik.bibliadosemeador.adapters

import android.database.sqlite.SQLiteDatabase
import com.syvivik.bibliadosemeador.BibleBook
import com.syvivik.bibliadosemeador.BibleBookMapping
import com.syvivik.bibliadosemeador.BibleModuleAdapter
import com.syvivik.bibliadosemeador.BibleVerse
import com.syvivik.bibliadosemeador.Subtitle

/**
 * Adapter para formato MyBible (.SQLite3)
 *
 * Estrutura MyBible:
 * - tabela 'info' com metadados (name, value)
 * - tabela 'books' com book_number, long_name, etc.
 * - tabela 'verses' com book_number, chapter, verse, text
 * - tabela 'stories' OPCIONAL — títulos de seção (subtítulos).
 * - tabela 'introductions' OPCIONAL — introdução de cada livro.
 *
 * Particularidades:
 * - book_number usa numeração própria MyBible, NÃO a canônica da Bíblia
 *   Protestante. A conversão é feita via BibleBookMapping antes de qualquer
 *   query.
 * - Coluna do nome do livro é 'long_name'
 * - Alguns módulos usam 'books_all' em vez de 'books'
 *
 * Tabelas opcionais (stories/introductions) só são consultadas se existirem
 * no módulo — caso contrário, retorna vazio sem erro.
 */
class MyBibleAdapter(private val db: SQLiteDatabase) : BibleModuleAdapter {

    /**
     * Each table check runs once, on first access, and the result is kept for the adapter's
     * lifetime.
     */
    private val hasStories: Boolean by lazy { tableExists("stories") }
    private val hasIntroductions: Boolean by lazy { tableExists("introductions") }

    /**
     * Any query failure counts as a missing table, so optional features turn off instead of
     * throwing.
     */
    private fun tableExists(tableName: String): Boolean {
        return try {
            db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                arrayOf(tableName)
            ).use { it.moveToFirst() }
        } catch (e: Exception) {
            false
        }
    }

    override fun getAllBooks(): List<BibleBook> {
        val books = mutableListOf<BibleBook>()
        try {
            // Alguns MyBible usam 'books_all', outros 'books'
            val tableName = if (tableExists("books_all")) "books_all" else "books"

            // tableName is always one of two fixed literals, so the string interpolation takes no
            // outside input.
            val cursor = db.rawQuery(
                "SELECT book_number, long_name FROM $tableName ORDER BY book_number ASC",
                null
            )

            cursor.use {
                while (it.moveToNext()) {
                    val myBibleBookNumber = it.getInt(0)
                    val bookName = it.getString(1) ?: ""

                    // Converte pra numeração canônica da Bíblia Protestante.
                    // Livros sem correspondência são omitidos.
                    val canonicalId = BibleBookMapping.myBibleToProtestant[myBibleBookNumber]
                    if (canonicalId != null) {
                        books.add(BibleBook(canonicalId, bookName))
                    }
                }
            }
        } catch (e: Exception) {
            // On failure, books read before the error are still returned. The list is only partial
            // and not empty.
            android.util.Log.e("MyBibleAdapter", "Erro ao listar livros", e)
        }

        // Books are re-sorted by canonical id. Sorting by MyBible book_number alone need not match
        // canonical order after mapping.
        return books.sortedBy { it.id }
    }

    override fun getChapterCount(bookId: Int): Int {
        // bookId aqui é o id canônico do nosso seletor (numeração Protestante) —
        // precisa converter pra numeração MyBible antes de consultar o banco.
        val myBibleBookNumber = BibleBookMapping.canonicalToMyBible[bookId] ?: return 0

        return try {
            val cursor = db.rawQuery(
                "SELECT MAX(chapter) FROM verses WHERE book_number = ?",
                arrayOf(myBibleBookNumber.toString())
            )
            cursor.use {
                // MAX over zero rows still returns one row holding NULL, which getInt reads as 0.
                // A mapped book with no verses therefore reports 0 chapters, the same as an
                // unmapped book.
                if (it.moveToFirst()) it.getInt(0) else 0
            }
        } catch (e: Exception) {
            android.util.Log.e("MyBibleAdapter", "Erro ao contar capítulos do livro $bookId", e)
            0
        }
    }

    override fun getVerses(bookId: Int, chapter: Int): List<BibleVerse> {
        // A canonical id with no MyBible mapping returns empty without querying.
        val myBibleBookNumber = BibleBookMapping.canonicalToMyBible[bookId] ?: return emptyList()
        val verses = mutableListOf<BibleVerse>()

        try {
            val cursor = db.rawQuery(
                "SELECT book_number, chapter, verse, text FROM verses WHERE book_number = ? AND chapter = ? ORDER BY verse ASC",
                arrayOf(myBibleBookNumber.toString(), chapter.toString())
            )

            cursor.use {
                while (it.moveToNext()) {
                    val verse = BibleVerse(
                        bookId = bookId,
                        chapter = it.getInt(1),
                        verse = it.getInt(2),
                        text = it.getString(3) ?: ""
                    )
                    verses.add(verse)
                }
            }
        } catch (e: Exception) {
            // A failure mid-read returns the verses gathered so far.
            android.util.Log.e("MyBibleAdapter", "Erro ao buscar versículos", e)
        }

        return verses
    }

    override fun getVerse(bookId: Int, chapter: Int, verse: Int): BibleVerse? {
        val myBibleBookNumber = BibleBookMapping.canonicalToMyBible[bookId] ?: return null
        return try {
            val cursor = db.rawQuery(
                "SELECT book_number, chapter, verse, text FROM verses WHERE book_number = ? AND chapter = ? AND verse = ?",
                arrayOf(myBibleBookNumber.toString(), chapter.toString(), verse.toString())
            )

            cursor.use {
                if (it.moveToFirst()) {
                    BibleVerse(
                        bookId = bookId,
                        chapter = it.getInt(1),
                        verse = it.getInt(2),
                        text = it.getString(3) ?: ""
                    )
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("MyBibleAdapter", "Erro ao buscar versículo $bookId $chapter:$verse", e)
            null
        }
    }

    override fun getMetadata(): Map<String, String> {
        val metadata = mutableMapOf<String, String>()

        try {
            val cursor = db.rawQuery("SELECT name, value FROM info", null)

            cursor.use {
                while (it.moveToNext()) {
                    // Keys are lowercased so lookups ignore case. If two names differ only in
                    // case, the later row overwrites the earlier one.
                    val key = (it.getString(0) ?: "").lowercase()
                    val value = it.getString(1) ?: ""
                    if (key.isNotEmpty()) {
                        metadata[key] = value
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("MyBibleAdapter", "Erro ao ler metadados", e)
        }

        return metadata
    }

    override fun supportsSubtitles(): Boolean = hasStories

    override fun getSubtitles(bookId: Int, chapter: Int): List<Subtitle> {
        // Without a stories table, no query is attempted.
        if (!hasStories) return emptyList()

        val myBibleBookNumber = BibleBookMapping.canonicalToMyBible[bookId] ?: return emptyList()
        val subtitles = mutableListOf<Subtitle>()

        try {
            // Um versículo pode ter mais de um título ("order_if_several") —
            // a ordenação garante que o primeiro de cada versículo vem antes.
            val cursor = db.rawQuery(
                """SELECT verse, title FROM stories
                   WHERE book_number = ? AND chapter = ?
                   ORDER BY verse ASC, order_if_several ASC""",
                arrayOf(myBibleBookNumber.toString(), chapter.toString())
            )

            cursor.use {
                while (it.moveToNext()) {
                    val verse = it.getInt(0)
                    val title = (it.getString(1) ?: "").trim()
                    // Blank titles are dropped before the per-verse dedup. A blank first title for
                    // a verse thus never hides a later non-blank one for that verse.
                    if (title.isNotEmpty()) {
                        subtitles.add(Subtitle(verse, title))
                    }
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("MyBibleAdapter", "Erro ao buscar subtítulos", e)
        }

        // Remove duplicatas mantendo a primeira ocorrência (ordem já garantida pelo ORDER BY)
        return subtitles.distinctBy { it.verse }
    }

    override fun supportsIntroductions(): Boolean = hasIntroductions

    override fun getBookIntroduction(bookId: Int): String? {
        if (!hasIntroductions) return null

        val myBibleBookNumber = BibleBookMapping.canonicalToMyBible[bookId] ?: return null

        return try {
            val cursor = db.rawQuery(
                "SELECT introduction FROM introductions WHERE book_number = ?",
                arrayOf(myBibleBookNumber.toString())
            )
            cursor.use {
                if (it.moveToFirst()) {
                    // A whitespace-only or NULL introduction yields null, the same as a missing
                    // row.
                    it.getString(0)?.trim().takeIf { text -> !text.isNullOrEmpty() }
                } else null
            }
        } catch (e: Exception) {
            android.util.Log.e("MyBibleAdapter", "Erro ao buscar introdução do livro $bookId", e)
            null
        }
    }

    override fun close() {
        try {
            // Errors while closing are swallowed, so close never throws.
            db.close()
        } catch (e: Exception) {
            // Ignora
        }
    }
}
