/*
 * Wraps OutlinedTextField for forms. Every other parameter is passed straight through; only the
 * error state, supporting text and trailing icon are derived from errorMessage.
 */
package br.com.zenroza.joinin.rep.ui.common.components.forms

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation

/**
 * An outlined text field whose non-blank errorMessage marks it as an error and shows the message
 * under it. Without a trailingIcon of its own, the field shows the error icon while in error.
 */
@Composable
fun FormTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    placeholder: (@Composable () -> Unit)? = null,
    errorMessage: String? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: (@Composable () -> Unit)? = null,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
) {
    // A blank message counts as no error. Both "" and "  " give isError false, so there is no
    // supporting text, no error colours and no error icon.
    val isError = !errorMessage.isNullOrBlank()
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        placeholder = placeholder,
        trailingIcon = trailingIcon ?: if (isError) ComposableSingletons.FormTextFieldKt.errorIconLambda else null,
        supportingText = if (isError) {
            { Text(errorMessage.orEmpty()) }
        } else {
            null
        },
        isError = isError,
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
    )
}
