package standin.unity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command of the Unity stand-in (see README): plays the script file named by -Dscript.
 * Its name does not end in Test, so a plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStandIn {
    @Test
    public void play() throws Exception {
        UnityPlayer player = UnityPlayer.launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                player.play(line.trim());
            }
        }
    }
}
