package com.meltano.mobileoazw.entity;

/**
 * One answer of a question: its id, its order label (A, B, ...), its text and whether it is the
 * right answer.
 */
public class TestAnswerItem {
    private String id;
    private String orderno;
    private String content;
    private boolean right;

    /**
     * The fields are set only here; the class has no setters, so an answer's rightness is fixed
     * once built.
     */
    public TestAnswerItem(String id, String orderno, String content, boolean right) {
        this.id = id;
        this.orderno = orderno;
        this.content = content;
        this.right = right;
    }

    public String getId() {
        return id;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getContent() {
        return content;
    }

    public boolean isRight() {
        return right;
    }
}
