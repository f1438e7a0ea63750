/*
 * Exercises ChatEntityDb directly against the test application's database, with no XMPP
 * connection. The insert helper builds an IMMessages from a session, message id, state and text
 * content, always with the chat_text query. The tests check paging, duplicate handling, lookups,
 * update and both delete calls.
 */
package com.fenrorex.asmack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenrorex.asmack.db.ChatEntityDb;
import com.fenrorex.asmack.entity.ChatEntity;
import com.fenrorex.asmack.entity.model.IMMessages;
import com.fenrorex.asmack.imenum.MsgStateEnum;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local history through every public call of ChatEntityDb. */
@RunWith(RobolectricTestRunner.class)
public class ChatEntityDbTest {
    /**
     * The test application's context, through which ChatEntityDb reaches the database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void insert(String session, long messageId, int state, String content) {
        IMMessages message = new IMMessages();
        message.setSessionId(session);
        message.setMessageId(messageId);
        message.setMessageState(state);
        message.setContent(content);
        message.setQuery("chat_text");
        ChatEntityDb.insertMessage(context, message);
    }

    @Test
    public void historyPagesNewestFirst() {
        // Adds 45 rows to session s with message ids 1..45, plus one row in another session that
        // must never show up in s's pages.
        for (long i = 1; i <= 45; i++) {
            insert("s", i, MsgStateEnum.SUCCESS.getValue(), "m" + i);
        }
        insert("other", 100, MsgStateEnum.SUCCESS.getValue(), "x");
        List<ChatEntity> first = ChatEntityDb.getHistoryMessage(context, "s");
        // Pages hold 20 rows, newest first. The first page runs m45 down to m26, the second starts
        // at m25, and the third holds m5 to m1, which is 5 rows.
        assertEquals(20, first.size());
        assertEquals("m45", first.get(0).getContent());
        // This overload takes the row id of the previous page's last row and continues below it.
        List<ChatEntity> second = ChatEntityDb.getHistoryMessage(context, "s", first.get(19).getId());
        assertEquals("m25", second.get(0).getContent());
        List<ChatEntity> last = ChatEntityDb.getHistoryMessage(context, "s", second.get(19).getId());
        assertEquals(5, last.size());
        assertEquals("m5", last.get(0).getContent());
        // The unpaged query returns all 45 rows of the session at once.
        assertEquals(45, ChatEntityDb.queryListMessageFromSessionId(context, "s").size());
        // An unknown session yields an empty list, not null.
        assertEquals(0, ChatEntityDb.getHistoryMessage(context, "none").size());
    }

    @Test
    public void duplicateMessageIdOnlyMarksItSent() {
        // Both inserts share message id 7 in state REFUSE. The second insert keeps the first
        // content, only switches the stored row to SUCCESS, and adds no second row.
        insert("s", 7, MsgStateEnum.REFUSE.getValue(), "first");
        insert("s", 7, MsgStateEnum.REFUSE.getValue(), "second");
        ChatEntity stored = ChatEntityDb.queryUniqueMessageFromMessageId(context, 7L);
        assertEquals("first", stored.getContent());
        assertEquals(MsgStateEnum.SUCCESS.getValue(), stored.getMessageState());
        assertEquals(1, ChatEntityDb.queryListMessageFromSessionId(context, "s").size());
    }

    @Test
    public void queriesUpdatesAndDeletes() {
        insert("a", 1, MsgStateEnum.SUCCESS.getValue(), "one");
        insert("a", 2, MsgStateEnum.SUCCESS.getValue(), "two");
        insert("b", 3, MsgStateEnum.SUCCESS.getValue(), "three");
        // The lookup needs both keys to match, and message 1 exists only in session a.
        assertNull(ChatEntityDb.queryUniqueMessageFromSessionIdAndMessageId(context, "b", 1L));
        ChatEntity one = ChatEntityDb.queryUniqueMessageFromSessionIdAndMessageId(context, "a", 1L);
        one.setContent("uno");
        ChatEntityDb.updateMessage(context, one);
        assertEquals("uno", ChatEntityDb.queryUniqueMessageFromMessageId(context, 1L).getContent());

        // Deleting by message id removes a single row. Deleting by session later leaves session b
        // untouched.
        ChatEntityDb.deleteMessageFromMessageId(context, 2L);
        assertEquals(1, ChatEntityDb.queryListMessageFromSessionId(context, "a").size());
        ChatEntityDb.deleteMessageFromSessionId(context, "a");
        assertEquals(0, ChatEntityDb.queryListMessageFromSessionId(context, "a").size());
        assertEquals(1, ChatEntityDb.queryListMessageFromSessionId(context, "b").size());
    }
}
