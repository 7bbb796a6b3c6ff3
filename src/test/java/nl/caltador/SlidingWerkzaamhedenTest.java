package nl.caltador;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import nl.caltador.activities.MainActivity;
import nl.caltador.adapters.UrenListItem;

import static nl.caltador.WerkbonViewTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SlidingWerkzaamhedenTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		open();
		click(R.id.btnWerkzaamheden);
	}

	static String last(int n) {
		List<UrenListItem> uren = MainActivity.edit.getUren();
		StringBuilder s = new StringBuilder();
		for (UrenListItem u : uren.subList(uren.size() - n, uren.size())) {
			s.append(row(u)).append('\n');
		}
		return s.toString();
	}

	// Rule: weekday hours within one zone give one row at its rate (100 from 7 to 18, else 150), without asking
	@Test
	public void weekdayHoursWithinOneZoneGiveOneRow() {
		enter(14, 7, 0, 17, 59, "Dag");
		enter(14, 5, 0, 6, 59, "Vroeg");
		enter(14, 18, 0, 23, 30, "Avond");
		assertEquals("14-03-2024 05:00-06:59 01:59 150 21.0\n14-03-2024 07:00-17:59 10:59 100 21.0\n14-03-2024 18:00-23:30 05:30 150 21.0\n", last(3));
	}

	// Rule: weekday hours across two or three zones are split per zone after "Splitsen"
	@Test
	public void weekdayHoursAcrossZonesAreSplitAfterConfirming() {
		enter(14, 6, 0, 9, 0, "Ochtend");
		assertEquals("Uren splitsen", title());
		assertEquals(0, MainActivity.edit.getUren().size());
		press("Splitsen");
		assertEquals("14-03-2024 06:00-07:00 01:00 150 21.0\n14-03-2024 07:00-09:00 02:00 100 21.0\n", last(2));
		enter(14, 16, 30, 20, 0, "Middag");
		press("Splitsen");
		assertEquals("14-03-2024 16:30-18:00 01:30 100 21.0\n14-03-2024 18:00-20:00 02:00 150 21.0\n", last(2));
		enter(15, 5, 0, 19, 15, "Lange dag");
		press("Splitsen");
		assertEquals("15-03-2024 05:00-07:00 02:00 150 21.0\n15-03-2024 07:00-18:00 11:00 100 21.0\n15-03-2024 18:00-19:15 01:15 150 21.0\n", last(3));
		assertEquals(7, MainActivity.edit.getUren().size());
	}

	// Rule: weekend hours are one row whatever the time, Saturday at 150 and Sunday at 200
	@Test
	public void weekendHoursAreOneRowAtTheWeekendRate() {
		enter(16, 6, 0, 20, 0, "Zaterdag");
		enter(17, 6, 0, 20, 0, "Zondag");
		assertEquals("16-03-2024 06:00-20:00 14:00 150 21.0\n17-03-2024 06:00-20:00 14:00 200 21.0\n", last(2));
	}

	// Rule: hours are refused when the end is not after the start (also on a worksheet started on an earlier day), the description is missing or a field is empty
	@Test
	public void hoursAreRefusedWithAMessage() {
		enter(14, 10, 0, 9, 0, "Omgekeerd");
		assertEquals("Starttijd moet voor eindtijd liggen.", TestSupport.message(TestSupport.latestDialog()));
		press("Oke");
		enter(14, 9, 0, 10, 0, "");
		assertEquals("Vul een omschrijving van de uitgevoerde werkzaamheden in.", TestSupport.message(TestSupport.latestDialog()));
		press("Oke");
		type(R.id.EditText011, "Zonder datum");
		type(R.id.editTextw2, "");
		click(R.id.Uren_toevoegen_button);
		assertEquals("De volgende velden zijn verplicht:\n- Datum\n- Starttijd\n- Eindtijd\n- Omschrijving", TestSupport.message(TestSupport.latestDialog()));
		assertEquals(0, MainActivity.edit.getUren().size());
		MainActivity.edit.setStartDateTimeFromString("202403131600");
		app.switchFragement(0);
		idle();
		click(R.id.btnWerkzaamheden);
		enter(14, 10, 0, 9, 0, "Omgekeerd op een eerder gestarte bon");
		assertEquals(0, MainActivity.edit.getUren().size());
		assertEquals("Starttijd moet voor eindtijd liggen.", TestSupport.message(TestSupport.latestDialog()));
	}

	// Rule: opening the end picker and cancelling it changes no end time, not even of the row being edited
	@Test
	public void cancellingTheEndPickerKeepsTheEndTime() {
		enter(14, 8, 0, 12, 30, "Ketel");
		tap(v(R.id.UrenList), 0);
		click(R.id.EditTextw02);
		ShadowDialog.getLatestDialog().cancel();
		click(R.id.Uren_toevoegen_button);
		assertEquals("14-03-2024 08:00-12:30 04:30 100 21.0\n", last(1));
	}
}
