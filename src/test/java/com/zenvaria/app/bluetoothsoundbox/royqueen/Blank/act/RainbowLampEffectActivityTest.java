package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.actions.ibluz.factory.Speaker;
import com.velraria.util.HexUtil;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Checks the effect-lamp screen by the last frame each control sends and the preview it shows.
 */
public class RainbowLampEffectActivityTest extends Launcher
{
    private Speaker speaker;

    /** The last frame the speaker was sent, as hex. */
    private String sent()
    {
        // An empty frame list makes this throw, so every check needs something sent.
        return HexUtil.toHex(speaker.frames.get(speaker.frames.size() - 1));
    }

    /**
     * Clicks an effect, then checks the frame sent and the preview drawable.
     */
    private void effect(String button, String frame, int preview) throws Exception
    {
        host.command("click", button);
        assertEquals(frame, sent());
        assertEquals(preview, image("imageview_effect"));
    }

    @Test
    public void sendsTheFiveEffectsSwitchesAndDimsTheLampAndFollowsItsStatus() throws Exception
    {
        speaker = search("C9:51:0B:00:00:08");
        tapRow();
        host.command("tab", "3");
        // It opens showing the lamp's effect, party.
        assertTrue(checked("radiobutton_party"));

        effect("radiobutton_rainbow", "0D0805030202040E", R.drawable.image_led_rainbow_02);
        // Pulsation is refused while no music plays; no frame is checked for it.
        host.command("click", "radiobutton_pulsation");
        assertEquals("This effect needs music playing", ShadowToast.getTextOfLatestToast());
        // The app asks the lamp again, and rainbow, which it runs, is checked again.
        assertTrue(checked("radiobutton_rainbow"));
        effect("radiobutton_stroll", "0D0805030202030E", R.drawable.image_led_groove_02);
        effect("radiobutton_meteor", "0D0805030202050E", R.drawable.image_led_meteor_02);

        host.command("seek", "seekBar_luminance", "5");
        // Shown between the library's repeated verification toasts.
        assertTrue(ShadowToast.showedToast("The lamp effect is off"));
        // Clears recorded toasts so the check below sees only ones shown after this.
        ShadowToast.reset();
        // Stroll, switched on and dimmed: each setting's reply tells the screen the lamp's state.
        host.command("click", "radiobutton_stroll");
        host.command("click", "checkbox_onoroff");
        assertEquals("0D0805030201010E", sent());
        assertTrue(checked("checkbox_onoroff"));
        host.command("seek", "seekBar_luminance", "3");
        assertEquals("0D0805030203030E", sent());
        assertFalse(ShadowToast.showedToast("The lamp effect is off"));
        // The speaker itself ends on, type 3, level 3.
        assertEquals("on 3 3", (speaker.effectLampOn ? "on " : "off ") + speaker.effectLampType + " " + speaker.effectLampLevel);
        assertTrue(checked("radiobutton_stroll"));
        assertEquals(4, ((SeekBar) host.view("seekBar_luminance")).getProgress());

        // Line-in plays, and the music effects are allowed.
        host.command("tab", "1");
        host.command("click", "aux_rb");
        // Back to the main screen before opening the lamp tab again.
        host.command("back");
        host.command("tab", "3");
        effect("radiobutton_party", "0D0805030202010E", R.drawable.image_led_club_02);
        effect("radiobutton_pulsation", "0D0805030202020E", R.drawable.image_led_equalize_02);

        // A speaker of another family, its lamp on meteor: the screen shows its effect with that family's preview.
        host.command("tab", "1");
        // Disconnects the first speaker through the row icon and its OK before searching for the
        // next.
        host.command("click", "btn_left");
        host.command("click", "device_state_icon_iv");
        host.command("click", "ok");
        Speaker other = search("C9:51:0C:00:00:09");
        other.effectLampType = 5;
        other.effectLampOn = true;
        other.effectLampLevel = 1;
        tapRow();
        host.command("tab", "3");
        assertTrue(checked("radiobutton_meteor"));
        assertEquals(R.drawable.image_led_meteor_01, image("imageview_effect"));
        // A touch that lifts without dragging keeps the level the bar shows.
        assertEquals(0, ((SeekBar) host.view("seekBar_luminance")).getProgress());
        host.command("seek", "seekBar_luminance", "0");
        // sent reads the first speaker, so the other's frames are read directly.
        assertEquals("0D0805030203010E", HexUtil.toHex(other.frames.get(other.frames.size() - 1)));
    }
}
