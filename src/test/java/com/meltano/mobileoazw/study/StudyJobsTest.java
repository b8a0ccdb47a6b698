package com.meltano.mobileoazw.study;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.TestSupport;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyJobsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    @Test
    public void studyListShowsTheSetsAndARowStartsItsSession() {
        WoDeXueXiListActivity list = Robolectric.buildActivity(WoDeXueXiListActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(list.getWindow().getDecorView()).contains("廉政法规学习"));
        assertTrue(TestSupport.texts(list.getWindow().getDecorView()).contains("政务服务基础知识"));

        ListView listView = (ListView) list.findViewById(R.id.listview);
        listView.performItemClick(listView.getChildAt(1), 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(XueXiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra(XueXiActivity.TKID));
    }

    @Test
    public void sessionTakesOneAnswerAQuestionAndMovesOn() {
        XueXiActivity session = startSession();
        assertTrue(session.getActionBar().getTitle().toString().matches("倒计时  4[45]:\\d+"));

        AnswerRow first = row(session, 0, 0);
        first.view.performClick();
        row(session, 0, 1).view.performClick(); // a second tap on the same question does nothing
        assertEquals("对", first.mark());
        assertEquals("B", row(session, 0, 1).mark());
        idleFor(500);
        assertEquals("1", text(session, R.id.tv_right));
        assertEquals("2/5", text(session, R.id.tv_pagerNum));

        AnswerRow wrong = row(session, 1, 0); // question 102: B is right
        wrong.view.performClick();
        assertEquals("错", wrong.mark());
        idleFor(500);
        assertEquals("1", text(session, R.id.tv_err));
        answer(session, 2, 2);
        answer(session, 3, 0); // from the fourth question on the pager still shows each question
        answer(session, 4, 0);
        assertEquals("5/5", text(session, R.id.tv_pagerNum));
        assertEquals("3", text(session, R.id.tv_right));
        assertEquals("2", text(session, R.id.tv_err));
        assertEquals("已经是最后一题了！", ShadowToast.getTextOfLatestToast());
        idleFor(45 * 60 * 1000);
        assertEquals("倒计时  0:0", session.getActionBar().getTitle().toString());
    }

    @Test
    public void submitShowsTheScoreAndTheReviewPagesTheWrongOnes() {
        ActivityController<XueXiActivity> controller = sessionController();
        XueXiActivity session = controller.get();
        int[] choices = {0, 0, 2, 0, 0}; // right, wrong, right, wrong, right
        for (int i = 0; i < choices.length; i++) {
            answer(session, i, choices[i]);
        }
        session.findViewById(R.id.tv_submit).performClick();
        Intent toFinish = shadowOf(session).getNextStartedActivity();
        assertEquals(TestFinishActivity.class.getName(), toFinish.getComponent().getClassName());
        assertTrue(session.isFinishing());
        TestFinishActivity finish = Robolectric.buildActivity(TestFinishActivity.class, toFinish).setup().get();
        controller.pause().stop().destroy();
        assertEquals("60分", text(finish, R.id.tv_score));

        finish.findViewById(R.id.submit).performClick();
        Intent toReview = shadowOf(finish).getNextStartedActivity();
        ShowErrorActivity review = Robolectric.buildActivity(ShowErrorActivity.class, toReview).setup().get();
        TestSupport.waitFor(() -> page(review, 0) != null);
        assertEquals("1/2", text(review, R.id.tv_pagerNum));
        assertEquals(View.GONE, review.findViewById(R.id.tv_submit).getVisibility());
        assertEquals("承诺件是指什么？", ((TextView) page(review, 1).findViewById(R.id.title)).getText().toString());
        AnswerRow chosen = row(review, 0, 0);
        assertEquals("错", chosen.mark());
    }

    private static ActivityController<XueXiActivity> sessionController() {
        Intent intent = new Intent().putExtra(XueXiActivity.TKID, "1");
        ActivityController<XueXiActivity> controller = Robolectric.buildActivity(XueXiActivity.class, intent).setup();
        TestSupport.waitFor(() -> row(controller.get(), 0, 0) != null && row(controller.get(), 1, 0) != null);
        assertEquals("1/5", text(controller.get(), R.id.tv_pagerNum));
        return controller;
    }

    private static XueXiActivity startSession() {
        return sessionController().get();
    }

    /** Taps answer `choice` of question `position` once it shows, then lets the pager move on. */
    private static void answer(android.support.v4.app.FragmentActivity activity, int position, int choice) {
        TestSupport.waitFor(() -> row(activity, position, choice) != null);
        row(activity, position, choice).view.performClick();
        idleFor(500);
    }

    private static View page(android.support.v4.app.FragmentActivity activity, int position) {
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    private static AnswerRow row(android.support.v4.app.FragmentActivity activity, int position, int index) {
        View page = page(activity, position);
        if (page == null) {
            return null;
        }
        ListView listView = (ListView) page.findViewById(R.id.listView);
        return index < listView.getChildCount() ? new AnswerRow(listView.getChildAt(index)) : null;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** An answer row: its first text is the choice mark. */
    private static class AnswerRow {
        final View view;

        AnswerRow(View view) {
            this.view = view;
        }

        String mark() {
            return TestSupport.texts(view).get(0);
        }
    }
}
