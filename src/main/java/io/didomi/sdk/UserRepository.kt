/*
 * Holds an organization user ID and its authentication fields as plain mutable properties.
 * setAuthentication replaces the algorithm, SID, salt and digest in one call, and the user ID is
 * set on its own.
 */
package io.didomi.sdk

internal class UserRepository {

    var organizationUserId: String? = null
    var organizationUserIdAuthAlgorithm: String? = null
    var organizationUserIdAuthSid: String? = null
    var organizationUserIdAuthSalt: String? = null
    var organizationUserIdAuthDigest: String? = null

    fun setAuthentication(
        organizationUserIdAuthAlgorithm: String,
        organizationUserIdAuthSid: String,
        organizationUserIdAuthSalt: String?,
        organizationUserIdAuthDigest: String
    ) {
        this.organizationUserIdAuthAlgorithm = organizationUserIdAuthAlgorithm
        this.organizationUserIdAuthSid = organizationUserIdAuthSid
        // Salt is the only nullable parameter, so passing null clears any salt stored earlier.
        this.organizationUserIdAuthSalt = organizationUserIdAuthSalt
        this.organizationUserIdAuthDigest = organizationUserIdAuthDigest
    }
}
