/*
 * Models a news article and turns its body into paragraphs of elements, then back into HTML or a
 * flat cell list. Body text enters three ways: a raw string split on newline runs, a string parsed
 * against a rule set through ReglasParser and Utils.getCells, or a ready list of Parrafo. Every
 * path replaces texto and rebuilds paragraphsToElementsPositiions, so the offset getters give real
 * values only after one of the setTexto variants has run. Summaries are stored apart from the
 * paragraphs and are merged in by their 1-based paragraph number when rendering. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.ue.projects.framework.uecmsparser.datatypes;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.ue.projects.framework.uecmsparser.datatypes.multimedia.Multimedia;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaGraphic;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaVideo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.AdemasItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.ApoyoItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Parrafo;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SubtituloItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.Sumario;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.SumariosParserListener;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAd;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementTexto;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ParrafoElement;
import com.ue.projects.framework.uecmsparser.parsers.reglas.ReglasParser;
import com.ue.projects.framework.uecmsparser.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticiaItem extends CMSItem {

    /**
     * Matches any run of spaces and newlines that holds at least one newline, so "Uno\n \n Dos"
     * splits into "Uno" and "Dos"; a run of spaces with no newline never splits.
     */
    private static String DEFAULT_TEXT_PARAGRAPH_SEPARATOR = "(([\n ])*\\n([\n ])*)";

    protected String antetitulo;
    protected String codeComments;
    /**
     * Paragraphs in reading order; their element counts feed paragraphsToElementsPositiions.
     */
    protected List<Parrafo> texto = new ArrayList<>();
    protected List<ElementAd> atomosAds = new ArrayList<>();

    protected int ttlComments;

    protected List<AdemasItem> ademas = new ArrayList<>();
    protected List<ApoyoItem> apoyos = new ArrayList<>();
    protected List<SubtituloItem> subtitulos = new ArrayList<>();
    /**
     * Summaries tied to paragraphs by getParagraph(): value n is emitted before paragraph index
     * n-1, and a value equal to the paragraph count plus one comes after the last paragraph.
     */
    protected List<Sumario> sumarios = new ArrayList<>();
    protected List<String> multimediaPrincipales = new ArrayList<>();

    protected boolean hasVideo;

    /**
     * Maps a paragraph index to the global position of its first element across all paragraphs;
     * for example, element counts 3, 2, 4 give starts 0, 3, 5. Null until a setTexto variant runs.
     */
    protected SparseIntArray paragraphsToElementsPositiions;

    public NoticiaItem() {
        super();
    }

    /**
     * Copies field references, so the lists and the offset map are shared with the source item
     * rather than duplicated; changing one item's lists affects the other.
     */
    public NoticiaItem(NoticiaItem noticia) {
        super(noticia);
        antetitulo = noticia.antetitulo;
        codeComments = noticia.codeComments;
        texto = noticia.texto;
        paragraphsToElementsPositiions = noticia.paragraphsToElementsPositiions;
        atomosAds = noticia.atomosAds;

        ttlComments = noticia.ttlComments;

        ademas = noticia.ademas;
        apoyos = noticia.apoyos;
        subtitulos = noticia.subtitulos;
        sumarios = noticia.sumarios;
        multimediaPrincipales = noticia.multimediaPrincipales;
        hasVideo = noticia.hasVideo;
    }

    public String getAntetitulo() {
        return antetitulo;
    }

    public void setAntetitulo(String antetitulo) {
        this.antetitulo = antetitulo;
    }

    public String getCodeComments() {
        return codeComments;
    }

    public void setCodeComments(String codeComments) {
        this.codeComments = codeComments;
    }

    public List<Parrafo> getTexto() {
        return texto;
    }

    /**
     * Walks every element of every paragraph, collects the ASINs of Amazon elements into a new
     * list and sorts it; duplicates are kept, and an item with no such elements gives an empty
     * list.
     */
    public List<String> getElementAmazonAsins() {
        ArrayList<String> asins = new ArrayList<>();
        for (Parrafo parrafo : texto) {
            for (ParrafoElement element : parrafo.getElements()) {
                if (element instanceof ElementAmazon) {
                    asins.add(((ElementAmazon) element).getAsin());
                }
            }
        }
        Collections.sort(asins);
        return asins;
    }

    public List<ElementAd> getAds() {
        return atomosAds;
    }

    /**
     * Wraps each paragraph's text in a p tag and joins the results; with no paragraphs the result
     * is the empty string.
     */
    public String getTextoComplete() {
        String texto = "";
        for (int i = 0, paragraphsCount = this.texto.size(); i < paragraphsCount; i++) {
            texto += "<p>" + this.texto.get(i).getTexto() + "</p>";
        }
        return texto;
    }

    /**
     * Groups summaries by paragraph number, then writes the group for number i+1 before paragraph
     * i and the group for count+1 after the last paragraph. With 3 paragraphs, a summary numbered
     * 1 precedes the first paragraph, one numbered 4 follows the third, and summaries numbered 0
     * or 5 are never written. A null summary list writes paragraphs only.
     */
    public String getTextoForWebView(SumariosParserListener sumariosParserListener) {
        StringBuilder builder = new StringBuilder();
        SparseArray<List<Sumario>> sumariosParrafo = null;
        if (sumarios != null) {
            sumariosParrafo = new SparseArray<>();
            for (int i = 0, size = sumarios.size(); i < size; i++) {
                Sumario sumario = sumarios.get(i);
                List<Sumario> arr = sumariosParrafo.get(sumario.getParagraph());
                if (arr != null) {
                    arr.add(sumario);
                } else {
                    sumariosParrafo.append(sumario.getParagraph(), new ArrayList<Sumario>(Arrays.asList(new Sumario[]{sumario})));
                }
            }
        }
        int paragraphCount = getParagraphCount();
        for (int i = 0; i < paragraphCount; i++) {
            if (sumariosParrafo != null) {
                List<Sumario> arr = sumariosParrafo.get(i + 1);
                if (arr != null) {
                    for (int j = 0; j < arr.size(); j++) {
                        builder.append(arr.get(j).toHtml(sumariosParserListener));
                    }
                }
            }
            Parrafo parrafo = getParagraph(i);
            // A paragraph is written only when it has an elements list, yet it is its text, not
            // its elements, that goes into the HTML.
            if (parrafo != null && parrafo.getElements() != null) {
                builder.append("<p>");
                builder.append(parrafo.getTexto());
                builder.append("</p>");
            }
        }
        if (sumariosParrafo != null) {
            List<Sumario> arr = sumariosParrafo.get(paragraphCount + 1);
            if (arr != null) {
                int j = 0;
                while (j < arr.size()) {
                    builder.append(arr.get(j).toHtml(sumariosParserListener));
                    j++;
                }
            }
        }
        return builder.toString();
    }

    public void setTexto(String texto) {
        setTexto(texto, false);
    }

    public void setTextoForWeb(String texto) {
        setTexto(texto, true);
    }

    /**
     * Requires a non-null string. It first strips tabs, newlines and spaces around li items, after
     * opening tags and before closing tags, so that whitespace used for layout inside markup is
     * not taken as a paragraph break.
     */
    private void setTexto(String textoStr, boolean textColor) {
        textoStr = textoStr.replaceAll("(\\t|\\n| )*(<li>.*?<\\/li>)(\\n| )*", "$2");
        textoStr = textoStr.replaceAll("(<[^\\/].*?>)(\\t|\\n| )*", "$1");
        textoStr = textoStr.replaceAll("(\\t|\\n| )*(<\\/.*?>)", "$2");

        // Split drops trailing empty pieces, and an empty input still yields one empty paragraph.
        String paragraphs[] = textoStr.split(DEFAULT_TEXT_PARAGRAPH_SEPARATOR);
        int paragraphsCount = paragraphs.length;
        paragraphsToElementsPositiions = new SparseIntArray(paragraphsCount);
        texto = new ArrayList<>(paragraphsCount);
        int elementsAcumulados = 0;
        for (int i = 0; i < paragraphsCount; i++) {
            // The third argument is the inverse of the flag, so setTextoForWeb passes false and
            // setTexto(String) passes true.
            Parrafo parr = new Parrafo(paragraphs[i], i, !textColor);
            texto.add(parr);
            // The offset is stored before this paragraph's count is added, so key i holds the
            // start of paragraph i.
            paragraphsToElementsPositiions.append(i, elementsAcumulados);
            elementsAcumulados += parr.getElementsCount();
        }
    }

    /**
     * These overloads default the replacement map to null and addParagraph to true, then replace
     * the text through setTexto(List).
     */
    public void setTextoElements(String defaultTexto, String reglasJsonString) {
        setTexto(getTextoElements(defaultTexto, reglasJsonString, null, true));
    }

    public void setTextoElements(String defaultTexto, String reglasJsonString, boolean addParagraph) {
        setTexto(getTextoElements(defaultTexto, reglasJsonString, null, addParagraph));
    }

    public void setTextoElements(String defaultTexto, String reglasJsonString, Map<String, String> additionalReplacement) {
        setTexto(getTextoElements(defaultTexto, reglasJsonString, additionalReplacement, true));
    }

    public void setTextoElements(String defaultTexto, String reglasJsonString, Map<String, String> additionalReplacement, boolean addParagraph) {
        setTexto(getTextoElements(defaultTexto, reglasJsonString, additionalReplacement, addParagraph));
    }

    /**
     * Parses the text into paragraphs with the rule set; when the rules are missing or empty, or
     * parsing throws, it falls back to a single paragraph holding the whole text as one text
     * element.
     */
    private List<Parrafo> getTextoElements(String defaultTexto, String dataReglas, Map<String,
            String> additionalReplacement, boolean addParagraph) {
        // Formatting with %s turns a null text into the string "null" instead of failing later.
        defaultTexto = String.format("%s", defaultTexto);
        List<Parrafo> texto = new ArrayList<>();
        // Without rules JSON, the reglas-claro.json resource is read through Utils instead.
        if (dataReglas == null) {
            dataReglas = Utils.getResourceFromTestAssets(getClass(), "reglas-claro.json");
        }
        HashMap<String, List<Regla>> reglas = ReglasParser.parseReglas(dataReglas);
        if (reglas == null) {
            Parrafo parrafo = new Parrafo("", 0, false);
            List<ParrafoElement> elements = new ArrayList<>();
            elements.add(new ElementTexto(defaultTexto));
            parrafo.setElements(elements);
            texto.add(parrafo);
            return texto;
        }
        if (reglas.size() > 0) {
            try {
                texto = Utils.getCells(defaultTexto, reglas, ReglasParser.validacionesHtml, additionalReplacement, addParagraph);
            } catch (Exception e) {
                e.printStackTrace();
                // The assignment in the try never completed, so texto is still the empty list
                // created above and receives only this fallback paragraph.
                Parrafo parrafo = new Parrafo("", 0);
                ArrayList<ParrafoElement> elements = new ArrayList<>();
                elements.add(new ElementTexto(defaultTexto));
                parrafo.setElements(elements);
                texto.add(parrafo);
            }
        } else {
            Parrafo parrafo = new Parrafo("", 0, false);
            ArrayList<ParrafoElement> elements = new ArrayList<>();
            elements.add(new ElementTexto(defaultTexto));
            parrafo.setElements(elements);
            texto.add(parrafo);
        }
        return texto;
    }

    public void setTexto(List<Parrafo> texto) {
        setTexto(texto, null);
    }

    /**
     * Requires a non-null list. Stores the list and ads as given, then records running element
     * totals: key 0 is 0 and key i+1 is the total after paragraph i. Counts 3, 2, 4 give 0, 3, 5,
     * 9, so key i is still the start of paragraph i and key n holds the overall element count.
     */
    public void setTexto(List<Parrafo> texto, List<ElementAd> atomos) {
        this.texto = texto;
        this.atomosAds = atomos;
        int paragraphsCount = texto.size();
        paragraphsToElementsPositiions = new SparseIntArray(paragraphsCount);
        paragraphsToElementsPositiions.append(0, 0);
        int elementsAcumulados = 0;
        for (int i = 0; i < paragraphsCount; i++) {
            elementsAcumulados += getParagraph(i).getElementsCount();
            paragraphsToElementsPositiions.append(i + 1, elementsAcumulados);
        }
    }

    /**
     * Returns the stored start offset, or -1 when no offsets exist or the index is past the stored
     * keys; with list-based text, an index equal to the paragraph count is accepted and yields the
     * total element count.
     */
    public int getParagraphBeginning(int paragraphIndex) {
        if (paragraphsToElementsPositiions != null && paragraphIndex < paragraphsToElementsPositiions.size()) {
            return paragraphsToElementsPositiions.get(paragraphIndex);
        }
        return -1;
    }

    /**
     * Start plus element count minus one gives the last element's position: paragraph 1 with start
     * 3 and 2 elements ends at 4. A paragraph with no elements gives start minus one, and a
     * missing paragraph gives -1.
     */
    public int getParagraphEnding(int paragraphIndex) {
        Parrafo parrafo = getParagraph(paragraphIndex);
        if (parrafo != null && paragraphsToElementsPositiions != null) {
            return paragraphsToElementsPositiions.get(paragraphIndex) + parrafo.getElementsCount() - 1;
        }
        return -1;
    }

    /**
     * Null text counts as zero paragraphs.
     */
    public int getParagraphCount() {
        return texto != null ? texto.size() : 0;
    }

    /**
     * Out-of-range or negative indices give null instead of throwing.
     */
    public Parrafo getParagraph(int index) {
        if (texto != null && texto.size() > index && index >= 0) {
            return texto.get(index);
        }
        return null;
    }

    public ArrayList<CMSCell> getElementsArray() {
        return getElementsArray(true);
    }

    public ArrayList<CMSCell> getElementsArraySinSumarios() {
        return getElementsArray(false);
    }

    /**
     * Same merge as getTextoForWebView but emits cells: summaries for number i+1 precede paragraph
     * i's elements and those for count+1 come last; with the flag false, summaries are skipped
     * entirely.
     */
    private ArrayList<CMSCell> getElementsArray(boolean sumarios) {
        ArrayList<CMSCell> elements = new ArrayList<>();
        SparseArray<ArrayList<Sumario>> sumariosParrafo = null;
        if (sumarios && this.sumarios != null) {
            sumariosParrafo = new SparseArray<>();
            for (int i = 0, size = this.sumarios.size(); i < size; i++) {
                Sumario sumario = this.sumarios.get(i);
                ArrayList<Sumario> arr = sumariosParrafo.get(sumario.getParagraph());
                if (arr != null) {
                    arr.add(sumario);
                } else {
                    sumariosParrafo.append(sumario.getParagraph(), new ArrayList<Sumario>(Arrays.asList(new Sumario[]{sumario})));
                }
            }
        }
        int paragraphCount = getParagraphCount();
        for (int i = 0; i < paragraphCount; i++) {
            if (sumarios && sumariosParrafo != null) {
                ArrayList<Sumario> arr = sumariosParrafo.get(i + 1);
                if (arr != null) {
                    for (int j = 0; j < arr.size(); j++) {
                        elements.add(arr.get(j));
                    }
                }
            }
            Parrafo parrafo = getParagraph(i);
            if (parrafo != null && parrafo.getElements() != null) {
                elements.addAll(parrafo.getElements());
            }
        }
        if (sumarios && sumariosParrafo != null) {
            ArrayList<Sumario> arr = sumariosParrafo.get(paragraphCount + 1);
            if (arr != null) {
                for (int j = 0; j < arr.size(); j++) {
                    elements.add(arr.get(j));
                }
            }
        }
        return elements;
    }

    public int getTtlComments() {
        return ttlComments;
    }

    public void setTtlComments(int ttlComments) {
        this.ttlComments = ttlComments;
    }

    public List<AdemasItem> getAdemas() {
        return ademas;
    }

    public void setAdemas(List<AdemasItem> ademas) {
        this.ademas = ademas;
    }

    public List<ApoyoItem> getApoyos() {
        return apoyos;
    }

    public void setApoyos(List<ApoyoItem> apoyos) {
        this.apoyos = apoyos;
    }

    public List<SubtituloItem> getSubtitulos() {
        return subtitulos;
    }

    public void setSubtitulos(List<SubtituloItem> subtitulos) {
        this.subtitulos = subtitulos;
    }

    public List<Sumario> getSumarios() {
        return sumarios;
    }

    public void setSumarios(List<Sumario> sumarios) {
        this.sumarios = sumarios;
    }

    public List<String> getMultimediaPrincipales() {
        return multimediaPrincipales;
    }

    public void setMultimediaPrincipales(List<String> multimediaPrincipales) {
        this.multimediaPrincipales = multimediaPrincipales;
    }

    /**
     * setTexto here also rebuilds the offset map and sets atomosAds to null, which is why the ads
     * are read and assigned only afterwards.
     */
    protected NoticiaItem(Parcel in) {
        super(in);
        antetitulo = in.readString();
        codeComments = in.readString();
        ArrayList<Parrafo> parrafos = new ArrayList<>();
        in.readList(parrafos, Parrafo.class.getClassLoader());
        setTexto(parrafos);
        ArrayList<ElementAd> ads = new ArrayList<>();
        in.readList(ads, Parrafo.class.getClassLoader());
        atomosAds = ads;
        ttlComments = in.readInt();
        ademas = new ArrayList<>();
        in.readList(ademas, AdemasItem.class.getClassLoader());
        apoyos = new ArrayList<>();
        in.readList(apoyos, ApoyoItem.class.getClassLoader());
        subtitulos = new ArrayList<>();
        in.readList(subtitulos, SubtituloItem.class.getClassLoader());
        sumarios = new ArrayList<>();
        in.readList(sumarios, Sumario.class.getClassLoader());
        multimediaPrincipales = new ArrayList<>();
        in.readStringList(multimediaPrincipales);
        // hasVideo travels as an int: 1 reads as true and any other value as false.
        hasVideo = in.readInt() == 1;
    }

    /**
     * The write order here must match the Parcel constructor field for field; a change in one
     * needs the same change in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(antetitulo);
        dest.writeString(codeComments);
        dest.writeList(texto);
        dest.writeList(atomosAds);
        dest.writeInt(ttlComments);
        dest.writeList(ademas);
        dest.writeList(apoyos);
        dest.writeList(subtitulos);
        dest.writeList(sumarios);
        dest.writeStringList(multimediaPrincipales);
        dest.writeInt(hasVideo ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NoticiaItem> CREATOR = new Parcelable.Creator<NoticiaItem>() {
        @Override
        public NoticiaItem createFromParcel(Parcel in) {
            return new NoticiaItem(in);
        }

        @Override
        public NoticiaItem[] newArray(int size) {
            return new NoticiaItem[size];
        }
    };

    /**
     * Looks up each principal id, in order, through getMultimedia() and returns the first image or
     * graphic; ids with no entry give null, which fails the instanceof check and is skipped, and a
     * null result means nothing matched.
     */
    public Multimedia getFirstImagePrincipal() {
        for (int i = 0; i < multimediaPrincipales.size(); i++) {
            Multimedia multimedia = getMultimedia().get(multimediaPrincipales.get(i));
            if (multimedia instanceof MultimediaImagen ||
                    multimedia instanceof MultimediaGraphic) {
                return multimedia;
            }
        }
        return null;
    }

    /**
     * Same scan as getFirstImagePrincipal, returning the first video instead.
     */
    public MultimediaVideo getFirstVideoPrincipal() {
        for (int i = 0; i < multimediaPrincipales.size(); i++) {
            Multimedia multimedia = getMultimedia().get(multimediaPrincipales.get(i));
            if (multimedia instanceof MultimediaVideo) {
                return (MultimediaVideo) multimedia;
            }
        }
        return null;
    }

    /**
     * Returns the stored flag, which is set on its own and is not derived from
     * multimediaPrincipales.
     */
    public boolean hasVideoPrincipal() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Debug dump: each element's toString followed by a single-dash separator, with a double
     * separator after each paragraph.
     */
    public String printElements() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < texto.size(); i++) {
            Parrafo parrafo = texto.get(i);
            for (int j = 0; j < parrafo.getElements().size(); j++) {
                builder.append(parrafo.getElements().get(j).toString());
                builder.append("\n--\n");
            }
            builder.append("\n-- --\n");
        }
        return builder.toString();
    }

    /**
     * Strings compare through TextUtils.equals, which treats two nulls as equal; lists compare
     * element by element with their own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NoticiaItem)) return false;
        NoticiaItem n = (NoticiaItem) o;
        return super.equals(o)
                && TextUtils.equals(antetitulo, n.antetitulo)
                && TextUtils.equals(codeComments, n.codeComments)
                && hasVideo == n.hasVideo
                && texto.equals(n.texto)
                && ttlComments == n.ttlComments
                && ademas.equals(n.ademas)
                && apoyos.equals(n.apoyos)
                && subtitulos.equals(n.subtitulos)
                && sumarios.equals(n.sumarios)
                && multimediaPrincipales.equals(n.multimediaPrincipales);
    }
}
