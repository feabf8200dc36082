/*
 * Holds one quiz question: the text, four option strings, the answer number, an image address, an
 * explanation and the integer fields done, done1, collection and cuo. Implementing Serializable
 * lets instances go through Java serialization, for example as Intent or Bundle extras.
 */
package com.evnetor.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the computed one changes when fields change, so data
 * serialized before such a change will not deserialize after it.
 */
public class QuestionBean implements Serializable {
    private int id = 0;
    private String question;
    private String item1;
    private String item2;
    private String item3;
    private String item4;

    /**
     * Stored as the plain number it is given; nothing here checks it against the four options.
     */
    private int answer = 0;
    private String imgurl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public String getItem3() {
        return item3;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public String getItem4() {
        return item4;
    }

    public void setItem4(String item4) {
        this.item4 = item4;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    /**
     * The parameter order differs from the field order: answer comes third, before the options,
     * and optionA to optionD go into item1 to item4. Swapping arguments of the same type compiles
     * without error.
     */
    public QuestionBean(int id, String question, int answer, String optionA, String optionB, String optionC, String optionD, String explains, String imgurl, int done, int done1, int collection, int cuo) {
        super();
        this.id = id;
        this.question = question;
        this.item1 = optionA;
        this.item2 = optionB;
        this.item3 = optionC;
        this.item4 = optionD;
        this.answer = answer;
        this.imgurl = imgurl;
        // These fields are declared below the constructor, but Java sets all field defaults before
        // the constructor body runs, so the assignments still hold.
        this.explains = explains;
        this.done = done;
        this.done1 = done1;
        this.collection = collection;
        this.cuo = cuo;
    }

    /**
     * Set only through the constructor or the setters below; there is no no-argument constructor.
     */
    private String explains;
    private int done;
    private int done1;
    private int collection;
    private int cuo;

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getDone1() {
        return done1;
    }

    public void setDone1(int done1) {
        this.done1 = done1;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public int getCuo() {
        return cuo;
    }

    public void setCuo(int cuo) {
        this.cuo = cuo;
    }
}
