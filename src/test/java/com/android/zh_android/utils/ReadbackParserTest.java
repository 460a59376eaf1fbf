/*
 * Feeds hand-written program files through ProgramReadbackUtils.parserReadbackXML and checks the
 * programs and timing settings its callback hands back. Each test empties the read-back folder,
 * writes one file wrapped in the Readback and Program elements, and parses it. The callback's two
 * lists are kept in fields, so programs staying null shows that no program list came back.
 */
package com.android.zh_android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalraro.control.DrawDate;
import com.dalraro.control.DrawText;
import com.dalraro.control.Regularly;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Branches of ProgramReadbackUtils.parserReadbackXML on hand-written program files. */
@RunWith(RobolectricTestRunner.class)
public class ReadbackParserTest {

    private List<List<Object>> programs;
    private List<Regularly> regularly;

    @Before
    public void clearFolder() {
        // Deleting and then recreating the folder leaves only the file each test writes.
        FileUtil.deleteFile(ProgramReadbackUtils.xmlDir);
        new File(ProgramReadbackUtils.xmlDir).mkdirs();
        programs = null;
        regularly = null;
    }

    private void write(String name, String xml) throws Exception {
        try (FileOutputStream out = new FileOutputStream(ProgramReadbackUtils.xmlDir + name)) {
            // Only the program body varies; the XML declaration and the two wrapping elements are
            // the same for every file.
            out.write(("<?xml version='1.0' encoding='utf-8'?><Readback><Program>" + xml + "</Program></Readback>")
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private void parse() {
        new ProgramReadbackUtils().parserReadbackXML(RuntimeEnvironment.getApplication(), (p, r) -> {
            programs = p;
            regularly = r;
        });
    }

    @Test
    public void programTypeOneEndsTheParseWithoutResult() throws Exception {
        write("a.xml", "<Type>1</Type><Subarea><X>0</X><Y>0</Y><Width>8</Width><Height>8</Height>"
                + "<Material><Type>1</Type><Text>x</Text><Stay>1</Stay></Material></Subarea>");
        parse();
        // A program of type 1 gives no program list, even with a valid text subarea.
        assertNull(programs);
    }

    @Test
    public void fieldsOffsetsBordersAndUnknownMaterial() throws Exception {
        write("a.xml", "<Type>0</Type>"
                + "<PlaySetting><TimingPlayingMode>2</TimingPlayingMode><Week>5</Week></PlaySetting>"
                + "<Border><Enabled>1</Enabled><Index>3</Index><Height>1</Height><Mode>2</Mode><Speed>5</Speed></Border>"
                // text subarea: border before material, an unknown material type first
                + "<Subarea><X>1</X><Y>2</Y><Width>30</Width><Height>16</Height>"
                + "<Border><Enabled>1</Enabled><Index>4</Index><Height>1</Height><Mode>1</Mode></Border>"
                + "<Material><Type>7</Type></Material>"
                + "<Material><Type>1</Type><Text>hi</Text><Color>65280</Color><Kerning>0</Kerning><Leading>2</Leading>"
                + "<Couplet>1</Couplet><VerticalOffset>-2</VerticalOffset><Font><Size>12</Size><Bold>1</Bold></Font>"
                + "<EffectsSetting><EntryMode>4</EntryMode><EntryDuration>2</EntryDuration><Stay>9</Stay></EffectsSetting>"
                + "</Material></Subarea>"
                // date subarea: a border after the material does not reach the area
                + "<Subarea><X>32</X><Y>0</Y><Width>32</Width><Height>16</Height>"
                + "<Material><Type>3</Type><LineStyle>1</LineStyle>"
                + "<Caption><Enabled>0</Enabled></Caption>"
                + "<Date><Enabled>1</Enabled><Style>2</Style></Date>"
                + "<Week><Enabled>1</Enabled><Style>0</Style></Week>"
                + "<Time><Enabled>0</Enabled><Style>-1</Style></Time></Material>"
                + "<Border><Enabled>1</Enabled><Index>9</Index><Height>1</Height><Mode>3</Mode></Border></Subarea>");
        // Values are not copied as they stand, and the expectations below trace the mappings the
        // parser applies.
        parse();

        assertEquals(1, programs.size());
        Regularly r = regularly.get(0);
        assertEquals(2, r.getReguarlayModel());
        // Week 5 is 101 in binary, kept as a seven-character string padded with zeros on the left.
        assertEquals("0000101", r.getRegularlyWeek());
        assertEquals(3, r.getBorder());
        // The program border's Index becomes the border code and its Mode becomes the border type.
        assertEquals(2, r.getBorderType());

        List<Object> areas = programs.get(0);
        // The material of type 7 adds no area, so the two subareas give exactly two areas.
        assertEquals(2, areas.size());
        DrawText text = (DrawText) areas.get(0);
        assertEquals("hi", text.getText());
        assertEquals(1f, text.getX(), 0);
        assertEquals(16f, text.getHeight(), 0);
        // The subarea border placed before the material reaches the text area as edge style 4 and
        // mode 1.
        assertEquals(4, text.getmEdgeStyle());
        assertEquals(1, text.getmEdgeMode());
        // Colour 65280 is 0x00FF00, and it comes back with full alpha as opaque green.
        assertEquals(0xFF00FF00, text.getColor());
        // Kerning 0, Leading 2 and EntryDuration 2 each come back one higher, as 1, 3 and 3.
        assertEquals(1, text.getCharacterSpace());
        assertEquals(3, text.getRowSpace());
        assertEquals(3, text.getSpeed());
        // Couplet 1 turns the text, Bold 1 sets fake bold, and VerticalOffset -2 becomes the base
        // point unchanged.
        assertTrue(text.getTurn());
        assertTrue(text.getFakeBoldText());
        assertEquals(-2, text.getBasePoint());
        assertEquals(12, text.getFontSize());
        assertEquals(4, text.getInType());
        assertEquals(9, text.getStopTime());

        DrawDate date = (DrawDate) areas.get(1);
        assertEquals(32f, date.getX(), 0);
        assertEquals(1, date.getmType());
        // Date Style 2 becomes 3 and Week Style 0 becomes 1, and the disabled time gives style 0
        // despite its -1.
        assertEquals(3, date.getmDate());
        assertEquals(1, date.getmWeek());
        assertEquals(0, date.getmTimeStyle());
        // Edge values stay 0 because this subarea's border follows its material.
        assertEquals(0, date.getmEdgeStyle());
        assertEquals(0, date.getmEdgeMode());
    }
}
