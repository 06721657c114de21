/*
 * Runs the app once, end to end, under Robolectric and prints the visible screen text. It starts
 * the local server on Const.ServiceUrl with the data file, binds a store with all sixteen prices,
 * signs in a free user and launches MainActivity. It then waits until the list has rows and the
 * server's user has replaced the local one, which shows as an id other than 0. print walks the
 * view tree depth-first, printing each visible TextView's text.
 */
package com.jx.jxbetworld;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jx.jxbetworld.data.Const;
import com.jx.jxbetworld.data.SessionManager;
import com.jx.jxbetworld.server.ServerStub;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The README's start: does the host's part (server, store, a signed-in account), launches MainActivity and prints
// what the screen shows. Not a test: Surefire runs it only when asked with -Dtest=StartApp.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServerStub server = new ServerStub(Const.ServiceUrl, Const.TOKEN, new File("stubs/server-data.json"));
        TabFreeTest.bindStore(app, 16);
        TabFreeTest.signIn(new SessionManager(app), "Ann", "ann@example.com", "1", false);
        View screen = Robolectric.setupActivity(MainActivity.class).findViewById(android.R.id.content);
        TabFreeTest.waitFor(() -> !TabFreeTest.rows(screen).isEmpty());
        TabFreeTest.waitFor(() -> new SessionManager(app).getUserDetails().getId() != 0);
        System.out.println("== The screen ==");
        print(screen);
        System.out.println("== Last toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }

    private static void print(View view) {
        // A hidden parent hides all its children, so the walk skips that whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
