/*
 * Turns CMS JSON responses into list and item models (CMSList, NoticiaItem, AlbumItem) and splits
 * a news body into paragraphs of display elements. Every parseList and parseItem overload ends in
 * parseItemObject, which filters hidden and redirecting entries, picks a builder by the "type"
 * field and drops items that have no usable link. When the atom flags are on and the JSON carries
 * a normalized text array, parseNoticiaObject feeds each entry to parseNormalizedElement, which
 * appends to the shared fields elements, allCells and adsSlots. Those fields are reset once per
 * item and are only consistent while a single item is being parsed. Subclasses add types through
 * the protected hooks near the end.
 */
package com.ue.projects.framework.uecmsparser.parsers.noticias;

import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.uecmsparser.datatypes.AlbumItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.UEAuthor;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Clip;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingCinemaCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingGastroCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.RatingMusicCell;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Tag;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardCompetitor;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCardPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDazn;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntradilla;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementJWPlayer;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOoyala;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementQualifio;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebViewGraph;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;
import com.ue.projects.framework.uecmsparser.parsers.reglas.ReglasParser;
import com.ue.projects.framework.uecmsparser.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base parser: the constructor flags stay fixed for the life of the instance, and the protected
 * parse and hook methods are the extension points subclasses override to add item types, body
 * elements or error reporting.
 */
public class JSONCMSParser extends UECMSParser {

    /**
     * Keys read from each per-ASIN object in parseAmazonElements.
     */
    private static final String AMAZON_VALID = "valido";
    private static final String AMAZON_PRICE = "precio";
    private static final String AMAZON_DISCOUNT = "descuento";
    private static final String AMAZON_CURRENCY = "divisa";
    private static final String AMAZON_AVAILABLE = "disponible";

    /**
     * When true, and the item JSON has the selected normalized text array, the body is built
     * element by element instead of from the "texto" string with rules.
     */
    protected final boolean useAtomos;
    /**
     * When true, parseNoticiaObject reads "normalizedtext_app" if the item has that key, and falls
     * back to "normalizedtext" otherwise.
     */
    protected final boolean useAtomosForAds;
    /**
     * Paragraphs finished so far for the item being parsed. Ad slots and Amazon elements take
     * their paragraph number from its size, so it must only grow while one item is parsed.
     */
    protected List<Parrafo> allCells = new ArrayList<>();
    /**
     * Ad positions gathered for the current item and handed to the item together with allCells.
     */
    protected List<ElementAd> adsSlots = new ArrayList<>();
    /**
     * Elements waiting to be closed into the next paragraph. It stays null until
     * parseNoticiaObject's element path or getParseNormalizedElement assigns a list, so
     * parseNormalizedElement relies on one of them running first.
     */
    protected List<ParrafoElement> elements;

    /**
     * Fixes both atom flags for every item this instance parses.
     */
    public JSONCMSParser(boolean useAtomos, boolean useAtomosForAds) {
        this.useAtomos = useAtomos;
        this.useAtomosForAds = useAtomosForAds;
    }

    /**
     * Both flags off: news bodies always come from the "texto" string.
     */
    public JSONCMSParser() {
        this.useAtomos = false;
        this.useAtomosForAds = false;
    }

    @Override
    public CMSList parseList(String data, boolean filterRedirections, String rules) {
        // A maxItems of -1 means no limit, and no atom rules are passed on.
        return parseList(data, filterRedirections, -1, rules, null);
    }

    @Override
    public CMSList parseList(String data, String rules, String rulesAtomos) {
        // Defaults to dropping redirecting items.
        return parseList(data, true, -1, rules, rulesAtomos);
    }

    @Override
    public CMSList parseList(String data, boolean filterRedirections, String rules, String rulesAtomos) {
        return parseList(data, filterRedirections, -1, rules, rulesAtomos);
    }

