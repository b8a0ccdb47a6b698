package com.meltano.mobileoazw.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.config.ClassMapper;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

public class ChatLinkMovementMethod extends LinkMovementMethod {


    /**
     * Returns a fresh instance on every call, bound to the given context, rather than a shared
     * one.
     */
    public static ChatLinkMovementMethod getInstance(Context context) {
        return new ChatLinkMovementMethod(context);
    }

    private Context context;
    /**
     * Bound to the main looper so jump starts activities and shows toasts on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ChatLinkMovementMethod(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();

        // Only press and release are resolved against links; other actions go straight to the
        // default handling at the end.
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removing padding and adding the current scroll turns the view-relative touch point
            // into layout coordinates, so a tap on a scrolled text still hits the right character.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the clickable spans covering that one character; only the
            // first is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_DOWN) {
                    /*
                     * 按下后会将点击的部分转成特殊颜色，这里不会去更改前景色或背景色
                     */
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                URLSpan span = (URLSpan) link[0];
                //获取消息内容中的链接地址
                String url = span.getURL();
                if (action == MotionEvent.ACTION_UP) {
                    jump(url);
                }
            } else {
                Selection.removeSelection(buffer);
                Touch.onTouchEvent(widget, buffer, event);
                return false;
            }
            return true;
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
    private void jump(final String startURl){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(StringUtil.isBlank(startURl)){ return;}
                try {
                    Map<String, String> params = URIUtils.getParams(startURl);
                    // A query of login=yes while nobody is signed in opens the login screen
                    // instead of the target, whatever the scheme.
                    if (params != null && "yes".equals(params.get("login")) && !LoginInfo.isLogin()) {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        context.startActivity(intent);
                    } else if (startURl.startsWith("ac://")) {
                        URI uri = new URI(startURl);
                        Map<String, String> args = URIUtils.getParams(startURl);
                        Intent intent = ClassMapper.getIntent(context, uri.getHost());
                        if (intent != null) {
                            for (String key : args.keySet()) {
                                intent.putExtra(key, args.get(key));
                            }
                            // login=any still opens the screen but also passes the current user's
                            // id and type.
                            if ("any".equals(params.get("login"))) {
                                intent.putExtra("UserId", LoginInfo.getUser_id());
                                intent.putExtra("UserType", LoginInfo.getType());
                            }
                            context.startActivity(intent);
                        } else {
                            ToastHelper.showString(context,"抱歉,该功能还未实现!");
                        }

                    } else {
                        //外部跳转 WebActivity
                        Intent intent = new Intent();
                        intent.setClass(context, WebActivity.class);
                        intent.putExtra("url", startURl);
                        context.startActivity(intent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
