/*
 * Scans free text for Bible citations written with Portuguese book names or abbreviations. Each
 * hit becomes a BibleReference holding the book text, the chapter-and-verse text, an optional
 * version tag, the matched text and its character range. The pattern is assembled from string
 * constants and compiled once into BIBLE_REGEX. findIn runs it over the whole input and yields
 * matches left to right, without overlap.
 */
package com.syvivik.bibliadosemeador

object BibleReferenceFinder {

    private const val NUMBERED_BOOKS =
        "Samuel|Sm|Reis|Rs|Re|Crônicas|Cro?|Coríntios|Cor?|Tessalonicenses|Ts|Timóteo|Tm|Pedro|Pe|Jo(?:ã)?o?|Jo"
    private const val OTHER_BOOKS =
        "Gênesis|Gn|Êxodo|Êx|Ex|Levítico|Lv|Números|Nm|Deuteronômio|Dt|Josué|Js|Juízes|Jz|Rute|Rt|Esdras|Ed|Neemias|Ne|Ester|Et|Jó|Salmos?|Sl|Provérbios|Pv|Pro|Eclesiastes|Ec|Cantares(?: de Salomão)?|Ct|Cântico dos Cânticos|Cânticos|Isaías|Is|Jeremias|Jr|Lamentações|Lm|Ezequiel|Ez|Daniel|Dn|Oséias|Os|Joel|Jl|Amós|Am|Obadias|Ob|Jonas|Jn|Miquéias|Mq|Naum|Na|Habacuque|Hc|Sofonias|Sf|Ageu|Ag|Zacarias|Zc|Malaquias|Ml|Mateus|Ma?t|Marcos|Mc|Lucas|Lc|Atos|At|Romanos|Rm|Gálatas|Gl|Efésios|Ef|Filipenses|Fp|Colossenses|Cl|Tito|Tt|Filemon|Filemom|Fm|Hebreus|Hb|Tiago|Tg|Judas|Jd|Apocalipse|Ap|Apc"
    private const val PREFIXES = "(?:(?:I{1,3}|[1-3][ªº]?)\\s?)"

    // O prefixo numérico (I, II, 1º...) só se aplica aos livros numerados
    private const val BOOK_PATTERN = "((?:$PREFIXES)?(?:$NUMBERED_BOOKS)|(?:$OTHER_BOOKS))"

    // Impede que um número seja consumido quando é o início de um livro numerado seguinte. Ex.: "Jo 3 1 Jo 2"
    private const val LOOKAHEAD_BLOCK = "(?!\\s?(?:$PREFIXES)?(?:$NUMBERED_BOOKS))"

    /**
     * The lookbehind rejects a book name glued to a preceding letter, and \s+ requires whitespace
     * after the book. Group 1 is the book, group 2 the number list and group 3 the parenthesised
     * version.
     */
    private val BIBLE_REGEX =
        // Regex: ((?:(?:(?:I{1,3}|[1-3][ªº]?)\s?))?(?:Samuel|Sm|Reis|Rs|Re|Crônicas|Cro?|Coríntios|Cor?|Tessalonicenses|Ts|Timóteo|Tm|Pedro|Pe|Jo(?:ã)?o?|Jo)|(?:Gênesis|Gn|Êxodo|Êx|Ex|Levítico|Lv|Números|Nm|Deuteronômio|Dt|Josué|Js|Juízes|Jz|Rute|Rt|Esdras|Ed|Neemias|Ne|Ester|Et|Jó|Salmos?|Sl|Provérbios|Pv|Pro|Eclesiastes|Ec|Cantares(?: de Salomão)?|Ct|Cântico dos Cânticos|Cânticos|Isaías|Is|Jeremias|Jr|Lamentações|Lm|Ezequiel|Ez|Daniel|Dn|Oséias|Os|Joel|Jl|Amós|Am|Obadias|Ob|Jonas|Jn|Miquéias|Mq|Naum|Na|Habacuque|Hc|Sofonias|Sf|Ageu|Ag|Zacarias|Zc|Malaquias|Ml|Mateus|Ma?t|Marcos|Mc|Lucas|Lc|Atos|At|Romanos|Rm|Gálatas|Gl|Efésios|Ef|Filipenses|Fp|Colossenses|Cl|Tito|Tt|Filemon|Filemom|Fm|Hebreus|Hb|Tiago|Tg|Judas|Jd|Apocalipse|Ap|Apc))\s+(\d+(?:[\-–,:;.]\s?\d+(?!\s?(?:(?:(?:I{1,3}|[1-3][ªº]?)\s?))?(?:Samuel|Sm|Reis|Rs|Re|Crônicas|Cro?|Coríntios|Cor?|Tessalonicenses|Ts|Timóteo|Tm|Pedro|Pe|Jo(?:ã)?o?|Jo)))*)(?:\s*\((\w{3,4})\))?
        Regex(
            "(?<![a-zA-ZÀ-ÿ])" +
                BOOK_PATTERN +
                "\\s+" +
                // números separados por -, –, vírgula, :, ; ou .
                "(\\d+(?:[\\-–,:;.]\\s?\\d+$LOOKAHEAD_BLOCK)*)" +
                // Captura versão da bíblia. Ex. ACF
                "(?:\\s*\\((\\w{3,4})\\))?", RegexOption.IGNORE_CASE
        )

    fun findIn(text: String): List<BibleReference> {
        if (text.isBlank()) return emptyList()

        // Example: "Jo 3:16, 1 Jo 2:1 (ACF)" yields two matches. The lookahead stops the first
        // number list at "3:16" because ", 1" is followed by " Jo". The second match then takes "1
        // Jo" as book, "2:1" as reference and "ACF" as version.
        return BIBLE_REGEX.findAll(text)
            .map { matchResult ->
                val book = matchResult.groups[1]?.value ?: ""
                val reference = matchResult.groups[2]?.value ?: ""
                var version: String? = matchResult.groups[3]?.value

                val bookTrimmed = book.trim()
                val referenceTrimmed = reference.trim()
                // \w also accepts digits, so a parenthesised number after a citation fills group
                // 3; a value starting with a digit is reported as null instead.
                if (version != null && Regex("\\d+.*").matches(version))
                    version = null

                val originalText = matchResult.value
                val indexRange = matchResult.range

                BibleReference(bookTrimmed, referenceTrimmed, version, originalText, indexRange)
            }
            .toList()
    }
}
