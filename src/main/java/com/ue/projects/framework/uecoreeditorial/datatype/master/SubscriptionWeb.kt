/*
 * Carries a web subscription plan's ids, display texts, two flags and an optional success message
 * through an Android Parcel. writeToParcel emits eight nullable strings, then each nullable
 * Boolean and the message, each behind an int presence flag. Creator.createFromParcel must consume
 * the same values in the same order, and CREATOR is the field the framework resolves.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class SubscriptionWeb(
    var idWeb: String?,
    var idApp: String?,
    var idSwg: String?,
    var title: String?,
    var subtitle: String?,
    var price: String?,
    var description: String?,
    var titleButton: String?,
    var recommended: Boolean?,
    var paywall: Boolean?,
    var successMessage: UESuccessMessage?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(idWeb)
        parcel.writeString(idApp)
        parcel.writeString(idSwg)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(price)
        parcel.writeString(description)
        parcel.writeString(titleButton)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        val recommended = this.recommended
        // For example, recommended = false writes 1 then 0, true writes 1 then 1, and null writes
        // only 0, so the reader takes a second int only after a nonzero flag.
        if (recommended == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (recommended) 1 else 0)
        }
        val paywall = this.paywall
        if (paywall == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (paywall) 1 else 0)
        }
        val successMessage = this.successMessage
        if (successMessage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The message writes its own fields inline right after its flag, so the reader must
            // rebuild it from this exact position.
            successMessage.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<SubscriptionWeb> {
        override fun createFromParcel(parcel: Parcel): SubscriptionWeb {
            // Arguments are evaluated left to right, so the eight strings are read first, then
            // each flag and its optional value, in the order they were written. A zero flag yields
            // null and leaves the next int for the following field.
            return SubscriptionWeb(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() != 0) parcelableCreator<UESuccessMessage>().createFromParcel(parcel) else null
            )
        }

        override fun newArray(size: Int): Array<SubscriptionWeb?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SubscriptionWeb> = Creator()
    }
}
