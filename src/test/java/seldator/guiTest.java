/*
 * Opens the window through drive.window, picks menu items with drive.click, answers each prompt in
 * turn, and reads the result from a pop-up window, the text area or the status label. closeAll
 * after each test disposes every window, the main one included, so each test starts on a fresh
 * window.
 */
package seldator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window, opened as "seldator -g" does, driven through its menus under Xvfb. */
class guiTest {

  @TempDir Path dir;

  @AfterEach
  void close() throws Exception {
    drive.closeAll();
  }

  @Test
  void graphImageShowsAChartTabPerAlphabetAndSavesIt() throws Exception {
    drive.window("AABBC");
    // The answer 2 brings one chart tab per alphabet, so two tabs, indices 0 and 1.
    drive.click("Graph Image", "2");
    JTabbedPane tabs = drive.await(JTabbedPane.class, t -> true);
    assertEquals(2, tabs.getTabCount());
    assertEquals("Alphabet 1", tabs.getTitleAt(1));
    String png = dir.resolve("chart.png").toString();
    // saveImage runs on the event thread through invokeAndWait, so the PNG is written before
    // ImageIO reads it back.
    SwingUtilities.invokeAndWait(() -> ((BarChart) tabs.getSelectedComponent()).saveImage(png));
    assertNotNull(ImageIO.read(new File(png)));
  }

  @Test
  void frequencyIcAndKasiskiPopUpResults() throws Exception {
    drive.window("THE CAT AND THE HAT");
    drive.click("Frequency", "1");
    assertTrue(drive.results().contains("T\t4\t\n"));
    drive.click("IC", "2");
    // Period 2 splits THECATANDTHEHAT into TEAADHHT and HCTNTEA; the first holds T, A and H twice,
    // 3*2/(8*7) = 0.10714, the second only T twice, 2/(7*6) = 0.04762, and their mean 0.0774 goes
    // to the status label.
    assertTrue(drive.results().contains("IC [0] is 0.10714286\nIC [1] is 0.04761905\n"));
    assertTrue(drive.status().startsWith("Average IC is 0.077"), drive.status());
    drive.click("Kasiski", "3");
    // THE starts at letters 0 and 9 of the text with its spaces taken out.
    assertTrue(drive.results().contains("THE: 2| 9\n"));
  }

  @Test
  void copyPasteReplaceUndoResetNewAndQuitAsks() throws Exception {
    drive.window("ABCA");
    SwingUtilities.invokeAndWait(() -> drive.text().select(0, 2));
    drive.click("Copy");
    SwingUtilities.invokeAndWait(() -> drive.text().setCaretPosition(4));
    drive.click("Paste");
    assertEquals("ABCAAB", drive.text().getText());
    // Replace Char asks twice, first for the character, then for its replacement, and every A
    // becomes z.
    drive.click("Replace Char", "A", "z");
    assertEquals("zBCzzB", drive.text().getText());
    assertEquals("Replaced 'A' with 'z'.", drive.status());
    drive.click("Undo");
    assertEquals("ABCAAB", drive.text().getText());
    // Quit raises a question; Cancel leaves the window showing.
    drive.click("Quit", "Cancel");
    assertTrue(gui.me.isShowing());
    drive.click("Reset");
    assertEquals("", drive.text().getText());
    drive.click("Undo");
    // Reset also leaves nothing to undo.
    assertEquals("Can't undo any further!", drive.status());
    SwingUtilities.invokeAndWait(() -> drive.text().setText("X"));
    drive.click("New", "OK");
    assertEquals("", drive.text().getText());
  }
}