    /**
     * Appends to a list the caller already holds and skips items whose id is already in it.
     * maxItems counts only items actually added; null, filtered and duplicate entries do not
     * count. Any exception returns null, even though items may already have been added to the
     * caller's list.
     */
    @Override
    public CMSList parseList(String data, boolean filterRedirections, int maxItems, String rules, String rulesAtomos, CMSList list) {
        try {
            JSONObject array = new JSONObject(data);
            final JSONArray ctsArray = array.optJSONArray("cts");

            if (ctsArray != null) {
                // Caps the target at the array size. Example: maxItems 10 with 4 entries gives 4,
                // and -1 also gives 4. A maxItems of 0, or any negative value other than -1, loads
                // nothing because the loop condition fails at once.
                if ((maxItems == -1) || (maxItems > ctsArray.length())) {
                    maxItems = ctsArray.length();
                }
                for (int i = 0, loaded = 0; ((i < ctsArray.length()) && (loaded < maxItems)); i++) {
                    final JSONObject itemObject = ctsArray.optJSONObject(i);

                    if (itemObject != null) {
                        final CMSItem item = parseItemObject(itemObject, filterRedirections, true, false, rules, rulesAtomos);
                        // A linear scan per item, so the cost grows with both the existing list
                        // and the array. Dropping duplicates here keeps repeated ids out of a
                        // paged list.
                        if (item != null && !isIdInList(item.getId(), list)) {
                            loaded++;
                            list.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            sendMessage(e);
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Uses TextUtils.equals, so an item with a null id matches any other null id already in the
     * list.
     */
    protected boolean isIdInList(String id, CMSList list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh list with header fields (id, titulo, sectionId, optional author) and then the
     * items. Unlike the appending overload, it does not check for duplicate ids.
     */
    @Override
    public CMSList parseList(String data, boolean filterRedirections, int maxItems, String rules, String rulesAtomos) {
        try {
            JSONObject array = new JSONObject(data);
            CMSList list = new CMSList();

            String id = Utils.optString(array, "id");
            String titulo = Utils.optString(array, "titulo");
            String sectionId = Utils.optString(array, "sectionId");
            JSONObject authorJson = array.optJSONObject("author");

            list.setId(id);
            list.setTitulo(titulo);
            list.setIdSeccion(sectionId);

            if (authorJson != null) {
                list.setAuthor(getAuthor(authorJson));
            }

            final JSONArray itemsJSONArray = array.optJSONArray("cts");
            if (itemsJSONArray != null) {
                // Same capping as the appending overload: -1 or a too-large value becomes the
                // array length.
                if ((maxItems == -1) || (maxItems > itemsJSONArray.length())) {
                    maxItems = itemsJSONArray.length();
                }
                for (int i = 0, loaded = 0; ((i < itemsJSONArray.length()) && (loaded < maxItems)); i++) {
                    final JSONObject itemObject = itemsJSONArray.optJSONObject(i);

                    if (itemObject != null) {
                        final CMSItem item = parseItemObject(itemObject, filterRedirections, true, false, rules, rulesAtomos);
                        if (item != null) {
                            loaded++;
                            list.add(item);
                        }
                    }
                }
            }
            return list;
        } catch (Exception e) {
            sendMessage(e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads every author field with JSONObject.optString. temas goes through parseTagsList, which
     * gives an empty list when the array is missing.
     */
    private UEAuthor getAuthor(JSONObject authorJson) {
        String name = authorJson.optString("name");
        String imagen = authorJson.optString("imagen");
        String puesto = authorJson.optString("puesto");
        String localizacion = authorJson.optString("localizacion");
        String presentacion = authorJson.optString("presentacion");
        String texto = authorJson.optString("texto");
        String idiomas = authorJson.optString("idiomas");
        String email = authorJson.optString("email");
        String twitter = authorJson.optString("twitter");
        String linkedIn = authorJson.optString("linkedIn");
        String instagram = authorJson.optString("instagram");
        ArrayList<Tag> temas = parseTagsList(authorJson.optJSONArray("temas"));

        return new UEAuthor(name, imagen, puesto, localizacion, presentacion, texto, idiomas, email, twitter, linkedIn, instagram, temas);
    }

    @Override
    public CMSItem parseItem(String data, String rules, String rulesAtomos) {
        // Detail overload: redirections are filtered, and itemList and forWebView are both false.
        return parseItem(data, true, rules, rulesAtomos);
    }

    @Override
    public CMSItem parseItem(String data, boolean filterRedirections, String rules, String rulesAtomos) {
        return parseItem(data, filterRedirections, false, rules, rulesAtomos);
    }

    @Override
    public CMSItem parseItem(String data, boolean filterRedirections, boolean itemList, String rules, String rulesAtomos) {
        return parseItem(data, filterRedirections, itemList, false, rules, rulesAtomos);
    }

    @Override
    public CMSItem parseItem(String data, boolean filterRedirections, boolean itemList, boolean forWebView, String rules) {
        return parseItem(data, filterRedirections, itemList, forWebView, rules, null);
    }

    @Override
    public CMSItem parseItem(String data, boolean filterRedirections, boolean itemList, boolean forWebView, String rules, String rulesAtomos) {
        JSONObject object;
        try {
            object = new JSONObject(data);
        } catch (Exception e) {
            sendMessage(e);
            e.printStackTrace();
            return null;
        }

        CMSItem item = parseItemObject(object, filterRedirections, itemList, forWebView, rules, rulesAtomos);
        if (item instanceof NoticiaItem) {
            removeDuplicateItems((NoticiaItem) item);
        }

        return item;
    }

    /**
     * Walks every paragraph in order with one remembered Instagram URL that carries across
     * paragraphs. A later embed with the same URL is removed and the memory is cleared, so the
     * next embed becomes the new reference. An embed with a different URL neither replaces the
     * memory nor is removed. Example: A, A, A keeps the first and third; A, B, A drops only the
     * third.
     */
    private void removeDuplicateItems(NoticiaItem item) {
        String instagramUrl = null;
        for (Parrafo parrafo : item.getTexto()) {
            // Removals are collected and applied after the inner loop, because removing from the
            // list during the for-each would throw ConcurrentModificationException.
            List<ParrafoElement> itemsToRemove = new ArrayList<>();
            for (ParrafoElement element : parrafo.getElements()) {
                if (element instanceof ElementInstagram) {
                    if (instagramUrl == null) {
                        instagramUrl = ((ElementInstagram) element).getUrl();
                    } else if (TextUtils.equals(instagramUrl, ((ElementInstagram) element).getUrl())) {
                        instagramUrl = null;
                        itemsToRemove.add(element);
                    }
                }
            }
            parrafo.getElements().removeAll(itemsToRemove);
        }
    }

    protected CMSItem parseItemObject(final JSONObject object, boolean filterRedirections, boolean itemList, boolean forWebView, String rules,
                                      String rulesAtomos) {
        // Returns null for a null object, for "noMostrarEnApp", for a filtered redirection, for an
        // unbuilt type and for an item without a link. On an exception it returns whatever item
        // had been assigned before the failure.
        CMSItem item = null;

        if (object != null) {
            try {
                if (object.optBoolean("noMostrarEnApp", false)) {
                    return null;
                }
                // Only the integer value 1 marks a redirection; a missing key counts as 0.
                final boolean isRedirection = object.optInt("redireccion", 0) == 1;
                final String urlRedirection = Utils.optString(object, "url_redireccion");

                if (filterRedirections && isRedirection) {
                    // item is still null here, so this drops the entry.
                    return item;
                }

                String type = Utils.optString(object, "type");
                // Review, blog, opinion, news, video and the live-coverage types all use the news
                // builder; "album" uses the album builder.
                switch (type) {
                    case "criticacine":
                    case "criticamusica":
                    case "criticagastro":
                    case "blogpost":
                    case "opinion":
                    case "noticia":
                    case "video":
                    case "directo":
                    case "cronicadirecto":
                    case "directotenis":
                    case "directomotor":
                    case "directobaloncesto":
                    case "directoeditorial":
                        item = parseNoticiaObject(object, itemList, forWebView, rules, rulesAtomos, type);
                        break;
                    case "album":
                        item = parseAlbumObject(object, itemList);
                        break;
                    default:
                        // An unknown type flagged "tipoWeb" is still built as a news item;
                        // otherwise the subclass hook decides, and the base hook returns null.
                        if (object.optBoolean("tipoWeb", false)) {
                            item = parseNoticiaObject(object, itemList, forWebView, rules, rulesAtomos, type);
                        } else {
                            item = getDefaultItem(object, type, itemList);
                        }
                        break;
                }

                if (item != null) {
                    // Type and redirection data are set here after the builder, so they override
                    // anything the builder set.
                    item.setType(type);
                    item.setIsRedireccion(isRedirection);
                    item.setLinkRedireccion(urlRedirection);

                    boolean hasNullFields = TextUtils.isEmpty(item.getLink()) || (item.isRedireccion() && TextUtils.isEmpty(item.getLinkRedireccion()));
                    boolean isInvalidType = !type.equals("video") && hasNullFields;
                    if (isInvalidType) {
                        return null;
                    }
                }
            } catch (Exception e) {
                sendMessage(e);
            }
        }
        return item;
    }

    /**
     * Album counterpart of parseNoticiaObject. It reads only header fields and multimedia, with no
     * body or rating.
     */
    protected AlbumItem parseAlbumObject(JSONObject object, boolean itemList) {
        AlbumItem item = null;
        if (object != null) {
            String id = Utils.optString(object, "id");
            String antetitulo = Utils.optString(object, "antetitulo");
            String cintillo = Utils.optString(object, "cintillo");
            String entradilla = Utils.optString(object, "entradilla");
            String firstPublishedAt = Utils.optString(object, "firstPublishedAt");
            String publishedAt = Utils.optString(object, "publishedAt");
            String sectionId = Utils.optString(object, "sectionId");
            // isNull is true for both a missing key and a JSON null, so either gives an empty
            // section name.
            String seccion = object.isNull("seccion") ? "" : object.optString("seccion");
            String titulo = Utils.optString(object, "titulo");
            String link = Utils.optString(object, "url");
            String model = Utils.optString(object, "model");
            boolean isTipoWeb = object.optBoolean("tipoWeb", false);
            boolean isPremium = object.optBoolean("isPremium", false);
            boolean isSpecial = object.optBoolean("isSpecial", false);
            boolean isPreview = object.optBoolean("isPreview", false);
            boolean isDisplayItalic = object.optBoolean("omitir_cursiva", false);
            String tipoAcceso = object.optString("tipoAcceso");
            String assignedBlock = object.optString("assignedBlock");
            String typeBlock = object.optString("typeBlock");

            ArrayList<FirmaItem> firmas = parseFirmaList(object.optJSONArray("firmas"));
            ArrayList<Tag> tags = parseTagsList(object.optJSONArray("tags"));
            List<String> iabTaxonomies = getIabTaxonomies(object);

            //Fotos
            item = new AlbumItem();
            // Must run before parseMultimediaList below, which reads isLiteVersion to decide
            // whether to keep only the first multimedia entry.
            item.setLiteVersion(itemList);

            item.setId(id);
            item.setAntetitulo(antetitulo);
            item.setCintillo(cintillo);
            item.setEntradilla(entradilla);
            item.setFirstPublishedAt(firstPublishedAt);
            item.setPublishedAt(publishedAt);
            item.setSectionId(sectionId);
            item.setSectionName(seccion);
            item.setTitulo(titulo);
            item.setAccessType(tipoAcceso);
            item.setPremium(isPremium);
            item.setSpecial(isSpecial);
            item.setPreview(isPreview);
            item.setOmitirCursiva(isDisplayItalic);
            item.setTipoWeb(isTipoWeb);
            item.setLink(link);
            item.setModel(model);
            item.setFirmas(firmas);
            item.setTags(tags);
            item.setIabTaxonomies(iabTaxonomies);
            item.setAssignedBlock(assignedBlock);
            item.setTypeBlock(typeBlock);

            JSONArray multimediaArray = object.optJSONArray("multimedia");
            // keepHidden is true, so image clip URLs are parsed as well.
            parseMultimediaList(item, multimediaArray, true);
        }
        return item;
    }

    /**
     * Always returns a list; it is empty when "iabTaxonomies" is missing or not an array.
     */
    private List<String> getIabTaxonomies(JSONObject data) {
        List<String> iabTaxonomies = new ArrayList<>();
        JSONArray taxonomiesArray = data.optJSONArray("iabTaxonomies");
        if (taxonomiesArray != null) {
            for (int i = 0; i < taxonomiesArray.length(); i++) {
                iabTaxonomies.add(taxonomiesArray.optString(i));
            }
        }
        return iabTaxonomies;
    }

    protected NoticiaItem parseNoticiaObject(JSONObject object, boolean itemList, boolean forWebView, String rules, String rulesAtomos, String type) {
        NoticiaItem item = null;
        if (object != null) {
            // The isNull guards turn both a missing key and a JSON null into "" before the value
            // reaches the item.
            String id = object.isNull("id") ? "" : object.optString("id");
            String antetitulo = object.isNull("antetitulo") ? "" : object.optString("antetitulo");
            String cintillo = object.isNull("cintillo") ? "" : object.optString("cintillo");
            String codeComments = object.isNull("codeComments") ? "" : object.optString("codeComments");
            String entradilla = object.isNull("entradilla") ? "" : object.optString("entradilla");
            String firstPublishedAt = object.isNull("firstPublishedAt") ? "" : object.optString("firstPublishedAt");
            String publishedAt = object.isNull("publishedAt") ? "" : object.optString("publishedAt");
            String sectionId = object.isNull("sectionId") ? "" : object.optString("sectionId");
            String idApiSportEvent = object.optString("idapisportevent");
            String patrocinio = object.optString("patrocinio");
            String seccion = object.isNull("seccion") ? "" : object.optString("seccion");
            String texto = object.isNull("texto") ? "" : object.optString("texto");
            String titulo = object.isNull("titulo") ? "" : object.optString("titulo");
            String link = object.isNull("url") ? "" : object.optString("url");
            String model = (object.isNull("model") ? "" : object.optString("model"));
            int ttlComments = object.optInt("ttlComments");
            boolean hasVideo = object.optBoolean("hasVideo", false);
            boolean isTipoWeb = object.optBoolean("tipoWeb", false);
            boolean isPremium = object.optBoolean("isPremium", false);
            boolean isSpecial = object.optBoolean("isSpecial", false);
            boolean isPreview = object.optBoolean("isPreview", false);
            boolean isDisplayItalic = object.optBoolean("omitir_cursiva", false);
            String tipoAcceso = object.optString("tipoAcceso");
            RatingCell rating = null;
            // A rating is built only when "valoracion" is present and non-null, and only for the
            // three review types in the switch. Any other type leaves rating null.
            if (!object.isNull("valoracion")) {
                String nombre = Utils.optString(object, "nombre");
                String valoracion = Utils.optString(object, "valoracion");
                float numeroValoracion = 0;
                if (!TextUtils.isEmpty(valoracion)) {
                    // A non-numeric valoracion makes parseFloat throw. Called through
                    // parseItemObject, the catch reports it and the item is lost, since nothing
                    // has been assigned yet.
                    numeroValoracion = Float.parseFloat(valoracion);
                }
                String genero = Utils.optString(object, "genero");

                switch (type) {
                    case "criticagastro":
                        // Example: a valoracion of "8" becomes 2.0. The four sub-ratings below are
                        // divided the same way and default to 0 when empty.
                        numeroValoracion = numeroValoracion / 4;
                        String localidad = Utils.optString(object, "localidad");
                        String precio = Utils.optString(object, "precio");

                        String valoracionCocina = Utils.optString(object, "valoracionCocina");
                        float numeroValoracionCocina = 0;
                        if (!TextUtils.isEmpty(valoracionCocina)) {
                            numeroValoracionCocina = Float.parseFloat(valoracionCocina) / 4;
                        }
                        String valoracionBodega = Utils.optString(object, "valoracionBodega");
                        float numeroValoracionBodega = 0;
                        if (!TextUtils.isEmpty(valoracionBodega)) {
                            numeroValoracionBodega = Float.parseFloat(valoracionBodega) / 4;
                        }
                        String valoracionServicio = Utils.optString(object, "valoracionServicio");
                        float numeroValoracionServicio = 0;
                        if (!TextUtils.isEmpty(valoracionServicio)) {
                            numeroValoracionServicio = Float.parseFloat(valoracionServicio) / 4;
                        }
                        String valoracionDecoracion = Utils.optString(object, "valoracionDecoracion");
                        float numeroValoracionDecoracion = 0;
                        if (!TextUtils.isEmpty(valoracionDecoracion)) {
                            numeroValoracionDecoracion = Float.parseFloat(valoracionDecoracion) / 4;
                        }

                        rating = new RatingGastroCell(nombre, numeroValoracion, genero, localidad, precio, numeroValoracionCocina, numeroValoracionBodega, numeroValoracionServicio, numeroValoracionDecoracion);
                        break;
                    case "criticamusica":
                        String discografica = Utils.optString(object, "discografica");
                        String artista = Utils.optString(object, "artista");

                        rating = new RatingMusicCell(nombre, numeroValoracion, genero, discografica, artista);
                        break;
                    case "criticacine":
                        String director = Utils.optString(object, "director");
                        String anio = Utils.optString(object, "anio");
                        String duracion = Utils.optString(object, "duracion");
                        String nacionalidad = Utils.optString(object, "nacionalidad");
                        String interpretes = Utils.optString(object, "interpretes");

                        rating = new RatingCinemaCell(nombre, numeroValoracion, genero, director, anio, duracion, nacionalidad, interpretes);
                        break;
                }
            }
            String assignedBlock = object.optString("assignedBlock");
            String typeBlock = object.optString("typeBlock");

            // These helpers never return null, so later code can use the lists without checks.
            ArrayList<AdemasItem> ademas = parseAdemasList(object.optJSONArray("ademas"));
            ArrayList<ApoyoItem> apoyos = parseApoyoList(object.optJSONArray("apoyos"));
            ArrayList<SubtituloItem> subtitulos = parseSubtituloList(object.optJSONArray("subtitulos"));
            ArrayList<Sumario> sumarios = parseSumarioList(object.optJSONArray("sumarios"));

            ArrayList<FirmaItem> firmas = parseFirmaList(object.optJSONArray("firmas"));
            ArrayList<Tag> tags = parseTagsList(object.optJSONArray("tags"));
            List<String> iabTaxonomies = getIabTaxonomies(object);

            item = new NoticiaItem();
            // The type must be set before parseMultimediaList, which treats a "video" item
            // differently. liteVersion must also be set first because it changes which multimedia
            // are kept.
            item.setType(type);
            item.setLiteVersion(itemList);

            item.setId(id);
            item.setCintillo(cintillo);
            item.setSectionId(sectionId);
            item.setSectionName(seccion);
            item.setTitulo(titulo);
            item.setLink(link);
            item.setModel(model);
            item.setTipoWeb(isTipoWeb);
            item.setAccessType(tipoAcceso);
            item.setPremium(isPremium);
            item.setSpecial(isSpecial);
            item.setPreview(isPreview);
            item.setOmitirCursiva(isDisplayItalic);
            item.setIdApiSportEvent(idApiSportEvent);
            item.setPatrocinio(patrocinio);
            item.setFirmas(firmas);
            item.setTags(tags);
            item.setIabTaxonomies(iabTaxonomies);
            item.setFirstPublishedAt(firstPublishedAt);
            item.setPublishedAt(publishedAt);
            item.setAntetitulo(antetitulo);
            if (rating != null) {
                item.setRating(rating);
            }
            item.setAssignedBlock(assignedBlock);
            item.setTypeBlock(typeBlock);

            JSONArray multimediaArray = object.optJSONArray("multimedia");
            // Multimedia is parsed before the body, because the body path looks embedded media up
            // by id through findMultimediaById.
            parseMultimediaList(item, multimediaArray, true);

            // List (lite) items skip the body, entradilla, comments and related links. Only header
            // data and the first qualifying multimedia are loaded.
            if (!itemList) { //Ya no cargamos ni parseamos datos en lite.
                item.setCodeComments(codeComments);

                item.setEntradilla(entradilla);
                // Example: with useAtomosForAds true and both keys present, "normalizedtext_app"
                // is read; with the flag false, "normalizedtext" is read even if the app key
                // exists.
                final String atomo = useAtomosForAds ? object.has("normalizedtext_app")? "normalizedtext_app" : "normalizedtext" : "normalizedtext";
                JSONArray normalizedtext = object.optJSONArray(atomo);
                boolean useElements = useAtomos && (normalizedtext != null);

                // forWebView takes precedence over the atom path: the raw HTML text is stored and
                // no elements are built.
                if (forWebView) { //WebView recibe solo el texto
                    item.setTextoForWeb(texto);
                } else if (!useElements) {
                    // Without atoms, the body is derived from the "texto" string and the rules
                    // string.
                    item.setTextoElements(texto, rules);
                } else {
                    sumarios = new ArrayList<>();

                    // Fresh lists per item, so paragraphs and ads from a previously parsed item
                    // cannot leak into this one.
                    allCells = new ArrayList<>();
                    adsSlots = new ArrayList<>();
                    elements = new ArrayList<>();

                    // Rules are parsed once per item: rulesMap lists alias types per element
                    // family, and rulesAdvMap says whether each family closes its paragraph.
                    Map<String, List<String>> rulesMap = ReglasParser.parseReglasAtomos(rulesAtomos);
                    //Map con reglas bajo URL de API diferente (fotos, vídeos, audio...)
                    Map<String, Boolean> rulesAdvMap = ReglasParser.parseReglasAtomosAdv(rulesAtomos);
                    boolean addCell = false;

                    for (int i = 0; i < normalizedtext.length(); i++) {
                        final JSONObject normalizedtextElement = normalizedtext.optJSONObject(i);
                        // A true result closes the pending elements into a new paragraph; false
                        // leaves them pending so they join the next element's paragraph. Example:
                        // paragraph "A", a Facebook post, paragraph "B" gives two paragraphs, [A]
                        // and [post, B].
                        boolean parsed = parseNormalizedElement(item, i, normalizedtextElement, rulesMap, rulesAdvMap);
                        addCell = !parsed;
                        if (parsed || (i == normalizedtext.length())) {
                            addElementsToCellList();
                            addCell = true;
                        }
                    }
                    // Closes elements still pending when the last entry returned false, for
                    // example a trailing Amazon element.
                    if (addCell) {
                        addElementsToCellList();
                    }
                    // Paragraph list and ad positions are handed over together; ad numbers refer
                    // to indices in allCells.
                    item.setTexto(allCells, adsSlots);
                }

                item.setTtlComments(ttlComments);
                item.setAdemas(ademas);
                item.setApoyos(apoyos);
                item.setSubtitulos(subtitulos);
                if (!useElements) {
                    item.setSumarios(sumarios);
                }
            }

            //Elimino sumarios vacíos
            for (int i = sumarios.size() - 1; i >= 0; i--) {
                // Walks backwards so remove(i) never shifts an index still to be visited. An entry
                // goes only when title and body are empty and its multimedia id matches nothing in
                // the item; parseSumario has already dropped entries with no id at all.
                Sumario sumario = sumarios.get(i);
                if (TextUtils.isEmpty(sumario.getTitle()) && TextUtils.isEmpty(sumario.getBody()) && item.findMultimediaById(sumario.getIdMultimedia()) == null) {
                    sumarios.remove(i); //Lo eliminamos de la lista
                }
            }
            // hasVideo is also true when the parsed multimedia yields a principal video, even if
            // the JSON flag is false.
            item.setHasVideo(hasVideo || (item.getFirstVideoPrincipal() != null));
        }
        return item;
    }

    /**
     * Devuelve una lista de elementos al normalizar el texto, para poder mostrarlos con un recycler view
     */
    public List<ParrafoElement> getParseNormalizedElement(NoticiaItem noticiaItem, JSONObject objectCTS, String rulesAtomos) {
        // Parses one normalized entry on its own and returns the elements it produced, or null if
        // none. allCells and adsSlots are not reset, so an ad-slot entry adds nothing here and
        // goes to whatever ad list was left from an earlier parse.
        elements = new ArrayList<>();
        Map<String, List<String>> rulesMap = ReglasParser.parseReglasAtomos(rulesAtomos);
        //Map con reglas bajo URL de API diferente (fotos, vídeos, audio...)
        Map<String, Boolean> rulesAdvMap = ReglasParser.parseReglasAtomosAdv(rulesAtomos);

        parseNormalizedElement(noticiaItem, 0, objectCTS, rulesMap, rulesAdvMap);

        if (elements.size() > 0) {
            return elements;
        }
        return null;
    }


    /**
     * Procesamos cada elemento del normalizedtext para crear un array con elementos comunes a todas las apps (textos, vídeos, ...).
     * Ydespués cada una se encarga de sus particularidades.
     */
    protected boolean parseNormalizedElement(NoticiaItem item, int i, JSONObject normalizedtextElement, Map<String, List<String>> rulesMap,
                                             Map<String, Boolean> rulesAdvMap) {
        // Branches are tried top to bottom and the first match wins, so if rulesMap lists a type
        // under two families the earlier branch is used. Most branches return the family's entry
        // in rulesAdvMap, defaulting to true when the key is absent. Unmatched types and the
        // branches that fall through return false, leaving their elements pending.
        String type = normalizedtextElement.optString("type");
        String link = normalizedtextElement.optString("url");
        boolean enabled = true;

        //Primero compruebo si alguna app lo implementa de forma diferente.
        if (isCustomElement(type)) {
            if (item != null) {
                parseCustomElement(item, i, normalizedtextElement);
            }
            return true;
        }

        if (checkType(rulesMap, type, "paragraph")) {
            String content = normalizedtextElement.optString("content");
            JSONArray visualStates = normalizedtextElement.optJSONArray("visualStates");

            // A paragraph with the "entradilla" visual state becomes an entradilla element and
            // uses that family's rule. Empty content skips this check and then adds nothing.
            if ((visualStates != null) && !TextUtils.isEmpty(content)) {
                for (int j = 0; j < visualStates.length(); j++) {
                    final String visualElement = visualStates.optString(j);
                    if (TextUtils.equals(visualElement, "entradilla")) {
                        ElementEntradilla entradilla = new ElementEntradilla(content);

                        elements.add(entradilla);
                        Boolean rule = rulesAdvMap.get("entradilla");
                        return (rule == null) || rule;
                    }
                }
            }
            // Empty content adds no element, yet the rule is still returned. A true result then
            // closes nothing, because addElementsToCellList ignores an empty pending list.
            addElementText(content);
            Boolean rule = rulesAdvMap.get("paragraph");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "headline")) {
            String content = normalizedtextElement.optString("content");
            ElementLadillo ladillo = new ElementLadillo();
            ladillo.setTexto(content);
            elements.add(ladillo);

            Boolean rule = rulesAdvMap.get("headline");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "twitter")) {
            // Only the tweet id is kept; nothing else is read from the entry.
            String id = normalizedtextElement.optString("id");
            ElementTwitterTweet tweet = new ElementTwitterTweet();
            tweet.setId(id);
            elements.add(tweet);

            Boolean rule = rulesAdvMap.get("twitter");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "playbuzz")) {
            String playBuzzId = normalizedtextElement.optString("data-id");
            String dataShowShare = normalizedtextElement.optString("data-show-share");
            String dataShowInfo = normalizedtextElement.optString("data-show-info");

            ElementPlayBuzz playBuzz = new ElementPlayBuzz();
            playBuzz.setPlayBuzzId(playBuzzId);
            // Each flag is set only for the exact string "true"; any other value leaves the
            // element's default.
            if (TextUtils.equals(dataShowShare, "true")) {
                playBuzz.setShowShare(true);
            }
            if (TextUtils.equals(dataShowInfo, "true")) {
                playBuzz.setShowInfo(true);
            }
            elements.add(playBuzz);

            Boolean rule = rulesAdvMap.get("playbuzz");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "qualifio")) {
            String id = normalizedtextElement.optString("id");
            String width = normalizedtextElement.optString("width");
            String height = normalizedtextElement.optString("height");

            // Width and height are passed on as raw strings, unlike the YouTube branch, which
            // parses them.
            ElementQualifio qualifio = new ElementQualifio(id);
            qualifio.setWidth(width);
            qualifio.setHeight(height);
            elements.add(qualifio);

            Boolean rule = rulesAdvMap.get("qualifio");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "instagram")) {
            // The id becomes a post URL through getInstagramURL, which subclasses may override.
            String id = normalizedtextElement.optString("id");
            ElementInstagram instagram = new ElementInstagram();
            instagram.setUrl(getInstagramURL(id));
            elements.add(instagram);

            Boolean rule = rulesAdvMap.get("instagram");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "video-embed") ||
                checkType(rulesMap, type, "video-reference")) {
            // Reuses the item's multimedia with the same id when there is one, so caption and
            // provider from the entry apply only to a newly built video.
            String idVideo = normalizedtextElement.optString("id");
            String caption = normalizedtextElement.optString("caption");
            String category = normalizedtextElement.optString("section");
            // optString gives "" for a missing key, so the provider comparisons below never see
            // null.
            String videoProvider = normalizedtextElement.optString("videoProvider");

            Multimedia multimedia = item != null ? item.findMultimediaById(idVideo) : null;

            if (multimedia == null) {
                MultimediaVideo video = new MultimediaVideo();
                video.setId(idVideo);
                video.setTitulo(caption);
                video.setCategoria(category);
                video.setVideoProvider(videoProvider);
                multimedia = video;
            }

            // For this provider an embed URL built from the id is set on the video, and the video
            // is still added below.
            if (videoProvider.equalsIgnoreCase("mediapro")) {
                ((MultimediaVideo) multimedia).setUrlMediaPro(getMediaProURL(idVideo));
                multimedia.setVideoProvider(videoProvider);
            } else if (videoProvider.equalsIgnoreCase("youtube")) {
                // A YouTube provider yields a dedicated YouTube element instead of the multimedia
                // and returns early with the "youtube" rule.
                ElementYoutube youtube = new ElementYoutube();
                youtube.setVideoId(idVideo);
                youtube.setNumParrafo(i);

                elements.add(youtube);
                Boolean rule = rulesAdvMap.get("youtube");
                return (rule == null) || rule;
            }
            // Records the entry's index in the normalized array on the multimedia before adding
            // it.
            multimedia.setNumParrafo(i);
            elements.add(multimedia);

            String youtubeTypeKey = checkType(rulesMap, type, "") ? "video-embed" : "video-reference";
            Boolean rule = rulesAdvMap.get(youtubeTypeKey);
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "mediapro-video")) {
            // Starts from a URL built from the id and replaces it with the URL of the item's
            // multimedia when that id matches one of the matching media type.
            String idVideo = normalizedtextElement.optString("id");

            ElementMediaPro video = new ElementMediaPro();
            video.setVideoId(idVideo);
            video.setUrl(getMediaProURL(idVideo));
            Multimedia multimedia = item != null ? item.findMultimediaById(idVideo) : null;
            if (multimedia instanceof MultimediaMediaPro) {
                video.setUrl(((MultimediaMediaPro) multimedia).getUrl());
            }

            elements.add(video);

            Boolean rule = rulesAdvMap.get("mediapro-video");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "dazn")) {

            // Stores the video and player ids for the element; no URL is built here.
            String idVideo = normalizedtextElement.optString("id");
            String idPlayer = normalizedtextElement.optString("playerId");

            ElementDazn video = new ElementDazn();
            video.setVideoId(idVideo);
            video.setPlayerId(idPlayer);

            elements.add(video);

            Boolean rule = rulesAdvMap.get("mediapro-video");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "youtube")) {
            // Non-numeric or missing sizes throw NumberFormatException, which is logged. Width is
            // set before height, so width "560" with height "" keeps 560 and leaves height unset.
            String idVideo = normalizedtextElement.optString("id");
            String width = normalizedtextElement.optString("width");
            String height = normalizedtextElement.optString("height");

            ElementYoutube youtube = new ElementYoutube();
            youtube.setVideoId(idVideo);
            youtube.setNumParrafo(i);
            try {
                youtube.setWidth(Integer.parseInt(width));
                youtube.setHeight(Integer.parseInt(height));
            } catch (NumberFormatException e) {
                Log.d("JSONCMSParser", "parseNormalizedElement: " + e.toString());
            }

            elements.add(youtube);
            Boolean rule = rulesAdvMap.get("youtube");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "dailymotion")) {
            // Only the id and the entry's index are stored.
            String idVideo = normalizedtextElement.optString("id");
            String width = normalizedtextElement.optString("width");
            String height = normalizedtextElement.optString("height");

            ElementDailymotion dailymotion = new ElementDailymotion();
            dailymotion.setVideoId(idVideo);
            dailymotion.setNumParrafo(i);

            elements.add(dailymotion);
            Boolean rule = rulesAdvMap.get("dailymotion");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "webview_player") ||
                TextUtils.equals(type, "cuonda") ||
                TextUtils.equals(type, "triton")) {
            // All three types become a web view that loads the entry's url, with no inline HTML,
            // and all use the "cuonda" rule.
            String graphic = normalizedtextElement.optString("url");
            ElementWebViewGraph cuonda = new ElementWebViewGraph(graphic, null);
            elements.add(cuonda);

            Boolean rule = rulesAdvMap.get("cuonda");
            return (rule == null) || rule;
        } else if (TextUtils.equals(type, "ivoox")) {
            // Builds a player page address from the entry id. This branch returns false, so the
            // element shares a paragraph with the next one.
            String graphic = "https://www.ivoox.com/player_ej_" + Utils.optString(normalizedtextElement,"id") + "_4_1.html?c1=ff0000";
            ElementWebViewGraph ivoox = new ElementWebViewGraph(graphic, null);
            elements.add(ivoox);
        } else if (TextUtils.equals(type, "facebook-video")) {
            // Inline HTML is passed instead of a link: the entry url is inserted unencoded into
            // the iframe's src. This branch also returns false.
            String graphic = "<iframe src=\"https://www.facebook.com/plugins/video.php?href=" +
                    Utils.optString(normalizedtextElement,"url") + "\"" +
                    " width=\"100%\"" +
                    " height=\"330\" style=\"border:none;overflow:hidden\" ></iframe>";
            ElementWebViewGraph fbVideo = new ElementWebViewGraph(null, graphic);
            elements.add(fbVideo);
        } else if (TextUtils.equals(type, "facebook-post")) {
            String graphic = "<iframe src=\"https://www.facebook.com/plugins/post.php?" +
                    Utils.optString(normalizedtextElement,"url") + "\"" +
                    "  width=\"100%\" height=\"274\" style=\"border:none;overflow:hidden\" scrolling=\"no\"" +
                    " frameborder=\"0\" allowTransparency=\"true\" allow=\"encrypted-media\"></iframe>";
            ElementWebViewGraph fbPost = new ElementWebViewGraph(null, graphic);
            elements.add(fbPost);
        } else if (TextUtils.equals(type, "image-reference") ||
                TextUtils.equals(type, "image-external") ||
                TextUtils.equals(type, "graph-reference") ||
                (checkType(rulesMap, type, "image-reference"))) {
            // A graphic may embed a player; an image is added directly; an unknown id with a url
            // becomes a new image. An id that resolves to any other multimedia type adds nothing.
            String idImagen = normalizedtextElement.optString("id");

            Multimedia multimedia = item != null ? item.findMultimediaById(idImagen) : null;

            if (multimedia instanceof MultimediaGraphic) {
                int size = elements.size();
                String graphic = ((MultimediaGraphic) multimedia).getGraphic();
                String index = "OO.Player.create('ooyalaplayer', \"";
                // Example: markup containing the create call followed by "abc123" yields id
                // "abc123", the text between the marker and the next quote. graphic is cut down to
                // the text after the marker, so the search below runs only on that remainder.
                int first = graphic.indexOf(index);
                if (first != -1) {
                    graphic = graphic.substring(first + index.length());
                    String id = graphic.substring(0, graphic.indexOf("\""));
                    ElementOoyala ooyala = new ElementOoyala();
                    ooyala.setVideoId(id);
                    ooyala.setName(multimedia.getTitulo());
                    elements.add(ooyala);
                }

                int indexOf = graphic.indexOf("media=");
                boolean hasJwPlayer = graphic.contains("jwplayer");
                if (hasJwPlayer && indexOf != -1) {
                    // Takes the eight characters after "media=". Example: "media=AbCd1234xyz"
                    // gives "AbCd1234".
                    String jwPlayerId = graphic.substring(indexOf + 6);
                    jwPlayerId = jwPlayerId.substring(0, 8);

                    ElementJWPlayer jwplayer = new ElementJWPlayer();
                    jwplayer.setVideoId(jwPlayerId);
                    jwplayer.setTitle(multimedia.getTitulo());
                    elements.add(jwplayer);
                }

                if (size == elements.size()) {
                    setGraphElement((MultimediaGraphic) multimedia);
                }
            } else if (multimedia instanceof MultimediaImagen) {
                elements.add(multimedia);
            } else if ((multimedia == null) && !TextUtils.isEmpty(link)) {
                // No matching multimedia: the entry url alone becomes an image element.
                multimedia = new MultimediaImagen();
                ((MultimediaImagen) multimedia).setUrl(link);
                elements.add(multimedia);
            }

            Boolean rule = rulesAdvMap.get("image-reference");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "snippet-keysblock") || TextUtils.equals(type, "snippet-keyblock")) {
            // The title element comes first. Each keys-block item then becomes one keys element,
            // either from nested key/key-description entries or, without nesting, from its single
            // content string. Children of any other type are ignored.
            String title = Utils.optString(normalizedtextElement, "title");
            String subtitle = Utils.optString(normalizedtextElement, "byline");

            ElementClavesTitle keysTitle = new ElementClavesTitle(title, subtitle);
            keysTitle.setNumParrafo(i);
            elements.add(keysTitle);


            JSONArray contentArray = normalizedtextElement.optJSONArray("content");
            if (contentArray != null) {
                for (int j = 0; j < contentArray.length(); j++) {
                    JSONObject contentObject = contentArray.optJSONObject(j);
                    String contentType = contentObject.optString("type");

                    if (TextUtils.equals(contentType, "snippet-keysblock-item") || TextUtils.equals(contentType, "snippet-keyblock-item")) {

                        JSONArray contentArrayItem = contentObject.optJSONArray("content");
                        if (contentArrayItem != null) {

                            ElementClaves keys = new ElementClaves();
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<String> subtitles = new ArrayList<>();

                            loadSnippetItemValues(contentArrayItem, titles, subtitles, "key", "key-description");
                            keys.setTitle(title);
                            keys.setTexts(titles);
                            keys.setSubtitles(subtitles);
                            elements.add(keys);
                        } else {
                            String extraContent = contentObject.optString("content");
                            List<String> textos = new ArrayList<>();
                            textos.add(extraContent);

                            ElementClaves keys = new ElementClaves();
                            keys.setTexts(textos);
                            elements.add(keys);
                        }
                    }
                }
            } else {
                // Without a content array, the content string becomes one keys element with no
                // title element data.
                String content = normalizedtextElement.optString("content");
                List<String> textos = new ArrayList<>();
                textos.add(content);

                ElementClaves keys = new ElementClaves();
                keys.setTexts(textos);
                elements.add(keys);
            }

            Boolean rule = rulesAdvMap.get("snippet-keysblock");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "player-card-snippet")) {
            // The rule is looked up with the raw type, so an alias from rulesMap needs its own key
            // in rulesAdvMap to have a non-default value.
            ElementCardPlayer elementCardPlayer = getElementPlayerCard(normalizedtextElement);
            elements.add(elementCardPlayer);

            String elementCardPlayerType = type;
            Boolean rule = rulesAdvMap.get(elementCardPlayerType);
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "competitor-card-snippet")) {
            // Same rule lookup by raw type as the player card.
            ElementCardCompetitor elementCardCompetitor = getElementCompetitorCard(normalizedtextElement);
            elements.add(elementCardCompetitor);

            String elementCardCompetitorType = type;
            Boolean rule = rulesAdvMap.get(elementCardCompetitorType);
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "snippet-card")) {
            // Same layout as the keys block, but here term entries end up as the element's
            // subtitles and description entries as its texts, the reverse of the keys block's
            // mapping.
            String title = Utils.optString(normalizedtextElement, "title");
            String subtitle = Utils.optString(normalizedtextElement, "byline");

            ElementFichaTitle fichaTitle = new ElementFichaTitle(title, subtitle);
            fichaTitle.setNumParrafo(i);
            elements.add(fichaTitle);


            JSONArray contentArray = normalizedtextElement.optJSONArray("content");
            if (contentArray != null) {
                for (int j = 0; j < contentArray.length(); j++) {
                    JSONObject contentObject = contentArray.optJSONObject(j);
                    String contentType = contentObject.optString("type");

                    if (TextUtils.equals(contentType, "snippet-card-item")) {

                        JSONArray contentArrayItem = contentObject.optJSONArray("content");
                        if (contentArrayItem != null) {

                            ElementFicha keys = new ElementFicha();
                            ArrayList<String> titles = new ArrayList<>();
                            ArrayList<String> subtitles = new ArrayList<>();

                            loadSnippetItemValues(contentArrayItem, titles, subtitles, "term", "description");
                            keys.setTitle(title);
                            keys.setTexts(subtitles);
                            keys.setSubtitles(titles);
                            elements.add(keys);
                        } else {
                            String extraContent = contentObject.optString("content");
                            List<String> textos = new ArrayList<>();
                            textos.add(extraContent);

                            ElementFicha keys = new ElementFicha();
                            keys.setTexts(textos);
                            elements.add(keys);
                        }
                    }
                }
            } else {
                String content = normalizedtextElement.optString("content");
                List<String> textos = new ArrayList<>();
                textos.add(content);

                ElementFicha keys = new ElementFicha();
                keys.setTexts(textos);
                elements.add(keys);
            }

            Boolean rule = rulesAdvMap.get("snippet-card");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "snippet-interview")) {
            // Each interview item becomes one question/answer element and is closed into its own
            // paragraph at once. The first paragraph also takes the title element. Example: title,
            // item, ad, item gives [title, QA1], an ad numbered at the next index, then [QA2].
            String title = Utils.optString(normalizedtextElement, "title");
            ElementEntrevistaTitle element = new ElementEntrevistaTitle(title);
            element.setNumParrafo(i);
            elements.add(element);

            JSONArray contentArray = normalizedtextElement.optJSONArray("content");
            if (contentArray != null) {
                for (int j = 0; j < contentArray.length(); j++) {
                    JSONObject contentObject = contentArray.optJSONObject(j);
                    String contentType = contentObject.optString("type");

                    if (TextUtils.equals(contentType, "snippet-interview-item")) {

                        JSONArray contentArrayItem = contentObject.optJSONArray("content");
                        if (contentArrayItem != null) {

                            // If an item has several term or description entries, the last of each
                            // wins; a missing one stays "".
                            String termType = "term";
                            String descriptionType = "description";
                            String question = "";
                            String answer = "";
                            for (int k = 0; k < contentArrayItem.length(); k++) {
                                JSONObject obj = contentArrayItem.optJSONObject(k);
                                String objType = obj.optString("type");
                                if (TextUtils.equals(objType, termType)) {
                                    question = obj.optString("content");
                                } else if (TextUtils.equals(objType, descriptionType)) {
                                    answer = obj.optString("content");
                                }
                            }
                            ElementEntrevistaPreguntaRespuesta entrevista = new ElementEntrevistaPreguntaRespuesta(question, answer);
                            entrevista.setNumParrafo(i);
                            elements.add(entrevista);
                            addElementsToCellList();
                        }
                    } else if (checkType(rulesMap, contentType, "ad-slot")) {
                        // Ads inside the interview take the current paragraph count as their
                        // position, which sits between the closed pairs.
                        ElementAd ad = new ElementAd();
                        ad.setNumParrafo((allCells.size()));
                        adsSlots.add(ad);
                    }
                }

            }
            Boolean rule = rulesAdvMap.get("snippet-interview");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "snippet-quote")) {
            // Every quote item becomes a quote element with author and text. Without a content
            // array, the content string becomes plain text.
            JSONArray contentArray = normalizedtextElement.optJSONArray("content");
            if (contentArray != null) {
                for (int j = 0; j < contentArray.length(); j++) {
                    JSONObject contentObject = contentArray.optJSONObject(j);
                    String contentType = contentObject.optString("type");

                    if (TextUtils.equals(contentType, "snippet-quote-item")) {

                        ElementCitas citas = new ElementCitas();
                        String author = contentObject.optString("author");
                        String textoCita = contentObject.optString("content");
                        citas.setAutor(author);
                        citas.setTexto(textoCita);
                        citas.setNumParrafo(i);
                        elements.add(citas);
                    }
                }
            } else {
                String content = normalizedtextElement.optString("content");
                ElementTexto texto = new ElementTexto();
                texto.setTexto(content);
                elements.add(texto);
            }

            Boolean rule = rulesAdvMap.get("snippet-quote");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "orderlist") ||
                checkType(rulesMap, type, "unorderlist")) {

            // The list is built only when a content array exists. Without one, nothing is added
            // and true is returned, because enabled keeps its default.
            JSONArray contentArray = normalizedtextElement.optJSONArray("content");
            ElementList list = null;
            List<String> textos = new ArrayList<>();
            if (contentArray != null) {
                for (int j = 0; j < contentArray.length(); j++) {
                    JSONObject contentObject = contentArray.optJSONObject(j);
                    String itemText = contentObject.optString("content");
                    textos.add(itemText);
                }
                if (checkType(rulesMap, type, "orderlist")) {
                    list = new ElementOList();
                    Boolean rule = rulesAdvMap.get("orderlist");
                    enabled = (rule == null) || rule;
                } else {
                    list = new ElementUList();
                    Boolean rule = rulesAdvMap.get("unorderlist");
                    enabled = (rule == null) || rule;
                }

                list.setTexts(textos);
                list.setNumParrafo(i);
                elements.add(list);
            }
            return enabled;
        } else if (checkType(rulesMap, type, "snippet-ranking")) {
            // With a content array, one ranking element collects only "list-item" texts; without
            // it, only a title element is added.
            String title = Utils.optString(normalizedtextElement, "title");

            JSONArray contentArray = normalizedtextElement.optJSONArray("content");
            if (contentArray != null) {

                ElementRanking element = new ElementRanking();
                element.setTitle(title);
                List<String> textos = new ArrayList<>();
                for (int j = 0; j < contentArray.length(); j++) {
                    JSONObject contentObject = contentArray.optJSONObject(j);
                    String contentType = contentObject.optString("type");

                    if (TextUtils.equals(contentType, "list-item")) {

                        String textoRanking = contentObject.optString("content");
                        textos.add(textoRanking);
                    }
                }
                element.setTexts(textos);
                elements.add(element);
            } else {
                ElementRankingTitle rankingTitle = new ElementRankingTitle(title);
                rankingTitle.setNumParrafo(i);
                elements.add(rankingTitle);
            }

            Boolean rule = rulesAdvMap.get("snippet-ranking");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "summary")) {
            // The title becomes plain text. Children are parsed recursively with the same index,
            // and their return values are ignored, so the whole summary joins one paragraph unless
            // a child closes one itself, as an interview does.
            String title = Utils.optString(normalizedtextElement, "title");
            if (!TextUtils.isEmpty(title)) {
                addElementText(title);
            }

            JSONArray contentArray = normalizedtextElement.optJSONArray("content");
            if (contentArray != null) {
                for (int j = 0; j < contentArray.length(); j++) {
                    parseNormalizedElement(item, i, contentArray.optJSONObject(j), rulesMap, rulesAdvMap);
                }
            }

            Boolean rule = rulesAdvMap.get("summary");
            return (rule == null) || rule;
        } else if (checkType(rulesMap, type, "ad-slot")) {
            // Records an ad at the number of paragraphs already closed; nothing is added to
            // elements. Example: after 3 paragraphs the ad gets position 3. Falls through to
            // false.
            ElementAd ad = new ElementAd();
            ad.setNumParrafo((allCells.size()));
            adsSlots.add(ad);
        } else if (checkType(rulesMap, type, "amazon")) {
            // Position comes from the paragraph count like ad slots. Returns false, so the element
            // shares its paragraph with what follows.
            ElementAmazon amazon = new ElementAmazon();
            amazon.setUrl(link);
            amazon.setAsin(Utils.optString(normalizedtextElement, "asin"));
            amazon.setPrice(Utils.optString(normalizedtextElement, "price"));
            amazon.setDiscount(Utils.optString(normalizedtextElement, "save"));
            amazon.setNumParrafo((allCells.size()));
            elements.add(amazon);
        }

        return false;
    }

    /**
     * Reads the card fields by their JSON keys. The constructor takes them in its own order, so
     * any reordering there must be matched here or fields end up mislabelled.
     */
    private ElementCardPlayer getElementPlayerCard(JSONObject normalizedtextElement) {

        String name = Utils.optString(normalizedtextElement, "name");
        String korCode = Utils.optString(normalizedtextElement, "number");
        String position = Utils.optString(normalizedtextElement, "playerPosition");
        String age = Utils.optString(normalizedtextElement, "age");
        String country = Utils.optString(normalizedtextElement, "firstNationality");
        String shield = Utils.optString(normalizedtextElement, "teamLogo");
        String fullName = Utils.optString(normalizedtextElement, "teamName");
        String profile = Utils.optString(normalizedtextElement, "img");
        String tournament = Utils.optString(normalizedtextElement, "competitionName");
        String games = Utils.optString(normalizedtextElement, "playedGames");
        String totalGames = Utils.optString(normalizedtextElement, "totalGames");
        String goals = Utils.optString(normalizedtextElement, "goals");
        String perceptualCards = Utils.optString(normalizedtextElement, "yellowCards");
        String dismissCards = Utils.optString(normalizedtextElement, "redCards");
        String totalCards = Utils.optString(normalizedtextElement, "totalCards");
        String misconductAverage = Utils.optString(normalizedtextElement, "avgCards");
        String goalsAverage = Utils.optString(normalizedtextElement, "avgGoals");
        String profileLink = Utils.optString(normalizedtextElement, "playerMainLink");
        String desktopLink = Utils.optString(normalizedtextElement, "playerDetailLink");
        String backLink = Utils.optString(normalizedtextElement, "competitorMainLink");
        String typeCardSnippet = Utils.optString(normalizedtextElement, "typeCardSnippet");


        return new ElementCardPlayer(name, shield, typeCardSnippet, position, country,
                tournament, profile, games, goals, goalsAverage, korCode, age, fullName,
                totalGames, perceptualCards, dismissCards, totalCards, misconductAverage, profileLink, desktopLink, backLink);
    }

    /**
     * Same pattern as the player card, with team statistics keys in the constructor's own order.
     */
    private ElementCardCompetitor getElementCompetitorCard(JSONObject normalizedtextElement) {

        String name = Utils.optString(normalizedtextElement, "name");
        String position = Utils.optString(normalizedtextElement, "teamPosition");
        String host = Utils.optString(normalizedtextElement, "country");
        String shield = Utils.optString(normalizedtextElement, "teamLogo");
        String profile = Utils.optString(normalizedtextElement, "img");
        String category = Utils.optString(normalizedtextElement, "tournament");
        String points = Utils.optString(normalizedtextElement, "competitionPoints");
        String games = Utils.optString(normalizedtextElement, "playedGames");
        String gamesWin = Utils.optString(normalizedtextElement, "playedWon");
        String gamesTied = Utils.optString(normalizedtextElement, "playedDrawn");
        String gamesLose = Utils.optString(normalizedtextElement, "playedLost");
        String goals = Utils.optString(normalizedtextElement, "goals");
        String misconductAverage = Utils.optString(normalizedtextElement, "goalsCards");
        String misconductAverageFromFavoritos = Utils.optString(normalizedtextElement, "avgGoalsF");
        String misconductAverageFromAvantos = Utils.optString(normalizedtextElement, "avgGoalsC");
        String profileLink = Utils.optString(normalizedtextElement, "competitorMainLink");
        String desktopLink = Utils.optString(normalizedtextElement, "competitorDetailLink");
        String typeCardSnippet = Utils.optString(normalizedtextElement, "typeCardSnippet");

        return new ElementCardCompetitor(name, shield, typeCardSnippet, position, host,
                category, profile, games, goals, misconductAverageFromFavoritos, points, gamesWin, gamesTied,
                gamesLose, misconductAverage, misconductAverageFromAvantos, profileLink, desktopLink);
    }

    /**
     * An exact match wins first; otherwise the type must appear in the alias list stored under the
     * family tag. Example: with {"paragraph": ["p"]}, type "p" matches "paragraph". A null map
     * allows exact matches only.
     */
    private boolean checkType(Map<String, List<String>> rulesMap, String type, String elementTag) {
        if (TextUtils.equals(type, elementTag)) {
            return true;
        }

        if (rulesMap == null) {
            return false;
        }

        List<String> elementList = rulesMap.get(elementTag);
        return (elementList != null) && elementList.contains(type);
    }

    private String getMediaProURL(String idMedPro) {
        // The id is concatenated unencoded into a fixed embed address with a fixed user parameter.
        return "https://playerclipslaliga.tv/embed?media=" + idMedPro + "&user=MEDIAPRO_USER_ID";
    }

    protected String getInstagramURL(String id) {
        // Appends the id to the post path; subclasses may override it to build a different URL.
        return "https://www.instagram.com/p/" + id;
    }

    /**
     * Appends to the caller's lists in document order; entries of other types are skipped, so the
     * two lists may differ in length.
     */
    private void loadSnippetItemValues(JSONArray contentArrayItem, List<String> titles, List<String> subtitles, String typeTitles, String typeSubTitles) {
        for (int j = 0; j < contentArrayItem.length(); j++) {
            JSONObject object = contentArrayItem.optJSONObject(j);
            String contentType = object.optString("type");
            if (TextUtils.equals(contentType, typeTitles)) {
                titles.add(object.optString("content"));
            } else if (TextUtils.equals(contentType, typeSubTitles)) {
                subtitles.add(object.optString("content"));
            }
        }
    }

    private void setGraphElement(MultimediaGraphic graphic) {
        // Keeps the graphic's url when set. Otherwise it takes the first img src and then the
        // first iframe src in the markup. Example: <img class="x" src="a.png"> gives "a.png",
        // everything after src= up to the next quote.
        String graphicText = graphic.getGraphic();
        String link = graphic.getUrl();
        if (graphicText != null) {
            if (TextUtils.isEmpty(link)) {
                Pattern pattern = Pattern.compile("<img.*?src=[\"]*([^\"]*)");
                Matcher matcher = pattern.matcher(graphicText);

                if (matcher.find()) {
                    link = matcher.group(1);
                }
            }

            if (TextUtils.isEmpty(link)) {
                Pattern pattern = Pattern.compile("<iframe.*?src=[\"]*([^\"]*)");
                Matcher matcher = pattern.matcher(graphicText);

                if (matcher.find()) {
                    link = matcher.group(1);
                }
            }
        }
        // The element gets both the link and the raw markup, together with the title and author.
        ElementWebViewGraph webViewGraph = new ElementWebViewGraph(link, graphicText, graphic.getTitulo(), graphic.getAutor());
        elements.add(webViewGraph);
    }

    /**
     * Empty or null text adds nothing, so it never produces an empty paragraph.
     */
    private void addElementText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ElementTexto texto = new ElementTexto();
        texto.setTexto(content);
        elements.add(texto);
    }

    public NoticiaItem parseMultimediaList(JSONArray data) {
        // Wraps the array in a fresh news item with keepHidden true and returns it only as a
        // carrier for multimedia and thumbnail.
        NoticiaItem item = new NoticiaItem();
        parseMultimediaList(item, data, true);
        return item;
    }

    protected void parseMultimediaList(CMSItem item, JSONArray array) {
        // keepHidden false: image clip URLs are not parsed.
        parseMultimediaList(item, array, false);
    }

    protected void parseMultimediaList(CMSItem item, JSONArray array, boolean keepHidden) {
        // LinkedHashMap keeps JSON order. A repeated id replaces the earlier value but keeps its
        // original position.
        Map<String, Multimedia> multimedia = new LinkedHashMap<>();
        String thumbnail = null;
        // Id of the multimedia that ended the loop early, used as thumbnail
        String selectedId = null;
        ArrayList<String> multimediaPrincipales = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);

                Multimedia parseMultimedia = parseMultimedia(item, object, keepHidden);
                if (parseMultimedia != null) {
                    String id = parseMultimedia.getId();
                    // Entries without an id are dropped entirely and can never become thumbnail or
                    // principal.
                    if ((id != null) && !id.isEmpty()) {
                        //En los vídeos el primer vídeo es el principal (ignoro el atributo position)
                        if (("video".equals(item.getType()))) {
                            // For "video" items the first video wins and the loop stops; earlier
                            // non-video entries are skipped. This check comes before the lite one,
                            // so it also applies to list items.
                            if (parseMultimedia instanceof MultimediaVideo) {
                                multimediaPrincipales.add(id);
                                multimedia.put(id, parseMultimedia);
                                selectedId = id;
                                break;
                            }
                        } else if (item.isLiteVersion()) {
                            if (item instanceof AlbumItem) {
                                // A lite album keeps only its first multimedia that has an id.
                                multimedia.put(id, parseMultimedia);
                                selectedId = id;
                                break;
                            } else if ((item instanceof NoticiaItem) && parseMultimedia.hasPosition()) {
                                // A lite news item keeps only the first multimedia that has a
                                // position.
                                multimediaPrincipales.add(id);
                                multimedia.put(id, parseMultimedia);
                                selectedId = id;
                                break;
                            }
                        } else {
                            // Full mode keeps everything. Example: [img1 vertical, img2 principal]
                            // gives principales [img2, img1], because principals are inserted at
                            // the front and verticals appended.
                            multimedia.put(id, parseMultimedia);

                            if (item instanceof NoticiaItem) {
                                if (parseMultimedia.isPrincipal()) {
                                    multimediaPrincipales.add(0, id);
                                } else if (parseMultimedia.isVertical()) {
                                    multimediaPrincipales.add(id);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (item instanceof NoticiaItem) {
            ((NoticiaItem) item).setMultimediaPrincipales(multimediaPrincipales);
        }
        item.setMultimedia(multimedia);

        // Full news items take the thumbnail from getFirstImagePrincipal, then
        // getFirstVideoPrincipal; albums take the first entry; other items take selectedId, which
        // only an early break sets.
        if (!item.isLiteVersion()) {
            if (item instanceof NoticiaItem) {
                Multimedia firstPrincipal = ((NoticiaItem) item).getFirstImagePrincipal();
                if (firstPrincipal == null) {
                    firstPrincipal = ((NoticiaItem) item).getFirstVideoPrincipal();
                }

                if (firstPrincipal != null) {
                    thumbnail = firstPrincipal.getId();
                }
            } else if (item instanceof AlbumItem) {
                if (multimedia.size() > 0) {
                    thumbnail = multimedia.values().iterator().next().getId();
                }
            } else {
                thumbnail = selectedId;
            }
        } else {
            // Lite items use the entry that stopped the loop, or null if none qualified.
            thumbnail = selectedId;
        }

        item.setThumbnail(thumbnail);
    }

    protected Multimedia parseMultimedia(CMSItem item, JSONObject object, boolean keepHidden) {
        // Only "image", "video" and "graphic" entries give a result; any other type returns null.
        // Common fields are applied at the end to whichever object was built.
        Multimedia multimedia = null;

        if (object != null) {
            JSONObject resource = object.optJSONObject("resource");
            String type = object.optString("type");

            switch (type) {
                case "image":
                    MultimediaImagen image = new MultimediaImagen();
                    image.setUrl(Utils.optString(object, "url"));
                    image.setWidth(object.optInt("width"));
                    image.setHeight(object.optInt("height"));
                    image.setDescription(object.optString("descripcion"));
                    // With keepHidden, clip data is read from "clipUrls" as a list and from
                    // "clips" as an object keyed by name. When both exist, the later setClipUrls
                    // call replaces the first list.
                    if(keepHidden) {
                        final JSONArray clipUrls = object.optJSONArray("clipUrls");
                        if(clipUrls != null) {
                            final List<Clip> resources= new ArrayList<>();
                            for(int i=0; i<clipUrls.length(); i++) {
                                final JSONObject resourceObject = clipUrls.optJSONObject(i);
                                final int size = resourceObject.optInt("size", 0);

                                resources.add(new Clip(size, resourceObject.optString("url")));
                            }
                            image.setClipUrls(resources);
                        }
                        final JSONObject clipsObject = object.optJSONObject("clips");
                        if(clipsObject != null) {
                            final List<Clip> resources= new ArrayList<>();
                            for (final Iterator<String> iter = clipsObject.keys(); iter.hasNext();) {
                                final String key = iter.next();
                                final JSONObject resourceObject = clipsObject.optJSONObject(key);
                                if(resourceObject != null) {
                                    resources.add(new Clip(key, resourceObject.optString("url"),
                                            resourceObject.optInt("width"), resourceObject.optInt("height")));
                                }
                            }
                            image.setClipUrls(resources);
                        }
                    }

                    multimedia = image;
                    break;
                case "video":
                    final MultimediaVideo video = new MultimediaVideo();
                    // Advertising defaults to true when "publicidad" is missing.
                    video.setHasPublicidad(object.optBoolean("publicidad", true));
                    video.setDuration(Utils.optString(object, "duration"));
                    if (resource != null) {
                        video.setIdFrame(Utils.optString(resource, "idFrame"));
                    }
                    // Takes the parent item's publish timestamp, or 0 when no item is passed.
                    video.setPublishedAtTimestamp(item != null ? item.getPublishedAtTimestamp() : 0);

                    setVideoData(object, video);
                    multimedia = video;
                    break;
                case "graphic":
                    final String url = Utils.optString(object, "url");
                    final String graphic = object.optString("graphic", "");
                    // True only when the graphic markup is empty and the url passes
                    // Utils.isExtension for jpg, jpeg or png; such a graphic becomes a plain image
                    // below.
                    boolean isGIFGraphic = (TextUtils.isEmpty(graphic) && (!TextUtils.isEmpty(url) &&
                            (Utils.isExtension(url, "jpg")
                                    || Utils.isExtension(url, "jpeg")
                                    || Utils.isExtension(url, "png"))));
                    // The markup is split on ";" so that entity-encoded attributes fall into
                    // separate pieces. The MediaPro check wins over DAZN, then the image url, then
                    // plain markup.
                    String[] infoGraphic = graphic.split(";");
                    final String mediaProURL = getInfoMediaPro(infoGraphic);
                    final String DAZNService = getInfoDAZN(infoGraphic);
                    if (!TextUtils.isEmpty(mediaProURL)) {
                        MultimediaVideo videoTemp = new MultimediaVideo();
                        videoTemp.setHasPublicidad(object.optBoolean("publicidad", true));
                        videoTemp.setDuration(Utils.optString(object, "duration"));
                        if (resource != null) {
                            videoTemp.setIdFrame(Utils.optString(resource, "idFrame"));
                        }
                        videoTemp.setUrlMediaPro(mediaProURL);
                        videoTemp.setPublishedAtTimestamp(item != null ? item.getPublishedAtTimestamp() : 0);
                        // The provider is set to the entry's own "type" ("graphic"). setVideoData
                        // runs after it and overrides it when videoData names a provider; its
                        // urlIframe also replaces the URL just set.
                        videoTemp.setVideoProvider(Utils.optString(object, "type"));

                        setVideoData(object, videoTemp);
                        multimedia = videoTemp;
                    } else if (!TextUtils.isEmpty(DAZNService)) {
                        MultimediaVideo video1 = new MultimediaVideo();
                        video1.setHasPublicidad(object.optBoolean("publicidad", true));
                        video1.setDuration(Utils.optString(object, "duration"));
                        if (resource != null) {
                            video1.setIdFrame(Utils.optString(resource, "idFrame"));
                        }
                        video1.setUrlDazn(DAZNService);
                        video1.setPublishedAtTimestamp(item != null ? item.getPublishedAtTimestamp() : 0);
                        video1.setVideoProvider(Utils.optString(object, "type"));

                        setVideoData(object, video1);
                        multimedia = video1;

                    } else if (isGIFGraphic) {
                        final MultimediaImagen image1 = new MultimediaImagen();
                        image1.setUrl(url);
                        image1.setWidth(object.optInt("width"));
                        image1.setHeight(object.optInt("height"));
                        image1.setDescription(object.optString("descripcion"));
                        image1.setAutor(object.optString("autor"));
                        image1.setTitulo(object.optString("titulo"));
                        multimedia = image1;

                    } else {
                        MultimediaGraphic temp = new MultimediaGraphic();
                        // Only these four entities are unescaped before the src search.
                        String graph = graphic.replaceAll("&quot;", "\"");
                        graph = graph.replaceAll("&lt;", "<");
                        graph = graph.replaceAll("&gt;", ">");
                        graph = graph.replaceAll("&#039;", "'");

                        temp.setGraphic(graph);

                        Pattern pattern = Pattern.compile("<img.*?src=[\"]*([^\"]*)");
                        Matcher matcher = pattern.matcher(graph);
                        String imgSrc = null;
                        if (matcher.find()) {
                            imgSrc = matcher.group(1);
                        } else {
                            pattern = Pattern.compile("<iframe.*?src=[\"]*([^\"]*)");
                            matcher = pattern.matcher(graph);
                            if (matcher.find()) {
                                imgSrc = matcher.group(1);
                            }
                        }
                        temp.setUrl(imgSrc);

                        // A src ending in an image extension turns the graphic into an image.
                        // Title and author are copied before the common block below runs, which
                        // then fills them from the JSON.
                        if ((temp.getUrl() != null) && (Utils.isExtension(temp.getUrl(), "png") ||
                                Utils.isExtension(temp.getUrl(), "jpg") ||
                                Utils.isExtension(temp.getUrl(), "jpeg"))) {
                            MultimediaImagen imagen = new MultimediaImagen();
                            imagen.setAutor(temp.getAutor());
                            imagen.setTitulo(temp.getTitulo());
                            imagen.setUrl(temp.getUrl());
                            multimedia = imagen;

                        } else {
                            multimedia = temp;
                        }
                        break;
                    }
                    break;
            }

            if (multimedia != null) {
                multimedia.setId(Utils.optString(object, "id"));
                multimedia.setTitulo(Utils.optString(object, "titulo"));
                // Author is filled only when the builder left it empty, so an author set in the
                // graphic-image branch is kept.
                if (TextUtils.isEmpty(multimedia.getAutor())) {
                    multimedia.setAutor(Utils.optString(object, "autor"));
                }
                multimedia.setPosition(Utils.optString(object, "position"));
                multimedia.setHasIcon(Utils.optString(object, "hasIcon"));
                // A provider already set by a builder or by videoData is not overwritten by the
                // entry's "videoProvider".
                if (TextUtils.isEmpty(multimedia.getVideoProvider())) {
                    multimedia.setVideoProvider(Utils.optString(object, "videoProvider"));
                }
            }
        }

        return multimedia;
    }

    private void setVideoData(JSONObject object, MultimediaVideo video) {
        // Everything is read from videoData.elementoMultimedia; when either is missing, the video
        // keeps its existing fields.
        JSONObject videoData = object.optJSONObject("videoData");
        if (videoData != null) {
            JSONObject elementoMultimedia = videoData.optJSONObject("elementoMultimedia");
            StringBuilder categoria = new StringBuilder();
            if (elementoMultimedia != null) {

                JSONArray catalogacionesJSON = elementoMultimedia.optJSONArray("catalogaciones");
                for (int j = 0; (catalogacionesJSON != null) && (j < catalogacionesJSON.length()); j++) {
                    // A separator is written for every index after the first, even when the entry
                    // is missing or has no name. Example: ["A", null, "B"] gives "A,,B".
                    if (j != 0) categoria.append(",");
                    JSONObject categoriaObj = catalogacionesJSON.optJSONObject(j);
                    if (categoriaObj != null) {
                        String name = Utils.optString(categoriaObj, "nombre");
                        if (!TextUtils.isEmpty(name)) {
                            categoria.append(name);
                        }
                    }
                }

                JSONArray videoTagsJSON = elementoMultimedia.optJSONArray("videoTags");
                StringBuilder videoTags = new StringBuilder();
                for (int j = 0; (videoTagsJSON != null) && (j < videoTagsJSON.length()); j++) {
                    if (j != 0) videoTags.append(",");
                    videoTags.append(videoTagsJSON.optString(j));
                }
                String builderString = videoTags.toString();
                String proveedor = Utils.optString(elementoMultimedia, "proveedor");
                String urlIframe = Utils.optString(elementoMultimedia, "urlIframe");
                String videoProvider = Utils.optString(elementoMultimedia, "videoProvider");

                video.setCategoria(String.valueOf(categoria));
                video.setVideoTags(builderString);
                // Provider, video provider and iframe URL are each applied only when non-empty, so
                // empty values never erase earlier ones.
                if (!TextUtils.isEmpty(proveedor)) {
                    video.setProvider(proveedor);
                }
                if (!TextUtils.isEmpty(videoProvider)) {
                    video.setVideoProvider(videoProvider);
                }
                if (!TextUtils.isEmpty(urlIframe)) {
                    video.setUrlMediaPro(urlIframe);
                }
            }
        }
    }

    protected String getInfoMediaPro(String[] infoGraphic) {
        // Returns null unless some piece contains "mediapro". The URL starts at the first piece
        // containing "http" and joins the following pieces, without the semicolons, until one
        // contains "user". Example: ["src=&quot", "http…media=1&amp", "user=2&quot"] gives
        // "http…media=1&user=2".
        String mediaProURL = "";
        Boolean mediaProFound = false;
        Boolean urlFound = false;
        for (int i = 0; i < infoGraphic.length; i++) {
            if (!mediaProFound) {
                mediaProFound = infoGraphic[i].contains("mediapro");
            }
            // Without a later piece containing "user", every remaining piece is appended and no
            // entity cleanup happens.
            if (urlFound) {
                mediaProURL += infoGraphic[i];
                if (infoGraphic[i].contains("user")) {
                    mediaProURL = mediaProURL.replaceAll("&amp", "&");
                    mediaProURL = mediaProURL.replaceAll("&quot", "");
                    break;
                }
            }

            if (infoGraphic[i].contains("http") && !urlFound) {
                mediaProURL = infoGraphic[i];
                urlFound = true;
            }
        }
        if (mediaProFound) {
            return mediaProURL;
        }
        return null;
    }

    protected String getInfoDAZN(String[] infoGraphic) {
        // Returns the first piece containing "daznservices" with "&quot" removed, or "" when none
        // matches, which the caller treats as not found.
        String daznURL = "";
        for (String str : infoGraphic) {
            if (str.contains("daznservices")) {
                str = str.replaceAll("&quot", "");
                return str;
            }
        }
        return daznURL;
    }

    protected ArrayList<Tag> parseTagsList(JSONArray tags) {
        // Non-object entries are skipped, since parseTag returns null only for a null object.
        ArrayList<Tag> tagsList = new ArrayList<>();
        if (tags != null) {
            for (int i = 0; i < tags.length(); i++) {
                Tag tag = parseTag(tags.optJSONObject(i));
                if (tag != null) {
                    tagsList.add(tag);
                }
            }
        }
        return tagsList;
    }

    protected Tag parseTag(JSONObject o) {
        Tag tag = null;

        if (o != null) {
            tag = new Tag();
            tag.setNameTag(Utils.optString(o, "nameTag"));
            tag.setRelevance(Utils.optString(o, "relevance"));
            tag.setAutocoverUrl(Utils.optString(o, "autocoverUrl"));

            String idTag = Utils.optString(o, "idTag");
            tag.setIdTag(idTag);
        }
        return tag;
    }

    protected ArrayList<AdemasItem> parseAdemasList(JSONArray array) {
        // Skips non-object entries; always returns a list, possibly empty.
        ArrayList<AdemasItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                AdemasItem item = parseAdemas(array.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    protected AdemasItem parseAdemas(JSONObject object) {
        AdemasItem item = null;

        if (object != null) {
            item = new AdemasItem();
            item.setTitulo(Utils.optString(object, "titulo"));
            item.setEnlace(Utils.optString(object, "enlace"));
        }
        return item;
    }

    protected ArrayList<ApoyoItem> parseApoyoList(JSONArray array) {
        // Same skip-and-collect pattern as the other list helpers.
        ArrayList<ApoyoItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ApoyoItem item = parseApoyo(array.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    protected ApoyoItem parseApoyo(JSONObject object) {
        ApoyoItem item = null;

        if (object != null) {
            item = new ApoyoItem();
            item.setTitulo(Utils.optString(object, "titulo"));
            item.setEnlace(Utils.optString(object, "enlace"));
            item.setDescripcion(Utils.optString(object, "descripcion"));
        }
        return item;
    }

    protected ArrayList<SubtituloItem> parseSubtituloList(JSONArray array) {
        // Each subtitle keeps its cintillo, titulo and url as link.
        ArrayList<SubtituloItem> items = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                SubtituloItem item = parseSubtitulo(array.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    protected SubtituloItem parseSubtitulo(JSONObject object) {
        SubtituloItem item = null;

        if (object != null) {
            item = new SubtituloItem();
            item.setCintillo(Utils.optString(object, "cintillo"));
            item.setTitulo(Utils.optString(object, "titulo"));
            item.setLink(Utils.optString(object, "url"));
        }
        return item;
    }

    protected ArrayList<Sumario> parseSumarioList(JSONArray array) {
        // Keeps only entries that parseSumario accepts.
        ArrayList<Sumario> sumarios = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Sumario sumario = parseSumario(array.optJSONObject(i));
                if (sumario != null) {
                    sumarios.add(sumario);
                }
            }
        }
        return sumarios;
    }

    protected Sumario parseSumario(JSONObject object) {
        // Returns null when title, body and multimedia id are all empty. A missing paragraph reads
        // as 0.
        Sumario sumario = null;

        if (object != null) {
            sumario = new Sumario();
            sumario.setIdMultimedia(Utils.optString(object, "multimediaId"));
            sumario.setBody(Utils.optString(object, "body"));
            sumario.setPosition(Utils.optString(object, "position"));
            sumario.setParagraph(object.optInt("paragraph"));
            sumario.setSize(Utils.optString(object, "size"));
            sumario.setTitle(Utils.optString(object, "title"));
            sumario.setLink(Utils.optString(object, "link"));

            if (TextUtils.isEmpty(sumario.getTitle()) && TextUtils.isEmpty(sumario.getBody()) && TextUtils.isEmpty(sumario.getIdMultimedia())) {
                sumario = null;
            }
        }
        return sumario;
    }

    protected ArrayList<FirmaItem> parseFirmaList(JSONArray array) {
        // Non-object entries are skipped.
        ArrayList<FirmaItem> items = new ArrayList<>();

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                FirmaItem item = parseFirma(array.optJSONObject(i));
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    protected FirmaItem parseFirma(JSONObject object) {
        // The autocover URL comes from a nested "author" object when present.
        FirmaItem item = null;

        if (object != null) {
            item = new FirmaItem();
            item.setName(Utils.optString(object, "name"));
            item.setLocation(Utils.optString(object, "location"));

            JSONObject author = object.optJSONObject("author");
            if (author != null) {
                item.setAutocoverUrl(author.optString("autocoverUrl"));
            }
        }
        return item;
    }

    private void addElementsToCellList() {
        // Paragraph numbers equal allCells.size(), so they run 0, 1, 2… without gaps. Starting a
        // new list sends later elements to the next paragraph; an empty pending list adds no
        // paragraph.
        if (elements.size() > 0) {
            Parrafo parrafo = new Parrafo(allCells.size());
            parrafo.setElements(elements);
            allCells.add(parrafo);
            elements = new ArrayList<>();
        }
    }

    //==============================================================================================
    // Methods for each App
    //==============================================================================================

    /**
     * Need to override in subclass who needs this kind of special item.
     *
     * @param object the {@link JSONObject}
     * @param type   the {@link String}
     * @return a default {@link CMSItem}.
     */
    protected CMSItem getDefaultItem(JSONObject object, String type, boolean itemList) {
        // The base returns null, so unknown types without "tipoWeb" are dropped by
        // parseItemObject.
        return null;
    }

    /**
     * An override parser implementation must implement this.
     *
     * @return true if the type of item is specific for this app.
     */
    protected boolean isCustomElement(String type) {
        // The base recognises no custom types, so every entry goes through the built-in branches.
        return false;
    }

    /**
     * An override parser implementation must implement this
     */
    protected void parseCustomElement(NoticiaItem item, int i, JSONObject normalizedtextElement) {
    }

    /**
     * Called from every catch block that swallows an exception; the base does nothing.
     */
    protected void sendMessage(Exception e) {
    }

    /**
     * The response is keyed by ASIN. Results follow asinList order, and ASINs without an object in
     * the response are skipped. Malformed JSON is printed and yields an empty list; missing flags
     * default to false.
     */
    @Override
    public List<ElementAmazon> parseAmazonElements(String response, List<String> asinList) {
        List<ElementAmazon> amazonElements = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            for (String asin : asinList) {
                JSONObject optJSONObject = jsonObject.optJSONObject(asin);
                if (optJSONObject != null) {
                    amazonElements.add(new ElementAmazon(
                            asin,
                            optJSONObject.optBoolean(AMAZON_VALID, false),
                            Utils.optString(optJSONObject, AMAZON_PRICE),
                            Utils.optString(optJSONObject, AMAZON_DISCOUNT),
                            Utils.optString(optJSONObject, AMAZON_CURRENCY),
                            optJSONObject.optBoolean(AMAZON_AVAILABLE, false),
                            ""
                    ));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return amazonElements;
    }
}
