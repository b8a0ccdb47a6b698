/*
 * Lists the answer choices of one Question, each drawn as an AnswerItem view. setQuestion must be
 * called before rows are built, since getView reads the question for every row. A choice already
 * recorded in the question is shown clicked. A tap is passed to the question first and only
 * toggles the view when finishQuestion returns false.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meltano.mobileoazw.entity.Question;
import com.meltano.mobileoazw.entity.TestAnswerItem;
import com.meltano.mobileoazw.ui.view.AnswerItem;

public class TestAnswerListAdapter extends KBaseAdapter<TestAnswerItem> {

    private Question question;

    public void setQuestion(Question question) {
        this.question = question;
    }


    public TestAnswerListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TestAnswerItem testAnswerItem = getItem(position);

        AnswerItem answerItem;
        // AnswerItem is itself the row view, so a recycled convertView is cast back and reused.
        if (null == convertView) {
            answerItem = new AnswerItem(mContext);
        } else {
            answerItem = (AnswerItem) convertView;
        }

        answerItem.setTest(testAnswerItem);
        answerItem.setChoiceContent(testAnswerItem.getContent());
        answerItem.setOnClickListener(new AnswerItemClick(answerItem, question));

        // A choice the question already holds by id is shown through click(); any other choice
        // gets its order number set as the choice text.
        if (question.getTestAnswerItem(testAnswerItem.getId()) != null){
            answerItem.click();
        }else{
            answerItem.setChoiceText(testAnswerItem.getOrderno());
        }

        return answerItem;
    }


    /**
     * 答案选项点击事件
     */
    private class AnswerItemClick implements View.OnClickListener {

        private AnswerItem answerItem;
        private Question q;

        public AnswerItemClick(AnswerItem answerItem, Question q) {
            this.answerItem = answerItem;
            this.q = q;
        }

        /**
         * finishQuestion receives the tapped choice; a true result leaves the view unchanged.
         */
        @Override
        public void onClick(View v) {
            if (!q.finishQuestion(answerItem.getTest())){
                answerItem.click();
            }
        }
    }
}
