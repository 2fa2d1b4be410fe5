/*
 * Runs a classical-cipher workbench either as a console command loop or as a Swing GUI. main reads
 * flags and an optional file name, copies the debug level into the transposition, substitution,
 * gui and analysis classes, reads the file, and then starts cmdline or opens the gui frame.
 * cmdline keeps each version of the text on a stack: commands that change the text push a new
 * version, u pops one, and z or r replace the whole stack with a single entry. Analysis commands
 * only read the top entry; the stack never becomes empty, so peek() always has a value.
 */
package seldator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.swing.JFrame;

public class seldator {

  private static String usage = "seldator [-v] [-c|-g] [filename]\n"+
			        "use or analyse classical substitution or transpostion ciphers\n"+
		                "with either a command-line [-c] or GUI interface [-g],\n"+
		                "on supplied file, with verbose diagnostics [-v] if desired.\n";
  /**
   * True when there are no command-line arguments; main switches to the console as soon as any
   * argument is present, unless -g also appears.
   */
  private static boolean runGui = true;
  /**
   * Shared verbosity, raised by -v flags in main and toggled by the v command; each change is
   * copied into the other classes.
   */
  private static int     debugLevel   = 0;
  static         String      version   = "v4.4";

  private static BufferedReader inbr = new BufferedReader(
                                       new InputStreamReader(System.in), 
                                       1);
  
  /**
   * Returns the next console line with surrounding whitespace trimmed. Returns "" if an
   * IOException is caught, and "q" at the end of input, so the command loop ends.
   */
  public static String readLine() {
    String rval = "";
    try {
      rval = inbr.readLine();
      if (rval == null) rval = "q";
      rval = rval.trim();
    }
    catch (IOException e) {
      if (debugLevel>0) System.err.println("IOException: "+e.getMessage());
    }
    return rval;
  }    
  
  
  public static void printHelpScreen() {
    String ss = "";
    ss += "Command              Meaning\n";
    ss += "?                 - this message.\n";
    ss += "q                 - exit.\n";
    ss += "v                 - toggle verbose displays.\n";
    ss += "r [file]          - enter code from file.\n";
    ss += "w [file]          - write code to file.\n";
    ss += "u                 - undo previous modification.\n";
    ss += "z                 - reset the code to its initial state.\n";
    ss += "\n";
    ss += "f <p>             - display frequency counts (for period p).\n";
    ss += "g <p>             - display frequency graphs (for period p).\n";
    ss += "i <p>             - calculates the index of coincidence (for period p).\n";
    ss += "k [seqlen]        - perform kasiski method on text for length seqlen.\n";
    ss += "l [b B]           - display in (b) block with (B)blocks per line.\n";
    ss += "p <n>             - display current text (in n alphabets).\n";
    ss += "\n";
    ss += "S <-> -[gvb] key  - Encrypt or decrypt using specified\n";
    ss += "                    general, vigenere, beauford substitution cipher, given key.\n";
    ss += "s [ch1] [ch2]     - substitute ch2 for ch1.\n";
    ss += "\n";
    ss += "T <-> -[rcn] key|perm - Encrypt or decrypt using specified\n";
    ss += "                    row, column, nihilist cipher, given keyword or perm.\n";
    ss += "t -[rcn] n regexp - look for row/col transpositions of period n\n";
    ss += "                    optionally matching regular expression or text.\n";
    ss += "\n";
    System.out.println(ss);
  } // end printHelpScreen


  public static String readFile(String filename) {
    File f = new File(filename);
    String ss = "";
    try (FileReader fr = new FileReader(f)) {
      int len = (int)f.length();
      char[] tt = new char[len];
      // len counts bytes, so a file with multi-byte characters holds fewer chars than that.
      int n = 0, got;
      while (n < len && (got = fr.read(tt,n,len-n)) > 0) n += got;
      // Only the n characters actually read become the string, so a short read leaves no trailing
      // zero chars.
      ss = new String(tt,0,n);
    }
    catch (FileNotFoundException e) {
      System.out.println("File Not Found: "+filename);
    }
    catch (IOException e) {
      System.out.println("IOException: "+e.getMessage());
    }
    // Any failure yields "", which the r command in cmdline treats as nothing read.
    return ss;
  } // end readFile


  public static void saveFile(String filename, String contents) {
    // FileWriter replaces an existing file; errors are only printed, so the caller cannot tell
    // that a save failed.
    try (FileWriter fw = new FileWriter(filename)) {
      fw.write(contents, 0, contents.length());
      fw.close();
    }
    catch (IOException e) {
      System.out.println("IOException: "+e.getMessage());
    }
  } // end saveFile


