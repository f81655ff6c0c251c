/*
 * Builds the web URL used to delete the signed-in account and checks that the stored session
 * allows it. The URL adds the provider and application ids from resources, plus the stored session
 * id and email, to a fixed base as query parameters. The validity check and the URL builder read
 * the same two SessionData values.
 */
package es.telvaro.gazzanet.utils

import android.content.Context
import android.net.Uri
import es.telvaro.gazzanet.R
import es.telvaro.gazzanet.data.SessionData

class DeleteAccountUtils {
    companion object {
        private const val BASE_URL = "https://www.sportnews.example/profilo/cancellazione/"
        private const val QUERY_STRING_SEPARATOR = "?"
        private const val QUERY_SEPARATOR = "&"
        private const val PARAMETER_APPV2_KEY = "app_v2"
        private const val PARAMETER_APPV2_VALUE = "true"
        private const val PARAMETER_PROVIDER_KEY = "providerId"
        private const val PARAMETER_APPLICATION_KEY = "applicationId"
        private const val PARAMETER_SESSION_KEY = "sessionId"
        private const val PARAMETER_EMAIL_KEY = "email"
        private const val PARAMETER_SEPARATOR = "="

        /**
         * This method concatenates the query by hand in a fixed order: app_v2, providerId,
         * applicationId, sessionId, email.
         */
        fun getDeleteAccountUrl(context: Context?) : String {
            context?.let {
                val providerId = context.getString(R.string.providerId)
                val applicationId = context.getString(R.string.appId)
                val sessionId = SessionData.getSessionId(context)
                val email = SessionData.getUserEmail(context)
                // Only the session id and email are percent-encoded, and the email keeps '@'
                // literal. For example, session "a b" becomes "a%20b" and email "x+y@z" becomes
                // "x%2By@z".
                return BASE_URL + QUERY_STRING_SEPARATOR +
                        PARAMETER_APPV2_KEY + PARAMETER_SEPARATOR + PARAMETER_APPV2_VALUE + QUERY_SEPARATOR +
                        PARAMETER_PROVIDER_KEY + PARAMETER_SEPARATOR + providerId + QUERY_SEPARATOR +
                        PARAMETER_APPLICATION_KEY + PARAMETER_SEPARATOR + applicationId + QUERY_SEPARATOR +
                        PARAMETER_SESSION_KEY + PARAMETER_SEPARATOR + Uri.encode(sessionId) + QUERY_SEPARATOR +
                        PARAMETER_EMAIL_KEY + PARAMETER_SEPARATOR + Uri.encode(email, "@")
            } ?: kotlin.run {
                // With no context, none of the values can be read, so the bare base URL is
                // returned without a query.
                return BASE_URL
            }
        }

        /**
         * This returns true only when both the stored session id and the email are non-empty. A
         * null context gives false.
         */
        fun areDataValidForDeletingAccount(context: Context?) : Boolean {
            context?.let {
                val sessionId = SessionData.getSessionId(context)
                val email = SessionData.getUserEmail(context)
                return !sessionId.isNullOrEmpty() && !email.isNullOrEmpty()
            } ?: kotlin.run {
                return false
            }
        }
    }
}
