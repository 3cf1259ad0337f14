/*
 * Covers session-level calls on SGAgent through the launched game: ext methods, exit and destroy,
 * the background worker, message boxes, and reports to the U8 user plugin. Some tests reach into
 * state directly, either by scanning thread stacks or by swapping U8User's private plugin field
 * through reflection.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8User;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SessionTest extends GameCase {
    @Test
    public void extMethodsAnswerListingsAndErrors() throws Exception {
        game.play("grant");
        // A bare "?" and a "?startGameRaw" with a leading space give the same answer, an all-blank
        // command gives another, and a quoted getHttpCookie call a third.
        assertEquals("*s", agent.runExtMethod(null, "?"));
        assertEquals("*s", agent.runExtMethod(null, " ?startGameRaw"));
        assertEquals("!e", agent.runExtMethod(null, "   "));
        assertEquals("!b", agent.runExtMethod("cookie", "getHttpCookie \"a b\" c"));
    }

    @Test
    public void exitFinishesOnlyAtRest() throws Exception {
        loggedIn(DEMO);
        // A share is still pending, so exit does not finish the activity.
        game.play("shareScreen " + image() + " t c", "exit");
        assertFalse(game.getActivity().isFinishing());
        game.play("shareResult cancel");
        // Once the share result arrives, exit finishes the activity.
        assertSays(game.play("exit"), "activity finished");
    }

    @Test
    public void destroyShowsTheSessionWhenTheMarkerIsThere() throws Exception {
        File marker = new File("/sdcard/3.14159");
        // The mkdirs result is kept so cleanup removes the directory only if this test created it.
        boolean madeDir = marker.getParentFile().mkdirs();
        marker.createNewFile();
        try {
            loggedIn(DEMO);
            // The "\\n" in the source is a literal backslash-n in the printed text, joining user
            // ID, username, SDK user ID and nickname.
            assertSays(game.play("destroy"), "SGInfoActivity shows " + agent.getSession().getUserID() + "\\n"
                    + agent.getSession().getUsername() + "\\n" + agent.getSession().getSdkUserID() + "\\nLocal Player\\n");
            assertFalse(game.getActivity().isFinishing());
            assertSays(game.play("infoOk"), "SGInfoActivity closed");
        } finally {
            marker.delete();
            if (madeDir) {
                marker.getParentFile().delete();
            }
        }
        // Once the marker is deleted, destroy finishes the activity instead.
        assertSays(game.play("destroy"), "activity finished");
    }

    /** The threads running the agent's background worker loop. */
    private static int bgWorkers() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // The "$" prefix matches SGAgent's nested and anonymous classes, and the break
                // counts each thread at most once.
                if (frame.getClassName().startsWith(SGAgent.class.getName() + "$") && frame.getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void destroyStopsTheBackgroundWorker() throws Exception {
        int running = bgWorkers();
        game.play("destroy");
        // Polls up to 50 times at 20 ms, about one second, for the worker thread to exit.
        for (int i = 0; i < 50 && bgWorkers() >= running; i++) {
            Thread.sleep(20);
        }
        // Destroy must stop exactly one worker thread.
        assertEquals(running - 1, bgWorkers());
    }

    @Test
    public void msgBoxReportsEachButtonAndBack() throws Exception {
        // Positive, neutral, negative and back answer 1, 0, -1 and -2. The "null" passed as the
        // middle label in the third box still lets the negative button report.
        assertSays(game.play("msgbox T M Yes Maybe No", "click positive", "msgbox T M Yes Maybe No", "click neutral",
                "msgbox T M Yes null No", "click negative", "msgbox T M Yes Maybe No", "click back"),
                "onMsgboxResult 1", "onMsgboxResult 0", "onMsgboxResult -1", "onMsgboxResult -2");
    }

    @Test
    public void funcRequestsAndTrackingReachTheUserPlugin() throws Exception {
        final List<String> reached = new ArrayList<String>();
        loggedIn(DEMO);
        // Reflection swaps U8User's private userPlugin for an adapter that records every call it
        // receives.
        Field field = U8User.class.getDeclaredField("userPlugin");
        field.setAccessible(true);
        field.set(U8User.getInstance(), new U8UserAdapter() {
            @Override
            public void notifyFuncRequestResult(String funcName, String errorCode, String errorMsg) {
                reached.add(funcName + " " + errorCode + " " + errorMsg);
            }

            @Override
            public void submitExtraData(UserExtraData extraData) {
                reached.add(Integer.toHexString(extraData.getDataType()) + " " + extraData.getMoneyNum());
            }
        });
        game.play("notifyFuncRequestResult bind 0 ok");
        String product = find(game.play("getProducts null true"), "onProductFound id=(\\w+) name=\\S+ price=10 ");
        game.play("buyProduct " + product + " 3 null");
        // The func request passes through unchanged. Buying 3 units at price 10 submits two
        // reports, each carrying money 30.
        assertEquals(List.of("bind 0 ok", "9001 30", "9004 30"), reached);

        // each report keeps what was set when it was submitted, off the main thread too
        final UTracker tracker = new UTracker();
        Thread caller = new Thread(() -> {
            tracker.submitDataType(UTracker.DATA_TYPE_TYPE_ENTER_GAME);
            tracker.submitOpType(UTracker.OP_TYPE_ENTER_GAME);
        });
        caller.start();
        caller.join();
        // Idling the main looper runs whatever the tracker posted from the other thread before the
        // results are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Both tracker reports arrive, each carrying money 0.
        assertEquals(List.of("3 0", "8002 0"), reached.subList(3, reached.size()));
    }
}