  public static void cmdline(String initialContents) {
    
    boolean finished = false;
    Stack<String> messages = new Stack<String>(); // stores current message status
    String lastToken;
    String reset = ""; // initial contents for reset
    
    // always keep at least one message on the stack
    messages.push(initialContents);
    // With no initial text, reset stays empty, and z later returns to an empty message.
    if (initialContents.length()>0) {
      reset = initialContents;
      System.out.println(messages.peek());
    }
        
    System.out.println("Type '?' for help");
    while (!finished) {
      System.out.print("-> "); // prompt for next command...
      // read and split the input string into tokens...
      String instring = readLine();
      // Tokens are split on whitespace, so file names or keys containing spaces arrive as several
      // tokens.
      StringTokenizer st = new StringTokenizer(instring);
      int argc = st.countTokens();
      if (argc > 0) {
    
        // Only the first character of the first token selects the command, so "quit" acts like q
        // and "save" like s.
        char command = st.nextToken().charAt(0);
      
        switch (command) {
          case 'q':
            // quit
            finished = true;
            break;
          case '?':
            printHelpScreen();
            break;
          case 'z':
            // reset to original initialContents
            messages = new Stack<String>();
            messages.push(reset);
            System.out.println(messages.peek());
            break;
          // Writes the current top version; only the first token after w is used as the file name.
          case 'w':
            // write to file
            if (argc>=2) saveFile(st.nextToken().trim(), messages.peek());
            else {
              System.out.println("Please enter filename.  eg.");
              System.out.println("-> w data.txt");
            }
            break;
          case 'r':
            // read from file
            if (argc>=2) {
              String file = st.nextToken().trim();
              String tt = readFile(file);
              // An empty result, from a missing, unreadable or empty file, keeps the current stack
              // and reset text; the top is printed either way.
              if (tt.length()>0) {
                messages = new Stack<String>();
                messages.push(tt);
                reset = tt;
              }
              System.out.println(messages.peek());
            }
            else {
              System.out.println("Please enter filename.  eg.");
              System.out.println("-> r data.txt");
            }
            break;
          case 'S':
            { // substitution cipher
              boolean decrypt  = false;
              int     cipherType  = -1; // 0 general, 1 vigenere, 2 beauford
              String  keyword      = "";
              boolean usage   = false;
            
              // extract options and arguments from the input string
            
              String dd = messages.peek();
              if (dd.length()>0) {
                if (argc>=3) {
                  String s = st.nextToken();
                  // A lone "-" marks decryption and moves the option to the next token, so a key
                  // then needs a fourth token. Example: "S - -v KEY" has argc 4, giving decrypt
                  // true, cipherType 1 and keyword KEY; "S - -v" has argc 3 and prints usage.
                  if (s.equals("-")) {
                    decrypt = true;
                    s = st.nextToken();
                    if (argc<4) usage = true;
                  }
                  if (s.equals("-g")) {
                    cipherType = 0;
                  }
                  else 
                  if (s.equals("-v")) {
                    cipherType = 1;
                  }
                  else 
                  if (s.equals("-b")) {
                    cipherType = 2;
                  }
                  else {
                    usage = true;
                  }
                  if (!usage) {
                    // For the general cipher (-g) every remaining token is joined with single
                    // spaces, so "S -g the key" uses "the key"; the other types take one token.
                    keyword = st.nextToken();
                    if (cipherType==0) {
                      // some allow spaces in their keywords...
                      while (st.hasMoreTokens()) keyword += " "+st.nextToken();
                    }
                  }
                  // When usage was set the keyword is still empty, so nothing is encrypted and
                  // usage is printed.
                  if (keyword.length()>0) {
                    String tmpmsg = substitution.crypt(messages.peek(), keyword, cipherType, decrypt);
                    // An error message from substitution is printed, but the returned text is
                    // still pushed and shown.
                    if (substitution.errMsg != null) System.err.println(">>> "+substitution.errMsg);
                    messages.push(tmpmsg);
                    System.out.println(messages.peek());
                  }
                  else {
                    usage = true;
                  }
                }
                else {
                  usage = true;
                }
              }
              else {
                System.out.println("Please type in a message.");
              }
              if (usage) {
                System.out.println("S [-] -[gvb] key  - Encrypt or decrypt using substitution.");
                System.out.println("                  - general, vigenere, beauford.");
              }
            }
            break;
          
          case 'T':
            { // transposition cipher
              boolean decrypt = false;     // default to encrypting
              int  cipherType = -1;  // which cipher to use: 0 row, 1 column, 2 nihilist
              String  keyword = "";  // keyword for cipher
              boolean usage   = false;
            
              if (messages.peek().length()>0) {
              
                if (argc>=3) {
                  String s = st.nextToken();
                  if (s.equals("-")) {
                    decrypt = true;
                    s = st.nextToken();
                    if (argc<4) usage = true;
                  }
                
                  if (s.equals("-r")) {
                    cipherType = 0;
                  }
                  else 
                  if (s.equals("-c")) {
                    cipherType = 1;
                  }
                  else 
                  if (s.equals("-n")) {
                    cipherType = 2;
                  }
                  else {
                    usage = true;
                  }
                
                  // Unlike S -g, the key or permutation here is always a single token.
                  if (!usage) keyword = st.nextToken();
                  if (keyword.length()>0) {
                    String tmp =
                      transposition.crypt(messages.peek(), keyword, cipherType, decrypt);
                    // As with S, any error text is printed and the result is still pushed, so u
                    // can take it back.
                    if (transposition.errMsg != null) System.err.println(">>> "+transposition.errMsg);
                    messages.push(tmp);
                    System.out.println(messages.peek());
                  }
                  else {
                    usage = true;
                  }
                
                }
                else {
                  usage = true;
                }
              }
              else {
                System.out.println("Please type in a message.");
              }
              if (usage) {
                System.out.println("T <-> -[rcn] key|perm - Encrypt or decrypt using specified");
                System.out.println("                    row, column, nihilist cipher, given keyword or perm.");
              }
            }
            break;
          case 't':
            { // search for transpositions
              int     cipherType = -1; // 0 row, 1 column, 2 nihilist
              boolean usage      = false;
              String  regexp     = null;
              // The search reads the top version without changing the stack.
              String  text       = messages.peek();
              if (argc>=3) {
                String s = st.nextToken();
                if (s.equals("-r")) {
                  cipherType = 0;
                }
                else
                if (s.equals("-c")) {
                  cipherType = 1;
                }
                else
                if (s.equals("-n")) {
                  cipherType = 2;
                }
                else {
                  usage = true;
                }
                if (!usage) {
                  try {
                    // A period below 1, or a non-numeric one, falls through to the usage message.
                    int period = Integer.parseInt(st.nextToken());
                    if (period < 1) throw new NumberFormatException();
                    // Only one token is taken as the pattern, so it cannot contain spaces; with
                    // exactly three tokens regexp stays null.
                    if (argc>=4) regexp = st.nextToken();
                    System.out.println(analysis.perm(text, period, regexp, cipherType));
                  }
                  catch (NumberFormatException e) {
                    usage = true;
                  }
                }
              }
              if (usage) {
                System.out.println("t -[rcn] n regexp   - look for transpositions of period n.");
                System.out.println("                    Match with regexp.");
              }
            }
            break;
          case 's':
            {
              boolean usage = false;
              if (argc<3) usage = true;
              if (!usage) {
                // Only the first character of each token is used, and String.replace changes every
                // occurrence, case-sensitively. Example: "s q E" turns "qaq" into "EaE"; the
                // result is pushed, so u reverts it.
                char fr = st.nextToken().charAt(0);
                char to = st.nextToken().charAt(0);
                messages.push(messages.peek().replace(fr,to));
              }
              if (usage) {
                System.out.println("s <ch1> <ch2>     - substitute ch2 for ch1.");
              }
            }
            break;
          case 'u': // undo last modification
            // Popping the last entry puts it straight back and sounds the terminal bell twice, so
            // the first version can never be undone and the stack never empties.
            if (!messages.empty()) {
              lastToken = messages.pop();
              if (messages.empty()) {
                messages.push(lastToken);
                System.out.println("\007\007");
              }
            }
            System.out.println(messages.peek());
            break;
          case 'p':
            {
              int     alphabets = 1;
              boolean error     = false;
              // With no argument the text is printed as is; with n the letters are dealt
              // round-robin into n alphabets.
              if (argc==1) {
                System.out.println(messages.peek());
              }
              else {
                String filtered = analysis.removeWhiteSpace(messages.peek());
                try {
                  alphabets = Integer.parseInt(st.nextToken());
                  if (alphabets < 1) throw new NumberFormatException();
                  String  modalph[] = new String[ alphabets ];
                  for (int a=0; a<alphabets; a++) modalph[a] = "";
                  int length = filtered.length();
                  int j = 0;
                  // Only letters advance j, so punctuation and digits are skipped. Example:
                  // "AB,CDE" with n=2 gives alphabet 0 "ACE" and alphabet 1 "BD".
                  for (int i=0; i<length; i++) {
                    char ch = filtered.charAt(i);
                    if (Character.isLetter(ch)) {
                      modalph[ j ] = modalph[ j ] + filtered.charAt(i);
                      j = (j+1) % alphabets;
                    }
                  }
                  for (int a=0; a<alphabets; a++) System.out.println("Alphabet "+a+":\n"+modalph[ a ]);
                }
                catch (NumberFormatException e) {
                  error = true;
                }
              }
              if (error) {
                System.out.println("p <n>             - display current text (in n alphabets).");
              }
            }
              
            break;
          case 'f':
            {
              boolean error = false;
              int period = 1;
              String filtered;
              // The default period of 1 counts the whole text as one alphabet.
              filtered = analysis.removeWhiteSpace(messages.peek());
              if (argc >= 2) {
                try { 
                  period = Integer.parseInt(st.nextToken());
                  if (period < 1) throw new NumberFormatException();
                }
                catch (NumberFormatException e) {
                  error = true;
                }
              }
            
              if (!error) {
                // Rows of freqCount are period positions and its columns are letter slots, so the
                // table is printed transposed: one line per letter, one column per position, then
                // a TOTALS line summing each position.
                int[][] freqCount = analysis.freqCount(filtered, period);
                // calculate column totals
                int[] totals = new int[ freqCount.length ];
                for (int i=0; i<freqCount.length; i++) totals[i] = 0;
                // display table
                for (int j=0; j<freqCount[0].length; j++) {
                  // Slot j is labelled with the character j places after 'A'.
                  System.out.print( ((char)(j+'A'))+"\t" );
                  for (int i=0; i<freqCount.length; i++) {
                    System.out.print( freqCount[ i ][ j ] + "\t" );
                    totals[ i ] = totals[ i ] + freqCount[ i ][ j ];
                  }
                  System.out.println();
                }
                System.out.print("TOTALS\t");
                for (int i=0; i<freqCount.length; i++) System.out.print(totals[ i ] + "\t");
                System.out.println();
              }
              if (error) {
                System.out.println("f <p>             - display frequency counts (for period p).");
              }
            }
            break;
            
          case 'g':
            {
              boolean error = false;
              int period = 1;
              String filtered;
              filtered = analysis.removeWhiteSpace(messages.peek());
              if (argc >= 2) {
                try { 
                  period = Integer.parseInt(st.nextToken());
                  if (period < 1) throw new NumberFormatException();
                }
                catch (NumberFormatException e) {
                  error = true;
                }
              }
            
              if (!error) {
                int[][] freqCount = analysis.freqCount(filtered, period);
                // display histogram
                for (int i=0; i<freqCount.length; i++) {
                  System.out.println();
                  // Each position's chart is scaled to its own largest count, so charts of
                  // different positions do not share a scale.
                  int maxrow = 0; // to find the scale
                  for (int j=0; j<freqCount[ i ].length; j++) {
                    int cpp = freqCount[ i ][ j ];
                    if (cpp > maxrow) maxrow = cpp;
                  }
                  // Levels are printed from the top down, and a column gets a star wherever its
                  // count reaches the level. Example: counts 3 and 1 give a lone star on levels 3
                  // and 2, then two stars on level 1.
                  for (int j=maxrow; j>0; j--) {
                    for (int k=0; k<freqCount[ i ].length; k++) {
                      if ( freqCount[ i ][ k ] >= j ) {
                        System.out.print("* ");
                      }
                      else {
                        System.out.print("  ");
                      }
                    }
                    System.out.println();
                  }
                  for (int j=0; j<freqCount[ i ].length; j++) {
                    System.out.print( ((char)(j+'A'))+" " );
                  }
                  System.out.println(); // newline character...
                } // end for i
              } // endif !error
              if (error) {
                System.out.println("g <p>             - display frequency graphs (for period p).");
              }
            }
            break;
                
          case 'i':
            {
              boolean   error        = false;
              int       period       = 1; // default assume single alphabet
              // Unlike f, g and p, the IC is computed on the raw top text, without whitespace
              // removed.
              String    filtered     = messages.peek();
              float[] ic;
              if (argc==1) {
                ic = analysis.calcIC(filtered, 1);
                System.out.println("IC is "+ic[ 0 ]);
              }
              else {
                // error is set before parsing and cleared only once the period proves valid, so
                // any parse failure ends at the usage message.
                error = true;
                try {
                  period = Integer.parseInt(st.nextToken());
                  if (period < 1) throw new NumberFormatException();
                  error  = false;
                  ic     = analysis.calcIC(filtered, period);
                  for (int i=0; i<period; i++) {
                    System.out.println("IC ["+i+"] is "+ic[ i ]);
                  }
                }                  
                catch (NumberFormatException e) {
                  error=true;
                }
              }
              if (error) {
                System.out.println(command+" <p>             - calculates the index of coincidence (for period p).");
              }
            }
            break;

          case 'k':
            {
              boolean error = false;
              if (argc < 2) {
                error = true;
              }
              else {
                // The same set-then-clear pattern as the i command: only a successfully parsed
                // length clears the error.
                error = true;
                try {
                  int minSeqLen = Integer.parseInt(st.nextToken());
                  error=false;
                  // The Kasiski report is printed only; the stack is unchanged.
                  System.out.println(analysis.kasiski(messages.peek(), minSeqLen));
                }
                catch (NumberFormatException e) {
                  error = true;
                }
              }
              if (error) {
                System.out.println("k [seqlen]        - perform kasiski method on text for length seqlen.");
              }
            }
            break;
                    
            case 'l':
              {
                // generate lines...
                boolean error = (argc<3);
                // Both the block size and the blocks per line must be present and numeric, or
                // usage is printed.
                int   blocksize     = 0;
                int   linelen       = 0;
                if (!error) {
                  try {
                    blocksize     = Integer.parseInt(st.nextToken());
                    linelen       = Integer.parseInt(st.nextToken());
                  }
                  catch (NumberFormatException e) {
                    error=true;
                  }
                }
                if (!error) {
                  String ss3 = transposition.reformat(
                                                      messages.peek(),
                                                      blocksize, 
                                                      linelen);
                  System.out.println(ss3);
                  // The reformatted text becomes the new top version, so later commands see the
                  // blocked layout and u restores the previous one.
                  messages.push(ss3);
                }
                if (error) {
                  System.out.println("l [b B]           - display in (b) block with (B)blocks per line.");
                }
              }
              break;
          case 'v':
            // Any nonzero level, such as 2 from two -v flags, becomes 0, and 0 becomes 1; the
            // other classes are then updated to match.
            debugLevel = (debugLevel==0 ? 1 : 0);
            transposition.debugLevel = debugLevel;
            substitution.debugLevel  = debugLevel;
            gui.debugLevel           = debugLevel;
            analysis.debugLevel      = debugLevel;
            System.out.println("debugLevel now "+debugLevel);
            break;
          
          default:
            System.out.println("Type '?' for help");
            break;
        }
      }
    }

  }
  

