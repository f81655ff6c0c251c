/*
 * Keeps the signed-in user's session, credentials and profile values as named entries in
 * PersistentData and exposes them through static helpers. login and setUserData write entries and
 * raise the shared static pendingRefresh flag. The getters read entries back by key, and isLoged
 * checks whether a user id is stored. logout removes every entry except the last-used email.
 */
package es.telvaro.gazzanet.data;

import android.content.Context;
import android.text.TextUtils;

import es.telvaro.gazzanet.data.register.LoginResponse;
import es.telvaro.gazzanet.data.user.GetUserDataResponse;
import es.telvaro.gazzanet.utils.Utils;

public class SessionData {

    /**
     * login and setUserData set this to true, and this class never sets it back to false. As a
     * static field it is shared by all callers in the process.
     */
    public static boolean pendingRefresh = false;

    /**
     * These strings are the storage keys. Changing one leaves previously saved values unreachable
     * under the new key.
     */
    private final static String SESSION_ID = "sessionID";
    private final static String USER_ID = "userID";
    private final static String USER_EMAIL = "userEmail";
    private final static String USER_LAST_EMAIL = "userLastEmail";
    private final static String USER_PASS = "userPass";

    private final static String USER_BIRTHDAY = "userBirthDay";
    private final static String USER_GENDER = "userGende";
    private final static String USER_PROVINCE = "userProvincia";
    private final static String USER_TRACKING_ID = "userTracking";

    public static void login(Context context, String userName, String userPass, LoginResponse loginResponse) {
        // The email is written twice, to the current key and the last-used key, so
        // getLastUserEmail still returns it after logout clears the current one. loginResponse and
        // its getUser() must be non-null. Otherwise the call throws after the email and password
        // are saved but before the session id and user id are stored.
        PersistentData.saveParam(context, USER_EMAIL, userName);
        PersistentData.saveParam(context, USER_LAST_EMAIL, userName);
        PersistentData.saveParam(context, USER_PASS, userPass);
        PersistentData.saveParam(context, SESSION_ID, loginResponse.getSessionId());
        PersistentData.saveParam(context, USER_ID, loginResponse.getUser().getIdUser());
        pendingRefresh = true;
    }

    public static void setUserData(Context context, GetUserDataResponse getUserDataResponse) {
        PersistentData.saveParam(context, USER_BIRTHDAY, getUserDataResponse.getUser().getBirthDate());
        PersistentData.saveParam(context, USER_GENDER, getUserDataResponse.getUser().getUserDetails().getGender());
        PersistentData.saveParam(context, USER_PROVINCE, getUserDataResponse.getUser().getUserDetails().getAddress().getProvinceId());
        // Stores the user id as the tracking id only when the privacy tracking flag is true, and
        // an empty string otherwise. getUserTrackingId therefore returns either the id or "".
        PersistentData.saveParam(context, USER_TRACKING_ID,
                getUserDataResponse.getUser().getPrivacy().getTracking() ? getUserDataResponse.getUser().getIdUser() : "");
        pendingRefresh = true;
    }

    public static String getSessionId(Context context) {
        return PersistentData.getParam(context, SESSION_ID);
    }

    public static String getUserId(Context context) {
        return PersistentData.getParam(context, USER_ID);
    }

    public static String getUserEmail(Context context) {
        return PersistentData.getParam(context, USER_EMAIL);
    }

    public static String getLastUserEmail(Context context) {
        return PersistentData.getParam(context, USER_LAST_EMAIL);
    }

    public static String getUserPass(Context context) {
        return PersistentData.getParam(context, USER_PASS);
    }

    public static String getUserGender(Context context) {
        return PersistentData.getParam(context, USER_GENDER);
    }

    public static String getUserProvince(Context context) {
        return PersistentData.getParam(context, USER_PROVINCE);
    }

    public static String getUserTrackingId(Context context) {
        return PersistentData.getParam(context, USER_TRACKING_ID);
    }

    public static String getUserAge(Context context) {
        // Returns an empty string when no birthday is stored. Otherwise the stored string goes to
        // Utils.calculateAge, which produces the result.
        String birthdayDate = PersistentData.getParam(context, USER_BIRTHDAY);
        if (birthdayDate == null)
            return "";
        return Utils.calculateAge(birthdayDate);
    }

    public static boolean isLoged(Context context) {
        // Login state is judged by the stored user id, not the session id. A null or empty id
        // means logged out.
        String sessionId = getUserId(context);
        return TextUtils.isEmpty(sessionId) ? false : true;
    }

    public static void logout(Context context) {
        PersistentData.removeParam(context, USER_EMAIL);
        PersistentData.removeParam(context, USER_PASS);
        PersistentData.removeParam(context, SESSION_ID);
        PersistentData.removeParam(context, USER_ID);
        PersistentData.removeParam(context, USER_BIRTHDAY);
        PersistentData.removeParam(context, USER_GENDER);
        PersistentData.removeParam(context, USER_PROVINCE);
        PersistentData.removeParam(context, USER_TRACKING_ID);
    }
}
