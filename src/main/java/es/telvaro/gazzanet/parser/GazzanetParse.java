/*
 * Turns JSON text from the news backend into CMSList and CMSItem objects. List payloads go through
 * parseList or parseVideoList, and each list entry goes to parseItemObject; a single-article
 * payload goes through parseItem to parseItemDetailObject. Both dispatchers choose a builder by
 * product_type: news and video entries become a NoticiaItem through parseNoticiaObject or
 * parseNoticiaDetailObject. Any other type goes to the getDefaultItem hook, which returns null in
 * this class, so those entries are dropped. setMultimedia attaches the thumbnail under key "1",
 * and the article body is built either from paragraph objects or from HTML. Parse errors are
 * caught, and callers get an empty list, a null item or an empty string instead of an exception.
 */
package es.telvaro.gazzanet.parser;

import android.content.Context;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;
import com.ue.projects.framework.uecoreeditorial.datatype.DailymotionMultimedia;

import es.telvaro.gazzanet.data.GazzanetMultimediaVideo;
import es.telvaro.gazzanet.utils.GazzanetHTMLUtils;
import es.telvaro.gazzanet.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so one instance can be reused for any number of payloads; subclasses can
 * override getDefaultItem and sendMessage to handle more product types and to report exceptions.
 */
public class GazzanetParse {

    /**
     * Each call returns a new instance, but these are interchangeable because the class keeps no
     * state.
     */
    public static GazzanetParse newInstance() {
        return new GazzanetParse();
    }

    public CMSList parseList(Context context, String data, boolean isCMSUnit) {
        // A limit of -1 tells the overload below to add every entry that parses.
        return parseList(context, data, isCMSUnit, -1);
    }

