/*
 * Helpers for turning article HTML into a list of Parrafo cells, reading JSON strings with null
 * handling, loading a test asset as text and checking a URL's file extension. getCells is the main
 * path. It can first wrap loose lines in paragraphs through createParagraphsFromString and
 * transformHtmlIntoParrafo. HtmlCleaner then normalises the markup and it is serialized to XML. A
 * SAX reader feeds that XML to HTMLRecursiveHandler, built from the rule map and replacement map,
 * and the handler's cells are returned.
 */
package com.ue.projects.framework.uecmsparser.utils;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.ValidacionHtml;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.parsers.html.HTMLRecursiveHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerException;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.PrettyXmlSerializer;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.audit.ErrorType;
import org.htmlcleaner.audit.HtmlModificationListener;
import org.htmlcleaner.conditional.ITagNodeCondition;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Utils {

    private static class SepparatedTags {

        private String tag;
        private boolean newLineAfter;

        private SepparatedTags(String tag, boolean newLineAfter) {
            this.tag = tag;
            this.newLineAfter = newLineAfter;
        }
    }

    public static final String TAG = "Utils";

    public static List<Parrafo> getCells(String textoNoticia, HashMap<String, List<Regla>> reglasParaCada, List<ValidacionHtml> validacionesHtml, Map<String, String> replacementHtml, boolean generarParrafos) throws IOException, ParserConfigurationException, SAXException, TransformerException {

        // HTML cleaner
        CleanerProperties props = new CleanerProperties();
        // Entities become characters, reserved characters become numeric references, comments and
        // the XML declaration are dropped, and script or style text is not wrapped in CDATA.
        props.setTranslateSpecialEntities(true);
        props.setTransResCharsToNCR(true);
        props.setOmitComments(true);
        props.setOmitXmlDeclaration(true);
        props.setUseCdataForScriptAndStyle(false);
        props.setTreatUnknownTagsAsContent(false);
        // The listener only logs the affected tag name; it does not alter what the cleaner
        // produces.
        props.addHtmlModificationListener(new HtmlModificationListener() {
            @Override
            public void fireHtmlError(boolean isWarning, TagNode tag, ErrorType errorType) {
                Log.d(TAG, "fireHtmlError: " + tag.getName());
            }

            @Override
            public void fireUglyHtml(boolean isWarning, TagNode tag, ErrorType errorType) {
                Log.d(TAG, "fireUglyHtml: " + tag.getName());
            }

            @Override
            public void fireConditionModification(ITagNodeCondition condition, TagNode modifiedTag) {
                Log.d(TAG, "fireConditionModification: " + modifiedTag.getName());
            }

            @Override
            public void fireUserDefinedModification(boolean isWarning, TagNode tag, ErrorType errorType) {
                Log.d(TAG, "fireUserDefinedModification: " + tag.getName());
            }
        });

        // Paragraph wrapping works on the raw text, before the cleaner sees it, using the same
        // validacionesHtml replacements.
        if (generarParrafos) {
            textoNoticia = createParagraphsFromString(textoNoticia, validacionesHtml);
        }

        TagNode tagNode = new HtmlCleaner(props).clean(textoNoticia);
        // The cleaned tree is serialized back to an XML string so a standard SAX parser can walk
        // it.
        String xmlTag = new PrettyXmlSerializer(props).getAsString(tagNode);
        InputSource source = new InputSource();
        source.setEncoding("UTF-8");
        source.setCharacterStream(new StringReader(xmlTag));
        XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
        reader.setFeature("http://xml.org/sax/features/namespaces", true);
        // A new handler is built on each call from the given rules and replacement map, so no
        // parse state carries between calls.
        HTMLRecursiveHandler handler = new HTMLRecursiveHandler(reglasParaCada, replacementHtml);
        reader.setContentHandler(handler);
        reader.parse(source);
        // The cells are copied into a new list before release is called, so the caller gets a list
        // separate from the one the handler returned.
        List<Parrafo> dataBox = new ArrayList<>();
        dataBox.addAll(handler.getAllCells());
        handler.release();
        return dataBox;
    }


    public static String getResourceFromTestAssets(Class cls, String assetFileName) {
        // The name is resolved through the class loader under an "assets/" prefix, not relative to
        // the class's package.
        String method = "assets/" + assetFileName;
        InputStream inputStream = cls.getClassLoader().getResourceAsStream(method);
        BufferedReader in = new BufferedReader(
                new InputStreamReader(inputStream));

        String inputLine;
        StringBuilder response = new StringBuilder();

        try {
            while ((inputLine = in.readLine()) != null) {
                // Every line gets a '\n' appended, so the result ends with a newline even when the
                // file does not.
                response.append(inputLine).append('\n');
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String jsonString = response.toString();

        return jsonString;
    }

    /**
     * Safely extract a string from a JSONObject, checking if it is null.
     *
     * @param object JSONObject from which to extract
     * @param key    key linked to the string to extract
     * @return "" if extraction result is "null", or if key is absent. Result otherwise.
     */
    public static String optString(final JSONObject object, final String key) {
        // For a non-string value optString returns its text form, so a number 5 comes back as "5".
        return object.isNull(key) ? "" : object.optString(key);
    }

    /**
     * Returns def both when the key is absent or JSON-null and when its value is the empty string.
     */
    public static String optString(final JSONObject object, final String key, final String def) {
        final String value = optString(object, key);
        return !value.equals("") ? value : def;
    }

    /**
     * Applies each tag replacement, then rebuilds the text line by line, trimming each line,
     * dropping blank ones and wrapping non-block lines in <p> through transformHtmlIntoParrafo.
     */
    private static String createParagraphsFromString(String noticia, List<ValidacionHtml> validacionesHtml) {
        if(validacionesHtml != null && validacionesHtml.size() > 0) {
            String newString = "";
            for (ValidacionHtml validacionHtml : validacionesHtml) {
                // While newString is still empty the replacement is applied to the original text,
                // so the first replacement that leaves non-empty text becomes the base for the
                // rest.
                if (!TextUtils.isEmpty(newString)) {
                    newString = newString.replace(validacionHtml.getTag(), validacionHtml.getReplacement());
                } else {
                    newString = noticia.replace(validacionHtml.getTag(), validacionHtml.getReplacement());
                }
            }

            noticia = newString;
        } else {
            // Without replacements the text goes on to line splitting unchanged.
            Log.e("PARSER", "VALIDACIONES HTML NO ENCONTRADAS");
        }

        // Splits on LF or CRLF; since lines are trimmed and appended with no separator, line
        // breaks disappear from the result.
        String noticiaArray[] = noticia.split("\\r?\\n");

        StringBuilder sb = new StringBuilder();
        for (String text : noticiaArray) {

            String textoLine = text.trim();
            if (textoLine.length() > 0) {
                textoLine = transformHtmlIntoParrafo(textoLine);
                sb.append(textoLine);
            }
        }
        String parrafosToSend = sb.toString();

        int index;
        if (((index = sb.indexOf("<p>")) >= 0) && index != 0) { // No empieza al comienzo del texto por <p>
            if (!sb.substring(0, 1).equals("<")) { // Ni orfanos
                parrafosToSend = "<p>" + sb.toString() + "</p>";
            }
        }
        return parrafosToSend;

    }

    /**
     * String.matches must cover the whole line, so only a line that starts with one of the listed
     * tags (opening or closing) and ends with '>' is kept as is. For example "<div>x</div>" stays,
     * while "Hola <b>x</b>" becomes "<p>Hola <b>x</b></p>".
     */
    private static String transformHtmlIntoParrafo(String textoLine) {
        String pattern = "</?(span|blockquote|h3|noscript|script|p|li|ol|ul|dl|dd|dt|snippet|div|aside|figure|iframe).*>";
        if (!textoLine.matches(pattern)){
            if (!TextUtils.isEmpty(textoLine)) {
                String appendLeft = "<p>";
                String appendRight = "</p>";
                textoLine = String.format("%s%s%s", appendLeft, textoLine, appendRight);
            }
        }
        return textoLine;
    }

    /**
     * Only the URL's path reaches the extension lookup, so a query or fragment does not affect it;
     * the comparison ignores case, and a malformed URL gives false.
     */
    public static boolean isExtension(String url, String extension) {
        try {
            return MimeTypeMap.getFileExtensionFromUrl(new URL(url).getPath()).equalsIgnoreCase(extension);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
