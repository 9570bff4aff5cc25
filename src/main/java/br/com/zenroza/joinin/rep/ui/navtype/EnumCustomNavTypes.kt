/*
 * Provides a navigation argument type that carries an IdentificationMethod enum value through
 * destination routes.
 */
package br.com.zenroza.joinin.rep.ui.navtype

import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import com.ramcosta.composedestinations.navargs.primitives.DestinationsEnumNavType

val identificationMethodNavType = DestinationsEnumNavType(IdentificationMethod::class.java)
