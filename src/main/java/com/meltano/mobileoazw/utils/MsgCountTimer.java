package com.meltano.mobileoazw.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The "get code" button of a form: send asks the server to text a verification code to a phone,
 * start counts the button down (disabled) until it may be asked again.
 */
public class MsgCountTimer extends CountDownTimer {
    /**
     * The button stays disabled for 60 s, ticking each second.
     */
    private static final long WAIT_MILLIS = 60 * 1000;
    private final TextView textView;
    private final String originalText;

    public MsgCountTimer(TextView textView, String originalText) {
        super(WAIT_MILLIS, 1000);
        this.textView = textView;
        this.originalText = originalText;
    }

    /** Requests a code for phone; type is what the code is for (2: register). */
    public void send(String phone, String type) {
        Map<String, String> param = new HashMap<>();
        param.put("phoneNum", phone);
        param.put("type", type);
        // Sending does not start the countdown; the caller starts it.
        DE.serverCMD("app/login/sendVerifyCode.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                ToastHelper.showString(textView.getContext(), "验证码已发送");
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                ToastHelper.showString(textView.getContext(), desc);
                // cancel does not call onFinish, so it is called here to enable the button and
                // restore its text right away and let a code be asked again.
                cancel();
                onFinish();
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        // Seconds are cut down, not rounded: 59500 ms shows "59秒".
        textView.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(originalText);
    }
}
