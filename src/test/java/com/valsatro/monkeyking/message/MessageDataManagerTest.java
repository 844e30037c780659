/*
 * Checks MessageDataManager's local copy of the message list. Two messages with ids 7 and 8 are
 * inserted, and id 7 is then passed to updateMessageDateInDatabase with a new status, status code
 * and read flag. The saved list must still hold exactly two rows. Row 7 must carry the new state
 * and its title, and row 8 must keep "UNREAD". The message factory titles each message "title
 * <id>".
 */
package com.valsatro.monkeyking.message;

import com.valsatro.monkeyking.bean.message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The message list's local copy: a message's later state replaces its row, the others stay. */
@RunWith(RobolectricTestRunner.class)
public class MessageDataManagerTest {

	private static message message(int id, String status, int code) {
		message m = new message();
		m.setMessageId(id);
		m.setTitle("title " + id);
		m.setStatus(status);
		m.setStatus_code(code);
		return m;
	}

	@Test
	public void updatedMessageKeepsItsRowAndTakesTheNewState() {
		MessageDataManager store = MessageDataManager.getInstance(RuntimeEnvironment.getApplication());
		store.insert(message(7, "UNREAD", 0));
		store.insert(message(8, "UNREAD", 0));

		// Uses the same id 7 as an inserted message, so the update applies to that row rather than
		// adding a third. The size assertion below checks this.
		message deleted = message(7, "DELETE", 2);
		deleted.setRead(true);
		store.updateMessageDateInDatabase(deleted);

		List<message> saved = store.getMessageDatas();
		assertEquals(2, saved.size());
		// The list's order is not assumed; both rows are picked out by message id.
		message first = saved.get(0).getMessageId() == 7 ? saved.get(0) : saved.get(1);
		message second = saved.get(0).getMessageId() == 7 ? saved.get(1) : saved.get(0);
		assertEquals("DELETE", first.getStatus());
		assertEquals(2, first.getStatus_code());
		assertEquals(true, first.isRead());
		assertEquals("title 7", first.getTitle());
		assertEquals("UNREAD", second.getStatus());
	}
}