    /**
     * Adds items from the first document array found; maxElements caps the number of items added,
     * and -1 means no cap. Invalid JSON is logged and gives an empty list, and so does a payload
     * that has none of the known keys.
     */
    public CMSList parseList(Context context, String data, boolean isCMSUnit, int maxElements) {
        // Convert json string to CMSList
        CMSList cmsList = new CMSList();

        try {
            // Parse string to JSON
            JSONObject jsonObject = new JSONObject(data);

            JSONArray jsonDocumentArray = null;
            // Set only when the entries come from the videobar key; parseItemObject then types
            // every such entry as video.
            boolean isVideoBar = false;

            // Get homepage document array
            jsonDocumentArray = jsonObject.optJSONArray("documentiHpSito");
            // The keys are tried in a fixed order and the first array present wins, so later keys
            // are ignored even when they also exist.
            if (jsonDocumentArray == null) {
                // Get section document array
                jsonDocumentArray = jsonObject.optJSONArray("documentiSezione");
            }

            // Get affiliate document array
            if (jsonDocumentArray == null) {
                jsonDocumentArray = jsonObject.optJSONArray("documentiAffiliato");
            }

            // Get positions document array
            if (jsonDocumentArray == null) {
                jsonDocumentArray = jsonObject.optJSONArray("posizioni");
            }

            // Get videobar array; its items are parsed as videos
            if (jsonDocumentArray == null) {
                jsonDocumentArray = jsonObject.optJSONArray("videobar");
                // A videobar value that is an object rather than an array is not picked up here;
                // parseVideoList reads that shape.
                if (jsonDocumentArray != null) {
                    isVideoBar = true;
                }
            }

            if (jsonDocumentArray != null) {
                // The cap is the smaller of maxElements and the array length; for example,
                // maxElements 10 with 4 entries gives 4, and maxElements 0 adds nothing.
                int numItemsTotal = maxElements == -1 ? jsonDocumentArray.length()
                        : Math.min(maxElements, jsonDocumentArray.length());
                int numItemsAdded = 0;
                // Skipped entries (non-objects or null results) do not count toward the cap; with
                // a cap of 3 and entries [obj, 5, obj, obj, obj], the objects at indexes 0, 2 and
                // 3 are added.
                for (int i = 0; i < jsonDocumentArray.length() && numItemsAdded < numItemsTotal; i++) {
                    JSONObject jsonDocumentObject = jsonDocumentArray.optJSONObject(i);
                    if (jsonDocumentObject != null) {
                        CMSItem cmsItem = parseItemObject(context, jsonDocumentObject, isCMSUnit,
                                true, false, isVideoBar);
                        if (cmsItem != null) {
                            cmsList.add(cmsItem);
                            numItemsAdded++;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // Items already added before the exception stay in the returned list.
            e.printStackTrace();
        }

        return cmsList;
    }

    /**
     * Reads videobar as an object keyed by position, not as an array. Only positions 1 to 5 are
     * looked up, and an invalid payload or a missing videobar gives an empty list.
     */
    public CMSList parseVideoList(String data) {
        // Convert json string to CMSList
        CMSList cmsList = new CMSList();
        try {
            // Parse string to JSON
            JSONObject jsonObject = new JSONObject(data);

            // Get videobar object
            JSONObject jsonVideobarObject = jsonObject.optJSONObject("videobar");

            // Return empty list if there is no videobar
            if (jsonVideobarObject == null) {
                return cmsList;
            }

            // Iterate through videobar items
            for (int i = 1; i < 6; i++) {
                String videoIndex = String.valueOf(i);
                JSONObject jsonVideoObject = jsonVideobarObject.optJSONObject(videoIndex);

                if (jsonVideoObject == null) {
                    // Falls back to the zero-padded key, for example "03" when "3" is absent; a
                    // sixth entry or a key like "003" is never read.
                    jsonVideoObject = jsonVideobarObject.optJSONObject("0" + videoIndex);
                }
                if (jsonVideoObject != null) {
                    String title = jsonVideoObject.optString("title");
                    String link = jsonVideoObject.optString("url");
                    // The mobile image is preferred; the generic image is used when the mobile
                    // value is missing or empty.
                    String image = jsonVideoObject.optString("image-mobile");
                    if (TextUtils.isEmpty(image)) {
                        image = jsonVideoObject.optString("image");
                    }

                    // Build video item
                    NoticiaItem noticiaItem = new NoticiaItem();
                    noticiaItem.setType("video");
                    // The id is the videobar position (1 to 5), not a backend document id, so ids
                    // repeat across different videobars.
                    noticiaItem.setId(videoIndex);
                    noticiaItem.setTitulo(title);
                    noticiaItem.setHasVideo(true);
                    // Relative image paths get the fixed site domain prepended; with no icon type
                    // and no HTML, setMultimedia stores a plain image entry.
                    setMultimedia("https://www.calcionews.example", noticiaItem, image, null, null);

                    // Both links use the same url value, which is an empty string when the key is
                    // missing.
                    noticiaItem.setLink(link);
                    noticiaItem.setLinkRedireccion(link);
                    cmsList.add(noticiaItem);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmsList;
    }

    /**
     * Parses one article in full detail, with isFullTag false; domain is passed through to the
     * HTML body parsing. Invalid JSON, a CMS unit or a non-news product type gives null.
     */
    public CMSItem parseItem(Context context, String data, boolean isCMSUnit, String domain) {
        CMSItem cmsItem = null;

        try {
            JSONObject jsonObject = new JSONObject(data);
            cmsItem = parseItemDetailObject(context, jsonObject, isCMSUnit, false, domain);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cmsItem;
    }

    /* -------------------------------------- ITEM -------------------------------------- */

    /**
     * Analyze an object of a document list array and generate a CMSItem
     *
     * @param documentObject          Object of a document list array
     * @param isCMSUnit               Is CMSunit or not
     * @param isFullTag               if is full Tag
     * @param parsingDedicatedContent Not used
     * @param isFromVideoBar          If the object comes from the videobar array
     * @return CMSItem generated from object
     */
    protected CMSItem parseItemObject(Context context, JSONObject documentObject, boolean isCMSUnit,
                                      boolean isFullTag, boolean parsingDedicatedContent, boolean isFromVideoBar) {
        CMSItem cmsItem = null;

        // Null objects and CMS units are not parsed, and both give null.
        if (documentObject != null && !isCMSUnit) {
            try {
                // Get model from json
                String model = documentObject.optString("product_type");

                // If document is part from video bar , calculate item type is video
                if (isFromVideoBar) {
                    // Videobar entries are typed as video whatever their product_type says; other
                    // entries with no product_type default to news.
                    model = "video";
                } else if (TextUtils.isEmpty(model)) {
                    model = "news";
                }

                // news and video share parseNoticiaObject; any other model goes to getDefaultItem,
                // which returns null here, so parseList skips the entry.
                switch (model) {
                    case "news":
                    case "video":
                        cmsItem = parseNoticiaObject(context, documentObject, isFullTag);
                        break;
                    default:
                        cmsItem = getDefaultItem(
                                documentObject, model, isFullTag);
                        break;
                }

                // Set type item to new cmsItem
                if (cmsItem != null) {
                    // The model string becomes the item's type here, and the redirect flag is
                    // cleared; parseNoticiaObject sets neither.
                    cmsItem.setType(model);
                    cmsItem.setIsRedireccion(false);
                }

            } catch (Exception ex) {
                // Any exception, not only a JSON one, goes to the sendMessage hook, which is empty
                // in this class. cmsItem keeps whatever value it had when the exception was
                // thrown.
                sendMessage(ex);
            }
        }
        return cmsItem;
    }

    /**
     * Analyze a detail document object and generate a CMSItem
     *
     * @param documentObject Detail document object
     * @param isFullTag      If is full Tag(i.e. showing image header)
     * @return CMSItem generated from object
     */
    protected CMSItem parseItemDetailObject(Context context, JSONObject documentObject, boolean isCMSUnit,
                                            boolean isFullTag, String domain) {
        CMSItem cmsItem = null;

        // Check documentObject not null
        if (documentObject != null && !isCMSUnit) {
            try {
                // Get model from json
                String model = documentObject.optString("product_type");
                if (TextUtils.isEmpty(model)) {
                    model = "news";
                }

                // Unlike the list path, only news is parsed here; a product_type of video goes to
                // getDefaultItem and gives null.
                switch (model) {
                    case "news":
                        cmsItem = parseNoticiaDetailObject(context, documentObject, isFullTag, domain);
                        break;
                    default:
                        cmsItem = getDefaultItem(
                                documentObject, model, isFullTag);
                        break;
                }

                // Set type item to new cmsItem
                if (cmsItem != null) {
                    cmsItem.setType(model);
                    cmsItem.setIsRedireccion(false);
                    // The type is switched to video when the thumbnail entry carries the video
                    // icon, which setMultimedia sets on an embedded video or on an image for an
                    // item that already has a main video.
                    if (cmsItem.getThumbnail() != null && TextUtils.equals(cmsItem.getThumbnail().getHasIcon(), "video")) {
                        cmsItem.setType("video");
                    }
                }

            } catch (Exception ex) {
                // Same handling as in parseItemObject: the exception goes to the empty sendMessage
                // hook.
                sendMessage(ex);
            }
        }

        return cmsItem;
    }

    /**
     * Analyze a detail document object and generate a NoticiaItem
     *
     * @param docObject Detail document object
     * @return NoticiaItem generated from object
     */
    protected NoticiaItem parseNoticiaDetailObject(Context context, JSONObject docObject, boolean isFullTag, String domain)
            throws JSONException {
        NoticiaItem not = null;

        if (docObject != null) {
            // Get key data
            String id = docObject.optString("term_ID", "");
            String idSezione = docObject.optString("idBlog", "");
            String cintillo = docObject.optString("main_category", "");
            String sectionName = docObject.optString("section", "");
            String titulo = docObject.optString("name", "");
            String link = docObject.optString("url", "");
            // The description field is stored as the entradilla further down.
            String tipoSeccionWp = docObject.optString("description", "");
            String data = docObject.optString("date");
            // Set date format and convert it
            SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat formatOut = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            String dataPublication = "";
            try {
                // Reformats the timestamp into the pattern of formatOut; both formats use the
                // device's default time zone. A missing date key gives an empty string, which
                // fails to parse like any other bad value and leaves the date empty.
                dataPublication = formatOut.format(formatIn.parse(data));
            } catch (ParseException pe) {
                pe.printStackTrace();
                dataPublication = "";
            }

            String model = docObject.optString("model", "");
            int ttlComments = docObject.optInt("ttlComments", 0);
            // hasVideo depends only on the tipoDocumentoWp field; the main-video check where it is
            // used runs before any multimedia is attached.
            final boolean hasVideo = TextUtils.equals(docObject.optString("tipoDocumentoWp", ""), "video");

            final boolean tipoWeb = docObject.optBoolean("tipoWeb", false);

            // Get cintillo id if exist
            String cintilloid = docObject.optString("antetitulo", "");

            // Main image url
            final String mainImageThumbnailUrl = docObject.optString("url_mainimage");

            // Create subtitulo info array
            ArrayList<SubtituloItem> subtitulos = new ArrayList<>();

            ArrayList<FirmaItem> listaFirma = new ArrayList<>();
            JSONObject jsonAuthors = docObject.optJSONObject("author");
            // At most one signature is added, and only when an author object is present; without
            // one the signature list stays empty.
            if (jsonAuthors != null) {
                final String displayName = jsonAuthors.optString("display_name");
                FirmaItem firmaItem = new FirmaItem();
                firmaItem.setName(displayName);
                JSONObject jsonSocial = jsonAuthors.optJSONObject("social");
                if (jsonSocial != null) {
                    // The location holds the social object's twitter value, falling back to the
                    // author object's facebook value and then its gplus value; it stays unset when
                    // there is no social object.
                    firmaItem.setLocation(jsonSocial.optString("twitter", jsonAuthors.optString("facebook", jsonAuthors.optString("gplus"))));
                }
                listaFirma.add(firmaItem);
            }

            // Build noticia item
            not = new NoticiaItem();
            // Lite is true only when the caller asks for a full tag; parseItem passes false, so
            // the body below is built.
            not.setLiteVersion(isFullTag);
            not.setId(id);
            not.setCintillo(cintillo);
            not.setSectionId(idSezione);
            not.setTitulo(titulo);
            not.setLinkRedireccion(link);
            not.setLink(link);
            not.setModel(model);
            not.setTipoWeb(tipoWeb);
            not.setFirmas(listaFirma);
            not.setFirstPublishedAt(dataPublication);
            not.setPublishedAt(dataPublication);
            not.setAntetitulo(cintilloid);
            not.setEntradilla(tipoSeccionWp);
            not.setHasVideo(hasVideo || not.getFirstVideoPrincipal() != null);
            // custom-post becomes the section name and is also passed to setMultimedia as the icon
            // type, so only a custom-post of "video" gives an embedded video thumbnail.
            String customPost = docObject.optString("custom-post");
            not.setSectionName(customPost);
            // Add info to noticia item
            JSONArray jsonMultimediaArray = docObject.optJSONArray("multimedia");
            // The top-level video field is used only when multimedia is absent or its first
            // element is an empty array, as in [[]]. A multimedia array of objects skips it, and
            // so does an empty array [], because a length of 0 fails the check.
            if (jsonMultimediaArray == null || (jsonMultimediaArray.length() > 0 && (jsonMultimediaArray.get(0) instanceof JSONArray && ((JSONArray) jsonMultimediaArray.get(0)).length() == 0))) {
                String video = docObject.optString("video");
                // Without a video string, no multimedia or thumbnail is set at this step.
                if (!video.isEmpty()) {
                    // Relative image paths are resolved against the domain looked up for the blog
                    // id.
                    setMultimedia(Utils.getDomainByIdBlog(context, idSezione), not, mainImageThumbnailUrl, customPost, video);
                }
            }

            if (!isFullTag) {
                String contentArticle = docObject.optString("contentarticle");
                String contentArticleV2 = docObject.optString("contentarticlev2");

                // Add text element
                if (!TextUtils.isEmpty(contentArticle) && TextUtils.isEmpty(contentArticleV2)) {
                    // Unescape angle brackets
                    contentArticle = contentArticle.replaceAll("&gt;", ">").replaceAll("&lt;", "<");
                    // Remove newlines
                    contentArticle = contentArticle.replaceAll("\\n", "");

                    ArrayList<Parrafo> parrafos = new ArrayList<>();
                    Parrafo parrafo = new Parrafo("", 0);
                    ArrayList<ParrafoElement> listaElementos = new ArrayList<>();
                    // The whole article is wrapped in one HTML page. %s is the only placeholder,
                    // and the article is passed as the format argument, so percent signs in the
                    // text are not read as format codes.
                    String html = "<!DOCTYPE html lang=\"es\">" +
                            "<head>" +
                            "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\">" +
                            "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-15\"/>" +
                            "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportstatic.example/includes2013/LIBS/css/font.css\">" +
                            "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportstatic.example/includes2013/LIBS/css/mobile-video.css\">" +
                            "<link rel=\"stylesheet\" type=\"text/css\" href=\"http://css.sportstatic.example/player/css/player-video.min.css\">" +
                            "<body style=\"font: 15px Lato-Regular; background-color:#fff\">%s</body></html>";

                    // The page is shown as a single web view element inside a single paragraph.
                    ElementWebView elementText = new ElementWebView(null, String.format(html, contentArticle));
                    listaElementos.add(elementText);
                    parrafo.setElements(listaElementos);
                    parrafos.add(parrafo);

                    not.setTexto(parrafos);
                } else if (!TextUtils.isEmpty(contentArticleV2)) {
                    // Videos are keyed by their id in array order, so a repeated id keeps only the
                    // last entry, at the position of the first.
                    LinkedHashMap<String, Multimedia> multimediaLinkedHashMap = new LinkedHashMap<>();

                    if (jsonMultimediaArray != null) {
                        for (int i = 0; i < jsonMultimediaArray.length(); i++) {
                            JSONObject videoObject = jsonMultimediaArray.optJSONObject(i);
                            if (videoObject != null) {
                                // The provider is compared in lower case, so "Dailymotion"
                                // matches. Any other or missing provider is treated as a native
                                // video with a direct media file and a thumbnail.
                                final String videoProvider = videoObject.optString("videoProvider").toLowerCase(Locale.getDefault());

                                switch (videoProvider) {
                                    case "dailymotion":
                                        final String videoId = videoObject.optString("videoId");

                                        DailymotionMultimedia dailymotionMultimedia = new DailymotionMultimedia();
                                        dailymotionMultimedia.setVideoProvider("dailymotion");
                                        dailymotionMultimedia.setVideoId(videoId);
                                        multimediaLinkedHashMap.put(dailymotionMultimedia.getVideoId(), dailymotionMultimedia);

                                        break;

                                    default:
                                        GazzanetMultimediaVideo multimediaVideo = new GazzanetMultimediaVideo();
                                        multimediaVideo.setId(videoObject.optString("id-video"));
                                        multimediaVideo.setVideoUrl(videoObject.optString("mediaFile"));
                                        multimediaVideo.setImageUrl(videoObject.optString("data-thumb-url"));
                                        multimediaLinkedHashMap.put(multimediaVideo.getId(), multimediaVideo);

                                        break;
                                }
                            }
                        }

                        final String htmlWithoutVideo;

                        if (!multimediaLinkedHashMap.isEmpty()) {
                            // If earlier multimedia exists, the videos are merged into the map
                            // returned by getMultimedia, and the native tags become figure
                            // elements whose id-video attributes are renamed. Otherwise the video
                            // map becomes the item's multimedia and the tags become
                            // gazzanet-video.
                            if (not.getMultimedia() != null && !not.getMultimedia().isEmpty()) {
                                // Multimedia already set
                                not.getMultimedia().putAll(multimediaLinkedHashMap);
                                htmlWithoutVideo = replaceVideoElements(contentArticleV2.replaceAll("native-video-gazzanet", "figure"));
                            } else {
                                // No multimedia was set in the main image source
                                not.setMultimedia(multimediaLinkedHashMap);
                                htmlWithoutVideo = contentArticleV2.replaceAll("native-video-gazzanet", "gazzanet-video");
                            }
                        } else {
                            // No video in jsonMultimediaArray
                            htmlWithoutVideo = contentArticleV2.replaceAll("native-video-gazzanet", "gazzanet-video");
                        }

                        // The helper works on gazzanet-video elements; when it returns no replaced
                        // string, the unmodified HTML is used. When it returns a replacements map,
                        // that map is passed to setTextoElements along with the HTML.
                        Map<String, Object> result = GazzanetHTMLUtils.replaceHtmlEntitiesWhitIdentifiers(htmlWithoutVideo, "gazzanet-video");
                        String replacedHtmlString = !result.containsKey("replacedHtmlString") ?
                                htmlWithoutVideo :
                                (String) result.get("replacedHtmlString");

                        if (result.containsKey("htmlReplacements")) {
                            not.setTextoElements(replacedHtmlString, domain, (Map<String, String>) result.get("htmlReplacements"), false);
                        } else {
                            not.setTextoElements(replacedHtmlString, domain, false);
                        }
                    } else {
                        // With no multimedia array, the same tag rename and replacement run, but
                        // no video objects are registered.
                        final String htmlWithoutVideo = contentArticleV2.replaceAll("native-video-gazzanet", "gazzanet-video");
                        Map<String, Object> result = GazzanetHTMLUtils.replaceHtmlEntitiesWhitIdentifiers(htmlWithoutVideo, "gazzanet-video");
                        String replacedHtmlString = !result.containsKey("replacedHtmlString") ?
                                htmlWithoutVideo :
                                (String) result.get("replacedHtmlString");

                        if (result.containsKey("htmlReplacements")) {
                            not.setTextoElements(replacedHtmlString, domain, (Map<String, String>) result.get("htmlReplacements"), false);
                        } else {
                            not.setTextoElements(replacedHtmlString, domain, false);
                        }
                    }
                }

                // Rewrites inline upload images to a sized variant: the greedy group takes
                // everything up to the last image extension, so /uploads/sites/1/a.jpg becomes
                // /uploads/sites/1/a-761x508.jpg. Only the first match is replaced, and an
                // extension's original case is kept.
                for (Parrafo parrafo : not.getTexto()) {
                    List<ParrafoElement> listaElementos = parrafo.getElements();
                    for (ParrafoElement parrafoElement : listaElementos) {
                        if (parrafoElement instanceof MultimediaImagen) {
                            MultimediaImagen multimediaImagen = (MultimediaImagen) parrafoElement;
                            if (multimediaImagen.getUrl().contains("uploads/sites")) {
                                Pattern s1 = Pattern.compile("(.*)?\\.(jpg|jpeg|png|gif)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                                Matcher m1 = s1.matcher(multimediaImagen.getUrl());
                                multimediaImagen.setUrl(m1.replaceFirst("$1-761x508.$2"));
                            }
                        }
                    }
                }

                // Set the total of comments
                not.setTtlComments(ttlComments);

                // Put the list of subtitles into the info
                not.setSubtitulos(subtitulos);
            }
        }

        return not;
    }

    /**
     * Walks the HTML from each "<figure " to the next "</figure>" and renames " id-video=" to "
     * data-ue-idvideo=" only inside that span; text outside figures is kept. For example, <figure
     * id-video="7">x</figure> becomes <figure data-ue-idvideo="7">x</figure>. An opening tag with
     * no closing tag ends the walk and returns the rest unchanged.
     */
    private String replaceVideoElements(String html) {
        String constVideoId = "<figure ";
        String constTagClose = "</figure>";
        int firstIndexOf = html.indexOf(constVideoId);

        if (firstIndexOf != -1) {
            String htmlBefore = html.substring(0, firstIndexOf);
            String restOfTheString = html.substring(firstIndexOf);
            int nextIndexOf = restOfTheString.indexOf(constTagClose);

            if (nextIndexOf != -1) {
                // Moves the cut past the closing tag so the tag stays part of the rewritten span.
                nextIndexOf += constTagClose.length();

                String videoElement = restOfTheString.substring(0, nextIndexOf);
                String afterVideo = restOfTheString.substring(nextIndexOf);
                videoElement = videoElement.replaceAll(" id-video=", " data-ue-idvideo=");
                // Recursion continues on the text after the figure, one call for each figure
                // found.
                return htmlBefore + videoElement + replaceVideoElements(afterVideo);
            }
        }

        return html;
    }

    /**
     * Builds a NoticiaItem from a list entry's keys; when isFullTag is false it also builds body
     * paragraphs from the paragraph array. Null input gives null.
     */
    public NoticiaItem parseNoticiaObject(Context context, JSONObject docObject, boolean isFullTag) {
        NoticiaItem not = null;

        if (docObject != null) {
            // Get key data
            String id = docObject.optString("idPost", "");
            String idSezione = docObject.optString("idBlog", "");
            String titulo = docObject.optString("titolo", "");
            String cintillo = docObject.optString("nomeBlog", "");
            String entradilla = docObject.optString("categoria", "");
            String abstractText = docObject.optString("abstract", "");
            String urlNoticia = docObject.optString("indirizzoUrl", "");
            String urlWebView = docObject.optString("indirizzoUrlWebview", "");
            String data = docObject.optString("data");
            // Set date format
            SimpleDateFormat formatInV1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat formatInV2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat formatOut = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
            try {
                // Two layouts are accepted: the space-separated one first, then the ISO form with
                // a T. If both fail, including when the date is empty, the date becomes an empty
                // string.
                data = formatOut.format(formatInV1.parse(data));
            } catch (ParseException pe) {
                // Try with new format
                try {
                    data = formatOut.format(formatInV2.parse(data));
                } catch (ParseException pe2) {
                    pe2.printStackTrace();
                    data = "";
                }
            }

            String model = docObject.optString("model", "");
            int ttlComments = docObject.optInt("ttlComments", 0);
            final String tipoDocumentoWp = docObject.optString("tipoDocumentoWp", "");
            final boolean hasVideo = TextUtils.equals(tipoDocumentoWp, "video");
            // For video posts only the main link is regenerated; the redirect link still uses
            // indirizzoUrlWebview.
            if (hasVideo) {
                // For videos the link is generated from the post and blog ids
                urlNoticia = Utils.generateJsonNoticia(id, idSezione);
            }

            // A tipoWeb value in the JSON wins; when the key is absent, it defaults to true only
            // for the tappoeditoriale document type.
            final boolean isTipoWeb = docObject.optBoolean("tipoWeb", TextUtils.equals(tipoDocumentoWp, "tappoeditoriale"));

            // Get cintillo id if exist
            String cintilloid = docObject.optString("antetitulo", "");

            // Generate multimedia item
            String imageUrl = docObject.optString("thumbImage");
            // The same upload resize as for body images, applied before the domain is added.
            if (imageUrl.contains("uploads/sites")) {
                Pattern s1 = Pattern.compile("(.*)?\\.(jpg|jpeg|png|gif)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                Matcher m1 = s1.matcher(imageUrl);
                imageUrl = m1.replaceFirst("$1-761x508.$2");
            }

            // Create subtitulo info array
            ArrayList<SubtituloItem> subtitulos = new ArrayList<>();

            ArrayList<FirmaItem> listaFirma = new ArrayList<>();
            String autores = docObject.optString("autore");
            // One signature is added in every case, with an empty name when autore is missing.
            FirmaItem firmaItem = new FirmaItem();
            firmaItem.setName(autores);
            listaFirma.add(firmaItem);

            // Build noticia item
            not = new NoticiaItem();
            not.setLiteVersion(isFullTag);
            not.setId(id);
            not.setCintillo(cintillo);
            not.setSectionId(idSezione);
            not.setTitulo(titulo);
            not.setLinkRedireccion(urlWebView);
            not.setLink(urlNoticia);
            not.setModel(model);
            not.setTipoWeb(isTipoWeb);
            not.setFirmas(listaFirma);
            not.setFirstPublishedAt(data);
            not.setPublishedAt(data);
            not.setAntetitulo(cintilloid);
            not.setEntradilla(entradilla);
            not.setHasVideo(hasVideo || not.getFirstVideoPrincipal() != null);

            // Add info to noticia item
            setMultimedia(Utils.getImageDomain(), not, imageUrl, null, null);

            if (!isFullTag) {
                // The body comes only from the paragraph array; without it, the text is left
                // unset.
                JSONArray itemDetail = docObject.optJSONArray("paragraph");

                if (itemDetail != null) {
                    // Add text elements
                    not.setTexto(getTextoElements(itemDetail));
                }

                // Set the total of comments
                not.setTtlComments(ttlComments);

                // Put the list of subtitles into the info
                not.setSubtitulos(subtitulos);
            }
        }

        return not;
    }

    /**
     * Set multimedia content for a given NoticiaItem
     *
     * @param domain      domain prepended to relative image urls
     * @param noticiaItem NoticiaItem
     * @param imageUrl    image url String
     * @param iconType    iconType String
     * @param htmlContent video html content String
     */
    private void setMultimedia(String domain, NoticiaItem noticiaItem, String imageUrl, String iconType, String htmlContent) {

        // A null imageUrl leaves the item's multimedia and thumbnail untouched. An empty one still
        // creates an entry, because the checks below accept it.
        if (imageUrl != null) {
            // Set image URL
            if (!imageUrl.startsWith("http:") && !imageUrl.startsWith("https:")) {
                // Any url that does not start with http: or https: is treated as relative. For
                // example, /img/a.jpg with domain D becomes D/img/a.jpg, and a protocol-relative
                // //host/x.jpg also gets the domain prepended.
                imageUrl = domain + imageUrl;
            }

            // Replace whitespaces with %20 to deal with urls with spaces
            imageUrl = imageUrl.replaceAll(" ", "%20");

            // An embedded video needs both the video icon type and non-empty HTML; otherwise an
            // image entry is stored.
            if (TextUtils.equals(iconType, "video") && !TextUtils.isEmpty(htmlContent)) {
                GazzanetMultimediaVideo gazzanetMultimediaVideo = new GazzanetMultimediaVideo();
                gazzanetMultimediaVideo.setHasIcon("video");
                gazzanetMultimediaVideo.setImageUrl(imageUrl);
                gazzanetMultimediaVideo.setHtmlContent(htmlContent);
                gazzanetMultimediaVideo.setBaseUrl(domain);

                LinkedHashMap<String, Multimedia> multimediaLinkedHashMap = new LinkedHashMap<>();
                // Key "1" matches the thumbnail key set below; the new map replaces any multimedia
                // the item already had instead of merging with it.
                multimediaLinkedHashMap.put("1", gazzanetMultimediaVideo);

                // Set multimedia url to noticiaItem
                noticiaItem.setMultimedia(multimediaLinkedHashMap);
            } else {
                // Add multimedia image
                MultimediaImagen multimediaImagen = new MultimediaImagen();
                // The image gets the video icon when the item already has a main video, which
                // parseItemDetailObject later reads to retype the item.
                if (noticiaItem.hasVideoPrincipal()) {
                    multimediaImagen.setHasIcon("video");
                }
                multimediaImagen.setUrl(imageUrl);

                LinkedHashMap<String, Multimedia> multimediaLinkedHashMap = new LinkedHashMap<>();
                multimediaLinkedHashMap.put("1", multimediaImagen);

                // Set multimedia url to noticiaItem
                noticiaItem.setMultimedia(multimediaLinkedHashMap);
            }

            // Set multimedia Key to noticiaItem
            noticiaItem.setThumbnail("1");
        }

    }

    /**
     * Get a list of ParrafoElements from an object
     *
     * @param detalleAarray Array containing the docObject info
     * @return List of ParrafoElements
     */
    private ArrayList<Parrafo> getTextoElements(JSONArray detalleAarray) {
        // Each text or photo entry becomes its own single-element paragraph, in array order; other
        // types, and entries with empty content or url, are skipped. Photo urls are kept as given,
        // with no domain or resizing.
        ArrayList<Parrafo> parrafos = new ArrayList<>();

        for (int j = 0; j < detalleAarray.length(); j++) {
            JSONObject detalle = detalleAarray.optJSONObject(j);
            String type = detalle.optString("type");
            if (TextUtils.equals(type, "text")) {
                Parrafo parrafo = new Parrafo("", 0, false);
                String text = detalle.optString("content");
                if (!TextUtils.isEmpty(text)) {
                    ArrayList<ParrafoElement> listaElementos = new ArrayList<>();
                    ElementTexto elementTexto = new ElementTexto(text);
                    listaElementos.add(elementTexto);
                    parrafo.setElements(listaElementos);
                    parrafos.add(parrafo);
                }
            } else if (TextUtils.equals(type, "photo")) {
                Parrafo parrafo = new Parrafo("", 0, false);
                String imageUrl = detalle.optString("url");
                if (!TextUtils.isEmpty(imageUrl)) {
                    ArrayList<ParrafoElement> listaElementos = new ArrayList<>();
                    MultimediaImagen multimediaImagen = new MultimediaImagen();
                    multimediaImagen.setUrl(imageUrl);
                    listaElementos.add(multimediaImagen);
                    parrafo.setElements(listaElementos);
                    parrafos.add(parrafo);
                }
            }
        }

        return parrafos;
    }

    /* ----------------------------- OTHERS ----------------------------- */

    /**
     * Analyzes a Json containing Firebase text Topics
     *
     * @param data Json containing topics
     * @return List of Topics
     */
    public static List<String> parseFirebaseTopics(String data) {
        // Returns only the key names under rel.topics, not their values; for example,
        // {"rel":{"topics":{"a":1,"b":2}}} gives a and b. Invalid JSON or a missing level gives an
        // empty list.
        List<String> listaTopics = new ArrayList<>();

        try {
            JSONObject jObject = new JSONObject(data);
            JSONObject jRel = jObject.optJSONObject("rel");
            if (jRel != null) {
                JSONObject jTopics = jRel.optJSONObject("topics");
                if (jTopics != null) {
                    Iterator<String> keys = jTopics.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        listaTopics.add(key);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listaTopics;
    }

    /**
     * Read a Json string and get its ID
     *
     * @param data Json containing the ID
     * @return ID
     */
    public String parseItemGazzetta(String data) {
        // Returns the top-level id as text, with numbers converted to strings. The result is empty
        // when the key is missing or the JSON is invalid.
        String id = "";

        try {
            JSONObject jObject = new JSONObject(data);
            id = jObject.optString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Hook for product types other than news and video (and, on the detail path, video too);
     * returning null makes both dispatchers drop the entry. isLiteVersion receives the caller's
     * isFullTag.
     */
    protected CMSItem getDefaultItem(
            JSONObject docObject, String model, boolean isLiteVersion) {
        return null;
    }

    // Hook to handle messages
    protected void sendMessage(Exception ex) {

    }
}
