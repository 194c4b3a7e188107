/*
 * Holds fixed lookup data for the timeline feature: the database file name, the tabs and hex
 * colors for each period key, a year for each book abbreviation, and conversions between numeric
 * book ids and abbreviations. The period maps share the same twelve string keys, and BOOK_YEARS
 * uses the same abbreviations that getBookStringId returns. getBookId reverses those abbreviations
 * only for ids 1..66, and it also accepts "1Es" as another name for 15. normalizeToTimelineBookId
 * uses these maps to fold an incoming id into the 1..66 range where it can, and returns the input
 * unchanged when it cannot.
 */
package com.syvivik.bibliadosemeador.timeline

/**
 * Konstant dati Timeline funkcijai.
 */
object TimelineConstants {

    /**
     * A compile-time constant, so it can be used wherever a const expression is required.
     */
    const val DATABASE_NAME = "bible-timeline.sqlite"

    /** Sadaļas katram Timeline periodam */
    val PERIOD_TABS = mapOf(
        "primordial" to listOf("events"),
        "patriarchs" to listOf("events"),
        "exodus_conquest" to listOf("events", "geopolitics"),
        "judges" to listOf("events", "geopolitics"),
        "united_kingdom" to listOf("events", "monarchy", "prophets", "geopolitics"),
        "divided_kingdom" to listOf("events", "monarchy", "prophets", "geopolitics"),
        "judah_alone" to listOf("events", "monarchy", "prophets", "geopolitics"),
        "exile" to listOf("events", "prophets", "geopolitics"),
        "return" to listOf("events", "prophets", "geopolitics"),
        "intertestamental" to listOf("events", "geopolitics"),
        "jesus_ministry" to listOf("events", "geopolitics"),
        "early_church" to listOf("events", "geopolitics")
    )

    /** Hex krāsas Timeline periodiem */
    val PERIOD_COLORS = mapOf(
        "primordial" to "#7F77DD",
        "patriarchs" to "#1D9E75",
        "exodus_conquest" to "#BA7517",
        "judges" to "#3B8BD4",
        "united_kingdom" to "#D4537E",
        "divided_kingdom" to "#D85A30",
        "judah_alone" to "#E24B4A",
        "exile" to "#888780",
        "return" to "#534AB7",
        "intertestamental" to "#5F5E5A",
        "jesus_ministry" to "#C04828",
        "early_church" to "#27500A"
    )

    /** Timeline book_id -> string_id (1=Gn, 66=Ap; arī MyBible id, kas reizināti ar 10) */
    fun getBookStringId(bookId: Int): String = when (bookId) {
        // Ids 1..66 map in order to one abbreviation each. Ids 10 through 60 match here first, so
        // 20 yields "Pv" (book 20), not "Ex" (book 2 times ten).
        1 -> "Gn"; 2 -> "Ex"; 3 -> "Lv"; 4 -> "Nm"; 5 -> "Dt"; 6 -> "Js"; 7 -> "Jz"; 8 -> "Rt"
        9 -> "1Sm"; 10 -> "2Sm"; 11 -> "1Rs"; 12 -> "2Rs"; 13 -> "1Cr"; 14 -> "2Cr"; 15 -> "Ed"; 16 -> "Ne"; 17 -> "Et"
        18 -> "Jó"; 19 -> "Sl"; 20 -> "Pv"; 21 -> "Ec"; 22 -> "Ct"; 23 -> "Is"; 24 -> "Jr"; 25 -> "Lm"
        26 -> "Ez"; 27 -> "Dn"; 28 -> "Os"; 29 -> "Jl"; 30 -> "Am"; 31 -> "Ob"; 32 -> "Jn"; 33 -> "Mq"
        34 -> "Na"; 35 -> "Hc"; 36 -> "Sf"; 37 -> "Ag"; 38 -> "Zc"; 39 -> "Ml"; 40 -> "Mt"; 41 -> "Mc"
        42 -> "Lc"; 43 -> "Jo"; 44 -> "At"; 45 -> "Rm"; 46 -> "1Co"; 47 -> "2Co"; 48 -> "Gl"; 49 -> "Ef"
        50 -> "Fp"; 51 -> "Cl"; 52 -> "1Ts"; 53 -> "2Ts"; 54 -> "1Tm"; 55 -> "2Tm"; 56 -> "Tt"; 57 -> "Fm"
        58 -> "Hb"; 59 -> "Tg"; 60 -> "1Pe"; 61 -> "2Pe"; 62 -> "1Jo"; 63 -> "2Jo"; 64 -> "3Jo"; 65 -> "Jd"; 66 -> "Ap"
        // From 70 up, each id n*10 gives the same abbreviation as n, so 430 and 43 both yield
        // "Jo". Only multiples of ten from 70 to 660 are listed.
        70 -> "Jz"; 80 -> "Rt"; 90 -> "1Sm"; 100 -> "2Sm"; 110 -> "1Rs"; 120 -> "2Rs"; 130 -> "1Cr"; 140 -> "2Cr"
        150 -> "Ed"; 160 -> "Ne"; 170 -> "Et"; 180 -> "Jó"; 190 -> "Sl"; 200 -> "Pv"; 210 -> "Ec"; 220 -> "Ct"
        230 -> "Is"; 240 -> "Jr"; 250 -> "Lm"; 260 -> "Ez"; 270 -> "Dn"; 280 -> "Os"; 290 -> "Jl"; 300 -> "Am"
        310 -> "Ob"; 320 -> "Jn"; 330 -> "Mq"; 340 -> "Na"; 350 -> "Hc"; 360 -> "Sf"; 370 -> "Ag"; 380 -> "Zc"
        390 -> "Ml"; 400 -> "Mt"; 410 -> "Mc"; 420 -> "Lc"; 430 -> "Jo"; 440 -> "At"; 450 -> "Rm"; 460 -> "1Co"
        470 -> "2Co"; 480 -> "Gl"; 490 -> "Ef"; 500 -> "Fp"; 510 -> "Cl"; 520 -> "1Ts"; 530 -> "2Ts"; 540 -> "1Tm"
        550 -> "2Tm"; 560 -> "Tt"; 570 -> "Fm"; 580 -> "Hb"; 590 -> "Tg"; 600 -> "1Pe"; 610 -> "2Pe"; 620 -> "1Jo"
        // Any other id comes back as its decimal text, so 999 gives "999". getBookId has no key
        // for that text and returns null.
        630 -> "2Jo"; 640 -> "3Jo"; 650 -> "Jd"; 660 -> "Ap"
        else -> bookId.toString()
    }

