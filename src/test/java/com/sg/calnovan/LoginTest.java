/*
 * Checks how SGAgent chooses its game server and walks its user state machine through login,
 * recover and logout. Each test drives a freshly launched game with text commands through
 * game.play and matches the printed state transitions in order with assertSays. Most tests play
 * "grant" before anything else, because initialization waits on the permission answer.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class LoginTest extends GameCase {
    @Test
    public void serverChoiceTakesTheThreeServersAndRefusesOthers() throws Exception {
        game.play("grant");
        for (String name : new String[]{"SGGameServerDemo", "SGUtilUnityGameServer", "SGGameServerPeep"}) {
            // Each of the three class names is accepted and becomes the live server, so the loop
            // ends with SGGameServerPeep installed.
            assertTrue(agent.setStartupParams("gameServerClass=com.sg.calnovan." + name + "&game=Peep&location=beijing"));
            assertEquals("com.sg.calnovan." + name, agent.getGameServer().getClass().getName());
        }
        SGGameServerInterface peep = agent.getGameServer();
        // An unknown class, parameters without gameServerClass, and a class that is not a game
        // server are all refused, and the server set before them stays in place.
        assertFalse(agent.setStartupParams("gameServerClass=com.sg.calnovan.Nope"));
        assertFalse(agent.setStartupParams("game=Peep"));
        assertFalse(agent.setServerSuite("com.sg.calnovan.UProduct", PEEP));
        assertEquals(peep, agent.getGameServer());

        agent.restoreServerSuite();
        // restoreServerSuite builds a new server instance rather than handing back the old object,
        // so the test checks a different object of the same class.
        assertNotSame(peep, agent.getGameServer());
        assertEquals(SGGameServerPeep.class, agent.getGameServer().getClass());
    }

    @Test
    public void loginWalksThroughSignInAuthAndGameServer() throws Exception {
        // assertSays only needs these lines in this order; any other output may come between them.
        assertSays(loggedIn(DEMO), "usr: initialized -> logining", "usr: logining -> logined",
                "usr: logined -> authenticating", "usr: authenticating -> authenticated",
                "usr: authenticated -> logining game", "usr: logining game -> logined game, op success");
        assertEquals("HuaWei", agent.getChannelName());
        assertEquals("localhost", agent.getServerHost());
        assertEquals("Local Player", agent.getLoginExtensionMap().get("nickName"));
        // The playerId put in the login extension is the session's SDK user ID.
        assertEquals(agent.getLoginExtensionMap().get("playerId"), agent.getSession().getSdkUserID());
        assertEquals("sg_demo", agent.getAccount().getAccountID());
    }

    @Test
    public void loginWithPeepTakesTheAccountFromTheChannelServer() throws Exception {
        assertSays(loggedIn(PEEP), "usr: logining game -> logined game, op success");
        assertEquals(agent.getSession().getUserID(), agent.getAccount().getAccountID());
        // With Peep, the account ID is the session's user ID, and the SG open ID is the SDK user
        // ID prefixed with "sg_".
        assertEquals("sg_" + agent.getSession().getSdkUserID(), agent.getAccount().getSGOpenID());
    }

    @Test
    public void loginWithoutAuthTakesTheChannelLoginAsTheSession() throws Exception {
        game.play("grant");
        // With U8_isAuth set to false after init, the same state path is still printed, but the
        // session's login extension carries the channel's playerId itself.
        SGUtil.getInstance().getSDKParams().put("U8_isAuth", "false");
        List<String> out = game.play("setStartupParams " + DEMO, "login");
        assertSays(out, "usr: logining -> logined", "usr: logined -> authenticating",
                "usr: authenticating -> authenticated", "usr: logining game -> logined game");
        assertEquals(agent.getLoginExtensionMap().get("playerId"),
                SGJsonUtil.getJSONObjectString(SGJsonUtil.createJSONObject(agent.getSession().getLoginExtension()), "playerId", null));
    }

    @Test
    public void loginFailsBackToInitialized() throws Exception {
        game.play("grant");
        // No startup params have been set yet, so login fails at the channel step and falls back
        // to initialized.
        assertSays(game.play("login"), "Game server not set!", "usr: logining -> initialized, op failure, channel login");

        // Pointing the auth URL at a path nothing answers makes auth fail after the channel
        // sign-in has already succeeded.
        SGUtil.getInstance().getSDKParams().put("U8_AUTH_URL", "http://localhost:21000/no-auth-here");
        assertSays(game.play("setStartupParams " + DEMO, "login"), "usr: logined -> authenticating",
                "Channel auth failed.", "usr: authenticating -> initialized, op failure, auth");
    }

    @Test
    public void recoverSignsInAgainAndRefusesABlankToken() throws Exception {
        game.play("grant", "setStartupParams " + DEMO);
        // A blank token is refused outright, while a non-blank one reruns the whole login path
        // from initialized.
        assertFalse(agent.recover(" "));
        assertSays(game.play("recover sometoken"), "recover = true", "Logined channel",
                "usr: initialized -> logining", "usr: logining game -> logined game, op success");
    }

    @Test
    public void logoutLeavesTheGameServerThenTheChannel() throws Exception {
        loggedIn(PEEP);
        assertSays(game.play("logout"), "usr: logined game -> logouting game", "Logout game: succeeded",
                "usr: logouting game -> logouted game", "usr: logouted game -> logouting",
                "usr: logouting -> initialized, op success, channel logout");
        // Logout returns the agent to initialized, so a new login is accepted.
        assertTrue(agent.login());
    }
}
