package com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.actions.ibluz.factory.Speaker;
import com.velraria.util.HexUtil;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.Launcher;
import com.zenvaria.app.bluetoothsoundbox.royqueen.Blank.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RainbowLampEffectActivityTest extends Launcher
{
    private Speaker speaker;

    /** The last frame the speaker was sent, as hex. */
    private String sent()
    {
        return HexUtil.toHex(speaker.frames.get(speaker.frames.size() - 1));
    }

    private void effect(String button, String frame, int preview) throws Exception
    {
        host.command("click", button);
        assertEquals(frame, sent());
        assertEquals(preview, shadowOf(((ImageView) host.view("imageview_effect")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sendsTheFiveEffectsSwitchesAndDimsTheLampAndFollowsItsStatus() throws Exception
    {
        speaker = search("C9:51:0B:00:00:08");
        tapRow();
        host.command("tab", "3");
        assertTrue(host.view("radiobutton_rainbow") != null);

        host.command("click", "radiobutton_pulsation");
        assertEquals("This effect needs music playing", ShadowToast.getTextOfLatestToast());
        effect("radiobutton_rainbow", "0D0805030202040E", R.drawable.image_led_rainbow_02);
        effect("radiobutton_stroll", "0D0805030202030E", R.drawable.image_led_groove_02);
        effect("radiobutton_meteor", "0D0805030202050E", R.drawable.image_led_meteor_02);

        // The speaker reports its lamp effect off, rainbow, level 2.
        speaker.send(new byte[] {0x0D, 0x0A, 0x05, 0x02, 0x02, 0x01, 0x02, 0x04, 0x02, 0x0E});
        host.settle();
        assertTrue(((CompoundButton) host.view("radiobutton_rainbow")).isChecked());
        assertEquals(2, ((SeekBar) host.view("seekBar_luminance")).getProgress());
        host.command("seek", "seekBar_luminance", "5");
        assertEquals("The lamp effect is off", ShadowToast.getTextOfLatestToast());
        host.command("click", "checkbox_onoroff");
        assertEquals("0D0805030201010E", sent());
        speaker.send(new byte[] {0x0D, 0x0A, 0x05, 0x04, 0x02, 0x01, 0x01, 0x04, 0x02, 0x0E});
        host.settle();
        host.command("seek", "seekBar_luminance", "5");
        assertEquals("0D0805030203040E", sent());

        // Line-in plays, and the music effects are allowed.
        host.command("tab", "1");
        host.command("click", "aux_rb");
        host.command("back");
        host.command("tab", "3");
        effect("radiobutton_party", "0D0805030202010E", R.drawable.image_led_club_02);
        effect("radiobutton_pulsation", "0D0805030202020E", R.drawable.image_led_equalize_02);
    }
}
