package com.meltano.mobileoazw.entity;

import java.util.List;

/**
 * One exam question with its answers. It takes a single answer: the first choice is recorded and
 * the callback told; later choices are ignored.
 */
public class Question {
    private String id;
    private String title;
    private List<TestAnswerItem> answersList;
    /** The recorded choice, null while the question is unanswered. */
    private TestAnswerItem choice;
    private QuestionFinishCallBack callBack;

    public Question(String id, String title, List<TestAnswerItem> answersList) {
        this.id = id;
        this.title = title;
        this.answersList = answersList;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<TestAnswerItem> getAnswersList() {
        return answersList;
    }

    public void setCallBack(QuestionFinishCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The recorded choice when it is the answer with this id, else null.
     */
    public TestAnswerItem getTestAnswerItem(String answerId) {
        // Only the recorded choice can match, so every other answer id gives null, as does every
        // id while unanswered.
        if (choice != null && choice.getId().equals(answerId)) {
            return choice;
        }
        return null;
    }

    /**
     * Records the choice, whose isRight() judges the question, and tells the callback. Returns true
     * without recording anything when the question was already answered.
     */
    public boolean finishQuestion(TestAnswerItem item) {
        // A second choice changes nothing and skips the callback, so the callback runs at most
        // once per question.
        if (choice != null) {
            return true;
        }
        // Recorded before the callback runs, so the callback can already read the choice through
        // getTestAnswerItem.
        choice = item;
        if (callBack != null) {
            callBack.questionFinishCallBackDelay();
        }
        return false;
    }

    public interface QuestionFinishCallBack {
        void questionFinishCallBackDelay();
    }
}
