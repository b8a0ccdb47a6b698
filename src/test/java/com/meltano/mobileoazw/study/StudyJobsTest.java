/*
 * Robolectric tests of the study screens against the test server. They cover the list of question
 * sets, a timed session in XueXiActivity that takes one answer per question, scoring in
 * TestFinishActivity, and the review of wrong answers in ShowErrorActivity, plus direct checks of
 * Question and ParperManager. Session pages are ViewPager fragments found by the tag
 * FragmentPagerAdapter gives them, and answer rows are the children of each page's list, so a row
 * exists only once its page is built and laid out. Tests therefore poll for rows and advance the
 * main looper by set spans so the pager can move on after a tap.
 */
package com.meltano.mobileoazw.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.TestSupport;
import com.meltano.mobileoazw.entity.ParperManager;
import com.meltano.mobileoazw.entity.Question;
import com.meltano.mobileoazw.entity.TestAnswerItem;
import com.meltano.mobileoazw.ui.activites.wode.comm.ShowErrorActivity;
import com.meltano.mobileoazw.ui.activites.wode.comm.TestFinishActivity;
import com.meltano.mobileoazw.ui.activites.wode.comm.XueXiActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeXueXiListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    @Before
    public void setUp() throws Exception {
        // Called only for its effect: the screens load their sets and questions from this server.
        TestSupport.server();
    }

    @Test
    public void studyListShowsTheSetsAndARowStartsItsSession() {
        WoDeXueXiListActivity list = Robolectric.buildActivity(WoDeXueXiListActivity.class).setup().get();
        // The list loads asynchronously, so the test waits for the first set's title, then checks
        // the second at once.
        TestSupport.waitFor(() -> TestSupport.texts(list.getWindow().getDecorView()).contains("廉政法规学习"));
        assertTrue(TestSupport.texts(list.getWindow().getDecorView()).contains("政务服务基础知识"));

        ListView listView = (ListView) list.findViewById(R.id.listview);
        // Taps position 1, the second set; its id 2 must travel to the session as the TKID extra.
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(XueXiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(XueXiActivity.TKID));
    }

    @Test
    public void sessionTakesOneAnswerAQuestionAndMovesOn() {
        XueXiActivity session = sessionController().get();
        // The countdown starts near 45 minutes; the minutes may read 44 or 45, depending on how
        // long setup took.
        assertTrue(session.getActionBar().getTitle().toString().matches("倒计时  4[45]:\\d+"));

        row(session, 0, 0).performClick();
        row(session, 0, 1).performClick(); // a second tap on the same question does nothing
        // The first tap is kept and marked right. The second row, never taken, still shows its
        // letter B.
        assertEquals("对", mark(row(session, 0, 0)));
        assertEquals("B", mark(row(session, 0, 1)));
        // Half a second lets the session count the answer and page on: right becomes 1 and the
        // pager shows 2/5.
        idleFor(500);
        assertEquals("1", text(session, R.id.tv_right));
        assertEquals("2/5", text(session, R.id.tv_pagerNum));

        row(session, 1, 0).performClick(); // question 102: B is right
        assertEquals("错", mark(row(session, 1, 0)));
        idleFor(500);
        assertEquals("1", text(session, R.id.tv_err));
        // Choices 2, 0 and 0 for questions three to five add two right and one wrong, giving
        // totals of 3 right and 2 wrong.
        answer(session, 2, 2);
        answer(session, 3, 0); // from the fourth question on the pager still shows each question
        answer(session, 4, 0);
        assertEquals("5/5", text(session, R.id.tv_pagerNum));
        assertEquals("3", text(session, R.id.tv_right));
        assertEquals("2", text(session, R.id.tv_err));
        // The last answer cannot page further, so a toast says it is the last question.
        assertEquals("已经是最后一题了！", ShadowToast.getTextOfLatestToast());
        // Advancing the looper the full 45 minutes runs the countdown to zero; the title shows
        // minutes and seconds unpadded.
        idleFor(45 * 60 * 1000);
        assertEquals("倒计时  0:0", session.getActionBar().getTitle().toString());
    }

    @Test
    public void submitShowsTheScoreAndTheReviewPagesTheWrongOnes() {
        ActivityController<XueXiActivity> controller = sessionController();
        XueXiActivity session = controller.get();
        int[] choices = {1, 0, 2, 0, 1}; // wrong, wrong, right, wrong, wrong
        for (int i = 0; i < choices.length; i++) {
            answer(session, i, choices[i]);
        }
        session.findViewById(R.id.tv_submit).performClick();
        Intent toFinish = shadowOf(session).getNextStartedActivity();
        assertEquals(TestFinishActivity.class.getName(), toFinish.getComponent().getClassName());
        // Submitting also finishes the session.
        assertTrue(session.isFinishing());
        TestFinishActivity finish = Robolectric.buildActivity(TestFinishActivity.class, toFinish).setup().get();
        // The session is destroyed only after the finish page is set up, and the score is read
        // afterwards, so teardown must not clear what the score comes from.
        controller.pause().stop().destroy();
        // One right answer out of five questions gives 20分, as in the ParperManager test below.
        assertEquals("20分", text(finish, R.id.tv_score));

        finish.findViewById(R.id.submit).performClick();
        Intent toReview = shadowOf(finish).getNextStartedActivity();
        Robolectric.buildActivity(ShowErrorActivity.class, toReview).setup().pause().stop().destroy(); // viewed, then back
        // A second review built from the same intent must still show the wrong answers after the
        // first one was destroyed.
        ShowErrorActivity review = Robolectric.buildActivity(ShowErrorActivity.class, toReview).setup().get();
        TestSupport.waitFor(() -> page(review, 0) != null);
        // Four of the five answers were wrong, so the review has four pages.
        assertEquals("1/4", text(review, R.id.tv_pagerNum));
        assertEquals(View.GONE, review.findViewById(R.id.tv_submit).getVisibility());
        // Review page 1 is the second wrong question, and its first row keeps the 错 mark of the
        // answer that was picked.
        assertEquals("办件编号在哪一环节生成？", ((TextView) page(review, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("错", mark(row(review, 1, 0)));
        ((android.support.v4.view.ViewPager) review.findViewById(R.id.viewpager)).setCurrentItem(3);
        TestSupport.waitFor(() -> page(review, 3) != null);
        assertEquals("网上预约需要选择哪一项？", ((TextView) page(review, 3).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void submitBeforeAnyQuestionLoadedScoresNothing() {
        // TKID 99 leaves no question loaded before submit, which must score 0 rather than fail.
        XueXiActivity session = Robolectric.buildActivity(XueXiActivity.class, new Intent().putExtra(XueXiActivity.TKID, "99")).setup().get();
        session.findViewById(R.id.tv_submit).performClick();
        TestFinishActivity finish = Robolectric.buildActivity(TestFinishActivity.class, shadowOf(session).getNextStartedActivity()).setup().get();
        assertEquals("0分", text(finish, R.id.tv_score));
    }

    @Test
    public void aQuestionTakesOnlyItsFirstAnswer() {
        TestAnswerItem wrong = new TestAnswerItem("1", "A", "a", false);
        TestAnswerItem right = new TestAnswerItem("2", "B", "b", true);
        Question question = new Question("q", "title", Arrays.asList(wrong, right));
        // A one-element array, so the lambda can count calls.
        int[] calls = {0};
        question.setCallBack(() -> calls[0]++);

        // The first call takes the wrong answer and returns false. The second returns true without
        // replacing it, and the callback runs only once.
        assertFalse(question.finishQuestion(wrong));
        assertTrue(question.finishQuestion(right));
        assertEquals(1, calls[0]);
        // getTestAnswerItem gives the taken item for its own id and null for any other id.
        assertSame(wrong, question.getTestAnswerItem("1"));
        assertNull(question.getTestAnswerItem("2"));
    }

    @Test
    public void scoreAndWrongListCountAnsweredQuestionsInPaperOrder() {
        ParperManager paper = ParperManager.getInstance();
        // init resets the singleton the screens also read; the question ids then fix the paper
        // order, with d first.
        paper.init();
        paper.setQuestionIds(Arrays.asList("d", "a", "b", "c", "e")); // c unanswered, e never loaded
        paper.putQuestion("a", answered("a", true));
        paper.putQuestion("b", answered("b", false));
        paper.putQuestion("c", new Question("c", "c", Arrays.asList(new TestAnswerItem("1", "A", "a", true))));
        paper.putQuestion("d", answered("d", false));

        // Wrong ids come in paper order, d before b. Unanswered c and unloaded e count as neither
        // right nor wrong.
        assertEquals(Arrays.asList("d", "b"), paper.getErrorQuestionIds());
        assertEquals(1, paper.getRightNum());
        assertEquals(2, paper.getErrorNum());
        // Started without extras, the finish page reads the same singleton and scores one right
        // answer out of five ids as 20分.
        TestFinishActivity finish = Robolectric.buildActivity(TestFinishActivity.class).setup().get();
        assertEquals("20分", text(finish, R.id.tv_score));
    }

    /**
     * Builds a two-answer question and takes the answer whose correctness is given. Answer ids are
     * the question id plus 0 or 1.
     */
    private static Question answered(String id, boolean right) {
        TestAnswerItem item = new TestAnswerItem(id + "1", "A", "a", right);
        Question question = new Question(id, id, Arrays.asList(new TestAnswerItem(id + "0", "B", "b", !right), item));
        question.finishQuestion(item);
        return question;
    }

    /**
     * Opens set 1 and waits for rows on the first two pages, since ViewPager builds the next page
     * ahead of time. 1/5 confirms the set has five questions.
     */
    private static ActivityController<XueXiActivity> sessionController() {
        Intent intent = new Intent().putExtra(XueXiActivity.TKID, "1");
        ActivityController<XueXiActivity> controller = Robolectric.buildActivity(XueXiActivity.class, intent).setup();
        TestSupport.waitFor(() -> row(controller.get(), 0, 0) != null && row(controller.get(), 1, 0) != null);
        assertEquals("1/5", text(controller.get(), R.id.tv_pagerNum));
        return controller;
    }

    /** Taps answer `choice` of question `position` once it shows, then lets the pager move on. */
    private static void answer(FragmentActivity activity, int position, int choice) {
        TestSupport.waitFor(() -> row(activity, position, choice) != null);
        row(activity, position, choice).performClick();
        idleFor(500);
    }

    /**
     * FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. This returns
     * null while that page is not built or has no view.
     */
    private static View page(FragmentActivity activity, int position) {
        Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    /**
     * Returns null until both the page and the row at index exist, so waitFor can poll on it.
     */
    private static View row(FragmentActivity activity, int position, int index) {
        View page = page(activity, position);
        if (page == null) {
            return null;
        }
        ListView listView = (ListView) page.findViewById(R.id.listView);
        return index < listView.getChildCount() ? listView.getChildAt(index) : null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The choice mark of an answer row: its first text. */
    private static String mark(View row) {
        return TestSupport.texts(row).get(0);
    }
}
