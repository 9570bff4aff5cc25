/*
 * Carries the identification method selected for the identification screen.
 */
package br.com.zenroza.joinin.rep.ui.identification

data class IdentificationArgs(val mode: IdentificationMethod)
