/*
 * Runs the app under Robolectric for the tests. start builds each activity through a controller
 * and moves the previous one to the background. settle and waitFor repeat step, which idles the
 * main looper, opens the app's own started activities, records other apps' intents in outside, and
 * advances the virtual clock to the next due task. call invokes engine-facing methods by
 * reflection, and texts and tap walk the view tree of the pop, the dialog or the screen.
 */
package com.pelvenia.color.paint.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priletec.ads.AdsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Robolectric as the app's Android host, for the start and the tests: it starts the activities the
 * app asks for as Android would, runs the main looper and waits for the app's workers, and reads
 * what the screen shows and what the engine was told.
 */
public class AppHost {
    /**
     * The same Application instance that the app code under test receives.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start; most methods here dereference it, so launch or start must run first.
     */
    public Activity current;
    /** Intents the app handed to other apps (browser, chooser, store, settings). */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Drives current; each start replaces it.
     */
    public ActivityController<? extends Activity> controller;

    public Activity launch() {
        // Starts whatever the manifest declares as the launcher activity of this package.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) {
        if (controller != null) {
            // The previous screen is paused and stopped, as when it goes to the background. It is
            // destroyed only when it is finishing; otherwise it stays created, as in a back stack.
            controller.pause().stop();
            if (current.isFinishing()) {
                controller.destroy();
            }
        }
        try {
            // The intent must name an explicit component. setup runs the activity through create,
            // start and resume.
            controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        current = controller.get();
        return current;
    }

    /**
     * Runs the main looper (its clock moves on to each task due in the next 5 s) and follows each
     * activity started, until nothing has happened for the given real time.
     */
    public void settle(long quietMillis) {
        // The horizon is fixed on entry: tasks due more than 5 s of virtual time later are never
        // jumped to, so long timers don't fire during settle.
        long horizon = SystemClock.uptimeMillis() + 5000;
        // Quiet time is measured on the wall clock, because the app's workers are real threads
        // that the virtual clock doesn't hold back.
        long quietSince = System.currentTimeMillis();
        // With settle(100), the loop ends once step has returned false for 100 real milliseconds
        // in a row; any step that did something resets the count.
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            if (step(horizon)) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** As settle, until the condition holds; false after 10 s. */
    public boolean waitFor(BooleanSupplier condition) {
        long horizon = SystemClock.uptimeMillis() + 5000;
        // The 10 s limit is real time, so a condition that depends on a worker thread still gets
        // that long.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The result of step is not needed here, because the condition is checked again on
            // every pass.
            step(horizon);
        }
        return true;
    }

    private boolean step(long horizon) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs every task that is due at the current virtual time.
        looper.idle();
        // This call consumes the started intent, so each one is handled only once.
        Intent next = shadowOf(current).getNextStartedActivity();
        // Uptime of the next queued task, or 0 when nothing is queued.
        long due = looper.getNextScheduledTaskTime().toMillis();
        if (next != null) {
            // Intents with no component, such as choosers or plain view links, and intents for
            // other packages are recorded instead of started.
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
            } else {
                outside.add(next);
            }
        } else if (due > 0 && due <= horizon) {
            // Moves the clock exactly to the due time and runs that task. For example, with the
            // clock at 1000 and a task due at 1300, this idles for 300 ms.
            looper.idleFor(Duration.ofMillis(due - SystemClock.uptimeMillis()));
        } else {
            try {
                // With nothing to do, the loop waits 10 ms so worker threads can post, and reports
                // no progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return false;
        }
        return true;
    }

