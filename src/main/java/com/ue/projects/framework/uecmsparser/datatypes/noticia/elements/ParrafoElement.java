/*
 * Turns one paragraph of article HTML into a typed element, and the choice rests on the opening
 * tag. For snippet, aside, section, blockquote and figure blocks it also looks at the class
 * attribute. Any markup that matches no rule falls back to ElementTexto, so the factories always
 * return an element. Both factory overloads apply the same rules, stamp the paragraph index
 * through setNumParrafo, and never read previousParrafo. Equality and parcelling depend only on
 * that index and, for equality, on the concrete class.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ue.projects.framework.uecmsparser.datatypes.CMSCell;
import com.ue.projects.framework.uecmsparser.datatypes.multimedia.MultimediaImagen;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base type for every paragraph element, MultimediaImagen included. Its own state is only the
 * paragraph index.
 */
public class ParrafoElement extends CMSCell implements Parcelable {

    /**
     * Class values matched against the class attribute of container tags. The factories compare
     * them with exact string equality, except MULTIMEDIA_ITEM_KEY, which only has to appear within
     * the figure class.
     */
    private static final String MULTIMEDIA_ITEM_KEY = "multimedia-item";
    private static final String GLOSARIO_KEY = "glosario";
    private static final String RANKING_KEY = "ranking";
    private static final String FICHA_KEY = "ficha";
    private static final String ENTREVISTAS_KEY = "entrevistas";
    private static final String ENTREVISTA_KEY = "entrevista";
    private static final String INTERVIEW_KEY = "interview";

    private static final String CLAVES_KEY = "claves";
    private static final String TWITTER_TWEET_KEY = "twitter-tweet";
    private static final String CITAS_KEY = "citas";


    /**
     * @param html el texto del parrafo
     * @param id   el id correspondiente al numero del parrafo
     * @return Instancia del elemento correspondiente
     */
    public static ParrafoElement newInstance(String html, int id) {
        // The tests run in order, and the first tag prefix that matches decides the element type.
        // The match is case sensitive, so "<H3" falls through to ElementTexto. html must not be
        // null, because startsWith would throw.
        ParrafoElement item = null;
        if (html.startsWith("<h3") || html.startsWith("<h2")) {
            item = new ElementLadillo(html);
        } else if (html.startsWith("<iframe") && html.contains("dailymotion")) {
            item = new ElementDailymotion(html);
        } else if (html.startsWith("<iframe")) {
            item = new ElementYoutube(html);
        } else if (html.startsWith("<ul")) {
            item = new ElementUList(html);
        } else if (html.startsWith("<ol")) {
            item = new ElementOList(html);
        }else if (html.startsWith("<snippet") || html.startsWith("<aside") || html.startsWith("<section")){

            // Keeps only the class value of the opening tag. For example, <aside class="claves"
            // id="x">…</aside> gives "claves". A class with a space or hyphen fails \w+, so tipo
            // stays as the raw html, matches no key and ends up as ElementTexto.
            String tipo = html.replaceAll("<(\\w+) class=\"(\\w+)\".*?>.*", "$2");
            if(TextUtils.equals(tipo, CLAVES_KEY)){
                item = new ElementClaves(html);
            }else if(TextUtils.equals(tipo, GLOSARIO_KEY)){
                item = new ElementGlosario(html);
            }else if(TextUtils.equals(tipo, RANKING_KEY)){
                item = new ElementRanking(html);
            }else if(TextUtils.equals(tipo, FICHA_KEY)){
                // ElementFicha is built empty and receives the html afterwards, unlike the other
                // container elements.
                item = new ElementFicha();
                ((ElementFicha) item).setText(html);
            }else if(TextUtils.equals(tipo, INTERVIEW_KEY) || TextUtils.equals(tipo, ENTREVISTA_KEY) || TextUtils.equals(tipo, ENTREVISTAS_KEY)){
                item = new ElementEntrevista(html);
            }else if(TextUtils.equals(tipo, CITAS_KEY)){
                item = new ElementCitas(html);
            }else {
                item = new ElementTexto(html);
            }

        } else if (html.startsWith("<blockquote")) {
            // Here the lazy (.*?) accepts hyphens, so class="twitter-tweet" lang="es" yields
            // "twitter-tweet". Any extra class on the blockquote stops the exact match and gives
            // ElementTexto.
            String tipo = html.replaceAll("<blockquote class=\"(.*?)\".*?>.*", "$1");
            if(TextUtils.equals(tipo, TWITTER_TWEET_KEY)){
                //Obtener el ID del tweet
                String tmp =  "<a href=\"https://twitter\\.com/(.*?)/status/(.*?)\"";
                Pattern pattern = Pattern.compile(tmp);
                Matcher matcher = pattern.matcher(html);
                if (matcher.find())
                {
                    String tweetId =  matcher.group(2);
                    item =  new ElementTwitterTweet(tweetId);
                }else{
                    // A tweet blockquote without a recognisable status link is kept as plain text
                    // rather than lost.
                    item = new ElementTexto(html);
                }
            }else{
                item = new ElementTexto(html);
            }
        }else if (html.startsWith("<figure")){
            String multimediaItem = html.replaceAll("<figure class=\"(.*?)\".*?>.*", "$1");
            // contains() rather than equals(), so a class list such as "multimedia-item foto"
            // still counts as an image.
            if(multimediaItem.contains(MULTIMEDIA_ITEM_KEY)){
                // parseImgTag returns null when the figure has no img tag, so the image can be
                // built with a null source.
                item = new MultimediaImagen(parseImgTag(html));
            }else{
                item = new ElementTexto(html);
            }
        }else if(html.startsWith("<img")){
            String imgSource =  parseImgTag(html);
            item = new MultimediaImagen(imgSource);
        } else {
            item = new ElementTexto(html);
        }
        // Every branch above assigns item, so this call always has a target.
        item.setNumParrafo(id);
        return item;
    }

