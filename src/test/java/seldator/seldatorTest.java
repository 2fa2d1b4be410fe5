/*
 * Runs seldator.seldator in a child java through drive.cmdline, types one command per line, then
 * matches the printed output, where each "-> " prompt is followed by that command's result, and
 * checks the exit code. file() writes each input into the test's own temp directory.
 */
package seldator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start and the typed command line, run as "seldator [flags] file" with commands typed in. */
class seldatorTest {

  @TempDir Path dir;

  String file(String name, String text) throws Exception {
    return Files.writeString(dir.resolve(name), text).toString();
  }

  @Test
  void startsOnFileAndRefusesUnknownFlag() throws Exception {
    String f = file("cat.txt", "THE CAT AND THE HAT\n");
    String out = drive.cmdline("q\n", f);
    // The start names the version and file, echoes the text, then prompts.
    assertTrue(out.startsWith("Java Krypto v4.4 " + f + "\nTHE CAT AND THE HAT\n\nType '?' for help\n-> "), out);
    assertEquals(0, drive.exitCode);
    out = drive.cmdline("", "-x", f);
    // An unknown flag prints the usage line and exits with 1.
    assertTrue(out.startsWith("Unknown flag -x\nseldator [-v] [-c|-g] [filename]\n"), out);
    assertEquals(1, drive.exitCode);
  }

  @Test
  void analysesFrequencyGraphIcKasiskiAlphabets() throws Exception {
    String out = drive.cmdline("f\ng\ni\ni 2\nk 3\np 2\nq\n", file("cat.txt", "THE CAT AND THE HAT\n"));
    assertTrue(out.contains("-> A\t3\t\nB\t0\t\nC\t1\t\n"), out);
    assertTrue(out.contains("T\t4\t\n"), out);
    assertTrue(out.contains("TOTALS\t15\t\n"), out);
    // The chart's top row has a single star for T, whose count 4 is the highest, at column 2*19 =
    // 38; the next row adds A and H, both 3, at columns 0 and 14.
    assertTrue(out.contains("-> \n" + " ".repeat(38) + "*" + " ".repeat(13) + "\n*" + " ".repeat(13) + "*"), out);
    assertTrue(out.contains("A B C D E F G H I J K L M N O P Q R S T U V W X Y Z \n"), out);
    // Over all 15 letters, T 4, H 3, A 3, E 2 and three singles give 12+6+6+2 = 26 pairs out of
    // 15*14 = 210, so IC 0.1238.
    assertTrue(out.contains("-> IC is 0.123809524\n"), out);
    assertTrue(out.contains("-> IC [0] is 0.10714286\nIC [1] is 0.04761905\n"), out);
    assertTrue(out.contains("-> THE: 2| 9\n"), out);
    assertTrue(out.contains("-> Alphabet 0:\nTEAADHHT\nAlphabet 1:\nHCTNTEA\n"), out);
  }

  @Test
  void replacesUndoesResetsReadsAndWrites() throws Exception {
    String saved = dir.resolve("saved.txt").toString();
    String out = drive.cmdline("s A O\np\nw " + saved + "\ns T D\nu\nu\nz\nr " + file("b.txt", "OTHER") + "\nz\nq\n",
                               file("a.txt", "CAT"));
    // The file saved holds COT, written before T was replaced by D.
    assertEquals("COT", Files.readString(Path.of(saved)));
    // Two undos step back through COT to CAT; z brings back the text as read, which after r is
    // OTHER.
    assertTrue(out.contains("-> COT\n-> -> -> COT\n-> CAT\n-> CAT\n-> OTHER\n-> OTHER\n"), out);
  }

  @Test
  void helpVerboseQuitAndUsageOnMistakes() throws Exception {
    // The ? after q is never read, so the help table shows once; v turns the trace on and off
    // around the two f commands.
    String out = drive.cmdline("?\nf x\nk\nx\nv\nf\nv\nf\nq\n?\n", "-c");
    assertTrue(out.startsWith("Java Krypto v4.4 \nType '?' for help\n-> Command              Meaning\n"), out);
    assertTrue(out.contains("t -[rcn] n regexp - look for row/col transpositions of period n\n"), out);
    // A command with a bad or missing argument prints its own usage line, and an unknown one
    // prints the hint.
    assertTrue(out.contains("-> f <p>             - display frequency counts (for period p).\n"
                            + "-> k [seqlen]        - perform kasiski method on text for length seqlen.\n"
                            + "-> Type '?' for help\n"), out);
    assertTrue(out.contains("-> debugLevel now 1\n"), out);
    assertTrue(out.contains(">>> Freq count on 1 alphabets."), out);
    assertTrue(out.contains("-> debugLevel now 0\n-> "), out);
    // Only the f typed while debugLevel is 1 prints the trace.
    assertEquals(1, out.split(">>> Freq count").length - 1, out);
    assertEquals(1, out.split("Command              Meaning").length - 1, out);
    assertEquals(0, drive.exitCode);
    // With -c and no file, p prints an empty line; the input ends without q and the exit code is
    // still 0.
    out = drive.cmdline("p\n", "-c");
    assertTrue(out.endsWith("-> \n-> "), out);
    assertEquals(0, drive.exitCode);
  }
}
