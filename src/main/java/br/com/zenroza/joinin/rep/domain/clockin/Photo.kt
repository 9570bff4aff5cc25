/*
 * Holds a user's photo path and carries it through Android Parcels. writeToParcel writes the one
 * nullable string, and the Parcel constructor, reached through CREATOR, reads it back, so a null
 * path comes back as null.
 */
package br.com.zenroza.joinin.rep.domain.clockin

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Paths of a user's photo, relative to the API's base URL.
 */
@JsonClass(generateAdapter = true)
data class Photo(@Json(name = "small") val small: String?) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(small)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Photo> {
            override fun createFromParcel(parcel: Parcel): Photo = Photo(parcel)

            override fun newArray(size: Int): Array<Photo?> = arrayOfNulls(size)
        }
    }
}
