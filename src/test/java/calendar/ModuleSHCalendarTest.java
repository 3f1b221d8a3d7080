/*
 * Each test makes instants with getMilisecondsFromSolarDate and reads them back with
 * getSolarDateFromMiliseconds, comparing them as yyyy/MM/dd HH:mm text. Passing an instant through
 * date() runs it through both class copies. Any disagreement between them fails inside date()
 * before the expected string is checked.
 */
package calendar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The solar-calendar conversions of both ModuleSHCalendar classes (calendar.* and modules.*, two
 * copies of the same code) where no screen reaches them: dates near 1348/10/11 (the epoch),
 * month 12 of a leap year, the month step and the date-time text.
 */
public class ModuleSHCalendarTest {

    /** The date, time and weekday both classes give for an instant, checked to agree in all forms. */
    static String date(long ms) {
        ModuleSHCalendar c = new ModuleSHCalendar();
        c.getSolarDateFromMiliseconds(ms, "Date");
        modules.ModuleSHCalendar m = new modules.ModuleSHCalendar();
        m.getSolarDateFromMiliseconds(ms, "Date");
        // Zero-padded fields give text such as 1348/10/11 03:30. The next asserts require
        // "DateFullFormat" with "Date" to return exactly this shape from both classes.
        String shown = String.format("%04d/%02d/%02d %02d:%02d", c.getYear(), c.getMonth(), c.getDayOfMonth(), c.getHourOfDay(), c.getMinute());
        assertEquals(shown, String.format("%04d/%02d/%02d %02d:%02d", m.getYear(), m.getMonth(), m.getDayOfMonth(), m.getHourOfDay(), m.getMinute()));
        assertEquals(shown, c.getSolarDateFromMiliseconds(ms, "DateFullFormat", "Date"));
        assertEquals(shown, m.getSolarDateFromMiliseconds(ms, "DateFullFormat", "Date"));
        assertEquals(c.getDayOfWeek(), m.getDayOfWeek());
        // The weekday number follows after a space, so "1348/10/11 03:30 5" means weekday 5.
        return shown + " " + c.getDayOfWeek();
    }

    @Test
    public void datesAroundTheEpochConvertBothWays() {
        // 23:00 before the epoch day, local midnight of older days, and the 78 days of 1348 after it.
        assertEquals("1348/10/10 23:00 4", date(ModuleSHCalendar.getMilisecondsFromSolarDate(1348, 10, 10, 23, 0, "Date")));
        // Midnight of the epoch day is built by the modules copy, and date() then reads it back
        // through both copies.
        assertEquals("1348/10/11 00:00 5", date(modules.ModuleSHCalendar.getMilisecondsFromSolarDate(1348, 10, 11, 0, 0, "Date")));
        // Instant 0 is expected to show 03:30 on the epoch day, so "Date" mode reads it three and
        // a half hours ahead of UTC.
        assertEquals("1348/10/11 03:30 5", date(0));
        assertEquals("1348/12/01 12:00 6", date(ModuleSHCalendar.getMilisecondsFromSolarDate(1348, 12, 1, 12, 0, "Date")));
        assertEquals("1340/03/04 00:00 5", date(ModuleSHCalendar.getMilisecondsFromSolarDate(1340, 3, 4, "Date")));
        // The overload without hour and minute must equal the 0:00 form, even across the two
        // classes.
        assertEquals(ModuleSHCalendar.getMilisecondsFromSolarDate(1340, 3, 4, 0, 0, "Date"),
                modules.ModuleSHCalendar.getMilisecondsFromSolarDate(1340, 3, 4, "Date"));
    }

    @Test
    public void leapEsfandLeavesLaterConversionsOfTheInstanceAlone() {
        ModuleSHCalendar c = new ModuleSHCalendar();
        assertEquals(30, c.daysOfMonth(1403, 12));
        // Month 12 of 1403 has 30 days, so one step forward from 1403/11/30 keeps day 30.
        c.nextMonthView(1403, 11, 30, 1);
        assertEquals(ModuleSHCalendar.getMilisecondsFromSolarDate(1403, 12, 30, "Date"), c.getMiliSeconds());
        // The instance converts a later date after the leap-month step. It must still read back
        // 1405/1/1, so the step may leave no state that shifts later conversions.
        c.getSolarDateFromMiliseconds(ModuleSHCalendar.getMilisecondsFromSolarDate(1405, 1, 1, "Date"), "Date");
        assertEquals(1405, c.getYear());
        assertEquals(1, c.getMonth());
        assertEquals(1, c.getDayOfMonth());
    }

    @Test
    public void day31OfShahrivarStepsToDay30OfMehr() {
        long mehr30 = ModuleSHCalendar.getMilisecondsFromSolarDate(1404, 7, 30, "Date");
        ModuleSHCalendar c = new ModuleSHCalendar();
        // Month 7 has 30 days, so stepping from day 31 of month 6 clamps to day 30.
        // getNextMonthSelectedDay must clamp the same way and also fill in miliseconds.
        c.nextMonthView(1404, 6, 31, 1);
        assertEquals(mehr30, c.getMiliSeconds());
        StructCalendar day = new StructCalendar();
        day.yearSH = 1404;
        day.monthSH = 6;
        day.daySH = 31;
        ModuleSHCalendar.getNextMonthSelectedDay(day, 1);
        assertEquals(30, day.daySH);
        assertEquals(mehr30, day.miliseconds);
    }

    @Test
    public void dateTimeTextIsLocalTime() {
        // Parsing the text form must equal the numeric "Date" form, so the text is read as local
        // time.
        assertEquals(ModuleSHCalendar.getMilisecondsFromSolarDate(1403, 5, 12, 14, 30, "Date"),
                new ModuleSHCalendar().getMilisecondsFromSolarDate("1403/05/12 14:30:00"));
    }

    @Test
    public void midnightOfTheFirstOfOrdibeheshtStaysInOrdibehesht() {
        // In "Time" mode, 00:30 on 1404/02/01 must round-trip without falling back into month 1.
        long ms = modules.ModuleSHCalendar.getMilisecondsFromSolarDate(1404, 2, 1, 0, 30, "Time");
        assertEquals("1404/02/01 00:30", new modules.ModuleSHCalendar().getSolarDateFromMiliseconds(ms, "DateFullFormat", "Time"));
    }
}
