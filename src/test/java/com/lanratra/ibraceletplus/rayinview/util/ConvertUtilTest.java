package com.lanratra.ibraceletplus.rayinview.util;

import static org.junit.Assert.assertEquals;

import com.lanratra.ibraceletplus.rayinview.CommonAttributes;

import org.junit.Test;

public class ConvertUtilTest {

    @Test
    public void stepsGiveMetresAndKcalWithCommonAttributesFactors() {
        // DetailWalkActivity's goal: 4000 steps at 170 cm and 60 kg
        float distance = ConvertUtil.getDistance(4000, 170);
        assertEquals(3060f, distance, 0.01f);
        assertEquals(60 * 3.06f * CommonAttributes.CALORIEQUOTE, ConvertUtil.getCalorie(distance, 60), 0.01f);
        assertEquals(2822f, ConvertUtil.getDistance2(4000, 170), 0.01f);
        assertEquals(2800f, ConvertUtil.getDistance3(4000, 170), 0.01f);
        assertEquals(60 * 2.8f * 1.036f, ConvertUtil.getCalorie3(2800, 60), 0.01f);
        // sport records pass distance * 1000 and store cal; formatCalor shows kcal
        assertEquals("143.21", ConvertUtil.formatCalor((int) ConvertUtil.getCalorie(distance * 1000, 60)));
    }

    @Test
    public void timesFlagsAndModes() {
        assertEquals("05'30", ConvertUtil.formatTime(330, "'"));
        assertEquals("1:02:05", ConvertUtil.formatTime(3725, ":"));
        // bit i selects stored card i
        assertEquals(0x105, ConvertUtil.byte2int(new byte[]{0x05, 0x01}));
        assertEquals(CommonAttributes.mode_run_id, ConvertUtil.getModeServer(CommonAttributes.sport_run));
        // what the upload sends, the download turns back into the same record type
        for (int type : new int[]{1, 2, 101, 102, 105, 152, 239}) {
            assertEquals(type, ConvertUtil.getModeClient(ConvertUtil.getModeServer(type)));
        }
    }
}
