package com.meltano.mobileoazw.config;

import android.content.Context;
import android.content.Intent;

import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.NightImageActivity;
import com.meltano.mobileoazw.ui.activites.banshi.ZaiXianBanliActivity;
import com.meltano.mobileoazw.ui.activites.banshi.ZiXunActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeTaoShuListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkTaoShuListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkTongJiListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the host of an ac://host?k=v link from the server's home data into an Intent for the
 * native screen of that name: the lower-case simple name of its class.
 */
public class ClassMapper {
    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        map(WoDeTaoShuListActivity.class);
        map(WorkTaoShuListActivity.class);
        map(WorkTongJiListActivity.class);
        map(BanshiListActivity.class);
        map(ZaiXianBanliActivity.class);
        map(ZiXunActivity.class);
        map(NightImageActivity.class);
    }

    private static void map(Class<?> screen) {
        SCREENS.put(screen.getSimpleName().toLowerCase(), screen);
    }

    /** The Intent for the screen mapped to host, or null for an unknown host. */
    public static Intent getIntent(Context context, String host) {
        Class<?> screen = host == null ? null : SCREENS.get(host.toLowerCase());
        return screen == null ? null : new Intent(context, screen);
    }
}
