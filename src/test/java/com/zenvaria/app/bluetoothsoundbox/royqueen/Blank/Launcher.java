package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank;

import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.ImageView;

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
    // JUnit makes a new instance for each test, so each test gets its own StartApp.
    protected final StartApp host = new StartApp();

    @Before
    public void startTheApp()
    {
        host.start();
    }

    /** Searches and finds a speaker at this address. */
    protected Speaker search(String mac) throws Exception
    {
        // The id names must match the app's resources as spelled, because view looks them up by
        // name.
        host.command("click", "search_blurtooth_iv");
        // After the search tap, the radio reports a speaker named Box at mac.
        return host.found(mac, "Box");
    }

    /** Taps the first speaker's row; the mode list follows. */
    protected void tapRow() throws Exception
    {
        host.command("item", "device_listView", "0");
        // The tap's effects, the mode list among them, show only after settle.
        host.settle();
    }

    protected void connect(String mac) throws Exception
    {
        search(mac);
        tapRow();
    }

    /** Whether the check box or radio button with this id name shows checked. */
    protected boolean checked(String id)
    {
        // Throws ClassCastException when the view is not a CompoundButton.
        return ((CompoundButton) host.view(id)).isChecked();
    }

    /** The drawable resource the image with this id name shows. */
    protected int image(String id)
    {
        // The resource id the drawable was created from, as Robolectric's shadow recorded it.
        return shadowOf(((ImageView) host.view(id)).getDrawable()).getCreatedFromResId();
    }

}