    /** string_id -> timeline book_id */
    fun getBookId(abbrev: String): Int? = when (abbrev) {
        "Gn" -> 1; "Ex" -> 2; "Lv" -> 3; "Nm" -> 4; "Dt" -> 5; "Js" -> 6; "Jz" -> 7; "Rt" -> 8
        "1Sm" -> 9; "2Sm" -> 10; "1Rs" -> 11; "2Rs" -> 12; "1Cr" -> 13; "2Cr" -> 14; "Ed" -> 15; "1Es" -> 15; "Ne" -> 16; "Et" -> 17
        "Jó" -> 18; "Sl" -> 19; "Pv" -> 20; "Ec" -> 21; "Ct" -> 22; "Is" -> 23; "Jr" -> 24; "Lm" -> 25
        "Ez" -> 26; "Dn" -> 27; "Os" -> 28; "Jl" -> 29; "Am" -> 30; "Ob" -> 31; "Jn" -> 32; "Mq" -> 33
        "Na" -> 34; "Hc" -> 35; "Sf" -> 36; "Ag" -> 37; "Zc" -> 38; "Ml" -> 39; "Mt" -> 40; "Mc" -> 41
        "Lc" -> 42; "Jo" -> 43; "At" -> 44; "Rm" -> 45; "1Co" -> 46; "2Co" -> 47; "Gl" -> 48; "Ef" -> 49
        "Fp" -> 50; "Cl" -> 51; "1Ts" -> 52; "2Ts" -> 53; "1Tm" -> 54; "2Tm" -> 55; "Tt" -> 56; "Fm" -> 57
        "Hb" -> 58; "Tg" -> 59; "1Pe" -> 60; "2Pe" -> 61; "1Jo" -> 62; "2Jo" -> 63; "3Jo" -> 64; "Jd" -> 65; "Ap" -> 66
        else -> null
    }

    /** MyBible grāmatas id (arī reizināts ar 10) uz Timeline book_id. */
    fun normalizeToTimelineBookId(myBibleBookId: Int): Int {
        // Values 10 to 60 also return here unchanged, so they are never divided by ten.
        if (myBibleBookId in 1..66) return myBibleBookId
        // Only ids that are multiples of ten and outside 1..66 reach this step. For example, 430
        // becomes candidate 43.
        if (myBibleBookId % 10 == 0) {
            val candidate = myBibleBookId / 10
            // Out-of-range quotients fall through. For example, 670 gives 67, and 0 gives 0.
            if (candidate in 1..66) return candidate
        }
        // Every id that reaches this line is already outside the explicit cases of
        // getBookStringId, so it becomes its own digits and getBookId returns null. The input is
        // then returned unchanged, so 999 gives 999 and -10 gives -10.
        return getBookId(getBookStringId(myBibleBookId)) ?: myBibleBookId
    }

    /** Gads katrai grāmatai (BC ar mīnusu, AD bez) */
    val BOOK_YEARS = mapOf(
        "Gn" to -2100, "Ex" to -1446, "Lv" to -1445, "Nm" to -1440, "Dt" to -1406, "Js" to -1400,
        "Jz" to -1375, "Rt" to -1100, "1Sm" to -1050, "2Sm" to -1010, "1Rs" to -970, "2Rs" to -850,
        "1Cr" to -1010, "2Cr" to -970, "Ed" to -538, "Ne" to -445, "Et" to -483, "Jó" to -2000,
        "Sl" to -1000, "Pv" to -970, "Ec" to -935, "Ct" to -965, "Is" to -740, "Jr" to -627,
        "Lm" to -586, "Ez" to -593, "Dn" to -605, "Os" to -753, "Jl" to -835, "Am" to -760,
        "Ob" to -840, "Jn" to -760, "Mq" to -742, "Na" to -663, "Hc" to -609, "Sf" to -640,
        "Ag" to -520, "Zc" to -520, "Ml" to -430,
        "Mt" to 25, "Mc" to 25, "Lc" to 25, "Jo" to 25, "At" to 30, "Rm" to 57,
        "1Co" to 55, "2Co" to 56, "Gl" to 48, "Ef" to 62, "Fp" to 62, "Cl" to 62,
        "1Ts" to 51, "2Ts" to 51, "1Tm" to 64, "2Tm" to 67, "Tt" to 63, "Fm" to 62,
        "Hb" to 65, "Tg" to 45, "1Pe" to 63, "2Pe" to 66, "1Jo" to 90, "2Jo" to 90, "3Jo" to 90, "Jd" to 65,
        "Ap" to 95
    )
}
