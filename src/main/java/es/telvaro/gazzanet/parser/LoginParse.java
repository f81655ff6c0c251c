/*
 * Reads an error response and shows an alert: the error's errorDescription and the capitalised
 * errorList descriptions, joined one per line, are passed to Utils.createAlert.
 */
package es.telvaro.gazzanet.parser;

import android.content.Context;
import android.text.TextUtils;

import es.telvaro.gazzanet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginParse {

    /**
     * Nothing is shown for null input, invalid JSON or a payload with no error object. An error
     * without an errorList still shows an alert, with an empty second text.
     */
    public static void parseErrorAndShowAlert(Context context, String dataJson) {
        if (dataJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(dataJson);
                JSONObject errorObject = jsonObject.optJSONObject("error");

                if (errorObject != null) {
                    String errorLabel = errorObject.optString("errorDescription");

                    // Handle error list
                    JSONArray errorArray = errorObject.optJSONArray("errorList");
                    List<String> errorList = new ArrayList<>();
                    if (errorArray != null) {
                        for (int i = 0; i < errorArray.length(); ++i) {
                            String error = errorArray.optJSONObject(i).optString("errorDescription");
                            errorList.add(Utils.capitalizeFirstLetter(error));
                        }
                    }

                    // For example, two entries give two newline-separated lines in list order.
                    String errorLabelListStr = TextUtils.join("\n", errorList);
                    Utils.createAlert(context, errorLabel, errorLabelListStr).create().show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
