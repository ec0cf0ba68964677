package com.zenvaria.lib.bluetooth.managers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import com.actions.ibluz.factory.Speaker;
import com.velraria.util.HexUtil;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.FreshProcess;
import com.zenvaria.lib.bluetooth.commands.ByteUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * The library as a caller builds it, with a simulated speaker in range, and a recorder of what its
 * listeners hear.
 */
final class LibraryHost
{
    static final String MAC = "C9:51:00:00:00:01";

    final List<String> events = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();
    final BluetoothDeviceManager manager;
    final Speaker speaker;

    /**
     * The device types are passed to setDeviceType as they are given.
     */
    LibraryHost(int... deviceTypes) throws Exception
    {
        // The library keeps its connection in static fields, which live as long as the process.
        BluetoothDeviceManager old = BluetoothDeviceManager.getInstance(app);
        // These private resets are found by name. If either is renamed, every test fails with
        // NoSuchMethodException.
        for (String name : new String[] {"resetState", "resetFields"})
        {
            Method reset = BluetoothDeviceManager.class.getDeclaredMethod(name);
            reset.setAccessible(true);
            reset.invoke(old);
        }
        // This clears the static device field, so a link from an earlier test cannot carry over.
        FreshProcess.clear(BluetoothDeviceManager.class, "bluzDevice");
        manager = BluetoothDeviceManager.getInstance(app).setDeviceType(deviceTypes).setMacAddressFilterPrefix("C9:51").build();
        // The speaker's MAC starts with C9:51, so the filter accepts it.
        speaker = Speaker.putInRange(MAC, "Box");
        speaker.battery = 7;
        speaker.volume = 20;
    }

    BluetoothDevice device(String mac)
    {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
    }

    void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects with the connection, global and ready listeners recorded, and waits for ready and the speaker's report. */
    LibraryHost connect()
    {
        manager.setOnBluetoothDeviceConnectionStateChangedListener(record(BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener.class));
        manager.setOnBluetoothDeviceGlobalUIChangedListener(record(BluetoothDeviceManager.OnBluetoothDeviceGlobalUIChangedListener.class));
        manager.setOnBluetoothDeviceManagerReadyListener(record(BluetoothDeviceManager.OnBluetoothDeviceManagerReadyListener.class));
        manager.connect(device(MAC));
        idle();
        // 1500 ms of looper time let the delayed battery, volume and ready reports arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return this;
    }

    /** A listener that records each call as "method[args]". */
    @SuppressWarnings("unchecked")
    <T> T record(Class<T> type)
    {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class)
            {
                // equals compares by identity, and every other Object method returns 0.
                return method.getName().equals("equals") ? proxy == args[0] : 0;
            }
            List<String> shown = new ArrayList<>();
            // Listener methods with no arguments get null args, which are recorded as "[]".
            for (Object arg : args == null ? new Object[0] : args)
            {
                shown.add(arg instanceof BluetoothDevice ? ((BluetoothDevice) arg).getAddress()
                        : arg instanceof List ? "list of " + ((List<?>) arg).size()
                        : arg instanceof byte[] ? HexUtil.toHex((byte[]) arg)
                        : arg instanceof int[] ? Arrays.toString((int[]) arg) : String.valueOf(arg));
            }
            events.add(method.getName() + shown);
            // Returning null suits the void listener methods.
            return null;
        });
    }

    /** The last frame the speaker received, in hex. */
    String lastFrame()
    {
        return HexUtil.toHex(speaker.frames.get(speaker.frames.size() - 1));
    }

    /** The speaker sends a frame, given in hex, and the app's looper delivers it. */
    void answer(String hex)
    {
        // The frame reaches the listeners only after the looper idles.
        speaker.send(ByteUtils.hexStringToBytes(hex));
        idle();
    }
}
