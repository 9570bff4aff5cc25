/*
 * Holds a settable, nullable callback that receives whether a token expired.
 */
package br.com.zenroza.joinin.rep.util

class Deauther {
    var callback: ((tokenExpired: Boolean) -> Unit)? = null
}
