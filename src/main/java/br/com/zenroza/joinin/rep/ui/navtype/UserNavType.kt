/*
 * Moves a nullable User between navigation destinations. Inside a Bundle or saved state it is
 * stored as a Parcelable. In a route it is stored as an encoded string made by the injected
 * serializer, with a null marker for a missing user. One shared instance, built with the default
 * Parcelable serializer for User, is what destinations use.
 */
package br.com.zenroza.joinin.rep.ui.navtype

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import br.com.zenroza.joinin.rep.domain.clockin.User
import com.ramcosta.composedestinations.navargs.DestinationsNavType
import com.ramcosta.composedestinations.navargs.DestinationsNavTypeSerializer
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer
import com.ramcosta.composedestinations.navargs.primitives.DECODED_NULL
import com.ramcosta.composedestinations.navargs.primitives.ENCODED_NULL

class UserNavType(
    val serializer: DestinationsNavTypeSerializer<Parcelable>,
) :
    DestinationsNavType<User?>() {
    override fun get(bundle: Bundle, key: String): User? =
        bundle.getParcelable<User>(key)

    /**
     * Both getters return null when the key is absent, which the nullable User type allows.
     */
    override fun get(savedStateHandle: SavedStateHandle, key: String): User? =
        savedStateHandle.get<User>(key)

    // A value equal to the null marker string is parsed as no user
    override fun parseValue(value: String): User? =
        if (value == DECODED_NULL) null else serializer.fromRouteString(value) as User

    override fun put(bundle: Bundle, key: String, value: User?) {
        bundle.putParcelable(key, value)
    }

    // The same form as FaceValidationScreenDestination.direction builds: null as the null marker,
    // otherwise the serialized user, URI-encoded.
    override fun serializeValue(value: User?): String =
        if (value == null) ENCODED_NULL else Uri.encode(serializer.toRouteString(value))
}

val userNavType = UserNavType(DefaultParcelableNavTypeSerializer(User::class.java))
