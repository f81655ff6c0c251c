package es.telvaro.gazzanet.parser;

import android.text.TextUtils;

import java.io.IOException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ParseUtils {
    private ParseUtils(){}

    /**
     * Devuelve el value del jsonObject para una key determinada.
     * Ninguna key del modelo puede ser NULL. En caso de recibir un NULL se deberá considerar como "".
     * @param jsonObject jsonObject origen del dato.
     * @param key        Key a la que se le quiere recuperar su valor.
     * @return Valor de la Key. Si es "null" lo considerará como "".
     */
    public static String optString(JSONObject jsonObject, String key) {
        // A key that is absent or holds JSON null yields "", so callers never get null or the text
        // "null".
        return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
    }

    public static String optString(JSONObject jsonObject, String key, String alternative) {

        String value = optString(jsonObject, key);
        // An empty value falls back to alternative, so a present but empty string is treated like
        // a missing key.
        return !TextUtils.isEmpty(value) ? value : alternative;
    }

    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = parser.getText();
        // Advances past the text, so the parser ends up on the event that follows it.
        parser.next();
        return result;
    }

    public static String readCDataText(XmlPullParser parser) throws IOException, XmlPullParserException {
        try {
            int type = ParseUtils.nextToken(parser);
            // Skips other tokens until content or the closing tag is reached. An element with no
            // content returns "".
            while (type != XmlPullParser.CDSECT && type != XmlPullParser.END_TAG && type != XmlPullParser.TEXT)
                type = ParseUtils.nextToken(parser);

            String result = "";
            // Joins consecutive text and CDATA chunks until the closing tag. The result is trimmed
            // afterwards.
            while (type != XmlPullParser.END_TAG) {
                result += parser.getText();
                type = ParseUtils.nextToken(parser);
            }

            result = result.trim();
            return result;
        } catch (UnsupportedOperationException e) {

            // If the parser rejects the operation, it returns null after advancing one event.
            parser.next();
            return null;
        }
    }

    public static int nextToken(XmlPullParser parser) throws IOException, XmlPullParserException {
        int result;

        try{
            // Falls back to next() for parsers that do not support nextToken(). next() skips
            // comments and reports text and CDATA merged.
            result = parser.nextToken();
        } catch (UnsupportedOperationException e) {
            result = parser.next();
        }

        return result;
    }

    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {

        // Must be called on a START_TAG and returns on the matching END_TAG. For <a><b/></a> the
        // depth goes 1, 2, 1, 0.
        if (parser.getEventType() != XmlPullParser.START_TAG)
            throw new IllegalStateException();

        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    --depth;
                    break;
                case XmlPullParser.START_TAG:
                    ++depth;
                    break;
            }
        }
    }
}
