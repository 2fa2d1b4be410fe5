/*
 * Shows a long block of text in a resizable, non-modal dialog centred on the screen, in a
 * read-only monospaced text area, and lets the user close the dialog or save the text. The buttons
 * and the File menu items all report to actionPerformed, which tells them apart by event source.
 * Saving opens an AWT save dialog and writes the text kept in msg. The last chosen directory lives
 * in a static field, so every dialog of this class starts its next save there.
 */
package seldator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

// popup message
class popupBigMessage extends JDialog implements ActionListener {
  
  private static final int bigWidth = 80, bigDepth = 30;
  private JMenuItem  mClose, mSave;
  private JButton    bClose, bSave;
  private String     msg  = "";
  /**
   * Static, so the directory is shared by all instances and remembered between dialogs while the
   * program runs; empty means none has been chosen yet.
   */
  private static String saveDir = "";
  
  public popupBigMessage(JFrame parent, String text) {
    super(parent, "SeldaTor Results", false);
    msg = text;
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    
    GridBagLayout gbl = new GridBagLayout();
    Container     cp  = getContentPane();
    cp.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    
    JTextArea scrollText = new JTextArea(bigDepth, bigWidth);
    scrollText.setText(text);
    scrollText.setEditable(false);
    scrollText.setFont(new Font("Courier", Font.PLAIN, 12));
    JScrollPane scrollpane =
      new JScrollPane(scrollText);
      
    // add it to the parent panel
    gbc.gridwidth   = GridBagConstraints.REMAINDER;
    // The scroll pane fills its cell and takes all extra space, so resizing the dialog grows the
    // text area; setConstraints stores a copy, so resetting gbc below leaves it alone.
    gbc.fill        = GridBagConstraints.BOTH;
    gbc.weightx     = 1.0;
    gbc.weighty     = 1.0;
    gbl.setConstraints(scrollpane, gbc);
    // Back to natural size with no weight, so the button panel in the next row keeps its preferred
    // size.
    gbc.fill        = GridBagConstraints.NONE;
    gbc.weightx     = 0.0;
    gbc.weighty     = 0.0;
    cp.add(scrollpane);
      
    // Close buttons
    JPanel buttonPanel = new JPanel();
        
    bClose = new JButton("Close Window");
    bClose.addActionListener(this);
    bClose.setToolTipText("Close Window");
    bClose.setMnemonic('w');
    buttonPanel.add(bClose);
        
    bSave = new JButton("Save To File");
    bSave.setForeground(Color.blue);
    bSave.addActionListener(this);
    bSave.setToolTipText("Save contents to file");
    bSave.setMnemonic('s');
    buttonPanel.add(bSave);
        
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(buttonPanel, gbc);
    cp.add(buttonPanel);
        
    // Cmd menu
    int CMD = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    JMenuBar menuBar = new JMenuBar();
        
    JMenu mFile = new JMenu("File");
    mSave = new JMenuItem("Save As");
    // CMD is the platform menu shortcut modifier, Command on macOS and Ctrl elsewhere.
    mSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, CMD));
    mSave.addActionListener(this);
    mFile.add(mSave);
    
    mClose = new JMenuItem("Close");
    mClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, CMD));
    mClose.addActionListener(this);
    mFile.add(mClose);
    menuBar.add(mFile);
    
    setJMenuBar(menuBar);
    
    // pack() must run before getSize(), or centring would use a size that is not the laid-out one.
    // Example: a 1920x1080 screen and a 700x500 dialog give location (610, 290).
    pack();
    Dimension dd = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dc = getSize();
    setLocation(((dd.width-dc.width)/2),
                ((dd.height-dc.height)/2));
    setResizable(true);
    
  } // end popupBigMessage constructor


  public void actionPerformed(ActionEvent e) {
    Object arg = e.getSource();
    if (arg==bClose || arg==mClose) {
      // Only hides the dialog, while closing it from the title bar disposes it, per
      // DISPOSE_ON_CLOSE.
      setVisible(false);
    }
    else
    if (arg==bSave || arg==mSave) {
      save();
    }
  }


  public void save() {
    // popup a filedialog, and let user choose...
    FileDialog fd 
      = new FileDialog(
          ((JFrame)getParent()), 
          "Save Results to File", 
          FileDialog.SAVE);
    if (saveDir.length()>0) fd.setDirectory(saveDir);
    fd.show();
    String filename;
    // FileDialog is modal, so show() returns only after the user picks a file or cancels;
    // cancelling gives a null name and nothing is written.
    if ((filename = fd.getFile()) != null) {
      saveDir = fd.getDirectory();
      filename = saveDir + filename;
      try (FileWriter fw = new FileWriter(filename)) {
        fw.write(msg, 0, msg.length());
        fw.close();
      }
      catch (IOException ex) {
        JOptionPane.showMessageDialog(this, "IOException: "+filename+" - "+ex,
                                      "Save Results to File", JOptionPane.ERROR_MESSAGE);
      }
    }
  } // end save

  
} // end popupBigMessage class
