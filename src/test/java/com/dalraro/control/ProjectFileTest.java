/*
 * Round-trips a whole project through SaveXMLDocument. Two programs and their timing settings are
 * saved under one name, the document's own fields are then changed, and readData must bring back
 * both the programs and those fields. The text, date and dial areas set most stored properties to
 * values that differ from the defaults, so a field that is not saved or not read would fail an
 * assertion.
 */
package com.dalraro.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;

import com.android.zh_android.ui.TestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SaveXMLDocument.saveData then readData gives back the same programs and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProjectFileTest {

    @Test
    public void saveThenOpenGivesTheSamePrograms() throws Exception {
        // reset() deletes the saved project file and starts a fresh SaveXMLDocument singleton.
        TestSupport.reset();
        Context c = RuntimeEnvironment.getApplication();
        SaveXMLDocument doc = SaveXMLDocument.getInstance();

        DrawText t = new DrawText(c);
        t.setX(1); t.setY(2); t.setWidth(40); t.setHeight(20);
        t.setmEdgeStyle(5); t.setmEdgeMode(2);
        // The text mixes Chinese, a line break and XML's special characters, all of which must
        // come back unchanged.
        t.setText("两行\nline 2 <&>");
        t.setColor(0xFF00FF00); t.setFontSize(24); t.setTypefaceItem(2); t.setTypeface(Typeface.MONOSPACE);
        t.setFakeBoldText(true); t.setCharacterSpace(3); t.setRowSpace(4); t.setBasePoint(-2);
        t.setTurn(true); t.setSpeed(7); t.setStopTime(500); t.setInType(6);
        DrawDate d = new DrawDate(c);
        d.setX(41); d.setWidth(23); d.setHeight(32);
        d.setmType(0); d.setmDate(13); d.setmWeek(4); d.setmTimeStyle(3); d.setmEdgeStyle(1);
        DrawDial dial = new DrawDial(c);
        dial.setWidth(32); dial.setHeight(32); dial.setDialStyle(3); dial.setmEdgeMode(3);
        Regularly r1 = new Regularly();
        r1.setOpenState(1); r1.setReguarlayModel(2); r1.setRegularlyWeek("1010101");
        r1.setRegularlyStartYear(2024); r1.setRegularlyStartMonth(2); r1.setRegularlyStartDay(3);
        r1.setRegularlyStartHour(4); r1.setRegularlyStartMinute(5);
        r1.setRegularlyEndYear(2025); r1.setRegularlyEndMonth(6); r1.setRegularlyEndDay(7);
        r1.setRegularlyEndHour(8); r1.setRegularlyEndMinute(9);
        r1.setBorder(6); r1.setBorderType(1);
        List<List<Object>> programs = new ArrayList<>(Arrays.asList(
                new ArrayList<Object>(Arrays.asList(t, d)), new ArrayList<Object>(Arrays.asList(dial))));
        // The second program keeps a default Regularly, used below to check the default week
        // string.
        List<Regularly> regularly = new ArrayList<>(Arrays.asList(r1, new Regularly()));
        doc.setWidth(3); doc.setHeight(2); doc.setModel("ZH-Wn   "); doc.setVersion("3,13,0,30,0");
        doc.setRoutingMode(1); doc.setBaseColor(2); doc.setWeek("0110000"); doc.setOpenHour(7);
        doc.setCurrentLEDProgramID(2);

        doc.saveData(programs, regularly, "roundtrip");
        // Overwrites the settings saveData wrote, so the checks that follow prove readData set
        // them from the file.
        doc.setWidth(0); doc.setModel(""); doc.setVersion(""); doc.setWeek("0000000"); doc.setCurrentLEDProgramID(1);
        List<List<Object>> p = new ArrayList<>();
        // p starts with one empty program yet ends with exactly two, so the read does not keep
        // that empty entry beside the two it reads.
        p.add(new ArrayList<>());
        List<Regularly> r = new ArrayList<>();
        assertTrue(doc.readData(c, "roundtrip", p, r));

        assertEquals(3, doc.getWidth());
        assertEquals(2, doc.getHeight());
        assertEquals("ZH-Wn   ", doc.getModel());
        // isNewCard() is true for the saved model string.
        assertTrue(doc.isNewCard());
        assertEquals(1, doc.getRoutingMode());
        assertEquals(2, doc.getBaseColor());
        assertEquals("0110000", doc.getWeek());
        assertEquals(7, doc.getOpenHour());
        assertEquals(2, doc.getCurrentLEDProgramID());

        assertEquals(2, p.size());
        assertEquals(2, r.size());
        DrawText t2 = (DrawText) p.get(0).get(0);
        // The edge style and mode are widened to float only so they fit in one list with the
        // geometry.
        assertEquals(Arrays.asList(1f, 2f, 40f, 20f, 5f, 2f), Arrays.asList(t2.getX(), t2.getY(), t2.getWidth(),
                t2.getHeight(), (float) t2.getmEdgeStyle(), (float) t2.getmEdgeMode()));
        assertEquals("两行\nline 2 <&>", t2.getText());
        assertEquals(Arrays.asList(0xFF00FF00, 24, 2, 3, 4, -2, 7, 500, 6), Arrays.asList(t2.getColor(),
                t2.getFontSize(), t2.getTypefaceItem(), t2.getCharacterSpace(), t2.getRowSpace(),
                t2.getBasePoint(), t2.getSpeed(), t2.getStopTime(), t2.getInType()));
        assertTrue(t2.getFakeBoldText());
        assertTrue(t2.getTurn());
        DrawDate d2 = (DrawDate) p.get(0).get(1);
        assertEquals(Arrays.asList(41f, 23f, 32f), Arrays.asList(d2.getX(), d2.getWidth(), d2.getHeight()));
        assertEquals(Arrays.asList(0, 13, 4, 3, 1), Arrays.asList(d2.getmType(), d2.getmDate(), d2.getmWeek(),
                d2.getmTimeStyle(), d2.getmEdgeStyle()));
        DrawDial dial2 = (DrawDial) p.get(1).get(0);
        assertEquals(3, dial2.getmDialStyle());
        assertEquals(3, dial2.getmEdgeMode());
        Regularly r2 = r.get(0);
        // Every start and end field comes back, along with border code 6 and border type 1.
        assertEquals(Arrays.asList(1, 2, 2024, 2, 3, 4, 5, 2025, 6, 7, 8, 9, 6, 1), Arrays.asList(r2.getOpenState(),
                r2.getReguarlayModel(), r2.getRegularlyStartYear(), r2.getRegularlyStartMonth(),
                r2.getRegularlyStartDay(), r2.getRegularlyStartHour(), r2.getRegularlyStartMinute(),
                r2.getRegularlyEndYear(), r2.getRegularlyEndMonth(), r2.getRegularlyEndDay(),
                r2.getRegularlyEndHour(), r2.getRegularlyEndMinute(), r2.getBorder(), r2.getBorderType()));
        assertEquals("1010101", r2.getRegularlyWeek());
        // A Regularly left at its defaults is saved and read back with week "0000000".
        assertEquals("0000000", r.get(1).getRegularlyWeek());

        // A name with no saved file returns false and leaves p with its two programs.
        assertFalse(doc.readData(c, "missing", p, r));
        assertEquals(2, p.size());
    }
}
