/*
 * Describes a file chosen for upload: its display name, optional content Uri, MIME type, optional
 * remote URL and whether it came from the camera. It can travel between Android components in a
 * Parcel. writeToParcel and the Parcel constructor handle the five fields in the same order, and
 * CREATOR rebuilds instances through that constructor.
 */
package br.com.zenroza.joinin.rep.domain.ui

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class FileAttachment(val name: String, val fileUri: Uri?, val mimeType: String, val fileUrl: String? = null, val fromCamera: Boolean = false) :
    Parcelable {

    /**
     * Fields must be read in writeToParcel's order. A null name or mimeType in the parcel makes
     * the !! reads throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readParcelable(FileAttachment::class.java.classLoader),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeParcelable(fileUri, flags)
        parcel.writeString(mimeType)
        parcel.writeString(fileUrl)
        // Parcel has no Boolean writer here, so true is written as 1 and read back as != 0.
        parcel.writeInt(if (fromCamera) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileAttachment> {
            override fun createFromParcel(parcel: Parcel): FileAttachment {
                return FileAttachment(parcel)
            }

            override fun newArray(size: Int): Array<FileAttachment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
