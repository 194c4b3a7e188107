/*
 * Translates book identifiers between three-letter codes, canonical numbers 1 to 66 and MyBible
 * numbers. Forward tables are literals and each reverse table is built once by inverting one, so
 * the pairs stay consistent. Canonical keys match protestant keys, so a code reaches a MyBible
 * number in two lookups.
 */
package com.syvivik.bibliadosemeador

object BibleBookMapping {
    /**
     * Values follow no fixed formula: 16 maps to 160, but 17 maps to 190 and 18 to 220, so always
     * convert through this table.
     */
    val protestantToMyBible = mapOf(
        1 to 10, 2 to 20, 3 to 30, 4 to 40, 5 to 50, 6 to 60, 7 to 70, 8 to 80, 9 to 90,
        10 to 100, 11 to 110, 12 to 120, 13 to 130, 14 to 140, 15 to 150, 16 to 160, 17 to 190, 18 to 220,
        19 to 230, 20 to 240, 21 to 250, 22 to 260, 23 to 290, 24 to 300, 25 to 310, 26 to 330,
        27 to 340, 28 to 350, 29 to 360, 30 to 370, 31 to 380, 32 to 390, 33 to 400,
        34 to 410, 35 to 420, 36 to 430, 37 to 440, 38 to 450, 39 to 460, 40 to 470, 41 to 480, 42 to 490,
        43 to 500, 44 to 510, 45 to 520, 46 to 530, 47 to 540, 48 to 550, 49 to 560,
        50 to 570, 51 to 580, 52 to 590, 53 to 600, 54 to 610, 55 to 620, 56 to 630, 57 to 640, 58 to 650,
        59 to 660, 60 to 670, 61 to 680, 62 to 690, 63 to 700, 64 to 710, 65 to 720, 66 to 730
    )
    
    /**
     * Inverting is lossless because every value is distinct; an unlisted number such as 170 gets
     * null from get.
     */
    val myBibleToProtestant = protestantToMyBible.entries.associateBy({ it.value }, { it.key })

    /**
     * Lookup is case-sensitive, so "jhn" misses while "JHN" gives 43, which canonicalToMyBible
     * turns into 500.
     */
    val abbreviationToCanonical = mapOf(
        "GEN" to 1, "EXO" to 2, "LEV" to 3, "NUM" to 4, "DEU" to 5,
        "JOS" to 6, "JDG" to 7, "RUT" to 8, "1SA" to 9, "2SA" to 10,
        "1KI" to 11, "2KI" to 12, "1CH" to 13, "2CH" to 14, "EZR" to 15,
        "NEH" to 16, "EST" to 17, "JOB" to 18, "PSA" to 19, "PRO" to 20,
        "ECC" to 21, "SNG" to 22, "ISA" to 23, "JER" to 24, "LAM" to 25,
        "EZK" to 26, "DAN" to 27, "HOS" to 28, "JOL" to 29, "AMO" to 30,
        "OBA" to 31, "JON" to 32, "MIC" to 33, "NAM" to 34, "HAB" to 35,
        "ZEP" to 36, "HAG" to 37, "ZEC" to 38, "MAL" to 39, "MAT" to 40,
        "MRK" to 41, "LUK" to 42, "JHN" to 43, "ACT" to 44, "ROM" to 45,
        "1CO" to 46, "2CO" to 47, "GAL" to 48, "EPH" to 49, "PHP" to 50,
        "COL" to 51, "1TH" to 52, "2TH" to 53, "1TI" to 54, "2TI" to 55,
        "TIT" to 56, "PHM" to 57, "HEB" to 58, "JAS" to 59, "1PE" to 60,
        "2PE" to 61, "1JN" to 62, "2JN" to 63, "3JN" to 64, "JUD" to 65,
        "REV" to 66
    )

    private val canonicalToAbbreviation = abbreviationToCanonical.entries.associateBy({ it.value }, { it.key })

    /**
     * Same map object as protestantToMyBible, not a copy.
     */
    val canonicalToMyBible: Map<Int, Int> = protestantToMyBible
    fun getMyBibleToCanonical(): Map<Int, Int> = myBibleToProtestant
    fun getCanonicalToAbbreviation(): Map<Int, String> = canonicalToAbbreviation
}
