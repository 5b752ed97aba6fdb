package net.jalrilix.phone;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.jalrilix.phone.activity.IntroduceActivity;

/**
 * The start (README): the server stand-in, then the app launched from its launcher intent,
 * following its own navigation (the intro's enter button on a first run) to the main screen;
 * prints that screen's texts and writes its screenshot to target/screenshot-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        host.launch();
        Activity screen = host.follow(15000);
        if (screen instanceof IntroduceActivity) {
            ((ViewPager) screen.findViewById(R.id.introduce_pager)).setCurrentItem(3, false);
            host.idle();
            host.tap(screen.findViewById(R.id.introduce_enter_button));
            screen = host.follow(15000);
        }
        for (int i = 0; i < 20; i++) {
            host.idle();
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : AppHost.texts(root)) {
            System.out.println(text);
        }
        File out = AppHost.screenshot(screen, "screenshot-main");
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
