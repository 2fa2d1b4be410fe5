/*
 * Opens each Help page from a fresh window and waits for a pane holding its text; await gives up
 * after 500 polls of 20 ms.
 */
package seldator;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Help > About SeldaTor and Help > SeldaTor Help open their pages. */
class popupHelpTest {

  @AfterEach
  void close() throws Exception {
    drive.closeAll();
  }

  @Test
  void helpMenuOpensAboutAndHelpPages() throws Exception {
    drive.window("");
    drive.click("About SeldaTor");
    drive.await(JEditorPane.class, p -> p.getText().contains("SeldaTor v4.4"));
    // closeAll disposes the main window too, so a new one is opened.
    drive.closeAll();
    drive.window("");
    drive.click("SeldaTor Help");
    drive.await(JEditorPane.class, p -> p.getText().contains("Graph Image - the frequency counts as bar charts"));
  }
}
