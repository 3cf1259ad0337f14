/*
 * Checks that a screen share goes out and that its result returns through the job state machine.
 * It covers success, cancel, a missing image file, and a second share sent while the first is
 * still pending.
 */
package com.sg.calnovan;

import static org.junit.Assert.assertFalse;

import com.u8.sdk.ShareParams;
import com.u8.sdk.plugin.U8Share;

import org.junit.Test;

public class ShareTest extends GameCase {
    @Test
    public void shareGoesThroughHmsAndItsResultComesBack() throws Exception {
        String path = image();
        loggedIn(DEMO);
        assertSays(game.play("shareScreen " + path + " Title \"a comment\""),
                "job: idle -> sharing screen, op, share screen, " + path + "\\nTitle\\na comment");
        assertSays(game.play("shareResult ok"), "Share succeeded.",
                "job: sharing screen -> idle, op success, share screen, " + path);
    }

    @Test
    public void shareFailsOnCancelAnUnqualifiedImageOrASharePending() throws Exception {
        String path = image();
        loggedIn(DEMO);
        // A null image path is refused before any job starts.
        assertFalse(agent.shareScreen(null, "t", "c"));
        game.play("shareScreen " + path + " t c");
        assertSays(game.play("shareResult cancel"), "Share failed.", "job: sharing screen -> idle, op failure, share screen, " + path);

        // A path with no file behind it fails the job straight away.
        assertSays(game.play("shareScreen /no/such/screen.png t c"), "job: sharing screen -> idle, op failure, share screen, /no/such/screen.png");

        game.play("shareScreen " + path + " t c");
        ShareParams second = new ShareParams();
        second.setImgUrl("file://" + path + ".again");
        // A second share sent while the first waits fails at once and names the second path. The
        // first share stays pending until the "shareResult ok" that follows.
        U8Share.getInstance().share(second);
        assertSays(game.play("wait 0"), "job: sharing screen -> idle, op failure, share screen, " + path + ".again");
        game.play("shareResult ok");
        // After that, a fresh share succeeds again.
        assertSays(game.play("shareScreen " + path + " t c", "shareResult ok"), "op success, share screen, " + path);
    }
}
