/*
 * Supplies Portuguese data for the language layer: which book codes have a single chapter, and for
 * each code a pattern plus a display name. Both overrides key books by the same three-character
 * codes, so a new book must be added under one code in both places. The patterns are written in
 * lower case and start with ^, so as regular expressions they match only at the start of the text.
 * Several patterns share prefixes, so which book an input resolves to depends on how the caller
 * chooses among matches.
 */
package com.syvivik.bibliadosemeador

/**
 * Adds no state; only its two overrides differ from BaseLanguage.
 */
class Portuguese : BaseLanguage() {

    /**
     * Only the five listed codes give true; any other string, unknown codes included, gives false.
     */
    override fun hasSingleChapter(bookId: String): Boolean =
            bookId in listOf("OBA", "JUD", "2JN", "3JN", "PHM")

    /**
     * Each call builds a new map, and mapOf keeps insertion order. Most patterns match a prefix,
     * but JOB is anchored at both ends, so only exactly "jó" or "job" match. Overlaps remain:
     * "^jo" for JHN also matches the start of "josué" and "jonas", and "^f(p|il)" for PHP also
     * matches "filemom", which PHM's pattern covers too.
     */
    override fun books() =
            mapOf(
                    Pair("GEN", BookDef("^g[eê]?n", "Gênesis")),
                    Pair("EXO", BookDef("^[eê]x", "Êxodo")),
                    Pair("LEV", BookDef("^le?v", "Levítico")),
                    Pair("NUM", BookDef("^n[uúm]", "Números")),
                    Pair("DEU", BookDef("^d(eu)?t", "Deuteronômio")),
                    Pair("JOS", BookDef("^jo?s", "Josué")),
                    Pair("JDG", BookDef("^juízes|jz", "Juízes")),
                    Pair("RUT", BookDef("^ru?t", "Rute")),
                    Pair("1SA", BookDef("^1 ?s", "1 Samuel")),
                    Pair("2SA", BookDef("^2 ?s", "2 Samuel")),
                    Pair("1KI", BookDef("^1 ?r", "1 Reis")),
                    Pair("2KI", BookDef("^2 ?r", "2 Reis")),
                    Pair("1CH", BookDef("^1 ?cr", "1 Crônicas")),
                    Pair("2CH", BookDef("^2 ?cr", "2 Crônicas")),
                    Pair("EZR", BookDef("^es?d", "Esdras")),
                    Pair("NEH", BookDef("^nem?", "Neemias")),
                    Pair("EST", BookDef("^es?t", "Ester")),
                    Pair("JOB", BookDef("^j[ó]$|^job$", "Jó")),
                    Pair("PSA", BookDef("^sa?l", "Salmos")),
                    Pair("PRO", BookDef("^p(ro)?v", "Provérbios")),
                    Pair("ECC", BookDef("^ecl?", "Eclesiastes")),
                    Pair("SNG", BookDef("^c[aâ]n|^ct", "Cânticos")),
                    Pair("ISA", BookDef("^isa?", "Isaías")),
                    Pair("JER", BookDef("^je?r", "Jeremias")),
                    Pair("LAM", BookDef("^la?m", "Lamentações")),
                    Pair("EZK", BookDef("^ez", "Ezequiel")),
                    Pair("DAN", BookDef("^da?n", "Daniel")),
                    Pair("HOS", BookDef("^os", "Oséias")),
                    Pair("JOL", BookDef("^j(oe)?l", "Joel")),
                    Pair("AMO", BookDef("^am[oó]?", "Amós")),
                    Pair("OBA", BookDef("^ob", "Obadias")),
                    Pair("JON", BookDef("^jo?na?", "Jonas")),
                    Pair("MIC", BookDef("^mi?q", "Miquéias")),
                    Pair("NAM", BookDef("^nau?", "Naum")),
                    Pair("HAB", BookDef("^h(ab|c)", "Habacuque")),
                    Pair("ZEP", BookDef("^so?f", "Sofonias")),
                    Pair("HAG", BookDef("^ag", "Ageu")),
                    Pair("ZEC", BookDef("^za?c", "Zacarias")),
                    Pair("MAL", BookDef("^ma?l", "Malaquias")),
                    Pair("MAT", BookDef("^ma?t", "Mateus")),
                    Pair("MRK", BookDef("^(mar|mc)", "Marcos")),
                    Pair("LUK", BookDef("^lu?c", "Lucas")),
                    Pair("JHN", BookDef("^jo", "João")),
                    Pair("ACT", BookDef("^ac?t", "Atos")),
                    Pair("ROM", BookDef("^ro?m", "Romanos")),
                    Pair("1CO", BookDef("^1 ?cor?", "1 Coríntios")),
                    Pair("2CO", BookDef("^2 ?cor?", "2 Coríntios")),
                    Pair("GAL", BookDef("^g[aá]?l", "Gálatas")),
                    Pair("EPH", BookDef("^ef", "Efésios")),
                    Pair("PHM", BookDef("^fm|^filemo[mn]", "Filemom")),
                    Pair("PHP", BookDef("^f(p|il)", "Filipenses")),
                    Pair("COL", BookDef("^c(l|ol)", "Colossenses")),
                    Pair("1TH", BookDef("^1 ?te?s", "1 Tessalonicenses")),
                    Pair("2TH", BookDef("^2 ?te?s", "2 Tessalonicenses")),
                    Pair("1TI", BookDef("^1 ?t(m|n|im)", "1 Timóteo")),
                    Pair("2TI", BookDef("^2 ?t(m|im)", "2 Timóteo")),
                    Pair("TIT", BookDef("^ti?t", "Tito")),
                    Pair("HEB", BookDef("^h(eb|b)", "Hebreus")),
                    Pair("JAS", BookDef("^t(ia)?g", "Tiago")),
                    Pair("1PE", BookDef("^1 ?pe?d", "1 Pedro")),
                    Pair("2PE", BookDef("^2 ?pe?d", "2 Pedro")),
                    Pair("1JN", BookDef("^1 ?jo", "1 João")),
                    Pair("2JN", BookDef("^2 ?jo", "2 João")),
                    Pair("3JN", BookDef("^3 ?jo", "3 João")),
                    Pair("JUD", BookDef("^ju?d", "Judas")),
                    Pair("REV", BookDef("^apo?", "Apocalipse"))
            )
}
