package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actions.ibluz.factory.Speaker;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android does, MyApplication and then the launcher with its real tabs, prints the
 * visible screen and writes target/screenshots/start.png. Run through main, it then reads commands:
 * found MAC NAME, tab N, click ID, item ID N, seek ID N, back, dump, shot NAME, quit. It plays only
 * the host's part: the user's taps, the radio's speakers in range, and the activities the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHosting.RealTabHost.class, TabHosting.RealTabSpec.class, TabHosting.RealActivityGroup.class,
        TabHosting.RealTabActivity.class, TabHosting.NoSandbox.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
    /** How long a phone's Bluetooth discovery runs. */
    private static final long DISCOVERY_MILLIS = 12000;

    private Application app;
    private MainActivity main;
    // Kept so the launcher can be paused, stopped and destroyed once the app finishes it.
    private ActivityController<MainActivity> launcher;
    /** Activities the app started over the tabs, the top one visible. */
    private final Deque<ActivityController<? extends Activity>> started = new ArrayDeque<>();
    /** For each started activity, who started it and how, to hand its result back. */
    private final Map<Activity, Map.Entry<Activity, ShadowActivity.IntentForResult>> callers = new HashMap<>();
    /** When the running discovery started, on the looper's clock, or -1. */
    private long discoveryStarted = -1;
    /** The status the app's process ended with, or null while it runs. */
    private Integer exitStatus;

    /** Thrown from System.exit in place of ending the JVM: the app's process ends, the host goes on. */
    public static class Exit extends SecurityException
    {
        Exit(int status)
        {
            super("the app's process ended with " + status);
        }
    }

    public static void main(String[] args)
    {
        // The test runs in Robolectric's own class loader, which sees system properties, not this
        // class's fields.
        System.setProperty("startapp.typed", "true");
        // Exit status 1 if the test failed.
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    /** The user grants what the app asks for, then opens it from the launcher. */
    public MainActivity start()
    {
        app = RuntimeEnvironment.getApplication();
        // Granted before the launcher starts, so the app's permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A SecurityManager is the hook that can refuse System.exit. Every other check is allowed
        // below.
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int status)
            {
                // The app's own calls run on its main thread; the JVM's runner still ends as it will.
                if (Thread.currentThread() == Looper.getMainLooper().getThread())
                {
                    // Recorded before throwing, so settle, frame and command see that the process
                    // has ended.
                    exitStatus = status;
                    throw new Exit(status);
                }
            }
        });
        // setup runs create, start, postCreate, resume and visible, as opening the app does.
        launcher = Robolectric.buildActivity(MainActivity.class).setup();
        main = launcher.get();
        // Lets the tabs and anything the launcher posted or started come up before the first dump.
        settle();
        return main;
    }

    /** The status the app's process ended with (System.exit), or null while it runs. */
    public Integer exitStatus()
    {
        return exitStatus;
    }

    @Test
    public void run() throws Exception
    {
        start();
        System.out.println(dump());
        shot("start");
        // Only main sets this property, so a plain JUnit run stops after the start screen and
        // start.png.
        if (!Boolean.getBoolean("startapp.typed"))
        {
            return;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Stops at the end of input, at quit, or once the app's process has ended.
        for (String line; exitStatus == null && (line = in.readLine()) != null && !line.trim().equals("quit"); )
        {
            try
            {
                System.out.println(command(line.trim().split("\\s+")));
            }
            catch (RuntimeException e)
            {
                // A bad command prints its error, and the loop reads on.
                System.out.println("! " + e);
            }
        }
    }

    /** Runs one command and tells what the screen shows afterwards. */
    public String command(String... words) throws Exception
    {
        try
        {
            act(words);
        }
        catch (Exit e)
        {
            // The process ended within the command; the status says so below.
        }
        if (exitStatus != null)
        {
            return "the app's process ended with " + exitStatus;
        }
        // shot reports the file it wrote instead of the screen.
        return words[0].equals("shot") ? "wrote target/screenshots/" + words[1] + ".png" : dump();
    }

    private void act(String... words) throws Exception
    {
        // An empty line splits into one empty word and lands in default.
        switch (words[0])
        {
            case "found":
                // The name defaults to Speaker when it is left out.
                found(words[1], words.length > 2 ? words[2] : "Speaker");
                break;
            case "tab":
                // Tabs count from 1. A number outside 1 to 4 throws
                // ArrayIndexOutOfBoundsException.
                main.findViewById(new int[] {R.id.radio_first, R.id.radio_second, R.id.radio_third, R.id.radio_fourch}[Integer.parseInt(words[1]) - 1])
                        .performClick();
                break;
            case "click":
                touched(view(words[1])).performClick();
                break;
            case "item":
                AdapterView<?> list = touched((AdapterView<?>) view(words[1]));
                int position = Integer.parseInt(words[2]);
                // getView builds a fresh row to pass as the clicked child.
                list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
                break;
            case "seek":
                SeekBar bar = (SeekBar) view(words[1]);
                SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
                // The listener sees start, change and stop, as during a drag.
                listener.onStartTrackingTouch(bar);
                // As a drag moves it: the change comes from the user.
                ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
                        ReflectionHelpers.ClassParameter.from(int.class, Integer.parseInt(words[2])),
                        ReflectionHelpers.ClassParameter.from(boolean.class, true), ReflectionHelpers.ClassParameter.from(boolean.class, false));
                listener.onStopTrackingTouch(bar);
                break;
            case "back":
                Activity top = visible();
                // Down then up, as a key press arrives. Back acts on the up.
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "shot":
                shot(words[1]);
                // Returns without settling, because a shot changes nothing.
                return;
            case "dump":
                // Only settles. command then prints the screen.
                break;
            default:
                throw new IllegalArgumentException("? found MAC NAME | tab N | click ID | item ID N | seek ID N | back | dump | shot NAME | quit");
        }
        settle();
    }

    /** A tap in touch mode: a view that takes focus then, as a list does, takes it. */
    private static <T extends View> T touched(T view)
    {
        if (view.isFocusableInTouchMode())
        {
            view.requestFocus();
        }
        return view;
    }

    /** The radio's part: a speaker comes in range and the adapter reports it found. */
    public Speaker found(String mac, String name)
    {
        // The speaker is put in range first, so that a connect to this address after the broadcast
        // finds it.
        Speaker speaker = Speaker.putInRange(mac, name);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // The shadow's name is set as well, for code that asks the device instead of the intent
        // extra.
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_NAME, name));
        settle();
        return speaker;
    }

    /**
     * Lets a second and a half pass, as between a person's taps, in steps of a tenth of a second; after each,
     * does what the platform does within a frame.
     */
    public void settle()
    {
        // 15 steps × 100 ms = 1.5 s. Stops early once the app's process ends.
        for (int step = 0; step < 15 && exitStatus == null; step++)
        {
            // idleFor moves the looper's clock, so delayed posts that fall within the step run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try
            {
                frame();
            }
            catch (Exit e)
            {
                // An exit inside a frame ends settling. exitStatus is already set.
                return;
            }
        }
    }

    /**
     * Ends what the app finished, starts what it asked to start, pausing and resuming the one under it, and ends
     * a discovery that has run its time.
     */
    private void frame()
    {
        // At most 10 rounds, so an app that keeps starting activities cannot hang the host.
        for (int round = 0; round < 10; round++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            // Finished activities leave from the top down, each handing its result back.
            while (!started.isEmpty() && started.peek().get().isFinishing())
            {
                end(started.pop());
            }
            // A tab that finishes finishes its host, as the platform's finishFromChild does.
            if (main.getCurrentActivity() != null && main.getCurrentActivity().isFinishing())
            {
                main.finish();
            }
            // The launcher is torn down only when nothing is left over it. The frame then ends.
            if (started.isEmpty() && main.isFinishing() && !main.isDestroyed())
            {
                launcher.pause().stop().destroy();
                return;
            }
            // Takes the next start the launcher recorded. None means nothing more to start this
            // frame.
            ShadowActivity.IntentForResult request = shadowOf((Activity) main).getNextStartedActivityForResult();
            if (request == null)
            {
                break;
            }
            Intent next = request.intent;
            // Activities of other apps and implicit intents are taken off the queue but never
            // built.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
            {
                try
                {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // The current tab is the caller when the launcher is on top, so its
                    // onActivityResult gets the result.
                    Activity caller = visible() == main && main.getCurrentActivity() != null ? main.getCurrentActivity() : visible();
                    ActivityController<? extends Activity> under = top();
                    // The platform's order: the one under pauses, the new one comes up, then the
                    // one under stops.
                    under.pause();
                    started.push(Robolectric.buildActivity(type, next).setup());
                    under.stop();
                    // Keyed by the new activity, which visible() now returns.
                    callers.put(visible(), Map.entry(caller, request));
                }
                catch (ClassNotFoundException e)
                {
                    // A component of this package that cannot be loaded as a class ends the run.
                    throw new IllegalStateException(e);
                }
            }
        }
        discovery();
        showTask();
    }

    /** The platform's part when an activity finishes: the one under it comes back, gets its result, this one ends. */
    private void end(ActivityController<? extends Activity> done)
    {
        // Order: done pauses, the one under restarts, the result is handed over, the one under
        // resumes, then done stops and is destroyed.
        done.pause();
        ActivityController<? extends Activity> under = top();
        under.restart();
        // frame adds an entry for every pushed activity, so caller is never null. A plain
        // startActivity records request code -1 and gets no result.
        Map.Entry<Activity, ShadowActivity.IntentForResult> caller = callers.remove(done.get());
        // As the platform, and for a tab its ActivityGroup, hands a result to the activity that asked.
        if (caller.getValue().requestCode >= 0)
        {
            // onActivityResult is protected, hence the reflective call.
            ReflectionHelpers.callInstanceMethod(Activity.class, caller.getKey(), "onActivityResult",
                    ReflectionHelpers.ClassParameter.from(int.class, caller.getValue().requestCode),
                    ReflectionHelpers.ClassParameter.from(int.class, shadowOf(done.get()).getResultCode()),
                    ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(done.get()).getResultIntent()));
        }
        under.resume();
        done.stop().destroy();
    }

    /** The radio's part: a discovery reports its start, and its end when a phone's would end. */
    private void discovery()
    {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        long now = SystemClock.uptimeMillis();
        // A discovery the app started since the last frame: report its start once.
        if (adapter.isDiscovering() && discoveryStarted < 0)
        {
            discoveryStarted = now;
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        }
        else if (adapter.isDiscovering() && now - discoveryStarted >= DISCOVERY_MILLIS || !adapter.isDiscovering() && discoveryStarted >= 0)
        {
            // Reached when a discovery has run 12 s, or when the app cancelled one that was
            // reported started.
            adapter.cancelDiscovery();
            discoveryStarted = -1;
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
    }

    private ActivityController<? extends Activity> top()
    {
        // The launcher when nothing was started over it.
        return started.isEmpty() ? launcher : started.peek();
    }

    /** The platform's part: the app's one task, topped by the visible activity. */
    private void showTask()
    {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = main.getComponentName();
        task.topActivity = visible().getComponentName();
        // Replaces the task list every frame, so code asking for the top activity sees the visible
        // one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The activity on top: one the app started, else the launcher with its current tab. */
    public Activity visible()
    {
        return top().get();
    }

    /**
     * A view of the visible screen, by its id name: in a dialog showing over it, else found through
     * the activity showing it.
     */
    public View view(String idName)
    {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        Activity top = visible();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, since it is drawn over the activity.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        // Inside the launcher, the current tab's views come before the launcher's own.
        if (view == null && top == main && main.getCurrentActivity() != null)
        {
            view = main.getCurrentActivity().findViewById(id);
        }
        if (view == null)
        {
            view = top.findViewById(id);
        }
        if (view == null)
        {
            throw new IllegalArgumentException("no view " + idName + " on " + top.getClass().getSimpleName());
        }
        return view;
    }

    /** The visible screen as text: its activity, each shown view with an id or a text, and the last toast. */
    public String dump()
    {
        Activity top = visible();
        StringBuilder out = new StringBuilder("== " + (top == main && main.getCurrentActivity() != null
                ? main.getCurrentActivity().getClass().getSimpleName() + " (tab)" : top.getClass().getSimpleName()) + "\n");
        describe(top.getWindow().getDecorView(), out, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            out.append("-- dialog\n");
            describe(dialog.getWindow().getDecorView(), out, "");
        }
        if (ShadowToast.getLatestToast() != null)
        {
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent)
    {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // Only ids of the app's package, 0x7f in the top byte, get names. Framework ids and ids
        // made by View.generateViewId stay nameless.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? app.getResources().getResourceEntryName(view.getId()) : null;
        String line = null;
        // Covers Button and CompoundButton as well. A view without an id is still listed when it
        // shows text.
        if (view instanceof TextView && (id != null || ((TextView) view).getText().length() > 0))
        {
            TextView text = (TextView) view;
            line = view.getClass().getSimpleName() + (id == null ? "" : " #" + id) + " \"" + text.getText() + "\""
                    + (text instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) text).isChecked() ? " [on]" : "");
        }
        else if (view instanceof SeekBar && id != null)
        {
            line = "SeekBar #" + id + " " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax();
        }
        else if (view instanceof ImageView && id != null)
        {
            line = "Image #" + id;
        }
        else if (view instanceof AdapterView && id != null)
        {
            line = "List #" + id + " (" + ((AdapterView<?>) view).getCount() + " items)";
        }
        if (line != null)
        {
            out.append(indent).append(line).append('\n');
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                // Children are indented only under a parent that got a line.
                describe(((ViewGroup) view).getChildAt(i), out, line == null ? indent : indent + "  ");
            }
        }
    }

    /** Draws the visible screen, and a dialog showing over it, into target/screenshots/NAME.png. */
    public void shot(String name) throws Exception
    {
        View root = visible().getWindow().getDecorView();
        // A view not yet laid out has size 0, and createBitmap rejects 0, hence the minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots when it is absent. The path is relative to the working
        // directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file))
        {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
