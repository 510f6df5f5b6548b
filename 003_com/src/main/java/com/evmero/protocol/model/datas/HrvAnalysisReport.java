/*
 * Holds one report entry made of an int id, two strings named dimension and reportsWords, and an
 * int type. All four go to the one constructor and can be replaced through setters; with no
 * no-argument constructor, every field must be supplied at once. toString quotes both strings.
 */
package com.evmero.protocol.model.datas;

public class HrvAnalysisReport {
    /**
     * Section number of the report.
     */
    private int id;
    private String dimension;
    private String reportsWords;
    private int type;

    /**
     * Strings are stored as given, so a null is kept, and toString prints it inside the quotes as
     * 'null'.
     */
    public HrvAnalysisReport(int id, String dimension, String reportsWords, int type) {
        this.id = id;
        this.dimension = dimension;
        this.reportsWords = reportsWords;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

    public String getReportsWords() {
        return reportsWords;
    }

    public void setReportsWords(String reportsWords) {
        this.reportsWords = reportsWords;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "HrvAnalysisReport{" +
                "id=" + id +
                ", dimension='" + dimension + '\'' +
                ", reportsWords='" + reportsWords + '\'' +
                ", type=" + type +
                '}';
    }
}
