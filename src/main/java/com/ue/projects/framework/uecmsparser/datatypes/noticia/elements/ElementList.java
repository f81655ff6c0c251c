/*
 * Abstract base for HTML lists that stores the content of each <li> item in order; concrete
 * subclasses supply the parcel CREATOR. The item list is parceled after the superclass fields.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ElementList extends ParrafoElement implements Parcelable {
    private List<String> mTexts;

    public ElementList(String texto) {
        super();
        mTexts = new ArrayList<>();
        parseTexto(texto);
    }

    public ElementList() {
        super();
        mTexts = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.mTexts);
    }

    protected ElementList(Parcel in) {
        super(in);
        this.mTexts = in.createStringArrayList();
    }

    private void parseTexto(String texto) {
        // A non-greedy match ends each item at the first </li>, so "<ul><li>a</li><li>b</li></ul>"
        // gives [a, b]; items that contain a line break are not matched.
        Pattern reg = Pattern.compile("<li>(.*?)</li>");
        Matcher matcher = reg.matcher(texto);
        while (matcher.find()) {
            mTexts.add(matcher.group(1));
        }
    }

    public List<String> getTexts() {
        return mTexts;
    }

    public void setTexts(List<String> texts) {
        this.mTexts = texts;
    }

    /**
     * Appends one item instead of replacing the list.
     */
    public void setText(String text) {
        this.mTexts.add(text);
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementList)) return false;
        ElementList elementList = (ElementList) object;
        // Items are compared in order.
        return super.equals(object) && mTexts.equals(elementList.mTexts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
