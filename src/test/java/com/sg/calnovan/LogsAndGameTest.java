/*
 * Covers log entries and log values, starting and stopping the game, player details, and the
 * guards that refuse game calls before login. Most tests go through the launched game. One test
 * calls SGGameServerDemo directly after an init with three nulls, to pin down each log action's
 * arithmetic.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class LogsAndGameTest extends GameCase {
    @Test
    public void logsGoThroughTheQueueAndTheirValueIsReadBack() throws Exception {
        loggedIn(DEMO);
        // Two "+" entries for score, 5 and 3, add up to 8, and the title from the first entry
        // ("Score") is the one kept.
        game.play("log + score 5 Score", "log + score 3 Other");
        assertSays(game.play("getLogValue score 0"), "job: idle -> getting log value", "onLogValue score 8 Score");
        // An unknown key answers with the requested default, 7, and an empty title.
        assertSays(game.play("getLogValue unknown 7"), "onLogValue unknown 7 ");
    }

    @Test
    public void demoLogActionsFollowTheirRules() {
        SGGameServerDemo demo = new SGGameServerDemo();
        demo.init(null, null, null);
        assertTrue(demo.log('+', "k", 5, "Title", false));
        // "+5" then "-2" leaves 5 - 2 = 3, and the later title "ignored" does not replace "Title".
        demo.log('-', "k", 2, "ignored", false);
        assertEquals("3,Title", demo.getLogValue("k", 0));
        // ">" keeps the larger value: 10 replaces 3, and 4 then loses to 10.
        demo.log('>', "k", 10, null, false);
        demo.log('>', "k", 4, null, false);
        assertEquals("10,Title", demo.getLogValue("k", 0));
        // "<" keeps the smaller value, so 6 replaces 10, and "=" then sets 7 outright.
        demo.log('<', "k", 6, null, false);
        assertEquals("6,Title", demo.getLogValue("k", 0));
        demo.log('=', "k", 7, null, false);
        assertEquals("7,Title", demo.getLogValue("k", 0));
        // On a new key, "<" with 5 stores 0 rather than 5, and the read returns that 0, not the
        // default 9.
        demo.log('<', "fresh", 5, "F", false);
        assertEquals("0,F", demo.getLogValue("fresh", 9));
        // An unknown action is accepted but stores nothing, so the read gives back the default 9
        // with no title.
        assertTrue(demo.log('?', "odd", 1, "O", false));
        assertEquals("9,", demo.getLogValue("odd", 9));
        // A null key is refused for "+" but accepted for 'I'.
        assertFalse(demo.log('+', null, 1, null, false));
        assertTrue(demo.log('I', null, 0, null, false));
    }

    @Test
    public void peepLogValueIsTheRequestValue() throws Exception {
        loggedIn(PEEP);
        assertSays(game.play("getLogValue score 5"), "onLogValue score 5 ");
    }

    @Test
    public void gameCallsAreRefusedOutsideTheirStates() throws Exception {
        // Startup params are set but nobody has logged in, so every game call is refused,
        // shareScreen included.
        game.play("grant", "setStartupParams " + DEMO);
        assertFalse(agent.log('+', "k", 1, "t"));
        assertFalse(agent.getLogValue("k", 0));
        assertFalse(agent.startGame());
        assertFalse(agent.stopGame());
        assertFalse(agent.getPlayerDetails());
        assertFalse(agent.getTreasureList(null));
        assertFalse(agent.incTreasure("GoldMedal", 1));
        assertFalse(agent.getOrderInfoList(null));
        assertFalse(agent.logout());
        assertFalse(agent.shareScreen(image(), "t", "c"));
    }

    @Test
    public void gameStartsAndStops() throws Exception {
        loggedIn(DEMO);
        List<String> out = game.play("startGame", "stopGame");
        assertSays(out, "Starting game", "job: starting game -> idle, op success",
                "Stopping game", "job: stopping game -> idle, op success");
        // A second stopGame prints no "Stopping game" yet still reports success.
        out = game.play("stopGame");
        assertFalse(says(out, "Stopping game"));
        assertSays(out, "job: stopping game -> idle, op success");
    }

    @Test
    public void playerDetailsComeFromTheChannelServer() throws Exception {
        loggedIn(PEEP);
        // Peep's details JSON must carry the session's user ID.
        assertSays(game.play("getPlayerDetails"), "onPlayerDetails {\"state\":\"OK\",\"data\":{\"userID\":\""
                + agent.getSession().getUserID() + "\"", "job: getting player details -> idle, op success");
    }

    @Test
    public void demoHasNoPlayerDetails() throws Exception {
        loggedIn(DEMO);
        assertSays(game.play("getPlayerDetails"), "job: getting player details -> idle, op failure");
    }
}
