/*
 * Callback that renders a given Sumario as an HTML string.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia;

public interface SumariosParserListener {
    String SumarioToHTML(Sumario sumario);
}
