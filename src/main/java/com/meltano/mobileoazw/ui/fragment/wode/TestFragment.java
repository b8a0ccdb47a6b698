/*
 * Shows one question with its selectable answers, building its view once and reusing it each time
 * onCreateView is called. Once the activity exists, initDataNet loads the question for id. It
 * takes the question from the ParperManager cache when present, or else requests it from the
 * server and caches the result. Both paths fill the title and adapter and register the fragment as
 * the question's finish callback. When that callback fires, the list is disabled and the
 * FragmentOption host is asked to move on. The id is read in initDataNet, so setId has to come
 * before onActivityCreated for the right question to load.
 */
package com.meltano.mobileoazw.ui.fragment.wode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.entity.ParperManager;
import com.meltano.mobileoazw.entity.Question;
import com.meltano.mobileoazw.entity.TestAnswerItem;
import com.meltano.mobileoazw.ui.adapter.TestAnswerListAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: TestFragment
 * @Description: 网络 试题列表
 */
public class TestFragment extends BaseFragment implements Question.QuestionFinishCallBack {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.listView)
    ListView listView;
    private TestAnswerListAdapter mAdapter;

    private FragmentOption fragmentOption;
    private String id;


    /**
     * The host goes into a plain field, not the arguments bundle, so a fragment rebuilt by the
     * system through the empty constructor has it null, which questionFinishCallBackDelay checks
     * for.
     */
    public static TestFragment newInstance(FragmentOption fragmentOption) {
        TestFragment fragemnt = new TestFragment();
        fragemnt.fragmentOption = fragmentOption;
        return fragemnt;
    }

    /**
     * Caches the inflated root so later onCreateView calls return the same view, adapter and list
     * state instead of inflating again.
     */
    private volatile View self;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflation, binding and adapter setup happen only on the first call; the bound fields and
        // mAdapter then stay valid for the reused view.
        if (self == null) {

            self = inflater.inflate(R.layout.fragment_test_item, null);
            ButterKnife.bind(this, self);

            mAdapter = new TestAnswerListAdapter(getContext());

            listView.setAdapter(mAdapter);

        }
        // A view can have only one parent, so the cached view is detached from its previous
        // container before the new container adds it.
        if (self.getParent() != null) {
            ViewGroup p = (ViewGroup) self.getParent();
            p.removeView(self);
        }

        return self;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDataNet();
    }


    public void setId(String id) {
        this.id = id;
    }

    public void initDataNet() {

        // A cached question is shown as it is, with no network request.
        if (ParperManager.getInstance().getQuestion(id) != null) {
            Question question = ParperManager.getInstance().getQuestion(id);
            question.setCallBack(this);

            title.setText(question.getTitle());

            mAdapter.setQuestion(question);
            mAdapter.notifyAdapter(question.getAnswersList());

        } else {
            Map<String, String> param = new HashMap<String, String>();
            param.put("tmid", id);
            // The question id is sent as the tmid parameter.
            DE.serverCMD("app/user/learn/selectTmDetail.jsp", param, new JSONHandler() {

                @Override
                public void onJSONSuccess(Object data) {
                    Logger.e(data + "");

                    Map<String, Object> result = (Map<String, Object>) data;
                    if (result != null) {
                        title.setText(result.get("name") + "");

                        List<TestAnswerItem> answersList = new ArrayList<TestAnswerItem>();
                        List<Map<String, String>> answers = (List<Map<String, String>>) result.get("answers");
                        for (Map<String, String> answer : answers) {
                            // The flag passed in is true only when isright is exactly the string
                            // "0"; any other value, or a missing one, gives false.
                            answersList.add(new TestAnswerItem(answer.get("id"), answer.get("orderno"), answer.get("content"), "0".equals(answer.get("isright"))));
                        }

                        Question question = new Question(result.get("id") + "", result.get("name") + "", answersList);
                        question.setCallBack(TestFragment.this);
                        // Cached under the id from the response, so a later load whose id matches
                        // takes the cached branch above.
                        ParperManager.getInstance().putQuestion(question.getId(), question);
                        mAdapter.setQuestion(question);
                        mAdapter.notifyAdapter(answersList);
                    }
                }

                @Override
                public void onJSONFailure(int errCode, String desc) {
                    Logger.e(desc);
                }
            });
        }

    }


    @Override
    public void questionFinishCallBackDelay() {
        listView.setEnabled(false);
        if (fragmentOption != null)
            fragmentOption.gotoNext();
    }

    /**
     * Implemented by the host that holds these fragments, to advance once a question is finished.
     */
    public interface FragmentOption {
        void gotoNext();
    }
}
