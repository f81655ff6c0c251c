/*
 * Builds a tree of HTML elements from SAX callbacks, then turns that tree into an ordered list of
 * Parrafo cells by matching elements against rules keyed by tag name. While parsing, startElement
 * and endElement keep a stack of open nodes and a parallel stack of text buffers. Inline tags
 * (strong, em, a, i, span) are not turned into nodes; their tags are written back as markup into
 * the enclosing element's text. When the document ends, the tree is walked parent-first in
 * document order, and the first rule for an element's tag that isReglaInAttrs accepts picks a
 * product builder. A builder that consumes the subtree stops the walk from descending; otherwise
 * the children are visited too. Each cell is numbered by its position in the list when it is
 * added.
 */
package com.ue.projects.framework.uecmsparser.parsers.html;

import android.text.TextUtils;
import android.util.Log;

import com.ue.projects.framework.uecmsparser.datatypes.HTMLElementNative;
import com.ue.projects.framework.uecmsparser.datatypes.Regla;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementCitas;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClaves;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementClavesTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementDailymotion;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaPreguntaRespuesta;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementEntrevistaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFicha;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementFichaTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementGlosarioTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementInstagram;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLadillo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementLive;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementMediaPro;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementOoyala;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementPlayBuzz;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRanking;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementRankingTitle;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTwitterTweet;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementUList;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementWebView;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementYoutube;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser recursivo de HTML. Genera una estructura en árbol de elementos HTML, guiado por un set de reglas
 * creadas para indicar al parser que puntos son "extraíbles"
 */
public class HTMLRecursiveHandler extends DefaultHandler {


    /**
     * Node that new children attach to during parsing. It always equals the top of elementsStack
     * while an element is open, and it keeps pointing at the root once the root closes.
     */
    private HTMLElementNative currentParsedElement;

    /**
     * Question/answer pair being assembled by createEntrevistaWithElement. It lives in a field so
     * that a question read at a dt survives the recursive calls until its dd arrives, and it is
     * not cleared between interviews.
     */
    private ElementEntrevistaPreguntaRespuesta currentParsedInterview;

    /**
     * Holds one text buffer per open element that takes content. characters() appends to the top
     * buffer, inline tags write their markup into it, and endElement pops it into the closing
     * node's content. Because of this, a node's content holds only its own direct text and inline
     * markup, never the text of its block children.
     */
    private Stack<String> tmpContentStringStack = new Stack<>();
    /**
     * Root of the parsed tree. The first startElement fills it in place, and endDocument starts
     * the rule walk from it.
     */
    private HTMLElementNative htmlRoot = new HTMLElementNative();

    /**
     * Inline tags that never become nodes. Their opening and closing tags are appended as text to
     * the enclosing buffer, so rules keyed on these names never match an element.
     */
    private List<String> textElements = Arrays.asList("strong", "em", "a", "i", "span");
    /**
     * Tags that get a node but no text buffer. Their content keeps the empty string given at
     * construction, and any text inside them goes to the buffer of the nearest enclosing element
     * that has one.
     */
    private List<String> elementosSinContenido = Arrays.asList("img", "body", "html");
    /**
     * Path of open nodes from the root to the element being parsed. It is pushed in startElement
     * and popped in endElement, so it relies on well-nested input.
     */
    private Stack<HTMLElementNative> elementsStack = new Stack<>();

    /**
     * Rules keyed by tag name. Names are lowercased before lookup, so keys only match when they
     * are lowercase.
     */
    private HashMap<String, List<Regla>> mReglas;

    /**
     * Scratch builder reused by characters(). It is emptied at the end of each call so that
     * nothing carries over between calls.
     */
    private StringBuilder sb = new StringBuilder();


    /**
     * Output cells in reading order. Only addToCellsList appends to it, and only release empties
     * it.
     */
    private ArrayList<Parrafo> allCells = new ArrayList<>();

    /**
     * Maps a tag name to HTML that stands in for an element no rule matched. The map may be null.
     */
    private Map<String, String> mHtmlReplacements;

    /**
     * Stores the rule and replacement maps by reference. Neither map is read until endDocument, so
     * changes made to them before the parse ends are seen.
     */
    public HTMLRecursiveHandler(HashMap<String, List<Regla>> reglas, Map<String, String> htmlReplacements) {
        this.mReglas = reglas;
        this.mHtmlReplacements = htmlReplacements;
    }

    /**
     * Returns the live list, not a copy. It is only complete after endDocument has run, and it
     * returns null after release.
     */
    public ArrayList<Parrafo> getAllCells() {
        return allCells;
    }

    /**
     * Wraps the element in a Parrafo whose index is the list size before the add. For example, the
     * first three cells get indices 0, 1 and 2. Callers that also call
     * setNumParrafo(allCells.size()) just before this get the same number.
     */
    private void addToCellsList(ParrafoElement element) {
        Parrafo parrafo = new Parrafo(allCells.size());
        parrafo.setElements(element);
        allCells.add(parrafo);
    }


