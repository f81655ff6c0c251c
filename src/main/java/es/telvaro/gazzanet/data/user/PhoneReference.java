/*
 * Empty Gson data type with no fields, used as the phoneReference value in UserDetails.
 */
package es.telvaro.gazzanet.data.user;

public class PhoneReference {
}
