/*
 * Rewrites URLs using the master's domain replacement table.
 */
package com.ue.projects.framework.uecoreeditorial.utils

import android.content.Context
import com.ue.projects.framework.uecoreeditorial.datatype.master.UEMaster

class UEUtils {

    companion object {

        fun replaceUrlReplacements(context: Context, noticiaUrl: String?): String? {
            val grupoMedio = UEMaster.getMaster(context)
            var url: String? = noticiaUrl
            if (!noticiaUrl.isNullOrEmpty() && url != null && !grupoMedio.replacementDomains.isNullOrEmpty()) {
                for (key in grupoMedio.replacementDomains.keys) {
                    val value = grupoMedio.replacementDomains[key]
                    if (key != null && value != null) {
                        url = url?.replace(key, value)
                    }
                }
            }
            return url
        }

    }
}
