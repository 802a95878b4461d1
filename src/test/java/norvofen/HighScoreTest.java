/*
 * Checks that the high score survives a restart by running the game twice in child JVMs that share
 * one fresh user.home directory with file record stores. Each child, through main, prints the high
 * score it started with and then saves a new MAXscore for the next run to read.
 */
package norvofen;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

public class HighScoreTest
{
    /**
     * One start of the game on file record stores: prints the high score it started with, then
     * saves args[0] as "MAXscore".
     */
    public static void main(String[ ] args) throws Exception
    {
        Play.start("--rms", "file");
        System.out.println("highScore=" + Play.number("highScore"));
        // Saved after the print, so each run reports the value the previous run saved.
        Storage.save("MAXscore", args[0]);
        System.exit(0);
    }

    static String launch(File home, String save) throws Exception
    {
        // The same classpath lets the child find the game and the emulator; the shared home
        // directory is what carries the first child's save to the second.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Djava.awt.headless=true", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"), HighScoreTest.class.getName(), save).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String found = null;
        for(String line; (line = output.readLine()) != null; )
        {
            // substring(10) drops the 10 characters of "highScore="; if several lines match, the
            // last one wins.
            if(line.startsWith("highScore=")) found = line.substring(10);
        }
        process.waitFor();
        return found;
    }

    @Test
    public void savedHighScoreIsReadBackAtTheNextStart() throws Exception
    {
        File home = Files.createTempDirectory(new File("target").toPath(), "home").toFile();
        // The first run starts from an empty home, reads 0 and saves 700; the second reads 700.
        assertEquals("0", launch(home, "700"));
        assertEquals("700", launch(home, "0"));
    }
}
