/*
 * Turns interview markup into parallel lists of questions and answers, plus a list of
 * question/answer pair objects. Questions come from <dt> contents and answers from <dd> contents,
 * read in order; init then zips the two lists into pairs and pads the shorter one with empty
 * strings. Only the two raw lists and the title go into a parcel, and the parcel constructor
 * rebuilds the pair list with init.
 */
package com.ue.projects.framework.uecmsparser.datatypes.noticia.elements;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElementEntrevista extends ParrafoElement implements Parcelable {
    /**
     * Built only by init or setEntrevistas, so it stays null after the no-argument constructor;
     * setQuestion and setAnswer do not update it.
     */
    private ArrayList<ElementEntrevistaPreguntaRespuesta> mEntrevistas;
    private ArrayList<String> mQuestions;
    private ArrayList<String> mAnswers;
    private String mTitle;

    /**
     * texto must be non-null, since parseTexto calls startsWith on it.
     */
    public ElementEntrevista(String texto) {
        super();
        mQuestions = new ArrayList<>();
        mAnswers = new ArrayList<>();
        parseTexto(texto);
        init(mQuestions, mAnswers);
    }

    public ElementEntrevista() {
        super();
        mQuestions = new ArrayList<>();
        mAnswers = new ArrayList<>();
    }

    public ElementEntrevista(ArrayList<String> questions, ArrayList<String> answers) {
        super();
        mQuestions = questions;
        mAnswers = answers;
        init(mQuestions, mAnswers);
    }

    private void init(ArrayList<String> questions, ArrayList<String> answers) {
        if (questions == null || answers == null) return;
        //Comprobamos que tienen el mismo tamaño, y si no tambien copiamos los que podamos
        boolean todas = questions.size() == answers.size() || questions.size() > answers.size();
        // numero_preguntas is the larger of the two sizes; for example, 3 questions and 2 answers
        // give 3 pairs with the third answer "", and 1 question and 2 answers give 2 pairs with
        // the second question "".
        int numero_preguntas = todas ? questions.size() : answers.size();
        mEntrevistas = new ArrayList<ElementEntrevistaPreguntaRespuesta>(numero_preguntas);
        //Copiamos las preguntas y las respuestas al nuevo array
        for (int index = 0; index < numero_preguntas; index++) {
            String pregunta = index < questions.size() ? questions.get(index) : "";
            String respuesta = index < answers.size() ? answers.get(index) : "";
            ElementEntrevistaPreguntaRespuesta entrevistaRespuesta = new ElementEntrevistaPreguntaRespuesta(pregunta, respuesta);
            mEntrevistas.add(entrevistaRespuesta);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(mQuestions);
        dest.writeStringList(mAnswers);
        dest.writeString(mTitle);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, then rebuilds the pair list, which
     * is not stored in the parcel.
     */
    protected ElementEntrevista(Parcel in) {
        super(in);
        mQuestions = in.createStringArrayList();
        mAnswers = in.createStringArrayList();
        mTitle = in.readString();
        init(mQuestions, mAnswers);
    }

    private void parseTexto(String texto) {
        // Both branches apply the same <dt>/<dd> extraction; the prefix check only picks which
        // method runs.
        if (texto.startsWith("<section")) {
            parseSection(texto);
        } else {
            parseSnippet(texto);
        }
    }

    private void parseSection(String texto) {
        Pattern patternDt = Pattern.compile("<dt>(.*?)</dt>");
        Matcher matcherDt = patternDt.matcher(texto);

        Pattern patternDd = Pattern.compile("<dd>(.*?)</dd>");
        Matcher matcherDd = patternDd.matcher(texto);
        // The two matchers advance on their own and the loop stops when either runs out, so the
        // lists stay the same length and the nth dt pairs with the nth dd by count alone; three dt
        // and two dd yield two pairs. Without DOTALL, a tag whose content spans a line break is
        // not matched.
        while (matcherDt.find() && matcherDd.find()) {
            mQuestions.add(matcherDt.group(1));
            mAnswers.add(matcherDd.group(1));
        }
    }

    private void parseSnippet(String texto) {
        Pattern patternDt = Pattern.compile("<dt>(.*?)</dt>");
        Matcher matcherDt = patternDt.matcher(texto);

        Pattern patternDd = Pattern.compile("<dd>(.*?)</dd>");
        Matcher matcherDd = patternDd.matcher(texto);
        // Same pairing rule as parseSection: the nth dt goes with the nth dd, and the loop stops
        // at the shorter count.
        while (matcherDt.find() && matcherDd.find()) {
            mQuestions.add(matcherDt.group(1));
            mAnswers.add(matcherDd.group(1));
        }
    }

    /**
     * Appends to the raw question list only; the pair list is not rebuilt.
     */
    public void setQuestion(String question) {
        mQuestions.add(question);
    }

    public void setAnswer(String answer) {
        mAnswers.add(answer);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public ArrayList<String> getQuestions() {
        return mQuestions;
    }

    public void setQuestions(ArrayList<String> mQuestions) {
        this.mQuestions = mQuestions;
    }

    public ArrayList<String> getAnswers() {
        return mAnswers;
    }

    public void setAnswers(ArrayList<String> mAnswers) {
        this.mAnswers = mAnswers;
    }

    public ArrayList<ElementEntrevistaPreguntaRespuesta> getEntrevistas() {
        return mEntrevistas;
    }

    public void setEntrevistas(ArrayList<ElementEntrevistaPreguntaRespuesta> mEntrevistas) {
        this.mEntrevistas = mEntrevistas;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ElementEntrevista)) return false;
        ElementEntrevista elementEntrevista = (ElementEntrevista) object;
        return
                super.equals(object) &&
                        mQuestions.equals(elementEntrevista.mQuestions) &&
                        mAnswers.equals(elementEntrevista.mAnswers);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ElementEntrevista> CREATOR = new Parcelable.Creator<ElementEntrevista>() {
        public ElementEntrevista createFromParcel(Parcel in) {
            return new ElementEntrevista(in);
        }

        public ElementEntrevista[] newArray(int size) {
            return new ElementEntrevista[size];
        }
    };
}
