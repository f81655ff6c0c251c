/*
 * Builds a contact email intent whose recipient comes from the selected menu item. When a context
 * exists, it also fills in the subject, a fixed extra recipient, and a diagnostic footer with
 * device, OS, app version and the stored Firebase token.
 */
package es.telvaro.gazzanet.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.ue.projects.framework.uemenu.datatypes.MenuItem
import es.telvaro.gazzanet.R
import es.telvaro.gazzanet.data.PersistentData

object EmailUtils {

    fun getContactEmailIntent(context: Context?, selectedItem : MenuItem): Intent {
        // A SENDTO intent with a mailto URI is offered only to email apps, and the menu item's
        // name is used as the address.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", selectedItem.name, null))
        // With a null context, the intent carries only the mailto recipient: no subject, no body
        // and no extra address.
        context?.let { ctx ->
            val emailTitle = ctx.getString(R.string.contacto_asunto)
            val token = PersistentData.getParam(ctx, "TOKEN_FIREBASE")
            // The leading blank lines and the rule leave room for the user's message above the
            // diagnostic block.
            val emailDesc : String = "\n\n------------------------------------------------------------------\n" +
                    "Applicazione ${ctx.getString(R.string.app_name)}" +
                    "\nModel device & OS: ${Build.MODEL} ${Build.VERSION.SDK_INT} (${Build.VERSION.RELEASE})\n" +
                    "Version App: 137 (5.0.11)\nToken:  $token\n"
            intent.putExtra(Intent.EXTRA_SUBJECT, emailTitle)
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf("info@fanclub.example"))
                    .putExtra(Intent.EXTRA_TEXT, emailDesc)
        }
        return intent
    }

}
