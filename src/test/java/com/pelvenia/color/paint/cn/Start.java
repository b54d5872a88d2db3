/*
 * Replays a scripted session on one host: run launches the app and prints its state, then calls
 * perform for each non-blank step and prints again. perform splits a step at its first colon into
 * a name and an argument and maps the name to a host action. show lets time pass, then prints the
 * activity, the screen and any pop or dialog. It also prints only the toasts, handed-out intents
 * and engine messages that are new since the previous print, which three counters track.
 */
package com.pelvenia.color.paint.cn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start (README): launches the app as Android does, then runs the steps given in -Dsteps,
 * separated by ';': "tap:TEXT" (a user's tap), "back" (the back key), "away" (the user leaves the
 * screen and comes back), "launch" (the launcher icon
 * again), "open:URI" (a link the user opens), "wait:MS" (time passes) and
 * "call:METHOD(ARG,...)" (the engine calls METHOD, see AppHost.call). After the
 * launch and each step it prints the screen, an open pop or dialog, toasts, the intents handed to
 * other apps and what the engine was told.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * One host for the whole run, so each step acts on the state the step before it left.
     */
    private final AppHost host = new AppHost();
    /**
     * Counts of engine messages, toasts and handed-out intents already printed; show prints from
     * these onward and moves them up.
     */
    private int engineSeen;
    private int toastsSeen;
    private int outsideSeen;

    @Test
    public void run() throws Exception {
        System.out.println("== launch");
        host.launch();
        show();
        // With steps unset, the default "" splits to one blank entry, which is skipped, so only
        // the launch is printed; " tap:同意 ;wait:500" gives the steps tap:同意 and wait:500 after
        // trimming.
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isBlank()) {
                System.out.println("== " + step.trim());
                perform(step.trim());
                show();
            }
        }
    }

    private void perform(String step) throws Exception {
        // The limit of 2 keeps later colons in the argument: "open:a:b" gives open and a:b.
        String[] parts = step.split(":", 2);
        switch (parts[0]) {
            case "tap":
                host.tap(parts[1]);
                break;
            case "launch":
                host.launch();
                break;
            case "open":
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1]));
                // resolveActivity returns null when no activity handles the link; otherwise the
                // intent is made explicit with the found package and class before it is started.
                ResolveInfo target = host.app.getPackageManager().resolveActivity(link, 0);
                if (target == null) {
                    System.out.println("  no app opens it");
                } else {
                    host.start(link.setClassName(target.activityInfo.packageName, target.activityInfo.name));
                }
                break;
            case "away":
                // The lifecycle Android runs when the user leaves the screen and comes back to it.
                host.controller.pause().stop().restart().resume();
                break;
            case "back":
                host.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // The app reads System.currentTimeMillis, which is the real clock, beside the looper's.
                Thread.sleep(Long.parseLong(parts[1]));
                // Both use the same count: "wait:1000" sleeps one real second and lets the main
                // looper run what falls due in those 1000 ms.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
                break;
            case "call":
                // Drops the last character, taken as ')': "showBanner(true)" gives method
                // showBanner and args ["true"], while "startGame()" gives an empty array. Args are
                // split on commas without trimming, so "a, b" passes " b".
                String call = parts[1].substring(0, parts[1].length() - 1);
                String args = call.substring(call.indexOf('(') + 1);
                Object result = host.call(call.substring(0, call.indexOf('(')), args.isEmpty() ? new String[0] : args.split(","));
                System.out.println("  returned: " + result);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private void show() {
        // Lets 1500 ms pass first, so work the step posts shows up in the same block.
        host.settle(1500);
        System.out.println("  activity: " + host.current.getClass().getSimpleName()
                + (host.current.isFinishing() ? " (finished)" : ""));
        System.out.println("  screen: " + host.texts(true));
        if (host.pop() != null || host.dialog() != null) {
            // When both a pop and a dialog are open, the label says pop.
            System.out.println("  " + (host.pop() != null ? "pop" : "dialog") + ": " + host.texts(false));
        }
        // Only the latest toast's text is printed: if a step shows two toasts, the count jumps by
        // 2 but only one line appears.
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (; outsideSeen < host.outside.size(); outsideSeen++) {
            Intent intent = host.outside.get(outsideSeen);
            // A wrapped intent under EXTRA_INTENT, such as a chooser carries, is printed along
            // with its extras.
            Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
            System.out.println("  handed to another app: " + intent.toUri(0)
                    + (shared == null ? "" : " with " + shared.toUri(0) + " " + shared.getExtras()));
        }
        for (; engineSeen < host.engine().size(); engineSeen++) {
            System.out.println("  engine heard: " + host.engine().get(engineSeen));
        }
        // wasKilled stays true once the process is ended, so this line repeats after every later
        // step.
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("  the process has ended");
        }
    }
}
