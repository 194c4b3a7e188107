package com.syvivik.bibliadosemeador

// Holds the column/table names used inside the commentary database.
internal data class CommentarySchema(
    var tableName: String = "commentary",
    var bookCol: String = "book",
    var chapterCol: String = "chapter",
    var fromVerseCol: String = "fromverse",   // start field in the DB
    var toVerseCol: String = "toverse",       // end field in the DB
    var contentCol: String = "data",
    var hasIntervals: Boolean = true
)
