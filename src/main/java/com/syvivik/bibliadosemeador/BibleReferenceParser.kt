/*
 * Turns citations in text into ParsedReference objects whose verse map spells out ranges and whole
 * chapters as individual verse numbers. parse runs its own pattern, resolves each book through the
 * language object and drops books it cannot resolve. booksVerses supplies per-chapter verse counts
 * whenever a whole chapter or a chapter's tail must be listed. The number list is split on ';',
 * and each piece is read as chapter:verses, as verses of the chapter last seen, or as whole
 * chapters. processVerseParts handles comma lists inside one chapter, and addVerse is the only
 * writer to the map.
 */
package com.syvivik.bibliadosemeador

import java.util.regex.Pattern

class BibleReferenceParser(
    private val booksVerses: Map<String, List<Int>>,
    private val language: BaseLanguage = Portuguese()
) {

    /**
     * Unlike BibleReferenceFinder's pattern, this one lets a numeric prefix precede any book,
     * accepts no space before the numbers ("Jo3:16") and has no guard against a following numbered
     * book, so in "Jo 3:16, 1 Jo 2:1" the first list is "3:16, 1".
     */
    private val bibleRegex = Pattern.compile(
        """(?<![a-zA-ZÀ-ÿ])((?:(?:I{1,3}|[1-3][ªº]?)\s?)?(?:Samuel|Sm|Reis|Rs|Re|Crônicas|Cro?|Coríntios|Cor?|Tessalonicenses|Ts|Timóteo|Tm|Pedro|Pe|Jo(?:ã)?o?|Jo|Gênesis|Gn|Êxodo|Êx|Ex|Levítico|Lv|Números|Nm|Deuteronômio|Dt|Josué|Js|Juízes|Jz|Rute|Rt|Esdras|Ed|Neemias|Ne|Ester|Et|Jó|Salmos?|Sl|Provérbios|Pv|Pro|Eclesiastes|Ec|Cantares(?: de Salomão)?|Ct|Cântico dos Cânticos|Cânticos|Isaías|Is|Jeremias|Jr|Lamentações|Lm|Ezequiel|Ez|Daniel|Dn|Oséias|Os|Joel|Jl|Amós|Am|Obadias|Ob|Jonas|Jn|Miquéias|Mq|Naum|Na|Habacuque|Hc|Sofonias|Sf|Ageu|Ag|Zacarias|Zc|Malaquias|Ml|Mateus|Ma?t|Marcos|Mc|Lucas|Lc|Atos|At|Romanos|Rm|Gálatas|Gl|Efésios|Ef|Filipenses|Fp|Colossenses|Cl|Tito|Tt|Filemon|Filemom|Fm|Hebreus|Hb|Tiago|Tg|Judas|Jd|Apocalipse|Ap|Apc))\s?(\d+(?:(?:[\-–,:;\.]\s?)\d+)*)(?:\s?\((\w{3,4})\))?""",
        Pattern.CASE_INSENSITIVE
    )

    fun parse(text: String): List<ParsedReference> {
        val matcher = bibleRegex.matcher(text)
        val references = mutableListOf<ParsedReference>()

        while (matcher.find()) {
            val bookName = matcher.group(1)
            val fullChapterAndVerse = matcher.group(2)
            val version = matcher.group(3)

            if (bookName == null || fullChapterAndVerse == null) continue

            // A book the language cannot map to an id drops the whole match; the display name
            // falls back to the text as written.
            val bookId = language.bookId(bookName) ?: continue
            val normalizedBookName = language.bookName(bookName) ?: bookName

            val versesMap = mutableMapOf<Int, MutableList<Int>>()
            // index 0: quantidade de versículos do primeiro capítulo
            // index 1: quantidade de versículos do segundo capítulo
            val versesQuantityByChapter = booksVerses[bookId] ?: emptyList()
            // Chapter from the last ';' piece in chapter:verse form. While it is null, bare
            // numbers mean whole chapters; afterwards they mean verses of that chapter. Example:
            // "3:16; 18" gives 3:16 and 3:18.
            var lastChapter: Int? = null

            for (part in fullChapterAndVerse.split(""";\s?""".toRegex())) {
                if (""":|\.""".toRegex().containsMatchIn(part)) { // Possui capítulo e versículo. Ex.: 3:16
                    // Only the first ':' or '.' splits chapter from verses, leaving later ones for
                    // processVerseParts to read as cross-chapter ranges.
                    val chapterVerse = part.split(""":|\.""".toRegex(), limit = 2)
                    val chapter = chapterVerse[0].trim()
                    // Chapter range such as "3-4:5" adds every verse of chapter 3 by its count,
                    // then 4:1 to 4:5. Only the first comma item after the colon is read, and any
                    // unparsable number skips this ';' piece.
                    if ("""\-|–""".toRegex().containsMatchIn(chapter)) {
                        val chapters = chapter.split("""\-|–""".toRegex(), limit = 2)
                        val firstChapter = chapters[0].trim().toIntOrNull() ?: continue
                        val secondChapter = chapters[1].trim().toIntOrNull() ?: continue
                        val lastVerse = chapterVerse[1].split(",")[0].trim().toIntOrNull() ?: continue
                        for (i in firstChapter until secondChapter) {
                            val quantity = versesQuantityByChapter.getOrNull(i - 1) ?: 0
                            for (num in 1..quantity) {
                                addVerse(i, num, versesMap)
                            }
                        }
                        for (num in 1..lastVerse) {
                            addVerse(secondChapter, num, versesMap)
                        }
                        lastChapter = secondChapter
                    } else {
                        // The elvis continue runs before the assignment, so a bad chapter leaves
                        // lastChapter unchanged.
                        lastChapter = chapter.toIntOrNull() ?: continue
                        val verses = chapterVerse[1].split(",")
                        processVerseParts(lastChapter, verses, versesQuantityByChapter, versesMap)
                    }
                } else { // Sem ':' ou '.': capítulos inteiros, ou versículos do último capítulo lido
                    // For a single-chapter book, "3-5" gives 1:3 to 1:5 rather than chapters 3 to
                    // 5.
                    if (language.hasSingleChapter(bookId)) {
                        lastChapter = 1
                        val verses = part.split(",")
                        processVerseParts(lastChapter, verses, versesQuantityByChapter, versesMap)
                    } else {
                        val verses = part.split(",")
                        for (verse in verses) {
                            if ("""\-|–""".toRegex().containsMatchIn(verse)) {
                                val splitVerse = verse.split("""\-|–""".toRegex())
                                val versesRange = splitVerse[0].trim().toIntOrNull() ?: continue
                                val nextCapter = splitVerse[1].trim().toIntOrNull() ?: continue

                                if (lastChapter != null) {
                                    for (capitulo in versesRange..nextCapter) {
                                        addVerse(lastChapter, capitulo, versesMap)
                                    }
                                } else {
                                    // With no chapter seen yet, "1-2" lists every verse of
                                    // chapters 1 and 2; a chapter missing from booksVerses adds
                                    // nothing, since 1..0 is empty.
                                    for (number in versesRange..nextCapter) {
                                        val verseQuantity = versesQuantityByChapter.getOrNull(number - 1) ?: 0

                                        for (i in 1..verseQuantity) {
                                            addVerse(number, i, versesMap)
                                        }
                                    }
                                }


                            } else {
                                val capitulo = verse.trim().toIntOrNull() ?: continue
                                if (lastChapter != null) {
                                    addVerse(lastChapter, capitulo, versesMap)
                                } else {
                                    val verseQuantity =
                                        versesQuantityByChapter.getOrNull(capitulo - 1) ?: 0

                                    for (i in 1..verseQuantity) {
                                        addVerse(capitulo, i, versesMap)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Built from the raw number text, so spacing and separators stay as written.
            val formattedReference = "$normalizedBookName $fullChapterAndVerse"
            references.add(
                ParsedReference(
                    bookId,
                    normalizedBookName,
                    formattedReference,
                    version,
                    versesMap
                )
            )
        }
        return references
    }

    /**
     * Adds every verse named by the comma items of one chapter, skipping only an item that fails
     * to parse. Example: chapter 5 with "40-6:3" adds 5:40 through the end of chapter 5, then 6:1
     * to 6:3. A target chapter below the current one adds just the current chapter's tail.
     */
    private fun processVerseParts(
        currentChapter: Int,
        verseParts: List<String>,
        versesQuantityByChapter: List<Int>,
        versesMap: MutableMap<Int, MutableList<Int>>
    ) {
        for (versePart in verseParts) {
            val part = versePart.trim()
            if ("""\-|–""".toRegex().containsMatchIn(part)) { // Encontrar intervalo de versículos
                val splitVerse = part.split("""\-|–""".toRegex(), limit = 2)
                val startingVerse = splitVerse[0].toIntOrNull() ?: continue
                val secondPart = splitVerse[1].trim()
                if (""":|\.""".toRegex().containsMatchIn(secondPart)) { // Possui capítulo. Ex.: 1:6-2:6
                    val target = secondPart.split(""":|\.""".toRegex(), limit = 2)
                    val targetChapter = target[0].toIntOrNull() ?: continue
                    val targetVerse = target[1].toIntOrNull() ?: continue

                    val verseQuantity = versesQuantityByChapter.getOrNull(currentChapter - 1) ?: 0
                    // Runs to the target verse when it is in this same chapter ("3:5-3:10"), else to
                    // the end of the current chapter; an unknown count of 0 then makes it empty.
                    for (verse in startingVerse..(if (targetChapter == currentChapter) targetVerse else verseQuantity)) {
                        addVerse(currentChapter, verse, versesMap)
                    }

                    for (midChapter in (currentChapter + 1) until targetChapter) {
                        val chapterQuantity = versesQuantityByChapter.getOrNull(midChapter - 1) ?: 0
                        for (v in 1..chapterQuantity) {
                            addVerse(midChapter, v, versesMap)
                        }
                    }

                    if (targetChapter > currentChapter) {
                        for (verse in 1..targetVerse) {
                            addVerse(targetChapter, verse, versesMap)
                        }
                    }

                } else { // Apenas intervalo de versículos. Ex.: 1-2
                    // A start above the end, as in "9-3", gives an empty range and adds nothing.
                    val endingVerse = secondPart.toIntOrNull() ?: continue

                    for (verse in startingVerse..endingVerse) {
                        addVerse(currentChapter, verse, versesMap)
                    }
                }
            } else { // Versículo único. Ex.: 10
                val verseNumber = part.toIntOrNull() ?: continue
                addVerse(currentChapter, verseNumber, versesMap)
            }
        }
    }

    /**
     * getOrPut creates a chapter's list on its first verse. The list keeps addition order and
     * keeps repeats, so overlapping ranges give duplicate verse numbers.
     */
    private fun addVerse(chapter: Int, verse: Int, map: MutableMap<Int, MutableList<Int>>) {
        val list = map.getOrPut(chapter) { mutableListOf() }
        list.add(verse)
    }
}
