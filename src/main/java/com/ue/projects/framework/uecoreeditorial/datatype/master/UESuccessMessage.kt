/*
 * Holds nullable icons for light and dark and separate texts for logged and not logged users; all
 * four must be passed.
 */
package com.ue.projects.framework.uecoreeditorial.datatype.master

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UESuccessMessage(
    var icon: String?,
    var iconDark: String?,
    var textLogged: String?,
    var textNotLogged: String?
) : Parcelable
