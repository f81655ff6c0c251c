/*
 * Holds a question and its answer as a ParrafoElement; unlike the title elements, both can be
 * changed after construction. Parceling writes the superclass's data before the two strings and
 * reads them back in the same order. Equality adds both strings to the superclass's check.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One question with its answer of an interview
 */
public class ElementEntrevistaPreguntaRespuesta extends ParrafoElement implements Parcelable {

    private String mQuestion;
    private String mAnswer;

    public ElementEntrevistaPreguntaRespuesta(String question, String answer) {
        super();
        this.mQuestion = question;
        this.mAnswer = answer;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is superclass, question, answer; the Parcel constructor reads in that
        // sequence.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mQuestion);
        dest.writeString(this.mAnswer);
    }

    protected ElementEntrevistaPreguntaRespuesta(Parcel in) {
        super(in);
        this.mQuestion = in.readString();
        this.mAnswer = in.readString();
    }

    public String getQuestion() {
        return mQuestion;
    }

    /**
     * A null is accepted and stored as is.
     */
    public void setQuestion(String question) {
        this.mQuestion = question;
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String answer) {
        this.mAnswer = answer;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementEntrevistaPreguntaRespuesta)) return false;
        ElementEntrevistaPreguntaRespuesta element = (ElementEntrevistaPreguntaRespuesta) object;
        // Returns false for null or other types. Question and answer both have to match, with null
        // equal to null.
        return super.equals(object) && TextUtils.equals(mQuestion, element.mQuestion)
                && TextUtils.equals(mAnswer, element.mAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Required by Android to recreate the element from a Parcel.
     */
    public static final Creator<ElementEntrevistaPreguntaRespuesta> CREATOR = new Creator<ElementEntrevistaPreguntaRespuesta>() {
        public ElementEntrevistaPreguntaRespuesta createFromParcel(Parcel in) {
            return new ElementEntrevistaPreguntaRespuesta(in);
        }

        public ElementEntrevistaPreguntaRespuesta[] newArray(int size) {
            return new ElementEntrevistaPreguntaRespuesta[size];
        }
    };
}
