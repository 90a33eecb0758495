package com.jalrano.app.data.model.bb;

/**
 * One bill board post as the list shows it.
 */
public class Post {

    private String text;

    public Post(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
