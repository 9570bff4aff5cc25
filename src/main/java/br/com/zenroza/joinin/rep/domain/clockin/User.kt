/*
 * Describes an identified employee from the API and makes it Parcelable. writeToParcel writes id,
 * name, photo, token and the facial-id flag in that order, and the Parcel constructor reads them
 * back in the same order.
 */
package br.com.zenroza.joinin.rep.domain.clockin

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An employee found by the REP; tokenRep identifies them in the clock-in request.
 */
@JsonClass(generateAdapter = true)
data class User(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "photo") val photo: Photo?,
    @Json(name = "token_rep") val tokenRep: String,
    @Json(name = "has_facial_id") val hasFacialId: Boolean,
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(Photo::class.java.classLoader),
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // The photo may be null here. The constructor reads it with Photo's class loader so that
        // Photo's CREATOR can be found.
        parcel.writeParcelable(photo, flags)
        parcel.writeString(tokenRep)
        // The flag is stored as an Int, 1 for true and 0 for false, and the constructor maps any
        // non-zero value back to true.
        parcel.writeInt(if (hasFacialId) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User = User(parcel)

            override fun newArray(size: Int): Array<User?> = arrayOfNulls(size)
        }
    }
}
