package com.meltano.mobileoazw.chat;

/**
 * One pushed message: msg_id holds its url, to_id the user it is addressed to and user_id the
 * logged-in user who owns it.
 */
public class CMessage {
    private String msg_id;
    private String content;
    private String to_id;
    private String user_id;
    private boolean send;

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setOwner_id(String owner_id) {
        this.user_id = owner_id;
    }

    public String getUser_id() {
        return user_id;
    }
}
