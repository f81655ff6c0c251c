/*
 * Pulls each body of a given tag out of an HTML string, puts a placeholder element in its place,
 * and wraps the body in a standalone HTML page with viewport and stylesheet headers.
 */
package es.telvaro.gazzanet.utils;

import java.util.HashMap;
import java.util.Map;

public class GazzanetHTMLUtils {
    private  static final String VIDEO_TAG_REPLACED = "replaced-content-%d";
    public final static String HTML_REPLAMENTS_KEY = "htmlReplacements";
    public final static String HTML_REPLACED_KEY = "replacedHtmlString";

    /**
     * escapableTag is joined into regular expressions unescaped. With no opening tag the map is
     * empty. Example: "a<video x>V</video>b" with "video" yields "a<replaced-content-0/>b", and
     * replaced-content-0 maps to a page whose body is V.
     */
    public static Map<String, Object> replaceHtmlEntitiesWhitIdentifiers(String htmlString, String escapableTag) {
        Map<String, Object> htmlEntitiesArray = new HashMap<>();
        Map<String, String> replacementsArray = new HashMap<>();

        String[] index = htmlString.split("<" + escapableTag + "[^>]*>");
        if (index.length > 1) {
            String replacedString = index[0];
            for (int i = 1; i < index.length; i++) {
                String[] parts = index[i].split("</" + escapableTag + ">", 2);
                if (parts.length > 1) {
                    String replacement = parts[0];
                    String keyToReplace = String.format(VIDEO_TAG_REPLACED, i - 1);
                    replacementsArray.put(keyToReplace, String.format("<html lang=\"es\"><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/><link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.example/includes2013/LIBS/css/font.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.example/includes2013/LIBS/css/mobile-video.css\"><link rel=\"stylesheet\" type=\"text/css\" href=\"http://static.example/player/css/player-video.min.css\"><body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body></html>", replacement));

                    replacedString = replacedString.concat("<" + keyToReplace + "/>").concat(parts[1]);
                } else {
                    // A segment without a closing tag is appended as is, minus its opening tag,
                    // and still consumes an index, so placeholder numbers can skip.
                    replacedString = replacedString.concat(index[i]);
                }
            }
            htmlEntitiesArray.put(HTML_REPLACED_KEY, replacedString);
            htmlEntitiesArray.put(HTML_REPLAMENTS_KEY, replacementsArray);
        }

        return htmlEntitiesArray;
    }
}
