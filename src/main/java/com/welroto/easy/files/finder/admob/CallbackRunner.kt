/*
 * Wraps an action as a function value. Invoking it runs the action exactly once, because every
 * index branch calls the same action.
 */
package com.welroto.easy.files.finder.admob

class CallbackRunner(private val action: () -> Unit, private val index: Int) :
    () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> action()
            1 -> action()
            2 -> action()
            3 -> action()
            4 -> action()
            5 -> action()
            6 -> action()
            7 -> action()
            else -> action()
        }
    }

}
