/*
 * Adapts the shared identification view model to the camera screen, reading its navigation
 * arguments once from the saved state handle at construction.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import android.content.Context

import androidx.lifecycle.SavedStateHandle

import br.com.zenroza.joinin.rep.repository.clockin.IClockInRepository
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCameraScreenDestination
import br.com.zenroza.joinin.rep.ui.identification.IdentificationArgs
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import br.com.zenroza.joinin.rep.ui.identification.IdentifyUserViewModel

class IdentificationCameraViewModel(
    context: Context,
    repository: IClockInRepository,
    handle: SavedStateHandle
) : IdentifyUserViewModel(context, repository) {

    val args: IdentificationArgs = IdentificationCameraScreenDestination.argsFrom(handle)

    /**
     * Captured from args.mode at construction, so getMethod returns the same value for the view
     * model's whole life.
     */
    private val method: IdentificationMethod = args.mode
    override fun getMethod() = method
}
