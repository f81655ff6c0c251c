/*
 * Carries three optional contact strings through a Parcel. writeToParcel and the Parcel
 * constructor use the same field order, so reordering one without the other swaps the values on
 * restore. Null strings come back as null.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable

data class UEUsuarioContactoConfig(
    var atencionCliente: String?,
    var atencionClienteCC: String?,
    var equipoMoviles: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match the constructor's reads: atencionCliente, then atencionClienteCC,
        // then equipoMoviles.
        parcel.writeString(atencionCliente)
        parcel.writeString(atencionClienteCC)
        parcel.writeString(equipoMoviles)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UEUsuarioContactoConfig> {
        override fun createFromParcel(parcel: Parcel): UEUsuarioContactoConfig {
            return UEUsuarioContactoConfig(parcel)
        }

        override fun newArray(size: Int): Array<UEUsuarioContactoConfig?> {
            return arrayOfNulls(size)
        }
    }
}