    /**
     * The engine calls METHOD by name on the current screen, or else on AdsManager.instance();
     * Activity and Context parameters take the current screen, the others the args in order.
     */
    public Object call(String name, String... args) throws Exception {
        // The current screen is searched before AdsManager. getDeclaredMethods includes private
        // methods but not inherited ones, and the first same-named method whose parameters fit the
        // args wins.
        for (Object target : new Object[]{current, AdsManager.instance()}) {
            for (Method method : target.getClass().getDeclaredMethods()) {
                if (!method.getName().equals(name)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                int next = 0;
                for (int i = 0; i < types.length; i++) {
                    // Parameters of an Activity subclass, or of exactly Context, take current and
                    // consume no arg.
                    if (Activity.class.isAssignableFrom(types[i]) || types[i] == Context.class) {
                        values[i] = current;
                    } else if (types[i] == String[].class) {
                        // String[] parameters get an empty array and consume no arg.
                        values[i] = new String[0];
                    } else if (next < args.length) {
                        String arg = args[next++];
                        // Args are parsed to int, long, boolean or double when the parameter has
                        // that type; any other type gets the string as it is. For example,
                        // call("saveToAlbum", "Gallery", "OnSaved", path, "0") feeds its four args
                        // to the four non-context parameters in order.
                        values[i] = types[i] == int.class ? Integer.valueOf(arg)
                                : types[i] == long.class ? Long.valueOf(arg)
                                : types[i] == boolean.class ? Boolean.valueOf(arg)
                                : types[i] == double.class ? Double.valueOf(arg) : arg;
                    } else {
                        // Too few args push next past args.length, so this method fails the check
                        // below and the search moves on.
                        next = args.length + 1;
                    }
                }
                // Only a method that uses every arg exactly matches, so having too many args also
                // skips it.
                if (next == args.length) {
                    // Needed because the matched method may be private.
                    method.setAccessible(true);
                    return method.invoke(target, values);
                }
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }

    /** What the engine was told, in order, as the Unity stand-in logged it. */
    public List<String> engine() {
        List<String> messages = new ArrayList<>();
        // Entries logged under the tag "Unity", in log order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The current screen's open pop, or null. */
    public PopupWindow pop() {
        // Only the most recently created popup is considered; an older one that is still showing
        // is ignored.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        return pop != null && pop.isShowing() && onCurrentScreen(pop.getContentView().getContext()) ? pop : null;
    }

    /** The current screen's open dialog, or null. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && onCurrentScreen(dialog.getContext()) ? dialog : null;
    }

    private boolean onCurrentScreen(Context context) {
        // Unwraps context wrappers, such as a themed wrapper around the activity, until it reaches
        // current or a context that is not a wrapper.
        while (context instanceof ContextWrapper && context != current) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == current;
    }

    /** The visible texts (and images, as [name]) of the pop, the dialog or else the screen. */
    public List<String> texts(boolean screen) {
        // screen=true takes the whole window even while a pop is open; otherwise the pop comes
        // before the dialog, and neither gives an empty list.
        View root = screen ? current.getWindow().getDecorView()
                : pop() != null ? pop().getContentView()
                : dialog() != null ? dialog().getWindow().getDecorView() : null;
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Taps the visible view with this text, in the pop, the dialog or the screen. */
    public void tap(String text) {
        // Searched in this order, so text that shows on both the pop and the screen beneath it
        // taps the pop.
        for (View root : new View[]{pop() == null ? null : pop().getContentView(),
                dialog() == null ? null : dialog().getWindow().getDecorView(), current.getWindow().getDecorView()}) {
            View view = find(root, text);
            if (view != null) {
                // A label is often inside a clickable row, so the loop climbs to the nearest
                // clickable ancestor. If there is none, the topmost view is clicked.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("nothing shows " + text);
    }

    private void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden or not attached, so hidden
        // views and their children are skipped.
        if (view == null || !view.isShown()) {
            return;
        }
        // TextView subclasses such as buttons are recorded by their text and not searched further;
        // only a ViewGroup's children are visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable drawable = ((ImageView) view).getDrawable();
            // An image is listed by its drawable's resource entry name, for example "[icon]".
            texts.add("[" + app.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId()) + "]");
        } else if (view instanceof ProgressBar) {
            texts.add("[progress]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private View find(View view, String text) {
        if (view == null || !view.isShown()) {
            return null;
        }
        // Needs the whole text to match exactly; contentEquals also compares styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first match found wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
