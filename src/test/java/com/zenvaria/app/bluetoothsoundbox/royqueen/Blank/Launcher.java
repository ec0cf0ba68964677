package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank;

import android.widget.RadioButton;

import com.actions.ibluz.factory.Speaker;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher with its real tabs, started as StartApp starts it, for the screens' tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHosting.RealTabHost.class, TabHosting.RealTabSpec.class, TabHosting.RealActivityGroup.class,
        TabHosting.RealTabActivity.class, TabHosting.NoSandbox.class})
public abstract class Launcher
{
    protected final StartApp host = new StartApp();

    @Before
    public void startTheApp()
    {
        host.start();
    }

    /** Searches, finds the speaker at this address and taps its row; the mode list follows. */
    protected Speaker connect(String mac) throws Exception
    {
        host.command("click", "search_blurtooth_iv");
        Speaker speaker = host.found(mac, "Box");
        host.command("item", "device_listView", "0");
        host.settle();
        return speaker;
    }

    protected boolean checked(String id)
    {
        return ((RadioButton) host.view(id)).isChecked();
    }
}
