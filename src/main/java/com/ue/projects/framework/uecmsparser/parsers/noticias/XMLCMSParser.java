/*
 * Reads an RSS-style XML feed through Android's XmlPullParser and turns each item element into a
 * NoticiaItem. The parseList overloads fill in defaults and delegate to one of two loops, and the
 * six-argument loop also drops items whose id is already in originalList. For each item the
 * private parseItem gathers child values into locals and then builds the principal media and
 * thumbnail entries of an ordered multimedia map, a single signature, header fields and the text.
 * Errors while reading the document make a list call return null, and a failure inside one item
 * only drops that item. Every string-based parseItem and parseAmazonElements return null, so the
 * base parseNoticia gives null with this parser.
 */
package com.ue.projects.framework.uecmsparser.parsers.noticias;

import android.text.TextUtils;
import android.util.Xml;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.FirmaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XMLCMSParser extends UECMSParser {

    /**
     * Every principal video built by this parser is marked as carrying advertising.
     */
    private static boolean DEFAULT_VIDEO_HAS_ADS = true;
    private static String DEFAULT_TYPE_NOTICIA = "noticia";
    /**
     * Map key for the thumbnail in the item's multimedia map. The item's thumbnail field stores
     * this same key.
     */
    private static String DEFAULT_THUMBNAIL_ID = "thumb_id";

    @Override
    public CMSList parseList(String data, boolean removeRedireccion, String rules) {
        return parseList(data, removeRedireccion, rules, null);
    }

    /**
     * Defaults removeRedireccion to true, although the XML loops do not read that flag, rules or
     * atomosLey.
     */
    @Override
    public CMSList parseList(String data, String rules, String atomosLey) {
        return parseList(data, true, rules, atomosLey);
    }

    @Override
    public CMSList parseList(String data, boolean removeRedireccion, String rules, String atomosLey) {
        // DEFAULT_PARSER_LIMIT (-1) disables the item limit.
        return parseList(data, removeRedireccion, DEFAULT_PARSER_LIMIT, rules, atomosLey);
    }

    @Override
    public CMSList parseList(String data, boolean removeRedireccion, int limit, String rules, String atomosLey, CMSList originalList) {

        CMSList items = null;
        // Counts only accepted items, so duplicates and dropped items do not use up the limit.
        int count = 0;
        StringReader stringReader = new StringReader(data);

        try {
            items = new CMSList();
            XmlPullParser parser = Xml.newPullParser();
            // Namespace processing is turned off so that prefixed names arrive literally, such as
            // "media:content" or "dc:creator", which is how parseItem's switch matches them.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stringReader);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // The check runs before each event is handled, so a limit of 0 returns an empty
                // list and a limit of 2 stops right after the second accepted item.
                if(limit != UECMSParser.DEFAULT_PARSER_LIMIT && count >= limit)
                    break;

                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                // Any item start tag is handled, at whatever depth it appears.
                if (name.equals("item")) {

                    NoticiaItem item = parseItem(parser);
                    // originalList must not be null, because isIdInList calls size() on it and
                    // nothing here catches the resulting exception. Repeated ids inside the new
                    // feed itself are not filtered.
                    if (item != null && !isIdInList(item.getId(), originalList)) {
                        items.add(item);
                        count++;
                    }
                }
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Any XML or IO error discards the items parsed so far, so callers get either a full
            // list or null.
            return null; //No se permite un parseo fallido de la lista
        } finally {
            try {
                // Closed in finally so the reader is released on both the success path and the
                // error path.
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    protected boolean isIdInList(String id, CMSList originalList){
        // Linear scan over originalList. TextUtils.equals treats two nulls as equal, so an item
        // with a null id matches any original entry whose id is null.
        for(int i = 0; i < originalList.size(); i++){
            if(TextUtils.equals(originalList.get(i).getId(), id)){
                return true;
            }
        }
        return false;
    }

    @Override
    public CMSList parseList(String data, boolean removeRedireccion, int limit, String rules, String atomosLey) {

        CMSList items = null;
        int count = 0;
        StringReader stringReader = new StringReader(data);

        try {
            items = new CMSList();
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stringReader);
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if(limit != UECMSParser.DEFAULT_PARSER_LIMIT && count >= limit)
                    break;

                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("item")) {

                    NoticiaItem item = parseItem(parser);
                    if (item != null) {
                        items.add(item);
                        count++;
                    }
                }
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null; //No se permite un parseo fallido de la lista
        } finally {
            try {
                stringReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Expects the parser to be on an item START_TAG and returns with it on the matching END_TAG.
     * Any exception, including a failed require, yields null, which both list loops skip.
     * Description becomes the item text after img tags and links whose text is "Leer" are removed.
     */
    private NoticiaItem parseItem(XmlPullParser parser) {

        try {
            parser.require(XmlPullParser.START_TAG, null, "item");
            String titulo = null, link = null, description = null, creator = null, pubDate = null,
                    thumbnailUrl = null, thumbnailWidth = null, thumbnailHeight = null, imageUrl = null, category = null,
                    imageWidth = null, imageHeight = null, tipoMedia = null, imageDescription = null,
                    mediaTitle = null, mediaDescription = null, idKaltura = null;
            int ttlComments = 0;
            ArrayList<FirmaItem> firmas = new ArrayList<FirmaItem>();
            ArrayList<AdemasItem> ademas = new ArrayList<AdemasItem>();
            ArrayList<ApoyoItem> apoyos = new ArrayList<ApoyoItem>();
            ArrayList<Sumario> sumarios = new ArrayList<Sumario>();
            ArrayList<SubtituloItem> intertitulos = new ArrayList<SubtituloItem>();
            // LinkedHashMap keeps insertion order, so the principal media entry comes before the
            // thumbnail.
            Map<String, Multimedia> multimedia = new LinkedHashMap<String, Multimedia>();
            ArrayList<String> multimediaPrincipales = new ArrayList<String>();
            boolean hasVideo = false;

            // The loop ends at the first END_TAG at this level. That works because every case
            // below leaves the parser on its own child's END_TAG; a handler that stopped earlier
            // would end the item too soon.
            while (parser.next() != XmlPullParser.END_TAG) {

                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                switch (name) {
                    case "title":
                        titulo = readCDataText(parser);
                        break;
                    case "link":
                        link = readText(parser);
                        break;
                    case "description":
                        description = readCDataText(parser);
                        break;
                    case "dc:creator":
                        creator = readCDataText(parser);
                        break;
                    case "pubDate":
                        pubDate = readText(parser);
                        break;
                    case "category":
                        // Repeated category elements are joined with slashes, for example
                        // "Deportes" then "Futbol" gives "Deportes/Futbol".
                        if(category == null)
                            category = readCDataText(parser);
                        else
                            category += "/" + readCDataText(parser);
                        break;
                    case "media:thumbnail":
                        // A blank url is stored as null, so no thumbnail is built. A missing url
                        // attribute makes trim() throw, and the whole item is then dropped by the
                        // outer catch.
                        thumbnailUrl = parser.getAttributeValue(null, "url");
                        if(thumbnailUrl.trim().isEmpty())
                            thumbnailUrl = null;
                        thumbnailWidth = parser.getAttributeValue(null, "width");
                        thumbnailHeight = parser.getAttributeValue(null, "height");
                        // Assumes the element has no content, and moves straight to its END_TAG.
                        parser.nextTag();
                        break;
                    case "media:content":
                        // Only "video" is treated as video, and any other type is read as an
                        // image. When several media:content elements appear, the last one
                        // overwrites the earlier values.
                        tipoMedia = parser.getAttributeValue(null, "type");
                        if ("video".equals(tipoMedia)) {
                            idKaltura = parser.getAttributeValue(null, "idKaltura");
                        } else {
                            imageUrl = parser.getAttributeValue(null, "url");
                            if(imageUrl.trim().isEmpty())
                                imageUrl = null;
                            imageWidth = parser.getAttributeValue(null, "width");
                            imageHeight = parser.getAttributeValue(null, "height");
                            imageDescription = parser.getAttributeValue(null, "descripcion");
                        }
                        parser.nextTag();
                        break;
                    case "media:title":
                        mediaTitle = readCDataText(parser);
                        break;
                    case "media:description":
                        mediaDescription = readCDataText(parser);
                        break;
                    case "valoracion":
                        // The value is read only so that the parser ends on the element's END_TAG.
                        readText(parser); //Se lee y se ignora
                        break;
                    case "ttl":
                        String tmpTtlContent = readText(parser);
                        // An empty ttl leaves the comment count at 0. Non-numeric text throws, and
                        // the item is then dropped by the outer catch.
                        if (!tmpTtlContent.isEmpty())
                            ttlComments = Integer.parseInt(tmpTtlContent);
                        break;
                    default:
                        skip(parser);
                        break;
                }
            }

            // An item without a title produces nothing, whatever else it contained.
            if (titulo != null) {
                NoticiaItem item = new NoticiaItem();
                Multimedia itemMultimedia = null;
                //Obtenemos el elemento multimedia principal (video o imagen)
                if (tipoMedia != null) {
                    // A video principal carries no URL or dimensions here. Its only identity is
                    // the idKaltura set below.
                    if (tipoMedia.equals("video")) {
                        itemMultimedia = new MultimediaVideo();
                        //Asignamos los campos
                        ((MultimediaVideo) itemMultimedia).setHasPublicidad(DEFAULT_VIDEO_HAS_ADS);
                        ((MultimediaVideo) itemMultimedia).setIdFrame(null);
                        hasVideo = true;
                    } else {
                        itemMultimedia = new MultimediaImagen();
                        int itemImageWidth = 0, itemImageHeight = 0;
                        //Asignamos los campos
                        try {
                            // Height is parsed first. If it fails, both dimensions stay 0. If only
                            // the width fails, for example height "400" and width "x", the result
                            // is 400 by 0. A missing attribute also ends up here, because
                            // Integer.parseInt(null) throws NumberFormatException.
                            itemImageHeight = Integer.parseInt(imageHeight);
                            itemImageWidth = Integer.parseInt(imageWidth);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        ((MultimediaImagen) itemMultimedia).setHeight(itemImageHeight);
                        ((MultimediaImagen) itemMultimedia).setWidth(itemImageWidth);
                        ((MultimediaImagen) itemMultimedia).setUrl(imageUrl);
                        ((MultimediaImagen) itemMultimedia).setDescription(imageDescription);
                        // An image without a URL is dropped as principal media, even though
                        // tipoMedia was set.
                        if (imageUrl == null) {
                            itemMultimedia = null;
                        }
                    }

                    if (itemMultimedia != null) {
                        // The caption comes from media:description, and the id is idKaltura, which
                        // stays null for images.
                        itemMultimedia.setTitulo(mediaDescription);
                        itemMultimedia.setPosition(Multimedia.DEFAULT_PRINCIPAL_POSITION);
                        itemMultimedia.setId(idKaltura);
                        multimedia.put(Multimedia.DEFAULT_PRINCIPAL_POSITION, itemMultimedia);
                        multimediaPrincipales.add(Multimedia.DEFAULT_PRINCIPAL_POSITION);
                    }
                }

                //Obtenemos el thumbnail
                MultimediaImagen itemThumbnail = null;
                if (thumbnailUrl != null) {
                    itemThumbnail = new MultimediaImagen();
                    //Definimos el POSITION igual al PRINCIPAL POSITION
                    itemThumbnail.setUrl(thumbnailUrl);
                    // The thumbnail shares the principal position, but its map key differs so that
                    // it does not replace the principal entry.
                    itemThumbnail.setPosition(Multimedia.DEFAULT_PRINCIPAL_POSITION);
                    int itemThumbailWidth = 0, itemThumbailHeight = 0;
                    try {
                        // Same height-first fallback to 0 as for the principal image.
                        itemThumbailHeight = Integer.parseInt(thumbnailHeight);
                        itemThumbailWidth = Integer.parseInt(thumbnailWidth);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    itemThumbnail.setWidth(itemThumbailWidth);
                    itemThumbnail.setHeight(itemThumbailHeight);
                    itemThumbnail.setId(DEFAULT_THUMBNAIL_ID);
                }

                // dc:creator gives at most one signature.
                if (creator != null) {
                    FirmaItem firmaItem = new FirmaItem();
                    firmaItem.setName(creator);
                    firmas.add(firmaItem);
                }

                //Seteamos los datos obtenidos a la noticia_item
                item.setLink(link);
                item.setPublishedAt(pubDate);
                if (mediaTitle != null) {
                    // media:title is split on "|". For "Deportes|Liga", both cintillo and
                    // sectionId become "Deportes" and antetitulo becomes "Liga", and any further
                    // parts are ignored.
                    String[] mTitleSplited = mediaTitle.split("\\|");
                    if (mTitleSplited != null) {
                        if (mTitleSplited.length > 0) {
                            item.setCintillo(mTitleSplited[0]);
                            item.setSectionId(item.getCintillo());
                        }
                        if (mTitleSplited.length > 1) {
                            item.setAntetitulo(mTitleSplited[1]);
                        }
                    }
                }
                if (itemThumbnail != null) {
                    // Added after the principal media, so in map order it follows it.
                    multimedia.put(itemThumbnail.getId(), itemThumbnail);
                    item.setThumbnail(itemThumbnail.getId());
                }

                //El contenido de Texto es representado totalmente dentro de la descripción que incluye elementos HTML
                if (description != null)
                    item.setTexto(description.replaceAll("<img.+?>|<a[^>]+?>Leer</a>", ""));
                item.setTitulo(titulo);
                item.setTtlComments(ttlComments);
                // This type string is what the base parseNoticia checks before casting to
                // NoticiaItem.
                item.setType(DEFAULT_TYPE_NOTICIA);

                item.setMultimedia(multimedia);
                // The intertitle, ademas, apoyo and sumario lists are never filled in this parser,
                // so they are always set empty.
                item.setSubtitulos(intertitulos);
                item.setFirmas(firmas);
                item.setMultimediaPrincipales(multimediaPrincipales);
                item.setHasVideo(hasVideo);
                item.setAdemas(ademas);
                item.setApoyos(apoyos);
                item.setSumarios(sumarios);

                return item;
            } else { //Si no viene el título no se agrega el objeto
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the single token that follows the start tag, and then moves to the next tag, normally
     * the element's END_TAG. Going through nextToken means a CDATA token is also returned here.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        nextToken(parser); //La información está después del START_TAG
        result = parser.getText();
        parser.nextTag();
        return result;
    }

    /**
     * Skips tokens such as comments until it reaches text, CDATA or the END_TAG. For an empty
     * element it returns null and leaves the parser on the END_TAG, which is the position the item
     * loop expects. Only the first text or CDATA token is returned.
     */
    private String readCDataText(XmlPullParser parser) throws IOException, XmlPullParserException {

        String result = null;
        try {

            int type;
            type = nextToken(parser);
            //Se usa nextToken para poder recibir también las secciones CDATA
            while (type != XmlPullParser.END_TAG && type != XmlPullParser.TEXT && type != XmlPullParser.CDSECT) {
                type = nextToken(parser);
            }

            if (type != XmlPullParser.END_TAG) {
                result = parser.getText();
                parser.nextTag();
            }
        } catch (UnsupportedOperationException e) {
            // If the parser does not support token-level access, it advances one event and reports
            // no value.
            parser.next();
            return null;
        }
        return result;
    }


    /*Usa nextToken y recurre a next si el parser no lo soporta*/
    private int nextToken(XmlPullParser xpp) throws IOException, XmlPullParserException {
        try {
            return xpp.nextToken();
        } catch (UnsupportedOperationException e) {
            return xpp.next();
        }
    }



    /**
     * Must start on a START_TAG, and ends on its matching END_TAG. For <a><b/></a>, depth goes 1,
     * then 2 at b, then 1 at /b, then 0 at /a.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * This parser only supports feed lists. Amazon elements and every parseItem overload taking a
     * string return null.
     */
    @Override
    public List<ElementAmazon> parseAmazonElements(String obtenerAmazonElementsString, List<String> obtenerAmazonElementsNames) {
        return null;
    }

    @Override
    public NoticiaItem parseItem(String html, String rules, String atomosLey) {
        return null;
    }

    @Override
    public NoticiaItem parseItem(String data, boolean removeRedireccion, String rules, String atomosLey) {
        return null;
    }

    @Override
    public NoticiaItem parseItem(String data, boolean removeRedireccion, boolean texto, String rules, String atomosLey) {
        return null;
    }

    @Override
    public CMSItem parseItem(String data, boolean removeRedireccion, boolean texto, boolean loadInWebview, String rules) {
        return null;
    }

    @Override
    public CMSItem parseItem(String data, boolean removeRedireccion, boolean texto, boolean loadInWebview, String rules, String atomos) {
        return null;
    }
}
