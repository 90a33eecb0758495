package com.jalrano.app.data.model.chat;

/**
 * A chat theme: the name sent to the server and its colour resource id.
 */
public class Theme {

    private String name;
    private int color;

    public Theme(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
