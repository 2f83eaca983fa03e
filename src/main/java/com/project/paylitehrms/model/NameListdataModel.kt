/*
 * Holds a file location plus a message code and text that Gson maps from JSON, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the three strings in
 * declaration order, and CREATOR reads them back in that same order into the constructor.
 */
package com.project.paylitehrms.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NameListdataModel(



        @SerializedName("FileLocation")
        var fileLocation: String = "",


        @SerializedName("MessageCode")
        var MessageCode: String = "",

        @SerializedName("MessageText")
        var MessageText: String = ""




) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order is the parcel layout, so reordering it without also changing
     * createFromParcel would swap values between fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        writeString(fileLocation)

        writeString(MessageCode)

        writeString(MessageText)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NameListdataModel> = object : Parcelable.Creator<NameListdataModel> {
            // Each !! throws if its read gives null.
            override fun createFromParcel(source: Parcel): NameListdataModel =
                    NameListdataModel(source.readString()!!, source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<NameListdataModel?> = arrayOfNulls(size)
        }
    }


}
