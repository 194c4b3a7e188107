/*
 * Function object that ignores its argument and always returns null.
 */
package com.syvivik.bibliadosemeador.ui

internal object DefaultContentTypeLambda : Function1<Any?, Void?> {
    override fun invoke(i: Any?): Void? = null
}