    public static void main(String arg[])
  {
    int    argpos   = 0;
    String filename = null;
    
    // Any argument, even a lone file name, selects the console unless -g appears.
    if (arg.length>0) runGui = false; // default to cmdline if args given...
    
  
    while (argpos < arg.length) {
      if (!arg[ argpos ].startsWith("-")) {
        filename = arg[ argpos ];
        argpos++;
        // The first argument not starting with "-" is the file name; scanning stops there, so
        // later arguments are ignored.
        break;
      }
      else {
        if ( arg[ argpos ].equals("-v") ) {
          // Each -v raises the level by one, so -v -v gives 2.
          debugLevel++;
        }
        else 
        if ( arg[ argpos ].equals("-g") ) {
          runGui = true;
        }
        else
        if ( arg[ argpos ].equals("-c") ) {
          runGui = false;
        }
        else {
          // An unknown flag prints the usage text and ends the program with exit status 1.
          System.out.println("Unknown flag "+arg[ argpos ]);
          System.out.println(usage);
          System.exit(1);
        }
      }
      argpos++;
    }
    
    // propagate debugging level
    transposition.debugLevel = debugLevel;
    substitution.debugLevel  = debugLevel;
    gui.debugLevel           = debugLevel;
    analysis.debugLevel      = debugLevel;
    
    String fname = "";
    String message   = "";
    
    if (filename != null) {
      fname = filename.trim();
      // A failed read leaves message empty, so the console starts with no text.
      message = readFile(fname);
    }
    
    if (!runGui) {
      System.out.println("Java Krypto "+version+" "+fname);
      cmdline(message);
    }
    else {
      // Asks the macOS look and feel to put menu bars in the screen menu bar; it must be set
      // before the first frame is created.
      System.setProperty( "apple.laf.useScreenMenuBar", "true" );
      JFrame frame = new gui();
      // Closing the main frame ends the whole program.
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setVisible(true);
    }
   

  } // end main
  
}  // end seldator class
