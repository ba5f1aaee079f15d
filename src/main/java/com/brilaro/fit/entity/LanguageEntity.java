/*
 * Binds a language name to a map of string keys to string values. The LinkedHashMap keeps entries
 * in insertion order when iterated, and the class is Serializable.
 */
package com.brilaro.fit.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class LanguageEntity implements Serializable {
    public String language;
    public LinkedHashMap<String, String> file;

    public LinkedHashMap<String, String> getFile() {
        return file;
    }

    public String getLanguage() {
        return language;
    }

    public void setFile(LinkedHashMap<String, String> file) {
        this.file = file;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
