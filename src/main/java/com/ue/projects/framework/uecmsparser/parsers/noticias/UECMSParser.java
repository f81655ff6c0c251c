package com.ue.projects.framework.uecmsparser.parsers.noticias;

import com.ue.projects.framework.uecmsparser.datatypes.CMSItem;
import com.ue.projects.framework.uecmsparser.datatypes.CMSList;
import com.ue.projects.framework.uecmsparser.datatypes.NoticiaItem;
import com.ue.projects.framework.uecmsparser.datatypes.noticia.elements.ElementAmazon;

import java.util.List;

/**
 * Entry point for the feed parsers. getInstance chooses the implementation from TypeService.
 */
public abstract class UECMSParser {

    /**
     * Valor por default del número de resultados que se intentaran parsear del archivo
     */
    public final static int DEFAULT_PARSER_LIMIT = -1;

    /**
     * The numeric codes 0 and 1 are exposed through getValue.
     */
    public enum TypeService {
        JSON(0),
        XML(1);

        private int value;
        /*constructor*/
        TypeService(int value){
            this.value=value;
        }

        public int getValue(){
            return value;
        }

    }

    /**
     * Obtener una instancia concreta del parser
     *
     * @param type Tipo de documento que se va a parsear
     * @return Regresa una instancia del parser
     */
    public static UECMSParser getInstance(TypeService type){
        // Both flags default to false.
        return getInstance(type, false, false);
    }

    /**
     * makeAtomos and excludeRedireccion are passed only to the JSON parser. Any type other than
     * XML falls back to JSON.
     */
    public static UECMSParser getInstance(TypeService type, boolean makeAtomos, boolean excludeRedireccion){
        switch (type) {
            case XML:
                return new XMLCMSParser();
            case JSON:
                return new JSONCMSParser(makeAtomos, excludeRedireccion);
            default:
                return new JSONCMSParser(makeAtomos, excludeRedireccion);
        }
    }

    /**
     * Parsea un unico item de tipo de noticia (este metodo evita tener que castear el tipo de dato de la operación)
     *
     * @param data         String que se debe parsear
     * @return La instancia del item de tipo noticia
     */
    public NoticiaItem parseNoticia(String data, boolean removeRedireccion) {
        // Rules and atomosLey are passed as null. The method returns null both when parsing fails
        // and when the item type is not exactly "noticia".
        CMSItem item = parseItem(data, removeRedireccion, null, null);
        if (item != null && "noticia".equals(item.getType())) {
            return (NoticiaItem) item;
        }
        return null;
    }

    public abstract CMSList parseList(String data, String rules, String atomosLey);
    public abstract CMSList parseList(String data,boolean removeRedireccion, String rules);
    public abstract CMSList parseList(String data, boolean removeRedireccion, String rules, String atomosLey);

    /**
     * A limit equal to DEFAULT_PARSER_LIMIT (-1) means no cap.
     */
    public abstract CMSList parseList(String data,boolean removeRedireccion, int limit, String rules, String atomosLey);
    /**
     * The originalList variant leaves out items whose id already appears in originalList.
     */
    public abstract CMSList parseList(String data, boolean removeRedireccion, int limit, String rules, String atomosLey, CMSList originalList);

    public abstract CMSItem parseItem(String data, String rules, String atomosLey);
    public abstract CMSItem parseItem(String data,boolean removeRedireccion, String rules, String atomosLey);
    public abstract CMSItem parseItem(String data,boolean removeRedireccion, boolean texto, String rules, String atomosLey);
    public abstract CMSItem parseItem(String data,boolean removeRedireccion, boolean texto,boolean loadInWebview, String atomosLey);
    public abstract CMSItem parseItem(String data,boolean removeRedireccion, boolean texto,boolean loadInWebview, String rules, String atomos);

    /**
     * Parsea el atributo fichas de una noticia
     * @param html Html o json que representan el conjunto de fichas
     * @param amazonTrackings El arreglo de strings description que tiene la ficha y que debe asignarse al momento de crear el elemento
     */
    public abstract List<ElementAmazon> parseAmazonElements(String html, List<String> amazonTrackings);
}
