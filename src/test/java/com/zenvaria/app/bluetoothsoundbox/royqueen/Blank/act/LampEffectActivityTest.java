package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.actions.ibluz.factory.Speaker;
import com.velraria.util.HexUtil;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.MyApplication;

import org.junit.Test;

/**
 * Checks the colour-lamp screen by the frames it sends to the speaker, filtered and cleared
 * between steps.
 */
public class LampEffectActivityTest extends Launcher
{
    private Speaker speaker;

    /** The colour-lamp frames the speaker was sent since the last call, as hex. */
    private String sent()
    {
        StringBuilder hex = new StringBuilder();
        for (byte[] frame : speaker.frames)
        {
            // Only frames longer than three bytes with 2 as the third byte count; shorter ones and
            // other kinds are skipped.
            if (frame.length > 3 && frame[2] == 2)
            {
                hex.append(hex.length() == 0 ? "" : " ").append(HexUtil.toHex(frame));
            }
        }
        // Clearing makes each call report only what one step sent.
        speaker.frames.clear();
        return hex.toString();
    }

    @Test
    public void switchesTheLampSetsEffectsAndBrightnessPicksColoursAndFollowsTheLampsStatus() throws Exception
    {
        speaker = search("C9:51:00:00:00:07");
        // The lamp is on, cycling (effect 8), pure blue.
        speaker.lampOn = true;
        speaker.lampEffect = 8;
        speaker.lampColor = new int[] {0, 0, 255};
        tapRow();
        host.command("tab", "3");
        // The screen opens showing the lamp's state; its light sensor is asked and off.
        assertTrue(checked("rab_cycle"));
        assertTrue(checked("radiobutton_on"));
        // Full blue, 255, fills the five-step bar.
        assertEquals(5, ((SeekBar) host.view("seekBar_alpha")).getProgress());
        // Drops what opening the screen sent.
        sent();

        host.command("click", "radiobutton_on");
        // One tap sends three frames, in this order.
        assertEquals("0D0802030500050E 0D0802030802020E 0D07020301010E", sent());

        host.command("click", "rab_dynamic");
        assertEquals("0D0802030509050E", sent());
        host.command("click", "toggle_effect_light");
        assertEquals("0D0802030802020E 0D0802030505050E", sent());
        host.command("click", "radiobutton_off");
        assertEquals("0D0802030500050E 0D0802030802020E 0D07020301020E", sent());
        host.command("click", "radiobutton_autolight");
        assertEquals("0D0802030802010E", sent());
        // Step 3 of 5 of the blue.
        host.command("seek", "seekBar_alpha", "3");
        assertEquals("0D090203030000990E", sent());

        host.command("click", "btn_select_colorpick");
        assertTrue(host.visible() instanceof ColorPickActivity);
        // Drops the frames sent while the picker opened.
        sent();
        View wheel = host.view("colorPicker");
        // The touch lands at the centre plus half the shorter side, at the centre's height: the
        // edge of the largest circle the view holds. Only a press is sent.
        long now = SystemClock.uptimeMillis();
        // The right edge of the wheel is full red.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f + Math.min(wheel.getWidth(), wheel.getHeight()) / 2f,
                wheel.getHeight() / 2f, 0));
        // Lets the pick reach the speaker before the frames are read.
        host.settle();
        assertEquals("0D09020303CC00000E", sent());
        host.command("click", "radiobutton_7");
        assertEquals("0D0902030338A4CC0E", sent());
        assertEquals("56,164,204", MyApplication.getAlpha());
        // 204 is 80 % of 255, and 80 % of the five-step bar is step 4.
        host.command("click", "btn_left_color");
        assertTrue(host.visible() instanceof MainActivity);
        // Back on the lamp screen, which asks the lamp again: the colour at 80 % sets the bar.
        assertEquals(4, ((SeekBar) host.view("seekBar_alpha")).getProgress());
    }
}
