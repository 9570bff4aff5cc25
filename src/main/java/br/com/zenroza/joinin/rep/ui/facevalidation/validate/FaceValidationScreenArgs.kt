/*
 * Carries the user, access name and account UUID into the face validation screen.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import br.com.zenroza.joinin.rep.domain.clockin.User

data class FaceValidationScreenArgs(val user: User, val accessName: String, val accountUuid: String)
