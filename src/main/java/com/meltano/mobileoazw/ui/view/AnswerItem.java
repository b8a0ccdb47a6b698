package com.meltano.mobileoazw.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.entity.TestAnswerItem;
import com.meltano.mobileoazw.utils.TDevice;

/**
 * One answer row of a question: a choice mark (the order label, or 对/错 once chosen) beside the
 * answer's text.
 */
public class AnswerItem extends LinearLayout {
    private TextView choice;
    private TextView content;
    /**
     * Must be set before click(), which reads isRight from it.
     */
    private TestAnswerItem test;

    public AnswerItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is given in dp and converted to pixels, so it scales with screen density.
        int padding = (int) TDevice.dpToPixel(10);
        setPadding(padding, padding, padding, padding);

        choice = new TextView(context);
        choice.setGravity(Gravity.CENTER);
        choice.setTextColor(getResources().getColor(R.color.text_on_primary));
        int size = (int) TDevice.dpToPixel(32);
        // A fixed 32 dp square, so the marks line up whatever label they show.
        addView(choice, new LayoutParams(size, size));

        content = new TextView(context);
        content.setTextColor(getResources().getColor(R.color.text));
        content.setPadding(padding, 0, 0, 0);
        // Zero width with weight 1 lets the text take the rest of the row after the mark.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public TestAnswerItem getTest() {
        return test;
    }

    public void setTest(TestAnswerItem test) {
        this.test = test;
    }

    public void setChoiceContent(String text) {
        content.setText(text);
    }

    /** Shows the order label unchosen (rows are recycled, so this also resets a chosen look). */
    public void setChoiceText(String text) {
        choice.setText(text);
        choice.setBackgroundColor(getResources().getColor(R.color.answer_normal));
    }

    /** Marks this answer chosen, as right or wrong. */
    public void click() {
        boolean right = test.isRight();
        // Only the mark changes; the answer's text stays as it was.
        choice.setText(right ? R.string.answer_right : R.string.answer_wrong);
        choice.setBackgroundColor(getResources().getColor(right ? R.color.answer_right : R.color.answer_wrong));
    }
}
