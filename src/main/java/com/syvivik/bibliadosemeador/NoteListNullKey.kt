package com.syvivik.bibliadosemeador

// Default per-item lambda of the note list: always yields null.
object NoteListNullKey : (Any?) -> Any? {
    /**
     * The argument is ignored, so every item, including null, yields null.
     */
    override fun invoke(item: Any?): Any? = null
}
