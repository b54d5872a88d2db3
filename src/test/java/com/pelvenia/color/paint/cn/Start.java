package com.pelvenia.color.paint.cn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start (README): launches the app as Android does, then runs the steps given in -Dsteps,
 * separated by ';': "tap:TEXT" (a user's tap), "back" (the back key), "wait:MS" (time passes) and
 * "call:METHOD:ARG:..." (the engine calls METHOD, see AppHost.call). After the
 * launch and each step it prints the screen, an open pop or dialog, toasts, the intents handed to
 * other apps and what the engine was told.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final AppHost host = new AppHost();
    private int engineSeen;
    private int toastsSeen;
    private int outsideSeen;

    @Test
    public void run() throws Exception {
        host.launch();
        show("launch");
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.isBlank()) {
                perform(step.trim());
                show(step.trim());
            }
        }
    }

    private void perform(String step) throws Exception {
        String[] parts = step.split(":");
        switch (parts[0]) {
            case "tap":
                host.tap(parts[1]);
                break;
            case "back":
                host.current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
                break;
            case "call":
                Object result = host.call(parts[1], Arrays.copyOfRange(parts, 2, parts.length));
                System.out.println("  " + parts[1] + " returned: " + result);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private void show(String step) {
        host.settle(1500);
        System.out.println("== after " + step + ": " + host.current.getClass().getSimpleName()
                + (host.current.isFinishing() ? " (finished)" : ""));
        System.out.println("  screen: " + host.texts(true));
        if (host.pop() != null || host.dialog() != null) {
            System.out.println("  " + (host.pop() != null ? "pop" : "dialog") + ": " + host.texts(false));
        }
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (; outsideSeen < host.outside.size(); outsideSeen++) {
            System.out.println("  handed to another app: " + host.outside.get(outsideSeen).toUri(0));
        }
        for (; engineSeen < host.engine().size(); engineSeen++) {
            System.out.println("  engine heard: " + host.engine().get(engineSeen));
        }
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            System.out.println("  the process has ended");
        }
    }
}
