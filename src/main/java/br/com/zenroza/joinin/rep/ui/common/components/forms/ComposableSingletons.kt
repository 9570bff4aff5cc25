/*
 * Holds reusable composable lambdas for a form text field as object-level values, plus a preview
 * body that wires them into FormTextField. The preview keeps the field text and an optional error
 * message in remembered state. Typing updates the text and clears the error, while the trailing
 * icon button switches the error on and off, so both the normal and error looks of the field can
 * be tried.
 */
package br.com.zenroza.joinin.rep.ui.common.components.forms

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

@Suppress("MagicNumber")
object ComposableSingletons {
    object FormTextFieldKt {
        /**
         * The icon has a null content description, so accessibility services skip it.
         */
        val publicIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Public,
                contentDescription = null,
            )
        }

        val errorIconLambda: @Composable () -> Unit = {
            Icon(
                imageVector = Icons.Filled.Error,
                contentDescription = null,
            )
        }

        /**
         * The label is clipped to one line with an ellipsis, so a long label never wraps inside
         * the field.
         */
        val fieldLabelLambda: @Composable () -> Unit = {
            Text(
                "Field",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        val formTextFieldPreviewContent = @Composable {
            val field = remember { mutableStateOf("12345") }
            // Null means no error. The trailing button sets "Error" when the value is null or
            // blank and resets it to null otherwise, so each click alternates between the two
            // states.
            val error = remember { mutableStateOf<String?>(null) }
            Surface {
                FormTextField(
                    value = field.value,
                    onValueChange = { newValue ->
                        field.value = newValue
                        error.value = null
                    },
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 5,
                    singleLine = true,
                    label = fieldLabelLambda,
                    // Toggles the error message on and off
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                error.value = if (error.value.isNullOrBlank()) "Error" else null
                            },
                            content = publicIconLambda,
                        )
                    },
                    errorMessage = error.value,
                    minLines = 1,
                )
            }
        }
    }
}