    /**
     *
     * @param html Contenido del HTML del parrafo
     * @param id Indice o posición en el que se encuentra el parrafo
     * @param previousParrafo Parrafo anterior
     * @return Retorna una instancia de parrafo
     */
    public static ParrafoElement newInstance(String html, int id, ParrafoElement previousParrafo){
        // Same rules and results as the two-argument factory. previousParrafo does not change the
        // outcome.
        ParrafoElement item = null;
        if (html.startsWith("<h3") || html.startsWith("<h2")) {
            item = new ElementLadillo(html);
        } else if (html.startsWith("<iframe") && html.contains("dailymotion")) {
            item = new ElementDailymotion(html);
        } else if (html.startsWith("<iframe")) {
            item = new ElementYoutube(html);
        } else if (html.startsWith("<ul")) {
            item = new ElementUList(html);
        } else if (html.startsWith("<ol")) {
            item = new ElementOList(html);
        }else if (html.startsWith("<snippet") || html.startsWith("<aside") || html.startsWith("<section")){

            String tipo = html.replaceAll("<(\\w+) class=\"(\\w+)\".*?>.*", "$2");
            if(TextUtils.equals(tipo, CLAVES_KEY)){
                item = new ElementClaves(html);
            }else if(TextUtils.equals(tipo, GLOSARIO_KEY)){
                item = new ElementGlosario(html);
            }else if(TextUtils.equals(tipo, RANKING_KEY)){
                item = new ElementRanking(html);
            }else if(TextUtils.equals(tipo, FICHA_KEY)){
                item = new ElementFicha();
                ((ElementFicha) item).setText(html);
            }else if(TextUtils.equals(tipo, INTERVIEW_KEY) || TextUtils.equals(tipo, ENTREVISTA_KEY) || TextUtils.equals(tipo, ENTREVISTAS_KEY)){
                item = new ElementEntrevista(html);
            }else if(TextUtils.equals(tipo, CITAS_KEY)){
                item = new ElementCitas(html);
            }else {
                item = new ElementTexto(html);
            }

        } else if (html.startsWith("<blockquote")) {
            String tipo = html.replaceAll("<blockquote class=\"(.*?)\".*?>.*", "$1");
            if(TextUtils.equals(tipo, TWITTER_TWEET_KEY)){
                //Obtener el ID del tweet
                String tmp =  "<a href=\"https://twitter\\.com/(.*?)/status/(.*?)\"";
                Pattern pattern = Pattern.compile(tmp);
                Matcher matcher = pattern.matcher(html);
                if (matcher.find())
                {
                    String tweetId =  matcher.group(2);
                    item = new ElementTwitterTweet(tweetId);
                }else{
                    item = new ElementTexto(html);
                }
            }else{
                item = new ElementTexto(html);
            }
        }else if (html.startsWith("<figure")){
            String multimediaItem = html.replaceAll("<figure class=\"(.*?)\".*?>.*", "$1");
            if(multimediaItem.contains(MULTIMEDIA_ITEM_KEY)){
                item = new MultimediaImagen(parseImgTag(html));
            }else{
                item = new ElementTexto(html);
            }
        }else if(html.startsWith("<img")){
            String imgSource =  parseImgTag(html);
            item = new MultimediaImagen(imgSource);
        } else {
            item = new ElementTexto(html);
        }
        // The index is applied last, after the branch has chosen the concrete type.
        item.setNumParrafo(id);
        return item;
    }

