package seldator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Stack;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

//
// Main window class for crypto stuff.
//
class gui
	extends JFrame
	implements ActionListener {

	static gui me = null;

	// Prog name.
	static final String progName = "SeldaTor";

	// Cipher types.
	private static final int SUBSTITUTION = 0;
	private static final int TRANSPOSITION = 1;
	private static final int PRODUCT = 2;

	// Window dims
	private static final int textWidth=80, textDepth=24, keyWidth=30;

	// Defaults.
	private int cipherType=SUBSTITUTION,
					subsType=1,
					transType=0;

	// Data stack.
	private Stack<String> data = new Stack<String>();
	private boolean dataChanged=false;
	// Debug flag.
	static int debugLevel=0;

	// Help files.
	String aboutFile="about.html",
					helpFile="help.html";
	
	// Menu items.
	private JMenuItem mNew,mOpen,mSave,mQuit,
										mUndo,mCopy,mPaste,mReset,
										mEncrypt,mDecrypt,mSubs, mTrans,
										mFreq,mGraph,mGraphIm,mIC,mKas,mSearch,
										mStat,mStop,mRefmt,mReplace,
										mAbout,mHelp;

	// Radio buttons.
	private JRadioButtonMenuItem mVig, mBeau, mGen,
															 mRow, mCol;
	// Data areas.
	private JTextArea currentData;
	private JTextField tKey;		// User key/keyword.
	private JLabel lStatus;
	
	// Misc.
	private String origdata;		// Original data saved

	// Files.
	String curFileName="",
					readDir="",
					saveDir="";				// Save dialog directory.

	// Permutation search thread.
	analysis a_search=null;

	// Clipboard.
	private Clipboard clipboard;

	//
	// main window constructor.
	//
	public gui() {
		GridBagConstraints c;
		GridBagLayout gbag;
		Container cp;
		JPanel p;

		// me is set first so anal_results can reach this window.
		me = this;

		// Initialise.
		String initText = "";
		String statusText = "SeldaTor Classical Cipher Analysis Program "+
																	seldator.version;
		// The stack starts with one entry and every path keeps at least one, so peek() never finds
		// it empty.
		data.push(initText);
		origdata = initText;
		clipboard = getToolkit().getSystemClipboard();

		setTitle(progName+" "+seldator.version);

		// Get container for adding components.
		cp = getContentPane();
		cp.setLayout(new BorderLayout());

		// Create GridBagLayout and constraints.
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.CENTER;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets=new Insets(3,3,4,4);	// top,left,bottom,right

		// Basic fonts for panel.
		Font plainFont = new Font("Helvetica",Font.BOLD,12);
		Font compFont = new Font("Helvetica",Font.BOLD,14);
		Border b = new EmptyBorder(5,5,5,5);

		// Get accelerator key mask.
		int MASK = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		//
		// Set up menu bar.
		//
		JMenuBar menuBar = new JMenuBar();		// Allocate a menu bar
		JMenu 	fileMenu = new JMenu("File"),
						editMenu = new JMenu("Edit"),
						cipherMenu = new JMenu("Cipher"),
						analMenu = new JMenu("Analysis"),
						helpMenu = new JMenu("Help");

		// File Menu
		mNew = new JMenuItem("New");
		// MASK is the platform menu shortcut modifier, so the same letter works with the usual
		// menu key on each platform.
		mNew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, MASK));
		mNew.addActionListener(this); 
		fileMenu.add(mNew);
		mOpen = new JMenuItem("Open"); 
		mOpen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, MASK));
		mOpen.addActionListener(this); 
		fileMenu.add(mOpen);
		mSave = new JMenuItem("Save As");
		mSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, MASK));
		mSave.addActionListener(this); 
		fileMenu.add(mSave);
		fileMenu.addSeparator();
		mQuit = new JMenuItem("Quit"); 
		mQuit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, MASK));
		mQuit.addActionListener(this); 
		fileMenu.add(mQuit);

		// Edit Menu
		mUndo = new JMenuItem("Undo"); 
		mUndo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, MASK));
		mUndo.addActionListener(this); 
		editMenu.add(mUndo);
		mCopy = new JMenuItem("Copy"); 
		mCopy.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, MASK));
		mCopy.addActionListener(this); 
		editMenu.add(mCopy);
		mPaste = new JMenuItem("Paste"); 
		mPaste.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, MASK));
		mPaste.addActionListener(this); 
		editMenu.add(mPaste);
		editMenu.addSeparator();
		mReset = new JMenuItem("Reset"); 
		mReset.addActionListener(this); 
		editMenu.add(mReset);

		// Cipher Menu
		mEncrypt = new JMenuItem("Encrypt");
		mEncrypt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, MASK));
		mEncrypt.addActionListener(this); 
		cipherMenu.add(mEncrypt);
		mDecrypt = new JMenuItem("Decrypt");
		mDecrypt.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D, MASK));
		mDecrypt.addActionListener(this); 
		cipherMenu.add(mDecrypt);
		cipherMenu.addSeparator();
		// Button group for substitution & transposition
		ButtonGroup grpSubOrTran = new ButtonGroup();
		mSubs = new JMenuItem("Substitution Ciphers");
		// Make it grey-out.
		mSubs.setEnabled(false);
		cipherMenu.add(mSubs);
		mVig = new JRadioButtonMenuItem ("  Vigenere");
		// The cipher items use Shift with the menu key so they do not clash with unshifted
		// shortcuts. Shift+V is not Paste, Shift+C is not Copy and Shift+G is not Graph.
		mVig.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, 
													MASK|KeyEvent.SHIFT_MASK));
		mVig.setSelected(true);
		mVig.addActionListener(this);
		grpSubOrTran.add(mVig);
		cipherMenu.add(mVig);
		mBeau = new JRadioButtonMenuItem ("  Beauford");
		mBeau.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, 
													MASK|KeyEvent.SHIFT_MASK));
		mBeau.addActionListener(this);
		grpSubOrTran.add(mBeau);
		cipherMenu.add(mBeau);
		mGen = new JRadioButtonMenuItem ("  General");
		mGen.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, 
													MASK|KeyEvent.SHIFT_MASK));
		mGen.addActionListener(this);
		grpSubOrTran.add(mGen);
		cipherMenu.add(mGen);
		// Transposition ciphers.
		mTrans = new JMenuItem("Transposition Ciphers");
		// Make it grey-out.
		mTrans.setEnabled(false);
		cipherMenu.add(mTrans);
		mRow = new JRadioButtonMenuItem ("  Row");
		mRow.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 
													MASK|KeyEvent.SHIFT_MASK));
		mRow.addActionListener(this);
		grpSubOrTran.add(mRow);
		cipherMenu.add(mRow);
		mCol = new JRadioButtonMenuItem ("  Column");
		mCol.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, 
													MASK|KeyEvent.SHIFT_MASK));
		mCol.addActionListener(this);
		grpSubOrTran.add(mCol);
		cipherMenu.add(mCol);

		// Analysis menu
		mFreq = new JMenuItem("Frequency"); 
		mFreq.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, MASK));
		mFreq.addActionListener(this); 
		analMenu.add(mFreq);
		mGraph = new JMenuItem("Graph");
		mGraph.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, MASK));
		mGraph.addActionListener(this); 
		analMenu.add(mGraph);
		mGraphIm = new JMenuItem("Graph Image");
		mGraphIm.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, MASK));
		mGraphIm.addActionListener(this); 
		analMenu.add(mGraphIm);
		mIC = new JMenuItem("IC");
		mIC.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, MASK));
		mIC.addActionListener(this); 
		analMenu.add(mIC);
		mKas = new JMenuItem("Kasiski");
		mKas.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, MASK));
		mKas.addActionListener(this); 
		analMenu.add(mKas);
		mReplace = new JMenuItem("Replace Char");
		mReplace.addActionListener(this); 
		analMenu.add(mReplace);
		analMenu.addSeparator();
		mSearch = new JMenuItem("Search");
		mSearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, MASK));
		mSearch.addActionListener(this); 
		analMenu.add(mSearch);
		mStat = new JMenuItem("Search Status");
		mStat.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, MASK));
		mStat.addActionListener(this); 
		analMenu.add(mStat);
		mStop = new JMenuItem("Stop Search");
		mStop.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_PERIOD, MASK));
		mStop.addActionListener(this); 
		analMenu.add(mStop);
		analMenu.addSeparator();
		mRefmt = new JMenuItem("Reformat Data");
		mRefmt.addActionListener(this); 
		analMenu.add(mRefmt);

		// Help Menu
		mAbout = new JMenuItem("About "+progName);
		mAbout.addActionListener(this); 
		helpMenu.add(mAbout);
		mHelp = new JMenuItem(progName+" Help"); 
		// Shift+slash keeps Help apart from Search on plain slash.
		mHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_SLASH, 
													MASK|KeyEvent.SHIFT_MASK));
		mHelp.addActionListener(this); 
		helpMenu.add(mHelp);
		
		//
		// End of menu creation, add to the menu bar and menu bar to JFrame.
		//
		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(cipherMenu);
		menuBar.add(analMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		// Create main panel.
		p = new JPanel();
		gbag = new GridBagLayout();
		p.setLayout(gbag);

		// Create data text area.
		currentData = new JTextArea();
		Font dataFont = new Font("Courier", Font.PLAIN, 12);
		currentData.setLineWrap(false);
		currentData.setEditable(true);
		currentData.setFont(dataFont);
		currentData.setRows(textDepth);
		currentData.setColumns(textWidth);
		currentData.setText(data.peek());

		// Add a scrollpane to it.
		JScrollPane stp = new JScrollPane(currentData);
		
		// Now the text area.
		c.gridwidth=GridBagConstraints.REMAINDER;
		// The scrolled text area takes all extra space when the window grows. fill and weights are
		// reset afterwards so later components keep their preferred size.
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		gbag.setConstraints(stp,c);
		c.fill = GridBagConstraints.NONE;
		c.weightx = 0;
		c.weighty = 0;
		p.add(stp);

		// Key entry.
		JLabel l = new JLabel("Keyword (or phrase):");
		l.setBorder(b);
		l.setFont(plainFont);
		l.setForeground(Color.blue);
		// A width of 1 keeps the label on the same row as the key field, and REMAINDER on the
		// field ends that row.
		c.gridwidth=1;
		gbag.setConstraints(l,c);
		p.add(l);
		tKey = new JTextField(keyWidth);
		tKey.setForeground(Color.blue);
		tKey.setEditable(true);
		tKey.setText("");
		tKey.setToolTipText("Keyword (or phrase) used to en/decrypt data");
		c.gridwidth=GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		gbag.setConstraints(tKey,c); c.fill = GridBagConstraints.NONE;
		p.add(tKey);

		// Add to panel to Frame.
		cp.add("Center",p);

		// Add line of status.
		lStatus = new JLabel(statusText);
		lStatus.setForeground(Color.red);
		cp.add("South",lStatus);

		// set window size appropriately.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Sizing to the screen and then packing leaves the window at its preferred size. The
		// location is computed from that packed size to centre it.
		setSize(d.width,d.height);
		pack();
		Dimension w = getSize();
		setLocation((d.width-w.width)/2, (d.height-w.height)/2);
		setResizable(true);
	}

	//
	// Action event listener. Handles all events.
	//
	public void actionPerformed(ActionEvent e) {

		Object src = e.getSource();

		// The status is cleared first so each message belongs to the current command.
		lStatus.setText("");

		// Get current data, and add it to the stack, if it has
		// changed.
		String curText = currentData.getText();
		// Every command first pushes the window text if it differs from the top of the stack, so
		// typed edits become undo steps and each handler below starts with the top of the stack
		// equal to curText.
		if(!curText.equals(data.peek())) {
			// Add current window contents to data stack.
			data.push(curText);
			dataChanged = true;
			if(debugLevel>0)
				System.err.println("Pushing changed data onto stack.");
		}

		//
		// Handle the menu options.
		//
	
		//
		// Quit.
		//
		if(src == mQuit) {
			if(!dataChangedOK())
				return;
			System.exit(0);

		//
		// New.
		// 
		} else if(src == mNew) {
			if(!dataChangedOK())
				return;
			// New discards all undo history and leaves a single empty entry. Reset then also
			// returns to empty text.
			data = new Stack<String>();
			origdata = "";
			data.push(origdata);
			currentData.setText(data.peek());
			dataChanged = false;
			setTitle(progName);

		//
		// Open (read).
		//
		} else if(src == mOpen) {
			if(!dataChangedOK()) {
				lStatus.setText("Cancelled");
				return;
			} else {
				FileDialog fd = new FileDialog(this,"Open File", FileDialog.LOAD);
				if(readDir.length()>0)
					fd.setDirectory(readDir);
				if(curFileName.length()>0)
					fd.setFile(curFileName);
				fd.show();
				String openName = fd.getFile();
				// getFile() is null when the dialog is cancelled, so nothing is read and the
				// cursor is never changed.
				if(openName != null) {
					// Create file name and directory.
					readDir = fd.getDirectory();
					String fName = readDir+openName;
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// Do the read.
					File file = new File(fName);
					String fileText = "";
					lStatus.setText("Read text from file '"+fName+"'.");
					try (FileReader fr = new FileReader(file)) {
						int len = (int)file.length();
						char [] fileData = new char[len];
						// len counts bytes, so a file with multi-byte characters holds fewer chars.
						int n = 0, got;
						while(n < len && (got = fr.read(fileData,n,len-n)) > 0)
							n += got;
						fileText = new String(fileData,0,n);
						// Copy from file into buffer.
						currentData.setText(fileText);
						// A file read starts fresh history with the file contents as the only
						// entry and as the text Reset returns to.
						data = new Stack<String>();
						origdata = fileText;
						data.push(fileText);
						setTitle(progName+" - "+openName);
						curFileName = openName;
						lStatus.setText("Read text from file '"+fName+"'.");
					} catch(FileNotFoundException fne) {
						lStatus.setText("File Not Found: "+fName+" - "+fne);
					} catch(IOException ioe) {
						lStatus.setText("IOException: "+fName+" - "+ioe);
					}
					// Report to debug info.
					if(debugLevel>0) {
						System.err.println("Read text from file ["+fName
									+ "] and reset data stack.");
					}
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}

		//
		// Save (write).
		//
		} else if(src == mSave) {
			// Save the current data in the stack.
			FileDialog fd = new FileDialog(this,"Save File", FileDialog.SAVE);
			// Until the first save, the save dialog opens in the last read directory.
			if(saveDir.length()==0)
				saveDir = readDir;
			if(saveDir.length()>0) {
				fd.setDirectory(saveDir);
			}
			if(curFileName.length()>0)
				fd.setFile(curFileName);
			fd.show();
			String saveName = fd.getFile();
			if(saveName != null) {
				// Create file name and directory.
				saveDir = fd.getDirectory();
				String fName = saveDir+saveName;
				try (FileWriter fw = new FileWriter(fName)) {
					// The text written is curText, the window contents when the menu item fired.
					// It has already been pushed above if it changed.
					fw.write(curText,0,curText.length());
					fw.close();
					curFileName = saveName;
					lStatus.setText("Saved text to file '"+fName+"'.");
					// The changed flag is cleared only after a successful write, so a failed save
					// still prompts before New, Open or Quit.
					dataChanged = false;
				} catch(IOException ioe) {
					lStatus.setText("IOException: "+fName+" - "+ioe);
				}
				setTitle(progName+" - "+saveName);
				// Report to debug info.
				if(debugLevel>0) {
					System.err.println("Saved text to file ["+fName+"].");
				}
			}

		//
		// Undo.
		//
		} else if(src == mUndo) {
			// The bottom entry (origdata, or the empty starting text) is never popped. If the pop
			// would empty the stack it is pushed back, so peek() below always has an entry.
			if(!data.empty()) {
				String r = data.pop(); // Pop top data element.
				if(data.empty()) {
					data.push(r);		// Replace original.
					dataChanged = false;
					lStatus.setText("Can't undo any further!");
				}
				currentData.setText(data.peek());
			}

		//
		// Copy and Paste. Note if selected
		// text is null, we don't copy!
		//
		} else if(src == mCopy) {
			String copied = currentData.getSelectedText();
			if(copied==null)
				return;
			StringSelection selection = new StringSelection(copied);
			clipboard.setContents(selection,selection);
		} else if(src == mPaste) {
			Transferable clipboardContent = clipboard.getContents(clipboard);
			if(clipboardContent==null)
				return;
			try {
				if(clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					String tempText = (String)clipboardContent.
										getTransferData(DataFlavor.stringFlavor);
					if(tempText != null) {
						currentData.replaceSelection(tempText);
						tempText = currentData.getText();
						// The pasted result is pushed at once. The next command then finds the
						// window equal to the top of the stack and does not push it again.
						data.push(tempText);
						dataChanged = true;
					} else {
						return;
					}
				} else {
					return;
				}
			} catch(Exception eee) {
				lStatus.setText("Paste failed - "+eee);
			}

		//
		// Reset.
		//
		} else if(src == mReset) {
			// Reset drops all history and goes back to the text last opened, or to empty text
			// after New or at start-up.
			data = new Stack<String>();
			data.push(origdata);
			dataChanged = false;
			currentData.setText(data.peek());

		//
		// Encrypt.
		//
		} else if(src == mEncrypt) {
			String key = tKey.getText();
			if(key.length()==0) {
				lStatus.setText("Please specify the key to use.");
				return;
			}
			// Try and do the encrypt.
			if(cipherType == SUBSTITUTION) {
				curText = substitution.crypt(curText,key,
												subsType, 0);
				if(substitution.errMsg != null) {
					lStatus.setText(substitution.errMsg);
				} else {
					lStatus.setText("Encrypted data using "+
										substitution.mapType[subsType]+
										" substitution with key '"+key+"'.");
				}
			} else if(cipherType == TRANSPOSITION) {
				curText = transposition.crypt(curText,key,
												transType, 0);
				if(transposition.errMsg != null) {
					lStatus.setText(transposition.errMsg);
				} else {
					lStatus.setText("Encrypted data using "+
										transposition.mapType[transType]+
										" transposition with key '"+key+"'.");
				}
			}
			// Update contents.
			data.push(curText);
			currentData.setText(curText);
			dataChanged = true;

		//
		// Decrypt.
		//
		} else if(src == mDecrypt) {
			String key = tKey.getText();
			if(key.length()==0) {
				lStatus.setText("Please specify the key to use.");
				return;
			}
			// Try and do the decrypt.
			if(cipherType == SUBSTITUTION) {
				curText = substitution.crypt(curText,key,
												subsType, 1);
				if(substitution.errMsg != null) {
					lStatus.setText(substitution.errMsg);
				} else {
					lStatus.setText("Decrypted data using "+
										substitution.mapType[subsType]+
										" substitution with key '"+key+"'.");
				}
			} else if(cipherType == TRANSPOSITION) {
				curText = transposition.crypt(curText,key,
												transType, 1);
				if(transposition.errMsg != null) {
					lStatus.setText(transposition.errMsg);
				} else {
					lStatus.setText("Decrypted data using "+
										transposition.mapType[transType]+
										" transposition with key '"+key+"'.");
				}
			}
			// Update contents.
			data.push(curText);
			currentData.setText(curText);
			dataChanged = true;
		//
		// Cipher type selection.
		//
		} else if(src == mVig) {
			// subsType indexes substitution.mapType: 1 Vigenere, 2 Beauford, 0 General. The
			// default subsType of 1 matches mVig being selected at start-up.
			cipherType = SUBSTITUTION; subsType = 1;
			lStatus.setText("Selected Substitution.VIGENERE type cipher.");
		} else if(src == mBeau) {
			cipherType = SUBSTITUTION; subsType = 2;
			lStatus.setText("Selected Substitution.BEAUFORD type cipher.");
		} else if(src == mGen) {
			cipherType = SUBSTITUTION; subsType = 0;
			lStatus.setText("Selected Substitution.GENERAL type cipher.");
		} else if(src == mRow) {
			// transType indexes transposition.mapType: 0 row, 1 column.
			cipherType = TRANSPOSITION; transType = 0;
			lStatus.setText("Selected transposition.ROW type cipher.");
		} else if(src == mCol) {
			cipherType = TRANSPOSITION; transType = 1;
			lStatus.setText("Selected transposition.COLUMN type cipher.");
	
		//
		// Frequency Count.
		//
		} else if (src == mFreq) {
			// Check for data first.
			if(curText.length()==0) {
				lStatus.setText("Please enter data to analyse.");
				return;
			}
			// Prompt for # alphabets.
			String r = promptfor("Number of Alphabets to Count","Frequency Count");
			int numA;
			try { numA = Integer.parseInt(r.trim());
			} catch(Exception ex) {
				lStatus.setText("Please specify a number of alphabets to analyse.");
				return;
			}
			// Do analysis.
			int freqs[][] = analysis.freqCount(curText,numA);
			// freqs has one row per alphabet, and each row's columns map to letters from 'A'.
			// Column 0 prints as 'A' and column 25 as 'Z'.
			int totals[] = new int[freqs.length];
			// Format it as a string.
			r = "Character Frequencies Counts over "+numA+ " alphabets.\n\n"+
						"Alpha:\t";
			int i,j;
			for(i=0;i<freqs.length;i++)
				r = r+i+"\t";
			r = r+"\n\n";
			for(i=0;i<freqs.length;i++)
				totals[i] = 0;
			// The table is one line per letter with one column per alphabet. For 2 alphabets the
			// header is "Alpha:\t0\t1\t", and the last line holds each alphabet's total.
			for(j=0;j<freqs[0].length;j++) {
				r = r+(char)(j+'A')+"\t";
				for(i=0;i<freqs.length;i++) {
					r = r+freqs[i][j]+"\t";
					totals[i] += freqs[i][j];
				}
				r += "\n";
			}
			r += "TOTALS\t";
			for(i=0;i<freqs.length;i++)
				r = r + totals[i]+"\t";
			r += "\n";
			// Pop it up.
			new popupBigMessage(this,r).show();

		//
		// Frequency Graph.
		//
		} else if (src == mGraph) {
			// Check for data first.
			if(curText.length()==0) {
				lStatus.setText("Please enter data to analyse.");
				return;
			}
			// Prompt for # alphabets.
			String r = promptfor("Number of Alphabets to Graph","Frequency Graph");
			int numA;
			try { numA = Integer.parseInt(r.trim());
			} catch(NumberFormatException ex) {
				lStatus.setText("Please specify number of alphabets to graph.");
				return;
			}

			// Do analysis.
			int freqs[][] = analysis.freqCount(curText,numA);

			// Draw the following 'graph':
			// *
			// * 
			// * * *                * *
			// * * * * * * * * * *  * * * * * * * * *
			// A B C D E F G H I J  K L M N O P Q R S
			//
			// Top of the graph is the number of letters with highest
			// frequency count.
			String out = "Graphing Frequency Counts for " +
										numA + " alphabets.\n\n";
			int i,j,k;	// j is up and down the alphabet rows, k is any element of it
			for(i=0;i<freqs.length;i++) {
				out = out + "Graphing alphabet " + i + "\n\n";
				int mxFreq = 0;
				for(k=0;k<freqs[i].length;k++) {
					if(freqs[i][k]>mxFreq)
						mxFreq = freqs[i][k];	// Update highest
				}
				// Plot graph then...
				for(j=mxFreq;j>0;j--) {
					for(k=0;k<freqs[i].length;k++) {
						if(freqs[i][k]>=j)
							out += "* ";
						else
							out += "  ";
					}
					out += "\n";
				}
				// Do alphabet letters.
				for(k=0;k<freqs[i].length;k++) {
					// Each letter takes two characters, matching the "* " and "  " cells above it.
					out = out + (char)(k+'A')+" ";
				}
				out += "\n\n";
			}
			out += "\n";
			// Pop it up.
			new popupBigMessage(this,out).show();

		//
		// Frequency Graph Image.
		//
		} else if (src == mGraphIm) {

			// Check for data first.
			if(curText.length()==0) {
				lStatus.setText("Please enter data to analyse.");
				return;
			}
			// Prompt for # alphabets.
			String r = promptfor("Number of Alphabets to Count","Frequency Graph");
			int numA;
			try { numA = Integer.parseInt(r.trim());
			} catch(Exception ex) {
				lStatus.setText("Please specify a number of alphabets to analyse.");
				return;
			}

			// Do analysis.
			int freqs[][] = analysis.freqCount(curText,numA);

			// Graph it.
			// Bar graph drawn using BarChart object.
			BarChart b[] = new BarChart[numA];
			int i;
			// One chart is built per alphabet, reading freqs rows 0 to numA-1.
			for(i=0;i<numA;i++) {
				b[i] = new BarChart(freqs[i],i);
			}
			PopupGraph pg = new PopupGraph(this, b);
			pg.setVisible(true);

		//
		// IC
		//
		} else if (src == mIC) {
			// Check for data first.
			if(curText.length()==0) {
				lStatus.setText("Please enter data to analyse.");
				return;
			}
			// Prompt for # alphabets.
			String r = promptfor("Number of Alphabets to Compute IC on","IC Calculation");
			int numA;
			try { numA = Integer.parseInt(r.trim());
			} catch(NumberFormatException ex) {
				lStatus.setText("Please specify number of alphabets to analyse.");
				return;
			}
			// If number of alphabets is 1 then IC should
			// be the same as 'normal' IC.
			if(numA==1) {
				float[] icr = analysis.calcIC(curText,1);
				lStatus.setText("IC is "+icr[0]);
				return;
			}
			float[] ics = analysis.calcIC(curText, numA);
			int i;
			float ict=0;
			String outs="Computing IC values over "+numA+" alphabets.\n\n";
			for(i=0; i<numA; i++) {
				ict += ics[i];
				outs += "IC ["+i+"] is "+ics[i]+"\n";
			}
			// The average is the plain mean of the per-alphabet values. For 0.06 and 0.04 it is
			// 0.05.
			outs += "\n\nAverage is: "+(ict/numA);
			lStatus.setText("Average IC is "+(ict/numA));
			new popupBigMessage(this,outs).show();

		//
		// Kasiski
		//
		} else if (src == mKas) {
			// Check for data first.
			if(curText.length()==0) {
				lStatus.setText("Please enter data to analyse.");
				return;
			}
			// Prompt for word length.
			String r = promptfor("Word length to compute Kasiski for","Kasiski");
			int kWordLen;
			try { kWordLen = Integer.parseInt(r.trim());
			} catch(NumberFormatException ex) {
				lStatus.setText("Please specify the word length to compute kasiski with.");
				return;
			}
			String kasiski = "Kasiski search for repeated strings of size "+kWordLen+".\n\n";
			kasiski += analysis.kasiski(curText,kWordLen);
			new popupBigMessage(this,kasiski).show();

		//
		// Replace character.
		//
		} else if (src == mReplace) {
			// Get character to replace.
			String r = promptfor("Enter character to change from:","Replace");
			if(r.length() == 0) {
				lStatus.setText("Please enter character to change from.");
				return;
			}
			// Only the first character of the answer is used, so "abc" replaces 'a'. A cancelled
			// prompt gives "" and is rejected above.
			char toReplace=r.charAt(0);
			// Get character to change to.
			r = promptfor("Enter character to change to:","Replace");
			if(r.length() == 0) {
				lStatus.setText("Please enter character to change to.");
				return;
			}
			char changeTo=r.charAt(0);
			// Do change.
			String newText = curText.replace(toReplace,changeTo);

			// Display new text and update stack.
			data.push(newText);
			currentData.setText(newText);
			dataChanged = true;
			lStatus.setText("Replaced '"+toReplace+"' with '"+changeTo+"'.");

		//
		// Search for transposition type.
		//
		} else if (src == mSearch) {
			// Check that we have a transposition cipher type first!
			if(cipherType != TRANSPOSITION) {
				lStatus.setText("Please select a transposition cipher type first!");
				return;
			}
			// Check for an analysis already running.
			if(a_search != null) {
				lStatus.setText("An analysis is already running, please wait for it to finish!");
				return;
			}
			// Get permutation size to use.
			String r = promptfor("Enter size of permutation to search:","Search");
			int permSize;
			try { permSize = Integer.parseInt(r.trim());
				if(permSize < 1) throw new NumberFormatException();
			} catch(Exception ex) {
				lStatus.setText("Please enter a size of permutation to search.");
				return;
			}
			// Get regular expression to use in search.
			String word = promptfor("Enter regular expression to use in search (leave blank if none):","Search");
			a_search = new analysis(analysis.TRANSPOSITION, curText,
					permSize, word, transType);
			// The search runs off the event thread. Its results come back through anal_results.
			Thread t = new Thread(a_search); // Start search thread.
			t.start();
			lStatus.setText("Permatation search started and may take some time! Results will popup when done.");

		//
		// Check on search status, stop the search, or reformat the data.
		//
		} else if (src == mStat) {
			if(a_search != null)
				lStatus.setText(a_search.status());
			else
				lStatus.setText("There is no analysis running to check!");
		} else if (src == mStop) {
			if(a_search != null) {
				lStatus.setText("Stopping search.");
				a_search.stop_search = true;
			} else
				lStatus.setText("There is no analysis running to stop!");

		} else if (src == mRefmt) {
			// Get blocksize and number of blocks per line.
			String r = promptfor("Enter blocksize to use:","Reformat");
			String s = promptfor("Enter block/line to use:","Reformat");
			int blockSize, blocksPerLine;
			try {
				blockSize = Integer.parseInt(r.trim());
				blocksPerLine = Integer.parseInt(s.trim());
			} catch(Exception ex) {
				lStatus.setText("Please specify valid blocksize and number of blocks to use.");
				return;
			}
			String newText = transposition.reformat(curText,blockSize,blocksPerLine);

			// Show on screen and record in data stack.
			data.push(newText);
			currentData.setText(newText);
			dataChanged = true;
			lStatus.setText("Reformat with blocksize "+blockSize+" of "+
						blocksPerLine+"per line.");

		//
		// About and Help popup menus.
		//
		} else if (src == mAbout) {
				new popupHelp(aboutFile).show();
		} else if (src == mHelp) {
				new popupHelp(helpFile).show();

		//
		// Shouldn't get here!
		//
		} else {
			// This branch is reached only by a source with no branch above.
			String cmd = e.getActionCommand();
			lStatus.setText("Internal Error! No handler for "+cmd);
		}
	}

	//
	// Check data has changed, and if so prompt user for the
	// destruction they are about to cause...
	//
	public boolean dataChangedOK() {
		if(dataChanged) {
			// Anything other than OK returns false, including Cancel or closing the dialog.
			int r = JOptionPane.showConfirmDialog(null, 
						"The data contents have changed - do you really wish to proceed?",
						"Changed Data!", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE);
			if(r!=JOptionPane.OK_OPTION)
				return false;
		}
		return true;
	}

	//
	// Simple one line prompter for information.
	//
	public String promptfor(String s, String title) {
		String v = JOptionPane.showInputDialog(null, s, title, 
				JOptionPane.PLAIN_MESSAGE);
		// A cancelled dialog returns "" rather than null. Callers can then call trim() or length()
		// without a null check, but cancel looks the same as blank input.
		if(v == null)
			return "";
		return v;
	}

	//
	// Just display status.
	//
	public void status(String s) {
		lStatus.setText(s);
	}

	//
	// Display results from an analysis.
	//
	public static void anal_results(String r) {
		// This static entry point routes results to the window set up in the constructor. With no
		// window it prints to standard output instead.
		if(gui.me != null) {
			gui.me.schedBM(r);
		} else {
			System.out.println(r);
		}
	}

	//
	// Schedule a big message popup on the event thread.
	//
	synchronized public void schedBM(String msg) {
		// Swing components should be created and changed on the event dispatch thread. a_search is
		// also cleared there, the same thread on which actionPerformed checks it.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					new popupBigMessage(gui.this,msg).show();
					gui.this.a_search = null;
				}
			}
		);
	}
}
