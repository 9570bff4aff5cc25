/*
 * Lists the two input methods for reading a code, each with an integer code.
 */
package br.com.zenroza.joinin.rep.ui.identification

enum class ReadMethod(value: Int) {
    SCAN(1), KEYBOARD(2)
}
