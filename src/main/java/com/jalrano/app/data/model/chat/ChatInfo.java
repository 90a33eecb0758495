/*
 * Holds a chat's files, state, user list and dead value, with counts that treat missing lists as
 * zero.
 */
package com.jalrano.app.data.model.chat;

import java.util.List;

public class ChatInfo {

    private Files files;
    private Boolean state;
    private List<String> users;
    private long dead;

    public Files getFiles() {
        return files;
    }

    public void setFiles(Files files) {
        this.files = files;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public int getNumberUsers(){
        int result=0;
        // A null user list counts as zero users.
        if(users != null){
            result = users.size();
        }
        return result;
    }

    /**
     * Counts entries other than the literal string "false". For example, ["a", "false", "b"] gives
     * 2, and a null files object or null list gives 0.
     */
    public int getNumberFiles() {
        int result=0;
        if(files != null && files.getList() != null){
            for (String file:files.getList()) {
                if(!file.equals("false")){
                    result++;
                }
            }
        }
        return result;
    }

    public long getDead() {
        return dead;
    }

    public void setDead(long dead) {
        this.dead = dead;
    }
}
