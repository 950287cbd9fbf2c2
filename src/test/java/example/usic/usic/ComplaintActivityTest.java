/*
 * Robolectric tests for the complaint form: a bad field blocks the post, a valid complaint reaches
 * the server and a new empty form opens, and a failed post is reported as a failure. Every test
 * builds the activity through Forms, which types a copy of GOOD into FIELDS in order. The posting
 * test then reads the staff page to confirm that the typed values were stored.
 */
package example.usic.usic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {
    /**
     * FIELDS and GOOD are parallel arrays: GOOD[i] is the valid text for FIELDS[i], so both must
     * keep the same length and order.
     */
    private static final int[] FIELDS = {R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5,
            R.id.editText6, R.id.editText7, R.id.editText8, R.id.editText9, R.id.editText10};
    private static final String[] GOOD = {"Printer jams on every page", "Ravi Kumar", "Lecturer", "Physics",
            "Labs", "9876543210", "ravi.kumar@usic.edu", "HP", "LaserJet 1020"};

    /**
     * Clones GOOD so that only one value changes and the shared array stays intact for the other
     * tests; field is an index into both arrays, not a view id, so with(5, "98765x") types the bad
     * phone into R.id.editText7.
     */
    private static ComplaintActivity with(int field, String value) {
        String[] values = GOOD.clone();
        values[field] = value;
        return Forms.filled(ComplaintActivity.class, FIELDS, values);
    }

    @Test
    public void badFieldsStopThePost() {
        // Each case breaks a single field and leaves the rest valid, so the expected error can
        // only come from that field.
        Forms.assertRefused(with(0, ""), R.id.editText2, "Field cannot be empty");
        Forms.assertRefused(with(1, "Ravi 2"), R.id.editText3, "Please enter alphabetical characters");
        Forms.assertRefused(with(5, "98765x"), R.id.editText7, "Enter a valid phone number");
        Forms.assertRefused(with(6, "ravi@usic"), R.id.editText8, "Incorrect Pattern");
    }

    @Test
    public void complaintIsPostedAndAFreshFormOpens() throws Exception {
        // The server is resolved before the activity is built, because the activity reads
        // usic.server during build (filledOffline relies on the same timing).
        String server = Forms.server();
        ComplaintActivity activity = Forms.filled(ComplaintActivity.class, FIELDS, GOOD);
        ((Spinner) activity.findViewById(R.id.Device)).setSelection(2);
        ((Spinner) activity.findViewById(R.id.Wrnty)).setSelection(1);
        activity.findViewById(R.id.button1).performClick();

        assertEquals("Complaint Registered Successfully.Please check your mail for complaint status", Forms.awaitToast());
        // Starting ComplaintActivity again while this one finishes is how a new empty form
        // replaces the filled one.
        assertEquals(ComplaintActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String staff = Forms.page(server + "/usic/staffmob.php");
        // "Printer" and "Out of Warranty" are the texts expected for spinner positions 2 and 1
        // chosen above; the other three values check issue, name and model.
        for (String typed : new String[] {GOOD[0], GOOD[1], GOOD[8], "Printer", "Out of Warranty"}) {
            assertTrue(typed, staff.contains(typed));
        }
    }

    @Test
    public void unreachableServerIsNotReportedAsRegistered() throws Exception {
        // filledOffline builds the form against a port where nothing listens, so the post fails
        // and the failure toast is expected.
        Forms.filledOffline(ComplaintActivity.class, FIELDS, GOOD).findViewById(R.id.button1).performClick();
        assertEquals("Complaint not registered. Please check your connection and try again", Forms.awaitToast());
    }
}
