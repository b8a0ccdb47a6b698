package com.meltano.mobileoazw.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paper being taken: its question ids in order and the questions loaded so far (with their
 * recorded answers). The right and wrong tallies and the wrongly answered ids come from those.
 */
public class ParperManager {
    private static final ParperManager instance = new ParperManager();

    private List<String> questionIds = new ArrayList<String>();
    private Map<String, Question> questions = new HashMap<String, Question>();

    public static ParperManager getInstance() {
        return instance;
    }

    /** Starts a new paper. */
    public void init() {
        clear();
    }

    /** Drops the paper's ids and questions. */
    public void clear() {
        questionIds = new ArrayList<String>();
        questions.clear();
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public Question getQuestion(String id) {
        return questions.get(id);
    }

    public void putQuestion(String id, Question question) {
        questions.put(id, question);
    }

    public int getRightNum() {
        return count(true);
    }

    public int getErrorNum() {
        return count(false);
    }

    /** The ids of the questions answered wrongly, in paper order. */
    public List<String> getErrorQuestionIds() {
        List<String> ids = new ArrayList<String>();
        for (String id : questionIds) {
            TestAnswerItem choice = choiceOf(questions.get(id));
            if (choice != null && !choice.isRight()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** How many questions were answered rightly (right true) or wrongly (right false). */
    private int count(boolean right) {
        int count = 0;
        for (String id : questionIds) {
            TestAnswerItem choice = choiceOf(questions.get(id));
            if (choice != null && choice.isRight() == right) {
                count++;
            }
        }
        return count;
    }

    /** The answer recorded for the question, or null when it is unanswered or not loaded. */
    private static TestAnswerItem choiceOf(Question question) {
        if (question != null) {
            for (TestAnswerItem item : question.getAnswersList()) {
                if (question.getTestAnswerItem(item.getId()) != null) {
                    return item;
                }
            }
        }
        return null;
    }
}
