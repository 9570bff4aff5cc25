/*
 * Reads the identification method from the saved navigation state under the "mode" key and exposes
 * it to the base view model through getMethod. It also builds the args from that method and holds
 * an empty, observable code string. Construction fails with a RuntimeException when the key is
 * absent, so this screen must always be reached with that argument.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import br.com.zenroza.joinin.rep.repository.clockin.IClockInRepository
import br.com.zenroza.joinin.rep.ui.identification.IdentificationArgs
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import br.com.zenroza.joinin.rep.ui.identification.IdentifyUserViewModel

class IdentificationCodeViewModel(
    context: Context,
    repository: IClockInRepository,
    savedStateHandle: SavedStateHandle
) : IdentifyUserViewModel(context, repository) {

    val args: IdentificationArgs
    val code: MutableState<String>
    private val method: IdentificationMethod

    init {
        val parameter =
            savedStateHandle.get<IdentificationMethod>("mode")
        if (parameter != null) {
            this.args = IdentificationArgs(parameter)
            this.method = parameter
            // The code starts empty, and Compose observes any change to this state.
            this.code = mutableStateOf<String>("")
        } else {
            throw RuntimeException("'mode' argument is mandatory, but was not present!")
        }
    }

    override fun getMethod(): IdentificationMethod {
        return this.method
    }
}
