/*
 * Describes one leave type, its time and the days available, all as strings that Gson maps from
 * JSON and Android can parcel. writeToParcel and CREATOR must keep the same field order so that a
 * round trip rebuilds an equal object.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NewLeavetypeModel(

        @SerializedName("leavetype")
        var leavetype: String = "",

        @SerializedName("leavetime")
        var leavetime: String = "",

        @SerializedName("daysavailable")
        var daysavailable: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is leavetype, leavetime, daysavailable; createFromParcel reads the values
     * positionally in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        writeString(leavetype)

        writeString(leavetime)

        writeString(daysavailable)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NewLeavetypeModel> = object : Parcelable.Creator<NewLeavetypeModel> {
            // Each !! throws if its read gives null.
            override fun createFromParcel(source: Parcel): NewLeavetypeModel =
                    NewLeavetypeModel(source.readString()!!, source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<NewLeavetypeModel?> = arrayOfNulls(size)
        }
    }


}
