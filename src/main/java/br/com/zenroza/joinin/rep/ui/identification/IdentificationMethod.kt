/*
 * Lists the two ways a user can be identified, each with an integer code.
 */
package br.com.zenroza.joinin.rep.ui.identification

enum class IdentificationMethod(value: Int) {
    BADGE(1), REGISTRATION(2)
}
