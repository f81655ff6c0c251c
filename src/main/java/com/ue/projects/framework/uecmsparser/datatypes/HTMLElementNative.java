/*
 * Models an element as a tree node: a name, an attribute map, text content and a list of child
 * elements of the same type. The four-argument constructor keeps the given map and list
 * references, so later changes through either reference show in both. The no-argument constructor
 * creates an empty attribute map but no child list, so setElements must supply one before
 * addNewElement can append.
 */
package com.ue.projects.framework.uecmsparser.datatypes;

import java.util.ArrayList;
import java.util.HashMap;

public class HTMLElementNative {

    private String name;
    private HashMap<String, String> attributes;
    private ArrayList<HTMLElementNative> elements;
    private String content;

    public HTMLElementNative(){
        this.attributes = new HashMap<String, String>();
    }

    public HTMLElementNative(String name, HashMap<String, String> attributes, ArrayList<HTMLElementNative> elements, String content) {
        this.name = name;
        this.attributes = attributes;
        this.elements = elements;
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addNewElement(HTMLElementNative element) {
        this.elements.add(element);
    }

    public void setAttributes(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    public void setElements(ArrayList<HTMLElementNative> elements) {
        this.elements = elements;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getAttributes() {
        return attributes;
    }

    public ArrayList<HTMLElementNative> getElements() {
        return elements;
    }

    public String getContent() {
        return content;
    }
}
