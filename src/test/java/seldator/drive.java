package seldator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Drives seldator as its users do: the command line in a child java fed typed lines, and the
 * window through its menus, its prompts answered.
 */
class drive {

  static int exitCode;

  /** Runs main class cls in a child java with args, types input, and returns all it printed. */
  static String run(String cls, String input, String... args) throws Exception {
    List<String> cmd = new ArrayList<>(List.of(
      Path.of(System.getProperty("java.home"), "bin", "java").toString(),
      "-cp", System.getProperty("java.class.path"), cls));
    cmd.addAll(List.of(args));
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    try (OutputStream in = p.getOutputStream()) {
      in.write(input.getBytes());
    }
    String out = new String(p.getInputStream().readAllBytes());
    exitCode = p.waitFor();
    return out;
  }

  /** The typed command line, as "seldator args" with input typed in. */
  static String cmdline(String input, String... args) throws Exception {
    return run("seldator.seldator", input, args);
  }

  /** Opens the window as "seldator -g" does, with text typed into it. */
  static void window(String text) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      seldator.main(new String[] {"-g"});
      text().setText(text);
    });
  }

  static JTextArea text() {
    return in(gui.me.getContentPane(), JTextArea.class, a -> true);
  }

  static void key(String key) throws Exception {
    SwingUtilities.invokeAndWait(() -> in(gui.me.getContentPane(), JTextField.class, f -> true).setText(key));
  }

  static String status() {
    return ((JLabel) ((BorderLayout) gui.me.getContentPane().getLayout()).getLayoutComponent("South")).getText();
  }

  /**
   * Clicks the window's menu item with that text, then answers each prompt it raises in turn: an
   * input prompt gets the answer typed and OK, a question gets the button named by the answer.
   */
  static void click(String item, String... answers) throws Exception {
    for (MenuElement menu : gui.me.getJMenuBar().getSubElements())
      for (MenuElement popup : menu.getSubElements())
        for (MenuElement e : popup.getSubElements())
          if (((JMenuItem) e).getText().trim().equals(item))
            SwingUtilities.invokeLater(((JMenuItem) e)::doClick);
    for (String answer : answers) {
      JOptionPane pane = await(JOptionPane.class, p -> true);
      SwingUtilities.invokeAndWait(() -> {
        JTextField field = in(pane, JTextField.class, f -> true);
        if (field != null) field.setText(answer);
        in(pane, AbstractButton.class, b -> b.getText().equals(field != null ? "OK" : answer)).doClick();
      });
      while (pane.isShowing()) Thread.sleep(20);
    }
    SwingUtilities.invokeAndWait(() -> {});
  }

  /** Waits for a window other than the main one to show a component of that type that passes ok. */
  static <T> T await(Class<T> type, Predicate<T> ok) throws Exception {
    for (int i = 0; i < 500; i++) {
      for (Window w : Window.getWindows())
        if (w != gui.me && w.isShowing()) {
          T t = in(w, type, ok);
          if (t != null) return t;
        }
      Thread.sleep(20);
    }
    throw new AssertionError("no window shows a " + type.getSimpleName());
  }

  /** The text of the results window that shows next; the window is then closed. */
  static String results() throws Exception {
    JTextArea area = await(JTextArea.class, a -> true);
    SwingUtilities.getWindowAncestor(area).dispose();
    return area.getText();
  }

  static <T> T in(Container c, Class<T> type, Predicate<T> ok) {
    for (Component k : c.getComponents()) {
      if (type.isInstance(k) && ok.test(type.cast(k))) return type.cast(k);
      if (k instanceof Container) {
        T t = in((Container) k, type, ok);
        if (t != null) return t;
      }
    }
    return null;
  }

  static void closeAll() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows()) w.dispose();
    });
  }
}
