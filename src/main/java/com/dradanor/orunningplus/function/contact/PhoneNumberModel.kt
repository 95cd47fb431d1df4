/*
 * Carries a name and a phone number through an Intent as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order, name then phone.
 */
package com.dradanor.orunningplus.function.contact

import android.os.Parcel
import android.os.Parcelable

/** A phone contact picked on the contact list screen, handed back under "list". */
class PhoneNumberModel(val name: String, val phone: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(phone)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PhoneNumberModel> {
        /**
         * A null string read back becomes an empty one, so both fields stay non-null.
         */
        override fun createFromParcel(source: Parcel) = PhoneNumberModel(source.readString() ?: "", source.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<PhoneNumberModel>(size)
    }
}
