/*
 * Types S commands against a file through the command line, and uses the Encrypt, Decrypt and
 * General items with the key field in the window; each round trip must give the plain text back.
 */
package seldator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Substitution encrypt and decrypt, typed as "S [-] -g|-v|-b key" and from the window's Cipher menu. */
class substitutionTest {

  @TempDir Path dir;

  String typed(String text, String commands) throws Exception {
    return drive.cmdline(commands + "q\n", Files.writeString(dir.resolve("in.txt"), text).toString());
  }

  @Test
  void enciphersEachTypeAndDeciphersBack() throws Exception {
    String out = typed("ATTACKATDAWN",
                       "S -v LEMON\nz\nS -b LEMON\nS -b LEMON\nz\nS -g KEY WORD\nS - -g KEY WORD\nS - -v LEMON\n");
    // -v shifts each letter by its key letter: A under L gives L, T under E gives 19+4 = 23, X.
    assertTrue(out.contains("-> LXFOPVEFRNHR\n-> ATTACKATDAWN\n"), out);
    // -b takes key minus text mod 26: A under L gives 11, L, and T under E gives 4-19+26 = 11, L,
    // so a second run restores the text.
    assertTrue(out.contains("-> LLTOLBETLNPR\n-> ATTACKATDAWN\n"), out);
    // -g drops the space and writes KEYWORD ahead of the unused letters, so A maps to K, T to Q
    // and C to Y; the last command runs the -v inverse on the restored text.
    assertTrue(out.contains("-> KQQKYFKQWKUI\n-> ATTACKATDAWN\n-> PPHMPZWHPNLJ\n"), out);
  }

  @Test
  void keepsCaseAndPassesOtherCharactersWithoutUsingTheKey() throws Exception {
    String out = typed("Attack at dawn!", "S -v lemon\nS - -v LEMON\n");
    // Case is kept and the key moves on only at letters, so the spaces and ! pass through;
    // lower-case lemon works like LEMON.
    assertTrue(out.contains("-> Lxfopv ef rnhr!\n-> Attack at dawn!\n"), out);
  }

  @Test
  void keyWithNoLetterLeavesTheTextAndSaysWhy() throws Exception {
    String out = typed("ATTACK", "S -v 123\nS -x KEY\n");
    assertTrue(out.contains(">>> The key '123' holds no letter."), out);
    // The letterless key leaves ATTACK printed unchanged, and the unknown -x prints the S usage
    // line.
    assertTrue(out.contains("\nATTACK\n-> S [-] -[gvb] key  - Encrypt or decrypt using substitution.\n"), out);
  }

  @AfterEach
  void close() throws Exception {
    drive.closeAll();
  }

  @Test
  void windowEncryptsAndDecryptsWithTheKeywordField() throws Exception {
    drive.window("ATTACK AT DAWN");
    drive.key("LEMON");
    drive.click("Encrypt");
    assertEquals("LXFOPV EF RNHR", drive.text().getText());
    assertEquals("Encrypted data using vigenere substitution with key 'LEMON'.", drive.status());
    drive.click("Decrypt");
    assertEquals("ATTACK AT DAWN", drive.text().getText());
    drive.click("General");
    drive.key("KEY WORD");
    drive.click("Encrypt");
    assertEquals("KQQKYF KQ WKUI", drive.text().getText());
    drive.key("99");
    drive.click("Decrypt");
    // A key with no letter leaves the text and the status label says why.
    assertEquals("KQQKYF KQ WKUI", drive.text().getText());
    assertEquals("The key '99' holds no letter.", drive.status());
  }
}