    /**
     * El id del parrafo
     */
    private int numParrafo;

    /**
     * Devuelve el indice del párrafo
     *
     * @return Indice
     */
    public int getNumParrafo() {
        return numParrafo;
    }

    /**
     * Establece el indice del párrafo
     *
     * @param numParrafo Indice o id del número del párrafo
     */
    public void setNumParrafo(int numParrafo) {
        this.numParrafo = numParrafo;
    }

    /**
     * Returns the src value of the first img tag. The optional quotes are skipped and capture
     * stops at the next quote, so <img alt="a" src="pic.jpg"> gives "pic.jpg". Returns null when
     * no img tag is found.
     */
    private static String parseImgTag(String html){
        //Obtener el url
        String tmp =  "<img.*?src=[\"]*([^\"]*)";
        Pattern pattern = Pattern.compile(tmp);
        Matcher matcher = pattern.matcher(html);
        if (matcher.find())
        {
            String url =  matcher.group(1);
            return url;
        }else{
            return null;
        }
    }

    /**
     * Two elements are equal when they have the same concrete class and the same index. Their html
     * content is not compared, so two different texts at paragraph 3 are equal.
     */
    @Override
    public boolean equals(Object obj) {

        return (
                (obj instanceof ParrafoElement) &&
                        (this.numParrafo == ((ParrafoElement) obj).numParrafo) &&
                        (TextUtils.equals(obj.getClass().getName(), this.getClass().getName()))
        );
    }

    /*
    Campos y métodos para serializar la clase y poder ser guardada en un bundle
    Instance State
    */

    public ParrafoElement() {
    }

    /**
     * Reads back exactly the single int that writeToParcel writes, and in the same order.
     */
    protected ParrafoElement(Parcel in) {
        this.numParrafo = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.numParrafo);
    }

    /**
     * Always restores a plain ParrafoElement that carries only the index, whatever subclass was
     * written.
     */
    public static final Parcelable.Creator<ParrafoElement> CREATOR = new Parcelable.Creator<ParrafoElement>() {
        @Override
        public ParrafoElement createFromParcel(Parcel source) {
            return new ParrafoElement(source);
        }

        @Override
        public ParrafoElement[] newArray(int size) {
            return new ParrafoElement[size];
        }
    };
}
