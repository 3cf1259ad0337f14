/*
 * Checks startup: initialization completes once permission is granted, and a refusal finishes the
 * activity with the agent left uninitialized.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends GameCase {
    @Test
    public void startInitializesThroughHms() throws Exception {
        // Granting lets U8 init succeed, which moves the user state from initializing to
        // initialized.
        assertSays(game.play("grant"), "U8 Initialization succeeded. init success",
                "usr: initializing -> initialized, op success, init");
        assertEquals(SGAgent.USRSTATE_INITIALIZED, agent.getUsrState());
    }

    @Test
    public void permissionGateWaitsForTheAnswerAndFinishesOnRefusal() throws Exception {
        // Before any answer, the activity has already requested external storage read permission,
        // and the user state is still initializing.
        ShadowActivity.PermissionsRequest request = shadowOf(game.getActivity()).getLastRequestedPermission();
        assertEquals(9029, request.requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, request.requestedPermissions);
        assertEquals(SGAgent.USRSTATE_INITIALIZING, agent.getUsrState());

        // Denying finishes the activity, leaves the state at initializing and makes login refuse.
        assertSays(game.play("deny"), "activity finished");
        assertEquals(SGAgent.USRSTATE_INITIALIZING, agent.getUsrState());
        assertFalse(agent.login());
    }
}
