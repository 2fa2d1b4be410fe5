/*
 * Types T and t commands through the command line against MEET AT THE OLD MILL, runs the analysis
 * class's own main, and drives the window's Row, Column, Search, Search Status and Stop Search
 * items. Whitespace is taken out before transposing, so all 16 letters count toward the block and
 * square checks.
 */
package seldator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Row, column and nihilist transposition, the permutation search and reformat, typed and from the window. */
class transpositionTest {

  @TempDir Path dir;

  String typed(String commands) throws Exception {
    return drive.cmdline(commands + "q\n", Files.writeString(dir.resolve("in.txt"), "MEET AT THE OLD MILL").toString());
  }

  @Test
  void enciphersByKeywordOrPermAndDeciphersBack() throws Exception {
    String out = typed("T -r 2,1,4,3\nT - -r 2,1,4,3\nT -r KEEP\nT - -r 3,1,2,4\nT -c CAB\nT - -c 3,1,2\nT -n 2,1\nT - -n BA\n");
    // Row key 2,1,4,3 reads each block in the order 1,0,3,2, so MEET becomes EMTE; keyword KEEP
    // numbers K 3, E 1, the second E 2 and P 4, which is why 3,1,2,4 undoes it.
    assertTrue(out.contains("-> EMTETAHTOEDLIMLL\n-> MEETATTHEOLDMILL\n-> EEMTTTAHOLEDILML\n-> MEETATTHEOLDMILL\n"), out);
    // Column key CAB is 3,1,2, read every third letter from position 1 (EAHLI), then 2 (ETEDL),
    // then 0 (MTTOML).
    assertTrue(out.contains("-> EAHLIETEDLMTTOML\n-> MEETATTHEOLDMILL\n"), out);
    // Nihilist 2,1 swaps both the rows and the columns of each 2x2 square, so MEET becomes TEEM.
    assertTrue(out.contains("-> TEEMHTTADLOELLIM\n-> MEETATTHEOLDMILL\n"), out);
  }

  @Test
  void searchFindsTheKeyAndReformatGroups() throws Exception {
    String out = typed("T -c CAB\nt -c 3 MEETAT\nz\nl 5 2\n");
    // z brings the plain text back before l 5 2 cuts its 16 letters into blocks of 5, two blocks
    // to a line.
    assertTrue(out.contains("-> col [3,1,2]\nMEETA TTHEO LDMIL L\n"), out);
    // The search reports a single hit.
    assertEquals(1, out.split("col \\[").length - 1, out);
    assertTrue(out.contains("-> MEETA TTHEO\nLDMIL L\n"), out);
  }

  @Test
  void refusesABadPermAndTextThatIsNotWholeBlocksOrSquares() throws Exception {
    // 1,1,2 repeats 1; ABC is 1,2,3 but 16 is not a multiple of 3; nihilist 3,1,2 needs a multiple
    // of 9; the search stops on the first error; [ is no valid regexp.
    String out = typed("T -r 1,1,2\nT -r ABC\nT -n 3,1,2\nt -r 3 MEET\nt -r 4 [\n");
    assertTrue(out.contains(">>> The key is not a permutation of 1..3."), out);
    assertTrue(out.contains(">>> Text length 16 is not a whole number of blocks of 3."), out);
    assertTrue(out.contains(">>> Text length 16 is not a whole number of squares of 3x3."), out);
    assertTrue(out.contains("-> Search aborted on error: Text length 16 is not a whole number of blocks of 3.\n"), out);
    assertTrue(out.contains("-> Unable to handle regexp 'java.util.regex.PatternSyntaxException: Unclosed character class"), out);
    assertEquals(0, out.split("row \\[").length - 1, out);
    // Each refusal hands back the text as given, spaces kept, so four copies show: the start's
    // echo and the three T refusals.
    assertEquals(4, out.split("MEET AT THE OLD MILL").length - 1, out);
  }

  @Test
  void analysisDemonstrationFindsBothKeys() throws Exception {
    // The analysis main runs with no input and must find both keys, each followed by its
    // deciphered text in blocks of 5.
    String out = drive.run("seldator.analysis", "");
    assertTrue(out.contains("row [2,1,3,5,4]\nThisi sasen tence sothe ICsho"), out);
    assertTrue(out.contains("col [4,2,5,1,3]\nThisi sasen tence sothe ICsho"), out);
  }

  @AfterEach
  void close() throws Exception {
    drive.closeAll();
  }

  @Test
  void windowEncryptsSearchesAndDecrypts() throws Exception {
    drive.window("MEET AT THE OLD MILL");
    drive.click("Row");
    drive.key("2,1,4,3");
    drive.click("Encrypt");
    assertEquals("EMTETAHTOEDLIMLL", drive.text().getText());
    assertEquals("Encrypted data using row transposition with key '2,1,4,3'.", drive.status());
    // The Search answers are the period 4 and the regexp MEET.
    drive.click("Search", "4", "MEET");
    assertTrue(drive.results().contains("row [2,1,4,3]\nMEETA TTHEO LDMIL L\n"));
    drive.click("Decrypt");
    assertEquals("MEETATTHEOLDMILL", drive.text().getText());
  }

  @Test
  void windowSearchReportsStatusAndStops() throws Exception {
    drive.window("MEET AT THE OLD MILL");
    drive.click("Column");
    // Period 10 means 10! = 3,628,800 perms and ZZZZ matches none of these letters, so the search
    // is expected to be still running when Search Status is read.
    drive.click("Search", "10", "ZZZZ");
    drive.click("Search Status");
    assertTrue(drive.status().startsWith("Running permutation search of size 10. Checking perm ["), drive.status());
    // Stop Search ends it, and the results window names the perm where it stopped.
    drive.click("Stop Search");
    assertTrue(drive.results().contains("Search aborted at perm ["));
  }
}
