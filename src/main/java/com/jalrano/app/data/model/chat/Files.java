package com.jalrano.app.data.model.chat;

import java.util.List;

/**
 * A chat's file names by server index; a removed file's slot holds "false".
 */
public class Files {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
