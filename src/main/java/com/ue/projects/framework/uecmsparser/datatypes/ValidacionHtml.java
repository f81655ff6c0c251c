/*
 * Pairs a tag with its replacement text; both are set at construction and can be changed later
 * through setters, with no checks on either value.
 */
package com.ue.projects.framework.uecmsparser.datatypes;

public class ValidacionHtml {

    private String tag;
    private String replacement;

    public ValidacionHtml(String tag, String replacement) {
        this.tag = tag;
        this.replacement = replacement;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getReplacement() {
        return replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }
}
