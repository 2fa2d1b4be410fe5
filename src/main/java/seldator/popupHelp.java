/*
 * Shows an HTML help page, found on the class path, in a read-only scrolling pane inside a
 * non-modal dialog that is centred on the screen. The Close button and the File > Close menu item
 * both send their events to actionPerformed, which hides the dialog.
 */
package seldator;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

// popup help page
class popupHelp extends JDialog implements ActionListener {
  
  /**
   * Page area size in pixels.
   */
  private static final int helpWidth = 600, helpDepth = 450;
  private JMenuItem  mClose;
  private JButton    bClose;
  
  /**
   * Shows the HTML page of that name, loaded from the class path beside this class.
   */
  public popupHelp(String file) {
    // No parent, and non-modal, so the main window stays usable while help is open.
    super((JFrame)null, "SeldaTor Help", false);
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    
    GridBagLayout gbl = new GridBagLayout();
    Container     cp  = getContentPane();
    cp.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    
    JEditorPane page = new JEditorPane();
    page.setEditable(false);
    try {
      // A relative name is looked up in this class's package, and a name starting with "/" is
      // looked up from the class path root.
      page.setPage(popupHelp.class.getResource(file));
    }
    catch (IOException ex) {
      page.setText("Unable to show help page "+file+" - "+ex);
    }
    JScrollPane scrollpane =
      new JScrollPane(page);
    scrollpane.setPreferredSize(new Dimension(helpWidth, helpDepth));
      
    // add it to the parent panel
    gbc.gridwidth   = GridBagConstraints.REMAINDER;
    // The fill and the weights of 1 give the scroll pane all extra space when the dialog is
    // resized.
    gbc.fill        = GridBagConstraints.BOTH;
    gbc.weightx     = 1.0;
    gbc.weighty     = 1.0;
    gbl.setConstraints(scrollpane, gbc);
    // These are reset before the button panel is added, so the panel keeps its natural size.
    gbc.fill        = GridBagConstraints.NONE;
    gbc.weightx     = 0.0;
    gbc.weighty     = 0.0;
    cp.add(scrollpane);
      
    // Close button
    JPanel buttonPanel = new JPanel();
        
    bClose = new JButton("Close Window");
    bClose.addActionListener(this);
    bClose.setToolTipText("Close Window");
    bClose.setMnemonic('w');
    buttonPanel.add(bClose);
        
    // REMAINDER puts the button panel on its own row below the page.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbl.setConstraints(buttonPanel, gbc);
    cp.add(buttonPanel);
        
    // Cmd menu
    int CMD = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    JMenuBar menuBar = new JMenuBar();
        
    JMenu mFile = new JMenu("File");
    mClose = new JMenuItem("Close");
    // The mask is the platform's menu shortcut key, so the shortcut is Command-W on macOS and
    // Ctrl-W elsewhere.
    mClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, CMD));
    mClose.addActionListener(this);
    mFile.add(mClose);
    menuBar.add(mFile);
    
    setJMenuBar(menuBar);
    
    pack();
    // pack must run first so getSize returns the real size. Example: a 1920-pixel-wide screen and
    // a 620-pixel-wide dialog give x = 650.
    Dimension dd = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension dc = getSize();
    setLocation(((dd.width-dc.width)/2),
                ((dd.height-dc.height)/2));
    setResizable(true);
    
  } // end popupHelp constructor


  public void actionPerformed(ActionEvent e) {
    Object arg = e.getSource();
    // Only these two sources hide the dialog. Any other source does nothing.
    if (arg==bClose || arg==mClose) {
      setVisible(false);
    }
  }

  
} // end popupHelp class
