/*
 * Holds a set of optional feature configurations, a list of UEOpenApp entries and a string map,
 * and carries them across Android Parcel boundaries by hand. writeToParcel emits the fields in
 * constructor order, each behind an int presence flag, then delegates to the nested object's own
 * writeToParcel. createFromParcel reads them back in exactly that order and passes the results
 * positionally to the constructor. Any added, removed or reordered field must therefore change
 * both methods together, or every later field reads misaligned data.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class UEConfig(
    var taboolaConfig: UETaboolaConfig?,
    var premiumConfig: UEPremiumConfig?,
    var retuxConfig: UERetuxConfig?,
    var loginConfig: UELoginConfig?,
    var cmpConfig: UECMPConfig?,
    var analiticaConfig: UEAnaliticaConfig?,
    var usuarioContactoConfig: UEUsuarioContactoConfig?,
    var ueFacebookConfig: UEFacebookConfig?,
    var uePermutiveConfig: UEPermutiveConfig?,
    var ueOpenInWebConfig: UEOpenInWebConfig?,
    var openApp: MutableList<UEOpenApp>?,
    var extra: MutableMap<String, String>?
) : Parcelable {
    /**
     * Acts as the Parcelable.Creator that Android looks up to rebuild a UEConfig from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<UEConfig> {
        override fun createFromParcel(parcel: Parcel): UEConfig {
            return UEConfig(
                parcel.run {
                    // A zero flag yields null and reads nothing more; otherwise the nested creator
                    // consumes that object's own fields before the next block runs.
                    val exists = readInt()
                    if (exists == 0) null else UETaboolaConfig.CREATOR.createFromParcel(parcel)
                },
                parcel.run {
                    val exists = readInt()
                    if (exists == 0) null else UEPremiumConfig.CREATOR.createFromParcel(parcel)
                },
                parcel.run {
                    val exists = readInt()
                    // This field gets its creator from kotlinx.parcelize's reified
                    // parcelableCreator instead of a CREATOR companion, but reads the same bytes
                    // either way.
                    if (exists == 0) null else parcelableCreator<UERetuxConfig>().createFromParcel(parcel)
                },
                parcel.run {
                    val exists = readInt()
                    if (exists == 0) null else UELoginConfig.CREATOR.createFromParcel(parcel)
                },
                parcel.run {
                    val exists = readInt()
                    if (exists == 0) null else UECMPConfig.CREATOR.createFromParcel(parcel)
                },
                parcel.run {
                    val exists = readInt()
                    if (exists == 0) null else UEAnaliticaConfig.CREATOR.createFromParcel(parcel)
                },
                parcel.run {
                    val exists = readInt()
                    if (exists == 0) null else UEUsuarioContactoConfig.CREATOR.createFromParcel(
                        parcel
                    )
                },
                parcel.run {
                    val exists = readInt()
                    if (exists == 0) null else UEFacebookConfig.CREATOR.createFromParcel(
                        parcel
                    )
                },
                parcel.run {
                    val exists = readInt()
                    if (exists == 0) null else UEPermutiveConfig.CREATOR.createFromParcel(
                        parcel
                    )
                },
                parcel.run {
                    val exists = readInt()
                    if (exists == 0) null else UEOpenInWebConfig.CREATOR.createFromParcel(
                        parcel
                    )
                },
                parcel.run {
                    val exists = readInt()
                    // After the flag comes an element count, then one UEOpenApp per index; for
                    // example, flag 1 and count 2 read two entries. Flag 1 with count 0 gives an
                    // empty list, which is distinct from null.
                    if (exists == 0) null else 0.until(readInt())
                        .map { UEOpenApp.CREATOR.createFromParcel(parcel) }
                        .toMutableList()
                },
                parcel.run {
                    val exists = readInt()
                    @Suppress("UNCHECKED_CAST")
                    if (exists == 0) null else 0.until(readInt())
                        .map { parcel.readString() to parcel.readString() }
                        .toMap()
                        .toMutableMap() as MutableMap<String, String>
                }
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<UEConfig?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 means no special contents, such as file descriptors, are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable field is preceded by a presence flag (0 = null, 1 = present)
        parcel.run {
            if (taboolaConfig == null) writeInt(0)
            else {
                writeInt(1)
                // The safe call remains because a var property cannot be smart-cast after the null
                // check.
                taboolaConfig?.writeToParcel(this, flags)
            }

            if (premiumConfig == null) writeInt(0)
            else {
            writeInt(1)
            premiumConfig?.writeToParcel(this, flags)
        }

            if (retuxConfig == null) writeInt(0)
            else {
                writeInt(1)
                retuxConfig?.writeToParcel(this,flags)}

            if (loginConfig == null) writeInt(0)
            else {
                writeInt(1)
                loginConfig?.writeToParcel(this,flags)}

            if (cmpConfig == null) writeInt(0)
            else{
                writeInt(1)
                cmpConfig?.writeToParcel(this,flags)}
            if (analiticaConfig == null) writeInt(0)
            else{
                writeInt(1)
                analiticaConfig?.writeToParcel(this,flags)}
            if (usuarioContactoConfig == null) writeInt(0)
            else{
                writeInt(1)
                usuarioContactoConfig?.writeToParcel(this,flags)}

            if (ueFacebookConfig == null) writeInt(0)
            else{
                writeInt(1)
                ueFacebookConfig?.writeToParcel(this,flags)
            }
            if (uePermutiveConfig == null) writeInt(0)
            else{
                writeInt(1)
                uePermutiveConfig?.writeToParcel(this,flags)
            }
            if (ueOpenInWebConfig == null) writeInt(0)
            else{
                writeInt(1)
                ueOpenInWebConfig?.writeToParcel(this,flags)
            }
            // The two collections write an extra size int after the flag, which createFromParcel
            // reads before looping.
            if(openApp == null) writeInt(0)
            else {
                writeInt(1)
                // The size must come before the elements so the reader knows how many UEOpenApp
                // objects to create.
                writeInt(openApp!!.size)
                openApp!!.forEach { it.writeToParcel(this, flags) }
            }

            if(extra == null) writeInt(0)
            else{
                writeInt(1)
                writeInt(extra!!.size)
                // Keys and values alternate, matching the key-then-value pair read in
                // createFromParcel.
                extra!!.forEach { (key, value) ->
                    writeString(key)
                    writeString(value)
                }
            }
        }
    }
}
