/*
 * Robolectric tests for the contact form, built like the complaint tests. Four text fields are
 * checked one at a time for refusal. A valid message must reach the staff page and reopen an empty
 * form, and a post to an unreachable address must report failure.
 */
package example.usic.usic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    /**
     * Parallel arrays: GOOD[i] is typed into FIELDS[i], so their order and length must match.
     */
    private static final int[] FIELDS = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4};
    private static final String[] GOOD = {"Meena Iyer", "9123456780", "meena@usic.org", "Wifi is down in block C"};

    /**
     * Copies GOOD so that only the value at index field is replaced; with(1, "91234abc") puts
     * letters into the phone field R.id.editText2.
     */
    private static ContactActivity with(int field, String value) {
        String[] values = GOOD.clone();
        values[field] = value;
        return Forms.filled(ContactActivity.class, FIELDS, values);
    }

    @Test
    public void badFieldsStopThePost() {
        // Each line invalidates one field while the other three stay valid, so the error must
        // appear on that field alone.
        Forms.assertRefused(with(0, "Meena 1"), R.id.editText1, "Please enter alphabetical characters");
        Forms.assertRefused(with(1, "91234abc"), R.id.editText2, "Enter a valid phone number");
        Forms.assertRefused(with(2, "meena.usic.org"), R.id.editText3, "Incorrect Pattern");
        Forms.assertRefused(with(3, ""), R.id.editText4, "Field cannot be empty");
    }

    @Test
    public void messageIsPostedAndAFreshFormOpens() throws Exception {
        // Called before the activity is built so that the form posts to the server this run uses.
        String server = Forms.server();
        ContactActivity activity = Forms.filled(ContactActivity.class, FIELDS, GOOD);
        activity.findViewById(R.id.button1).performClick();

        assertEquals("Your message sent successfully.We will be in touch soon", Forms.awaitToast());
        // The same activity class started again, together with isFinishing, shows that the filled
        // form was replaced by an empty one.
        assertEquals(ContactActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String staff = Forms.page(server + "/usic/staffmob.php");
        // All four typed values, including the message text, must appear on the staff page, which
        // lists everything the server has stored.
        for (String typed : GOOD) {
            assertTrue(typed, staff.contains(typed));
        }
    }

    @Test
    public void unreachableServerIsNotReportedAsSent() throws Exception {
        // The form is built while usic.server points at a closed port, so the click's post fails.
        Forms.filledOffline(ContactActivity.class, FIELDS, GOOD).findViewById(R.id.button1).performClick();
        assertEquals("Your message could not be sent. Please check your connection and try again", Forms.awaitToast());
    }
}