    /**
     * Accepts the rule if any one of four tests passes, checked in this order: an attribute value
     * equals the rule text ignoring case; the rule text is an attribute name; the rule text is
     * null or empty, which makes the rule match any element of its tag; or the map's toString
     * contains the rule text. The last test also matches partial words and key names. For example,
     * attrs {class=foo bar} with rule "bar" fails the first three tests but passes the last,
     * because "{class=foo bar}" contains "bar".
     */
    private boolean isReglaInAttrs(HashMap<String, String> attrs, Regla regla) {
        String ruleString = regla.getRegla();
        //Comparamos primero en detalle y luego habitual
        Iterator it = attrs.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            String tmpValue = attrs.get(key);
            if (tmpValue.equalsIgnoreCase(ruleString)) {
                return true;
            }
        }
        if (attrs.containsKey(ruleString)) {
            return true;
        }
        if (TextUtils.isEmpty(ruleString)) {
            return true;
        }
        if (attrs.toString().contains(regla.getRegla())) {
            return true;
        }
        return false;
    }

    /**
     * Gets the rules for the element's tag name and returns the first one, in list order, that
     * isReglaInAttrs accepts. It returns null when the tag has no rules or none of them match, and
     * it logs each rule as it is tried.
     */
    private Regla validateHtmlElementWithRules(HTMLElementNative elementNative, HashMap<String, List<Regla>> reglas) {
        final List<Regla> mRules = reglas.get(elementNative.getName());
        if (mRules != null && mRules.size() > 0) {
            for (Regla regla : mRules) {
                Log.d("ElementNative", "elementNative: " + elementNative.getName() + " - regla: " + regla.getRegla());
                boolean ruleInAttrsResult = isReglaInAttrs(elementNative.getAttributes(), regla);
                if (ruleInAttrsResult) {
                    return regla;
                }
            }
        }

        return null;
    }

    /**
     * Builds the cells for one matched element according to the rule's product. It returns true
     * when the builder has consumed the element's subtree, which stops
     * processHtmlNativeStructureWithRules from descending. The cases that break and then return
     * false (imagen, texto, dailymotion, youtube, ladillo, live, an ooyala or embedded_playBuzz
     * that did not qualify, and any unknown product) let the children be processed as well.
     */
    private boolean createHtmlElementWithElementRule(HTMLElementNative elementNative, Regla elementRule) {
        switch (elementRule.getProducto()) {
            case "video":
                // The video builder searches the whole subtree for an id. The cell is added even
                // when no id was found.
                MultimediaVideo multimediaVideo = new MultimediaVideo();
                createMultimediaVideoElement(elementNative, multimediaVideo);
                addToCellsList(multimediaVideo);
                return true;
            case "imagen":
                // Only the src attribute is used. The children are still walked afterwards,
                // because this case returns false.
                String src = elementNative.getAttributes().get("src");
                if (!TextUtils.isEmpty(src)) {
                    MultimediaImagen multimediaImagen = new MultimediaImagen(src);
                    addToCellsList(multimediaImagen);
                }
                break;
            case "texto":
                String texto = elementNative.getContent();
                if (!TextUtils.isEmpty(texto)) {
                    ElementTexto elementTexto = new ElementTexto(texto);
                    addToCellsList(elementTexto);
                }
                break;
            case "ooyala": {
                String ooyalaContent = elementNative.getContent();
                // A script body that mentions ooyalaplayer is handed to createOoyalaWithElement.
                // Otherwise the element is checked for a player src, and in that case the code
                // still falls through to return false, so its children are walked too.
                if (!TextUtils.isEmpty(ooyalaContent) && ooyalaContent.contains("ooyalaplayer")) {
                    createOoyalaWithElement(elementNative);
                    return true;
                }
                // Sin script de Ooyala: se comprueba si es un iframe de DAZN
                if (elementNative.getAttributes() != null && elementNative.getAttributes().containsKey("src")) {
                    String ooyalaSrc = elementNative.getAttributes().get("src");
                    if (ooyalaSrc != null && ooyalaSrc.contains("player.daznservices.com")) {
                        MultimediaVideo daznVideo = new MultimediaVideo();
                        // The id is the text after the last '#'. For example, a src ending in
                        // "#abc" gives the id "abc". A src with no '#' splits into one piece, so
                        // the id stays unset while the URL and provider are still stored.
                        String[] auxiliar = ooyalaSrc.split("#");
                        if (auxiliar.length > 1) {
                            daznVideo.setId(auxiliar[auxiliar.length - 1]);
                        }
                        daznVideo.setUrlDazn(ooyalaSrc);
                        daznVideo.setVideoProvider("dazn");
                        addToCellsList(daznVideo);
                    }
                }
            }
            break;
            case "glosario":
                // The title cell, when there is one, goes in just before the glossary cell. With 3
                // cells already present, the title gets number 3 and the glossary gets number 4,
                // and each matches its Parrafo index.
                ElementGlosario elementGlosario = new ElementGlosario("");
                createGlosarioWithElement(elementNative, elementGlosario);
                if (!TextUtils.isEmpty(elementGlosario.getTitle())) {
                    ElementGlosarioTitle elementGlosarioTitle = new ElementGlosarioTitle(elementGlosario.getTitle());
                    elementGlosarioTitle.setNumParrafo(allCells.size());
                    addToCellsList(elementGlosarioTitle);
                }
                elementGlosario.setNumParrafo(allCells.size());
                addToCellsList(elementGlosario);
                return true;
            case "citas":
                ElementCitas elementCitas = new ElementCitas();
                // createCitaElement returns the nested elements that are not quote text. These are
                // processed by the rules first, so any cells they produce, such as an image, come
                // before the quote cell.
                List<HTMLElementNative> hrsCitas = createCitaElement(elementNative, elementCitas, false);
                for (HTMLElementNative hrElementCitas : hrsCitas) {
                    processHtmlNativeStructureWithRules(hrElementCitas);
                }
                elementCitas.setNumParrafo(allCells.size());
                addToCellsList(elementCitas);
                return true;
            case "ficha":
            case "fichas":
                ElementFicha elementFicha = new ElementFicha();
                createFichaWithElement(elementNative, elementFicha);
                if (!TextUtils.isEmpty(elementFicha.getTitle())) {
                    // The header pairs the title with the first subtitle, or with "" when the card
                    // has no subtitles.
                    ElementFichaTitle elementFichaTitle =
                            new ElementFichaTitle(elementFicha.getTitle(),
                                    (elementFicha.getSubtitles() != null && !elementFicha.getSubtitles().isEmpty()) ? elementFicha.getSubtitles().get(0) : "");
                    elementFichaTitle.setNumParrafo(allCells.size());
                    addToCellsList(elementFichaTitle);
                }
                elementFicha.setNumParrafo(allCells.size());
                addToCellsList(elementFicha);
                return true;
            case "ranking":
                ElementRanking elementRanking = new ElementRanking();
                createRankingWithElement(elementNative, elementRanking);
                if (!TextUtils.isEmpty(elementRanking.getTitle())) {
                    ElementRankingTitle elementRankingTitle =
                            new ElementRankingTitle(elementRanking.getTitle());
                    elementRankingTitle.setNumParrafo(allCells.size());
                    addToCellsList(elementRankingTitle);
                }
                elementRanking.setNumParrafo(allCells.size());
                addToCellsList(elementRanking);
                return true;
            case "claves":
                ElementClaves elementClaves = new ElementClaves();
                createClavesElement(elementNative, elementClaves);
                if (!TextUtils.isEmpty(elementClaves.getTitle())) {
                    ElementClavesTitle elementClavesTitle =
                            new ElementClavesTitle(elementClaves.getTitle(),
                                    (elementClaves.getSubtitles() != null && !elementClaves.getSubtitles().isEmpty()) ? elementClaves.getSubtitles().get(0) : "");
                    elementClavesTitle.setNumParrafo(allCells.size());
                    addToCellsList(elementClavesTitle);
                }
                // The cell that gets added is a new ElementClaves carrying the built instance's
                // texts, subtitles and title, not the built instance itself.
                ElementClaves elementClavesCopy = new ElementClaves();
                elementClavesCopy.setTexts(elementClaves.getTexts());
                elementClavesCopy.setSubtitles(elementClaves.getSubtitles());
                elementClavesCopy.setTitle(elementClaves.getTitle());
                elementClavesCopy.setNumParrafo(allCells.size());
                addToCellsList(elementClavesCopy);
                return true;
            case "dailymotion":
                ElementDailymotion dailymotion = new ElementDailymotion();
                createDailyMotionElement(elementNative, dailymotion);
                addToCellsList(dailymotion);
                break;
            case "olist": {
                ElementOList eOList = new ElementOList();
                createOrderedListWithElement(elementNative, eOList);
                eOList.setNumParrafo(allCells.size());
                addToCellsList(eOList);
                return true;
            }
            case "ulist":
                ElementUList eUList = new ElementUList();
                createUListWithElement(elementNative, eUList);
                addToCellsList(eUList);
                return true;
            case "twitter": {
                createTwitterWithElement(elementNative);
                return true;
            }
            case "instagram": {
                createInstagramWithElement(elementNative);
                return true;
            }
            case "youtube": {
                // The cell stores an opening tag rebuilt from the element's name and attributes,
                // such as <iframe src="..." width="...">. Attribute order follows HashMap
                // iteration, not source order.
                String src2 = elementNative.getAttributes().get("src");
                if (!TextUtils.isEmpty(src2)) {
                    String youtubeString = createHtmlStringWithElement(elementNative);
                    addToCellsList(new ElementYoutube(youtubeString));
                }
            }
            break;
            case "ladillo":
                String ladilloText = elementNative.getContent();
                if (!TextUtils.isEmpty(ladilloText)) {
                    ElementLadillo elementLadillo = new ElementLadillo();
                    elementLadillo.setTexto(ladilloText);
                    addToCellsList(elementLadillo);
                }
                break;
            case "embedded_playBuzz": {
                HashMap<String, String> playBuzzAttributes = elementNative.getAttributes();
                if (playBuzzAttributes != null && !playBuzzAttributes.isEmpty()) {
                    createPlayBuzzElement(elementNative);
                    return true;
                }
            }
            break;
            case "entrevista": {
                createEntrevistaWithElement(elementNative, elementRule);
                return true;
            }
            case "live": {
                // The live cell is keyed by the data-path attribute. An element without that
                // attribute adds nothing and its children are walked.
                String liveId = elementNative.getAttributes().get("data-path");
                if (!TextUtils.isEmpty(liveId)) {
                    addToCellsList(new ElementLive(liveId));
                }
            }
            break;
            case "mediapro_video": {
                // Only the first child is checked, and only if it is an iframe. Otherwise the cell
                // is still added, with a null URL and 0 for height and width. A missing or empty
                // height or width also becomes 0.
                HTMLElementNative videoContent=elementNative.getElements().isEmpty() ? null : elementNative.getElements().get(0);
                String videoUrl=null;
                int videoHeight=0;
                int videoWidth=0;
                if(videoContent!=null && videoContent.getName().equals("iframe")){
                    videoUrl=videoContent.getAttributes().get("src");
                    videoHeight=TextUtils.isEmpty(videoContent.getAttributes().get("height")) ? 0 : Integer.valueOf(videoContent.getAttributes().get("height"));
                    videoWidth=TextUtils.isEmpty(videoContent.getAttributes().get("width")) ? 0 : Integer.valueOf(videoContent.getAttributes().get("width"));
                }
                ElementMediaPro elementMediaPro=new ElementMediaPro(videoUrl);
                elementMediaPro.setUrl(videoUrl);
                elementMediaPro.setHeight(videoHeight);
                elementMediaPro.setWidth(videoWidth);

                addToCellsList(elementMediaPro);
                return true;
            }

        }
        return false;
    }

    /**
     * Rebuilds an opening tag from a tree node, with no closing tag and no leading space. It is
     * used only to hand embed markup to the YouTube cell.
     */
    private String createHtmlStringWithElement(HTMLElementNative elementNative) {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(elementNative.getName());
        HashMap<String, String> mAttributes = elementNative.getAttributes();
        Iterator it = mAttributes.entrySet().iterator();
        while (it.hasNext()) {
            sb.append(" ");
            Map.Entry<String, String> mPairs = (Map.Entry) it.next();
            sb.append(mPairs.getKey());
            sb.append("=\"");
            sb.append(mPairs.getValue());
            sb.append("\"");
        }
        sb.append(">");
        return sb.toString();
    }

    /**
     * Rebuilds an opening tag from SAX attributes in source order, with a leading space so that
     * the inline markup is set apart from the text before it. For example, "Hello" followed by <a
     * href="x"> becomes "Hello <a href="x">".
     */
    private String createHtmlStringWithElement(String localName, Attributes attributes) {
        StringBuilder sb = new StringBuilder();
        sb.append(" <");
        sb.append(localName);
        for (int i = 0; i < attributes.getLength(); i++) {
            sb.append(" ");
            sb.append(attributes.getLocalName(i));
            sb.append("=\"");
            sb.append(attributes.getValue(i));
            sb.append("\"");
        }
        sb.append(">");
        return sb.toString();
    }


    /**
     * Copies SAX attributes into a map keyed by local name. If two attributes share a local name,
     * the later one wins.
     */
    private HashMap<String, String> createHashMapWithAttributes(Attributes attributes) {
        HashMap<String, String> mAttributes = new HashMap<>(attributes.getLength());
        for (int i = 0; i < attributes.getLength(); i++) {
            mAttributes.put(attributes.getLocalName(i), attributes.getValue(i));
        }
        return mAttributes;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Lowercasing here and in endElement keeps tag names consistent with the lowercase tag
        // names used by textElements, elementosSinContenido, every switch in this class, and the
        // rule keys.
        localName = localName.toLowerCase();
        // For an inline tag, its opening markup is appended to the top buffer and no node or
        // buffer is created. If no buffer is open, the tag is dropped.
        if (textElements.contains(localName)) {
            if (tmpContentStringStack.size() > 0) {
                String tmpString = tmpContentStringStack.lastElement();
                tmpString = tmpString.concat(createHtmlStringWithElement(localName, attributes));
                tmpContentStringStack.pop();
                tmpContentStringStack.push(tmpString);
            }
            return;
        }

        // This push is paired with the pop in endElement for the same tag names. That pairing
        // keeps each element's own buffer on top of the stack when it closes.
        if (!elementosSinContenido.contains(localName)) {
            tmpContentStringStack.push("");
        }

        // The first element fills htmlRoot in place. Every later element becomes a child of the
        // current node and then becomes the current node itself.
        if (elementsStack.size() == 0) {
            htmlRoot.setName(localName);
            htmlRoot.setElements(new ArrayList<HTMLElementNative>());
            htmlRoot.setAttributes(createHashMapWithAttributes(attributes));
            currentParsedElement = htmlRoot;
            elementsStack.push(currentParsedElement);
        } else {
            HTMLElementNative currentElement = new HTMLElementNative(localName,
                    createHashMapWithAttributes(attributes),
                    new ArrayList<HTMLElementNative>(), "");
            elementsStack.push(currentElement);
            currentParsedElement.addNewElement(currentElement);
            currentParsedElement = currentElement;
        }


    }


    @Override
    public void endElement(String uri, String localName, String qName) {
        // Inline tags only add closing markup. The others assign their buffer to the node and pop
        // both stacks.
        localName = localName.toLowerCase();

        if (textElements.contains(localName)) {
            if (tmpContentStringStack.size() > 0) {
                String tmpString = tmpContentStringStack.lastElement();
                // The trim applies to the whole accumulated buffer, not just the new tag, so
                // surrounding whitespace is dropped before "</tag> " is appended. For example, "Hi
                // <em>there " becomes "Hi <em>there</em> ".
                tmpString = tmpString.concat("</").concat(localName).trim().concat("> ");
                tmpContentStringStack.pop();
                tmpContentStringStack.push(tmpString);
            }
            return;
        }

        String tmpContent;
        // currentParsedElement is still the element that is closing, because its children have
        // already been popped. Newlines, tabs and carriage returns are removed rather than turned
        // into spaces, so "Line\n\tTwo" becomes "LineTwo".
        if (!elementosSinContenido.contains(localName)) {
            tmpContent = tmpContentStringStack.lastElement();
            tmpContent = tmpContent
                    .replaceAll("[\n\t\r]", "");
            currentParsedElement.setContent(tmpContent);
            tmpContentStringStack.pop();
        }

        // When the root closes, the stack becomes empty and currentParsedElement is left pointing
        // at the root.
        elementsStack.pop();
        if (elementsStack.size() > 0) {
            currentParsedElement = elementsStack.lastElement();
        }

    }

    /**
     * Appends a chunk of text to the top buffer by popping it, joining it with the text in sb, and
     * pushing the result back. For example, a top buffer of "Hi <em>" plus the chunk "there"
     * becomes "Hi <em>there". If no buffer is open, the chunk starts a new buffer of its own. SAX
     * may split text into several calls, and each call is appended in turn.
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        String ch1 = new String(ch, start, length);
        String tmpString;

        if (tmpContentStringStack.size() > 0) {
            tmpString = tmpContentStringStack.pop();
            sb.insert(0, tmpString);
        }
        if (!TextUtils.isEmpty(ch1)) {
            sb.append(ch1);
        }
        tmpContentStringStack.push(sb.toString());
        sb.setLength(0);
    }

    /**
     * The rule walk runs only once the whole tree exists, because builders need the complete
     * subtree of each element.
     */
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        processHtmlNativeStructureWithRules(htmlRoot);

    }


    /**
     * Visits a node and then, unless a builder consumed it, its children in order. The result is a
     * parent-first, document-ordered list of cells. A matched rule whose builder returns false
     * still lets the children be visited, which is how nested content under, for example, a texto
     * element gets its own cells.
     */
    private void processHtmlNativeStructureWithRules(HTMLElementNative hrElement) {
        boolean isHandledCorrectly = false;
        Regla regla = validateHtmlElementWithRules(hrElement, mReglas);
        if (regla != null) {
            isHandledCorrectly = createHtmlElementWithElementRule(hrElement, regla);
        } else {
            // The replacement applies only when no rule matched, and it adds a web-view cell
            // holding the mapped HTML. The children are still visited afterwards.
            if (mHtmlReplacements != null) {
                if (mHtmlReplacements.containsKey(hrElement.getName())) {
                    addToCellsList(new ElementWebView(null, mHtmlReplacements.get(hrElement.getName())));
                }
            }
        }

        if (!isHandledCorrectly) {
            if (hrElement.getElements().size() > 0) {
                for (HTMLElementNative hrElementAux : hrElement.getElements()) {
                    processHtmlNativeStructureWithRules(hrElementAux);
                }
            }
        }
    }

    /**
     * Fills the Dailymotion element from the width, height and src attributes of the matched
     * element only; its children are not read. When there are no attributes or no src, the element
     * is left unset, and the caller adds it anyway.
     */
    private void createDailyMotionElement(HTMLElementNative hrElement, ElementDailymotion dailymotion) {
        HashMap<String, String> attributes = hrElement.getAttributes();
        if (attributes.size() > 0) {
            String stringWidth = attributes.get("width");
            String stringHeight = attributes.get("height");
            String src = attributes.get("src");


            if (!TextUtils.isEmpty(src)) {
                // The id is the text after the last '/'. For example, "a/video/x7abc" gives
                // "x7abc". A src with no '/' gives lastIndexOf -1, so the whole src becomes the
                // id.
                int indexBeginDailyId = src.lastIndexOf("/");
                String dailyMontionId = src.substring(indexBeginDailyId + 1);

                // Sizes that are not plain digits become 0. For example, "100%" fails isDigitsOnly
                // and gives 0.
                int dailyWidth = (TextUtils.isEmpty(stringWidth)
                        || !TextUtils.isDigitsOnly(stringWidth))
                        ? 0 : Integer.parseInt(stringWidth);
                int dailyHeight = (TextUtils.isEmpty(stringHeight)
                        || !TextUtils.isDigitsOnly(stringHeight))
                        ? 0 : Integer.parseInt(stringHeight);

                dailymotion.setWidth(dailyWidth);
                dailymotion.setHeight(dailyHeight);
                dailymotion.setUrl(src);
                dailymotion.setVideoId(dailyMontionId);

            }

        }

    }

    /**
     * Searches the node and then all of its descendants for a video id. Each match overwrites the
     * one before it, so the last match in document order wins, except for the script fallback,
     * which runs only while no id is set yet.
     */
    private void createMultimediaVideoElement(HTMLElementNative hrElement, MultimediaVideo multimediaVideo) {

        switch (hrElement.getName()) {
            case "script":
                String array = hrElement.getContent();
                // When a script has no direct text, its children's contents are joined with <p>
                // and </p> removed. This covers script bodies that the parser split into paragraph
                // nodes.
                if (TextUtils.isEmpty(array) && hrElement.getElements().size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (HTMLElementNative paragraph : hrElement.getElements()) {
                        stringBuilder.append(paragraph.getContent().replaceAll("<p>|</p>", ""));
                    }
                    array = stringBuilder.toString();
                }
                if (!TextUtils.isEmpty(array)) {
                    // This pattern takes the id and title from a load call. For example,
                    // "p.load('0_ab12cd34', 'Goal')" gives the id "0_ab12cd34" and the title
                    // "Goal". The greedy title group runs to the last "')" in the text.
                    Pattern pattern = Pattern.compile("\\.load\\('(0_[0-9a-zA-Z]{8})',\\s?'(.*)'\\)");
                    Matcher matcher = pattern.matcher(array);
                    if (matcher.find()) {
                        String videoId = matcher.group(1);
                        if (!TextUtils.isEmpty(videoId)) {
                            multimediaVideo.setId(videoId);
                        }
                        String videoTitle = matcher.group(2);
                        if (!TextUtils.isEmpty(videoTitle)) {
                            multimediaVideo.setTitulo(videoTitle);
                        }
                    }
                    // Fallback for when the load call is not found. It takes the first quoted
                    // value of the form 0_ followed by eight letters or digits, anywhere in the
                    // script.
                    if (TextUtils.isEmpty(multimediaVideo.getId())) {
                        pattern = Pattern.compile(".*'(0_[0-9a-zA-Z]{8})'.*");
                        matcher = pattern.matcher(array);
                        if(matcher.find()){
                            String videoId = matcher.group(1);
                            if (!TextUtils.isEmpty(videoId)) {
                                multimediaVideo.setId(videoId);
                            }
                        }
                    }
                }
                break;
            case "figure":
                // A figure carries its id directly in the data-ue-idvideo attribute. An empty
                // value is ignored.
                if (hrElement.getAttributes().containsKey("data-ue-idvideo")) {
                    String idVideo = hrElement.getAttributes().get("data-ue-idvideo");
                    if (!TextUtils.isEmpty(idVideo)) {
                        multimediaVideo.setId(idVideo);
                    }
                }
                break;
            // This is the same player check as the ooyala case in
            // createHtmlElementWithElementRule. The id is the text after the last '#', and the URL
            // and the "dazn" provider are set even when there is no '#'.
            case "amp-video-iframe":
                if (hrElement.getAttributes().containsKey("src")) {

                    String src = hrElement.getAttributes().get("src");
                    if (src != null && src.contains("player.daznservices.com")) {
                        String[] auxiliar = src.split("#");
                        if (auxiliar.length > 1) {
                            String videoId = auxiliar[auxiliar.length - 1];
                            multimediaVideo.setId(videoId);
                        }
                        multimediaVideo.setUrlDazn(src);
                        multimediaVideo.setVideoProvider("dazn");

                    }
                }
                break;
            // Applies only when the class is exactly "mediapro_video". Each iframe child sets the
            // id and URL to its src, so with several iframes the last one wins.
            case "div": {
                if (hrElement.getAttributes().containsKey("class")) {
                    String divClass = hrElement.getAttributes().get("class");
                    if(!TextUtils.isEmpty(divClass) &&divClass.equals("mediapro_video")){
                        for(int i=0;i<hrElement.getElements().size();i++) {
                            HTMLElementNative videoContent =hrElement.getElements().get(i);
                            if(videoContent!=null && videoContent.getName().equals("iframe")){
                                String videoUrl=videoContent.getAttributes().get("src");
                                multimediaVideo.setId(videoUrl);
                                multimediaVideo.setUrlMediaPro(videoUrl);
                                multimediaVideo.setVideoProvider("graphic");
                            }
                        }
                    }
                }

            }
            break;
        }


        // The recursion runs after the switch for every node, including one that already produced
        // an id.
        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createMultimediaVideoElement(element, multimediaVideo);

            }

        }

    }

    /**
     * Fills the claves element from the node and all of its descendants. Each case's break leaves
     * only the switch, so the children are walked in every case, even for an accordion container.
     */
    private void createClavesElement(HTMLElementNative hrElement, ElementClaves elementClaves) {
        String parrafoContent = hrElement.getContent();
        switch (hrElement.getName()) {
            case "div":
            case "snippet":
            case "aside":
                HashMap<String, String> atributos = hrElement.getAttributes();
                String tmpClass = atributos.get("class");
                // The class tests run in a fixed order: accordion, byline, title, body. The first
                // substring found decides the branch, so a class such as "title-body" is read as a
                // title.
                if (tmpClass != null) {
                    if (tmpClass.contains("accordion")) {
                        break;
                    }
                    if (tmpClass.contains("byline")) {
                        if (!TextUtils.isEmpty(parrafoContent) && !isEmptyTag(parrafoContent)) {
                            elementClaves.setSubtitle(parrafoContent);
                        }
                        break;
                    }

                    if (tmpClass.contains("title")) {
                        if (!TextUtils.isEmpty(parrafoContent) && !isEmptyTag(parrafoContent)) {
                            elementClaves.setTitle(parrafoContent);
                        }
                        break;
                    }

                    if (tmpClass.contains("body")) {
                        if (!TextUtils.isEmpty(parrafoContent) && !isEmptyTag(parrafoContent)) {
                            elementClaves.setText(parrafoContent);
                        }
                        break;
                    }
                }
                // A container whose class is missing, or contains none of the known words,
                // contributes its own direct text as body text. This branch does not apply the
                // isEmptyTag check.
                if (!TextUtils.isEmpty(parrafoContent)) {
                    elementClaves.setText(parrafoContent);
                }
                break;
            default:
                break;
            case "h2":
            case "h3":
                if (!TextUtils.isEmpty(parrafoContent) && !isEmptyTag(parrafoContent)) {
                    elementClaves.setTitle(parrafoContent);
                }
                break;
            // A paragraph whose text contains "strong", for example from inline <strong> markup,
            // becomes a subtitle unless isEmptyTag finds an empty tag pair in it; any other text
            // becomes body text.
            case "p":
                if (!TextUtils.isEmpty(parrafoContent)) {
                    if(!isEmptyTag(parrafoContent) && parrafoContent.contains("strong")){
                        elementClaves.setSubtitle(parrafoContent);
                    }else{
                        elementClaves.setText(parrafoContent);
                    }
                }
                break;
            case "li":
                if (!TextUtils.isEmpty(parrafoContent) && !isEmptyTag(parrafoContent)) {
                    elementClaves.setSubtitle(parrafoContent);
                }
                break;
        }

        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createClavesElement(element, elementClaves);
            }
        }
    }

    /**
     * Collects each li's content anywhere in the subtree as one list entry. The walk also
     * continues into li elements, so nested items are added after their parent item.
     */
    private void createOrderedListWithElement(HTMLElementNative hrElement, ElementOList eOList) {
        switch (hrElement.getName()) {
            case "li":
                if (!TextUtils.isEmpty(hrElement.getContent())) {
                    eOList.setText(hrElement.getContent());
                }
                break;
        }
        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createOrderedListWithElement(element, eOList);
            }
        }
    }

    /**
     * Collects li content in the same way as the ordered list, parent item first and then nested
     * items.
     */
    private void createUListWithElement(HTMLElementNative hrElement, ElementUList eUList) {
        String hrElementName = hrElement.getName();
        String hrElementContent = hrElement.getContent();
        if (hrElementName.equals("li")) {
            if (!TextUtils.isEmpty(hrElementContent)) {
                eUList.setText(hrElement.getContent());
            }
        }
        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createUListWithElement(element, eUList);
            }
        }
    }

    /**
     * Walks a quote subtree, collecting text and author into elementCitas. Nested elements that
     * are not span, p or blockquote are returned to the caller instead of being walked further.
     * The root itself is never returned; only descendants are, because isSubElement is false only
     * on the first call.
     */
    private List<HTMLElementNative> createCitaElement(HTMLElementNative hrElement, ElementCitas elementCitas, boolean isSubElement) {
        List<HTMLElementNative> hrElements = new ArrayList<>();
        String mClass;
        String content;
        switch (hrElement.getName()) {
            case "span":
            case "p":
                mClass = hrElement.getAttributes().get("class");
                content = hrElement.getContent();
                if (!TextUtils.isEmpty(content)) {
                    // Spans never become nodes here, so this author branch applies to p elements
                    // whose class contains "author". Each text piece after the first is joined to
                    // the earlier text with a single space.
                    if (mClass != null && mClass.contains("author")) {
                        elementCitas.setAutor(content);
                    } else {
                        if (!TextUtils.isEmpty(elementCitas.getTexto())) {
                            elementCitas.setTexto(elementCitas.getTexto() + " " + content);
                        } else {
                            elementCitas.setTexto(content);
                        }
                    }
                }
                break;
            case "blockquote":
                content = hrElement.getContent();
                // Author spans inside a blockquote are written into its content as markup, so the
                // code looks for the attribute text instead of a child node. For example, content
                // holding <span class="blockquote-author"> makes the whole content the author.
                if (!TextUtils.isEmpty(content) && content.contains("blockquote-author\"")) {
                    elementCitas.setAutor(content);
                } else {
                    if (!TextUtils.isEmpty(elementCitas.getTexto())) {
                        elementCitas.setTexto(elementCitas.getTexto() + " " + content);
                    } else {
                        elementCitas.setTexto(content);
                    }
                }
                break;
            default:
                // The first non-quote element under the quote is returned whole. Its subtree is
                // not walked here, so the rule walk can give it its own cells.
                if (isSubElement) {
                    hrElements.add(hrElement);
                    return hrElements;
                }
                break;
        }
        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                hrElements.addAll(createCitaElement(element, elementCitas, true));
            }
        }
        return hrElements;
    }


    /**
     * Walks the glossary subtree and maps dt to a term, dd to a definition, and h2 or h3 to the
     * title. The walk continues below every node, so nested terms are collected as well.
     */
    private void createGlosarioWithElement(HTMLElementNative hrElement, ElementGlosario elementGlosario) {
        String hrElementContent = hrElement.getContent();
        switch (hrElement.getName()) {
            case "dt":
                if (!TextUtils.isEmpty(hrElementContent)) {
                    elementGlosario.addSubtitle(hrElementContent);
                }
                break;
            case "dd":
                if (!TextUtils.isEmpty(hrElementContent)) {
                    elementGlosario.addText(hrElementContent);
                }
                break;
            case "h2":
            case "h3":
                if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                    elementGlosario.setTitle(hrElementContent);
                }
                break;
        }
        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createGlosarioWithElement(element, elementGlosario);
            }
        }
    }

    private void createEntrevistaWithElement(HTMLElementNative hrElement, Regla elementRule) {
        createEntrevistaWithElement(hrElement, elementRule, null);
    }

    /**
     * parentElement holds only the immediate parent's tag name. A p nested deeper, for example
     * dt>div>p, is therefore treated as plain text rather than as part of a question.
     */
    private void createEntrevistaWithElement(HTMLElementNative hrElement, Regla elementRule, String parentElement) {
        String hrElementContent = hrElement.getContent();

        switch (hrElement.getName()) {

            // A dt with its own text starts a new question and replaces any pair that is still
            // current.
            case "dt":
                if (!TextUtils.isEmpty(hrElementContent)) {
                    currentParsedInterview = new ElementEntrevistaPreguntaRespuesta(hrElement.getContent(), "");
                }
                break;
            // The pair is added to the list only at its dd, and only when a question exists. A dd
            // with no preceding question is skipped.
            case "dd":
                if (!TextUtils.isEmpty(hrElementContent) && currentParsedInterview != null && !TextUtils.isEmpty(currentParsedInterview.getQuestion())) {
                    currentParsedInterview.setAnswer(hrElement.getContent());
                    currentParsedInterview.setNumParrafo(allCells.size());
                    addToCellsList(currentParsedInterview);
                }
                break;
            case "p":
                if (!TextUtils.isEmpty(hrElementContent)) {
                    // A p under a dt either starts the question or extends the current one with a
                    // space. A p under a dd extends the current answer with a space. Any other p
                    // becomes a normal text cell.
                    if (TextUtils.equals(parentElement, "dt")) {
                        if (currentParsedInterview == null) {
                            currentParsedInterview = new ElementEntrevistaPreguntaRespuesta(hrElement.getContent(), "");
                        } else {
                            currentParsedInterview.setQuestion(currentParsedInterview.getQuestion() + " " + hrElement.getContent());
                        }
                    } else if (TextUtils.equals(parentElement, "dd")) {
                        currentParsedInterview.setAnswer(currentParsedInterview.getAnswer() + " " + hrElement.getContent());
                    } else {
                        ElementTexto elementTexto = new ElementTexto(hrElementContent);
                        addToCellsList(elementTexto);
                    }
                }
                break;
            case "h2":
            case "h3":
                if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                    ElementEntrevistaTitle entrevistaTitle = new ElementEntrevistaTitle(hrElementContent);
                    entrevistaTitle.setNumParrafo(allCells.size());
                    addToCellsList(entrevistaTitle);
                }
                break;
            // The break leaves only the switch, so a figure's children, such as an img, are still
            // walked and handled by the img case.
            case "figure": // no part of interview
                break;
            case "div":
            case "snippet":
            case "aside":
                // A container that the interview rule does not accept is handed back to the
                // general rule walk, and its subtree is not walked as interview content. The
                // container that matched the rule, normally the root of this walk, passes the
                // test, so its children are walked here.
                if(!isReglaInAttrs(hrElement.getAttributes(),elementRule)){
                    processHtmlNativeStructureWithRules(hrElement);
                    return;
                }
                break;
            case "img":
                String src = hrElement.getAttributes().get("src");
                if (!TextUtils.isEmpty(src)) {
                    MultimediaImagen multimediaImagen = new MultimediaImagen(src);
                    addToCellsList(multimediaImagen);
                }
                break;
        }

        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createEntrevistaWithElement(element, elementRule, hrElement.getName());
            }
        }

    }

    /**
     * Adds one tweet cell for each p or blockquote whose content holds a tweet link, then walks
     * all descendants. Since each content holds only an element's own text, a link placed in a p
     * is not seen again through its enclosing blockquote.
     */
    private void createTwitterWithElement(HTMLElementNative hrElement) {
        switch (hrElement.getName()) {
            case "p":
            case "blockquote": {
                String content = hrElement.getContent();
                // The link comes from inline <a> markup written into the content. The pattern
                // requires href to be the first attribute written. Group 2 is the status id, read
                // lazily up to the closing quote, and only the first link per element is used.
                Pattern findTweetUrl = Pattern.compile("<a href=\"https://twitter\\.com/(.*?)/status/(.*?)\"");
                Matcher matcher = findTweetUrl.matcher(content);
                if (matcher.find()) {
                    String idTweet = matcher.group(2);
                    ElementTwitterTweet twitterTweet = new ElementTwitterTweet(idTweet);
                    addToCellsList(twitterTweet);
                }
            }
        }
        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createTwitterWithElement(element);
            }
        }

    }

    /**
     * Adds one cell for each div or p whose content holds an Instagram post link, then walks all
     * descendants.
     */
    private void createInstagramWithElement(HTMLElementNative hrElement) {
        if (hrElement.getName().equals("div") || hrElement.getName().equals("p")) {
            String content = hrElement.getContent();
            if (!TextUtils.isEmpty(content)) {
                // group(0) is the whole matched URL, up to and including the slash after the post
                // code. The (www\.)* part accepts the host with or without a www prefix.
                Pattern instagramPattern = Pattern.compile("https://(www\\.)*instagram\\.com/p/(.*?)/");
                Matcher instagramMatcher = instagramPattern.matcher(content);
                if (instagramMatcher.find()) {
                    String url = instagramMatcher.group(0);
                    ElementInstagram elementInstagram = new ElementInstagram();
                    elementInstagram.setUrl(url);
                    addToCellsList(elementInstagram);
                }

            }
        }
        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createInstagramWithElement(element);
            }
        }
    }

    private void createRankingWithElement(HTMLElementNative hrElement, ElementRanking elementRanking) {
        createRankingWithElement(hrElement, elementRanking, null);
    }

    /**
     * Walks the ranking subtree. h2 becomes the ladillo, h3 becomes the title, li becomes entry
     * text, and img becomes the image. A span counts only when its immediate parent is an h3 or an
     * h2. A figure contributes nothing itself, but its children are still walked.
     */
    private void createRankingWithElement(HTMLElementNative hrElement, ElementRanking elementRanking, String parentElement) {
        String hrElementContent = hrElement.getContent();

        switch (hrElement.getName()) {
            case "h2":
                if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                    ElementLadillo newRankingLadillo = new ElementLadillo();
                    newRankingLadillo.setTexto(hrElementContent);
                    elementRanking.setLadillo(newRankingLadillo);
                }
                break;
            case "h3":
                if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                    elementRanking.setTitle(hrElementContent);
                }
                break;

            case "li":
                if (!TextUtils.isEmpty(hrElementContent)) {
                    elementRanking.setText(hrElementContent);
                }
                break;

            case "figure":
                break;
            case "img":
                String src = hrElement.getAttributes().get("src");
                if (!TextUtils.isEmpty(src)) {
                    MultimediaImagen multimediaImagen = new MultimediaImagen(src);
                    elementRanking.setMultimediaImage(multimediaImagen);
                }
                break;
            case "span":
                if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                    if (TextUtils.equals(parentElement, "h3")) {
                        elementRanking.setTitle(hrElementContent);
                    } else if (TextUtils.equals(parentElement, "h2")) {
                        ElementLadillo newRankingLadillo = new ElementLadillo();
                        newRankingLadillo.setTexto(hrElementContent);
                        elementRanking.setLadillo(newRankingLadillo);
                    }
                }
                break;
        }

        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createRankingWithElement(element, elementRanking, hrElement.getName());
            }
        }

    }

    /**
     * Walks the card subtree. li, dd and p give text, dt and h4 give subtitles, h2 and h3 give the
     * title, and img gives the image. Containers use the same class rules as createClavesElement.
     */
    private void createFichaWithElement(HTMLElementNative hrElement, ElementFicha elementFicha) {
        String hrElementContent = hrElement.getContent();
        switch (hrElement.getName()) {

            case "li":
            case "dd":
            case "p":
                if (!TextUtils.isEmpty(hrElementContent)) {
                    elementFicha.setText(hrElementContent);
                }
                break;

            case "dt":
            case "h4":
                if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                    elementFicha.setmSubtitle(hrElementContent);
                }
                break;

            case "h3":
            case "h2":
                if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                    elementFicha.setTitle(hrElementContent);
                }
                break;

            // The class tests run in a fixed order: accordion, byline, title, body. An accordion
            // container contributes no text but its children are still walked. A container with no
            // known class adds its direct text without the isEmptyTag check.
            case "snippet":
            case "div":
            case "aside":
                String aClass = hrElement.getAttributes().get("class");
                if (aClass != null) {
                    if (aClass.contains("accordion")) {
                        break;
                    }
                    if (aClass.contains("byline")) {
                        if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                            elementFicha.setmSubtitle(hrElementContent);
                        }
                        break;
                    }

                    if (aClass.contains("title")) {
                        if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                            elementFicha.setTitle(hrElementContent);
                        }
                        break;
                    }

                    if (aClass.contains("body")) {
                        if (!TextUtils.isEmpty(hrElementContent) && !isEmptyTag(hrElementContent)) {
                            elementFicha.setText(hrElementContent);
                        }
                        break;
                    }
                }
                if (!TextUtils.isEmpty(hrElementContent)) {
                    elementFicha.setText(hrElementContent);
                }
                break;

            case "img":
                String src = hrElement.getAttributes().get("src");
                if (!TextUtils.isEmpty(src)) {
                    MultimediaImagen multimediaImagen = new MultimediaImagen(src);
                    elementFicha.setMultimediaImagen(multimediaImagen);
                }
                break;

        }

        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createFichaWithElement(element, elementFicha);
            }

        }

    }

    /**
     * Reads the PlayBuzz id and two display flags from the attributes. A flag is turned on only
     * when its value is exactly "true", so "True" or a missing value leaves the element's own
     * default.
     */
    private void createPlayBuzzElement(HTMLElementNative hrElement) {
        HashMap<String, String> aAttributes = hrElement.getAttributes();
        String playBuzzId = aAttributes.get("data-id");
        String playBuzzShowShare = aAttributes.get("data-show-share");
        String playBuzzShowInfo = aAttributes.get("data-show-info");
        ElementPlayBuzz elementPlayBuzz = new ElementPlayBuzz();
        elementPlayBuzz.setPlayBuzzId(playBuzzId);
        if (TextUtils.equals(playBuzzShowShare, "true")) {
            elementPlayBuzz.setShowShare(true);
        }
        if (TextUtils.equals(playBuzzShowInfo, "true")) {
            elementPlayBuzz.setShowInfo(true);
        }
        addToCellsList(elementPlayBuzz);
    }

    /**
     * Adds an Ooyala cell for every script in the subtree whose content has at least one comma.
     * Nested scripts can add further cells.
     */
    private void createOoyalaWithElement(HTMLElementNative hrElement) {
        if (hrElement.getName().equals("script")) {
            String scriptContent = hrElement.getContent();

            if (!TextUtils.isEmpty(scriptContent) && scriptContent.split(",").length > 1) {
                ElementOoyala mOoyala = new ElementOoyala();
                String ovideoId = scriptContent;
                // The id is taken from the second comma-separated piece, with everything except
                // letters, digits and whitespace removed and then trimmed. For example,
                // "create('p', 'abc123', {})" gives "abc123".
                ovideoId = ovideoId.split(",")[1].replaceAll("[^a-zA-Z0-9\\s]", "").trim();

                mOoyala.setVideoId(ovideoId);
                addToCellsList(mOoyala);
            }
        }
        if (hrElement.getElements().size() > 0) {
            for (HTMLElementNative element : hrElement.getElements()) {
                createOoyalaWithElement(element);
            }
        }
    }

    /**
     * Returns true when a ">" is immediately followed by "</" somewhere after a "<", which means
     * an inline tag pair has no text inside it. For example, " <strong></strong> " trims to a
     * match, while "<strong>Hi</strong>" does not match. This lets headings made only of empty
     * markup be skipped.
     */
    private boolean isEmptyTag(String string) {
        string = string.trim();
        Pattern pattern = Pattern.compile("<.*?></.*?>");
        Matcher matcher = pattern.matcher(string);
        return matcher.find();
    }

    /**
     * Empties the cell list and drops the reference, so getAllCells returns null afterwards.
     */
    public void release() {
        allCells.clear();
        allCells = null;
    }
}
