/*
 * Robolectric tests of the poll and note screens. The poll test follows a question list to the
 * answer form and then to the results, and checks that an answered question skips the form and
 * that a second submit from an old form is refused. The note tests add a note and delete notes,
 * then check the rows on screen and again on a fresh screen, so both the display and what was
 * stored are covered.
 */
package com.elvavan.Eventbouyapp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elvavan.Eventbouyapp.bwsmartcity.NoteActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.PollQuestionsActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.PollResultActivity;
import com.elvavan.Eventbouyapp.bwsmartcity.SubmitAnswerActivity;
import com.elvavan.Eventbouyapp.model.NotesModel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PollsNotesTest extends AppTest {

    @Test
    public void voteShowsServerPercentagesAndAnsweredQuestionOpensResults() throws Exception {
        PollQuestionsActivity polls = start(PollQuestionsActivity.class);
        ListView questions = polls.findViewById(R.id.questionlist);
        waitForRows(questions, 2);
        // Tapping question 0 opens the answer form; its intent is kept so the very same form can
        // be opened again after voting.
        questions.performItemClick(row(questions, 0), 0, 0);
        Intent form = next(polls, SubmitAnswerActivity.class);
        SubmitAnswerActivity answer = start(SubmitAnswerActivity.class, form);

        ListView options = answer.findViewById(R.id.optionList);
        // Option row 1 is Buses, the choice the results below expect to be starred.
        options.performItemClick(row(options, 1), 1, 1);
        answer.findViewById(R.id.submit).performClick();
        PollResultActivity result = start(PollResultActivity.class, next(answer, PollResultActivity.class));

        // user 2 voted Metro, user 1 now Buses: 50% each, the user's own choice starred
        LinearLayout bars = result.findViewById(R.id.result_layout);
        assertEquals("Thank you for participating!", text(result, R.id.partTv));
        assertEquals("50%", text(bars.getChildAt(0), R.id.perc));
        assertEquals("Buses *", text(bars.getChildAt(1), R.id.options));
        assertEquals("50%", text(bars.getChildAt(1), R.id.perc));
        assertEquals("0%", text(bars.getChildAt(2), R.id.perc));

        PollQuestionsActivity again = start(PollQuestionsActivity.class);
        ListView list = again.findViewById(R.id.questionlist);
        waitForRows(list, 2);
        list.performItemClick(row(list, 0), 0, 0);
        // Once answered, the same question opens the results instead of the form.
        next(again, PollResultActivity.class);

        // a form left open from before is refused a second vote: it says so and stays
        SubmitAnswerActivity twice = start(SubmitAnswerActivity.class, form);
        twice.findViewById(R.id.submit).performClick();
        // The toast is matched exactly, two trailing spaces included.
        waitFor(() -> "You have already answered this question  ".equals(toast()));
        assertNull(shadowOf(twice).getNextStartedActivity());
        assertFalse(twice.isFinishing());
    }

    @Test
    public void notesAreListedAddedOnTopDeletedAndEmptyOneRefused() throws Exception {
        NoteActivity notes = start(NoteActivity.class);
        ListView list = notes.findViewById(R.id.noteList);
        // One note is stored already, and it is the one left after the delete below.
        waitForRows(list, 1);

        notes.findViewById(R.id.addBtn).performClick();
        // An empty note is refused with a toast before any row is added.
        assertEquals("Please write note", toast());

        ((EditText) notes.findViewById(R.id.noteEt)).setText("Ask about the bus corridor");
        notes.findViewById(R.id.addBtn).performClick();
        waitForRows(list, 2);
        // The new note is expected at position 0, above the stored one, and the input is cleared
        // afterwards.
        assertEquals("Ask about the bus corridor", ((NotesModel) list.getAdapter().getItem(0)).getNotes_content());
        assertEquals("", ((EditText) notes.findViewById(R.id.noteEt)).getText().toString());

        row(list, 0).findViewById(R.id.deleteLy).performClick();
        waitForRows(list, 1);
        // A fresh screen still lists only the older note, so the delete was stored and not just
        // taken off the list.
        NoteActivity reopened = start(NoteActivity.class);
        ListView stored = reopened.findViewById(R.id.noteList);
        waitForRows(stored, 1);
        assertEquals("Visit the smart parking stall", ((NotesModel) stored.getAdapter().getItem(0)).getNotes_content());
    }

    @Test
    public void twoDeletesTappedBeforeEitherReplyRemoveTheirOwnNotes() throws Exception {
        NoteActivity notes = start(NoteActivity.class);
        ListView list = notes.findViewById(R.id.noteList);
        waitForRows(list, 1);
        for (String note : new String[] {"Ask about the bus corridor", "Meet the metro team"}) {
            ((EditText) notes.findViewById(R.id.noteEt)).setText(note);
            notes.findViewById(R.id.addBtn).performClick();
            // The target is computed once, right after the click, so the new row has to arrive
            // after the click returns.
            waitForRows(list, list.getCount() + 1);
        }
        // After the two adds, rows read: metro team, bus corridor, then the stored note. Both
        // deletes are sent before either reply, so the second one must still remove the stored
        // note even though the list drops to two rows in between; only the bus corridor note
        // remains.
        row(list, 0).findViewById(R.id.deleteLy).performClick();
        row(list, 2).findViewById(R.id.deleteLy).performClick();
        waitForRows(list, 1);
        assertEquals("Ask about the bus corridor", ((NotesModel) list.getAdapter().getItem(0)).getNotes_content());
    }
}
