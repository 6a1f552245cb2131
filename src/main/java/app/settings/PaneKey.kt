package app.settings

import android.os.Parcel
import android.os.Parcelable

class PaneKey(val pageId: Int, val titleRes: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pageId)
        dest.writeInt(titleRes)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaneKey> {
            // Kotlin evaluates arguments left to right, so reads match the write order: pageId,
            // then titleRes.
            override fun createFromParcel(parcel: Parcel) = PaneKey(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<PaneKey>(size)
        }
    }
}
