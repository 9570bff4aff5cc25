/*
 * Marks destinations that take no arguments, so their argument type is Unit.
 */
package br.com.zenroza.joinin.rep.ui.destinations

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

sealed interface DirectionDestination :
    TypedDestination<Unit>,
    DirectionDestinationSpec
