/*
 * Tests the app-shortcut grid on tab 2. startTheApp installs three fake packages in the shadow
 * package manager and seeds the saved list with one of them. The test then adds apps through the
 * picker, launches them, deletes one in delete mode, and checks that a fresh start restores the
 * list. The grid's last cell opens the picker, so a grid with one saved app holds two cells.
 */
package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.actions.ibluz.factory.Speaker;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.StartApp;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.setting.SettingPrefences;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CloudServiceActivityTest extends Launcher
{
    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's part: an installed app with these activities, the last one its launcher. */
    private void install(String packageName, String label, String... activities)
    {
        // A package listed with no activities stays installed but has nothing to launch.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        for (String name : activities)
        {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = packageName;
            activity.name = packageName + "." + name;
            activity.applicationInfo = info.applicationInfo;
            shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        }
        // Only the last activity gets MAIN and LAUNCHER, so Notes launches NotesActivity rather
        // than SettingsActivity.
        if (activities.length > 0)
        {
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                    new ComponentName(packageName, packageName + "." + activities[activities.length - 1]), launcher);
        }
    }

    @Override
    public void startTheApp()
    {
        // Three packages, which the picker later lists as three rows.
        install("com.example.broken", "Broken");
        install("com.example.maps", "Maps", "MapsActivity");
        install("com.example.notes", "Notes", "SettingsActivity", "NotesActivity");
        // Kept from an earlier run.
        SettingPrefences.getIntance(app).setAppPackNames(Collections.singletonList("com.example.maps"));
        super.startTheApp();
    }

    private GridView grid()
    {
        return (GridView) host.view("gv_appinfo");
    }

    private void openPicker() throws Exception
    {
        host.command("item", "gv_appinfo", String.valueOf(grid().getAdapter().getCount() - 1));
        // Waits up to 100 rounds of 10 ms, about a second, for the picker to come up; if it never
        // does, the test goes on anyway.
        for (int i = 0; i < 100 && !(host.visible() instanceof AddAppActivity); i++)
        {
            Thread.sleep(10);
            host.settle();
        }
    }

    private String cell(int position)
    {
        // Builds a fresh cell view for this position and returns its app name.
        return String.valueOf(((android.widget.TextView) grid().getAdapter().getView(position, null, grid()).findViewById(R.id.tv_appname)).getText());
    }

    private Intent launch(int position)
    {
        grid().performItemClick(null, position, position);
        // Reads the intent the click started without removing it from the queue.
        return shadowOf(app).peekNextStartedActivity();
    }

    @Test
    public void addsInstalledAppsLaunchesOneOnModeZeroRemovesOneAndKeepsTheList() throws Exception
    {
        Speaker speaker = search("C9:51:00:00:00:06");
        speaker.mode = 3;
        tapRow();
        // The speaker is on line-in, and its screen opened.
        host.command("back");
        host.command("tab", "2");
        // The saved Maps app plus the add cell.
        assertEquals(2, grid().getAdapter().getCount());
        assertEquals("Maps", cell(0));

        // Backing out of the picker keeps the grid.
        openPicker();
        assertEquals(3, ((ListView) host.view("lv_app_manager")).getCount());
        host.command("click", "ll_left");
        assertEquals(2, grid().getAdapter().getCount());

        openPicker();
        // Select all turns into Cancel and back; the third click selects all again, so confirm
        // adds the two unsaved apps: 2 + 2 = 4 cells.
        host.command("click", "btn_checkall");
        assertEquals("Cancel", ((Button) host.view("btn_checkall")).getText().toString());
        host.command("click", "btn_checkall");
        assertEquals("Select all", ((Button) host.view("btn_checkall")).getText().toString());
        host.command("click", "btn_checkall");
        host.command("click", "btn_confirm");
        assertEquals(4, grid().getAdapter().getCount());

        // The test does not fix the order of the three apps, so it finds Notes by its label.
        int notes = Arrays.asList(cell(0), cell(1), cell(2)).indexOf("Notes");
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.NotesActivity"), launch(notes).getComponent());
        host.settle();
        // Launching an app moved the speaker from line-in, mode 3, to mode 0.
        assertEquals(0, speaker.mode);
        assertTrue(host.visible() instanceof MainActivity);
        launch(Arrays.asList(cell(0), cell(1), cell(2)).indexOf("Broken"));
        // Broken has no launcher activity, so its launch ends in this toast.
        assertEquals("This app cannot be started", ShadowToast.getTextOfLatestToast());

        // A long press enters delete mode and shows the cancel badge on each cell checked here.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), null, 0, 0);
        View badge = grid().getAdapter().getView(0, null, grid()).findViewById(R.id.iv_cancel);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        host.settle();
        // The confirm dialog's ok removes the app, leaving three cells.
        host.command("click", "ok");
        assertEquals(3, grid().getAdapter().getCount());

        // Added again, and the app is left with back twice there: its process ends, and the next start shows the list.
        openPicker();
        host.command("click", "btn_checkall");
        host.command("click", "btn_confirm");
        assertEquals(4, grid().getAdapter().getCount());
        // The first back leaves delete mode.
        host.command("back");
        host.command("back");
        host.command("back");
        // The third back ends the process with status 0.
        assertEquals(Integer.valueOf(0), host.exitStatus());
        StartApp again = new StartApp();
        again.start();
        again.command("tab", "2");
        // The new start reads the saved list back: three apps plus the add cell.
        assertEquals(4, ((GridView) again.view("gv_appinfo")).getAdapter().getCount());
    }
}
