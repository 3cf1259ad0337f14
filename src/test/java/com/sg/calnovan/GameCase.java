package com.sg.calnovan;

import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import standin.unity.UnityPlayer;

/**
 * The jobs' tests run the app as the Unity stand-in launches it and check what it printed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    /**
     * Names only the demo server; PEEP also names a game and a location.
     */
    protected static final String DEMO = "gameServerClass=com.sg.calnovan.SGGameServerDemo";
    protected static final String PEEP = "gameServerClass=com.sg.calnovan.SGGameServerPeep&game=Peep&location=beijing";

    protected UnityPlayer game;
    protected SGAgent agent;

    @Before
    public void launch() throws Exception {
        game = UnityPlayer.launch();
        agent = game.agent();
    }

    protected List<String> loggedIn(String startupParams) throws Exception {
        // The permission answer must come first: until it is granted the agent stays initializing
        // and login returns false.
        return game.play("grant", "setStartupParams " + startupParams, "login");
    }

    /** Fails unless lines holding these texts were printed in this order. */
    protected static void assertSays(List<String> out, String... texts) {
        int i = 0;
        for (String line : out) {
            // A line can match only the next expected text, so a text listed twice needs two
            // printed lines, and texts printed out of order fail.
            if (i < texts.length && line.contains(texts[i])) {
                i++;
            }
        }
        if (i < texts.length) {
            fail("\"" + texts[i] + "\" not printed in order:\n" + String.join("\n", out));
        }
    }

    protected static boolean says(List<String> out, String text) {
        for (String line : out) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The first group of the first printed line that the pattern finds. */
    protected static String find(List<String> out, String regex) {
        Pattern pattern = Pattern.compile(regex);
        for (String line : out) {
            Matcher m = pattern.matcher(line);
            if (m.find()) {
                // The regex must hold a capturing group, or group(1) throws.
                return m.group(1);
            }
        }
        fail(regex + " not printed:\n" + String.join("\n", out));
        // fail always throws, so this return is never reached.
        return null;
    }

    /** A small image file for the share screen. */
    protected static String image() throws Exception {
        File file = File.createTempFile("screen", ".png");
        // Each call makes a new temporary file, removed when the JVM exits.
        file.deleteOnExit();
        // An all-black 64 by 48 RGB image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }
}
