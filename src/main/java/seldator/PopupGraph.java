/*
 * Shows a set of BarChart panels in a non-modal dialog, one tab per chart, and saves the chart in
 * the selected tab as an image. Close and save can each be reached by a button or by a menu item,
 * and all four go through actionPerformed. The last directory chosen for saving is held in a
 * static field, so every dialog of this kind shares it.
 */
package seldator;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FilenameFilter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

public class PopupGraph extends JDialog implements ActionListener
{
	private JMenuItem mClose;
	private JMenuItem mSave;

	private JButton bClose;
	private JButton bSave;

	/**
	 * Empty until the first confirmed save; after that, each new file dialog opens in that
	 * directory.
	 */
	private static String saveDir = "";

	private JTabbedPane tabbedPane;

	public PopupGraph(JFrame parent, BarChart[] charts)
	{
		super(parent, "SeldaTor Results", false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		GridBagLayout gridbag = new GridBagLayout();
		Container contentPane = this.getContentPane();
		contentPane.setLayout(gridbag);

		// --- Result charts --- //
		tabbedPane = new JTabbedPane();
		// The charts area starts at the parent frame's size, and pack below sizes the dialog
		// around it.
		tabbedPane.setPreferredSize(parent.getSize());

		for (int i = 0; i < charts.length; i++)
		{
			tabbedPane.add("Alphabet " + i, charts[i]);
			// Tab i gets the digit key i as its mnemonic.
			tabbedPane.setMnemonicAt(i, KeyEvent.VK_0 + i);
		}

		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		// The tabbed pane takes all extra space when the dialog is resized; the constraints are
		// reset below so that the button row keeps its natural size.
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1.0;
		c.weighty = 1.0;
		gridbag.setConstraints(tabbedPane, c);
		contentPane.add(tabbedPane, c);

		c.fill = GridBagConstraints.NONE;
		c.weightx = 0.0;
		c.weighty = 0.0;

		// --- Buttons ---//
		JPanel buttonPane = new JPanel();

		bClose = new JButton("Close Window");
		bClose.addActionListener(this);
		bClose.setToolTipText("Close Window");
		bClose.setMnemonic(KeyEvent.VK_W);
		buttonPane.add(bClose);

		bSave = new JButton("Save To File");
		bSave.setForeground(Color.blue);
		bSave.addActionListener(this);
		bSave.setToolTipText("Save contents to file");
		bSave.setMnemonic(KeyEvent.VK_S);
		buttonPane.add(bSave);

		c.gridwidth = GridBagConstraints.REMAINDER;
		gridbag.setConstraints(buttonPane, c);
		contentPane.add(buttonPane, c);

		// --- Menu Items ---//
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		JMenuBar menubar = new JMenuBar();
		JMenu menu = new JMenu("File");

		mSave = new JMenuItem("Save As");
		mSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, mask));
		mSave.addActionListener(this);
		menu.add(mSave);

		mClose = new JMenuItem("Close");
		mClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, mask));
		mClose.addActionListener(this);
		menu.add(mClose);

		menubar.add(menu);
		setJMenuBar(menubar);

		this.pack();

		/*
		 * Locate the popup window in the center of the screen regardless of the
		 * position of the parent frame.
		 */
		Toolkit kit = Toolkit.getDefaultToolkit();
		// Centring needs the packed size, so it must follow pack().
		Dimension screenSize = kit.getScreenSize();
		Dimension frameSize = this.getSize();
		this.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);

		this.setResizable(true);
	}

	/** React to action */
	public void actionPerformed(ActionEvent event)
	{
		Object target = event.getSource();
		if (target == bClose || target == mClose)
		{
			// Close only hides the dialog; it is disposed only when it is closed from its window
			// frame.
			setVisible(false);
		}
		else if (target == bSave || target == mSave)
		{
			this.save();
		}
	}

	// --- Save results to file --- //
	public void save()
	{

		FileDialog fd = new FileDialog((JFrame) this.getParent(),
				"Save Results to File", FileDialog.SAVE);

		// If we had a previous dir, set it.
		if (saveDir.length() > 0) fd.setDirectory(saveDir);

		fd.setFilenameFilter(new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				// Case of the name can be different on some systems.
				name = name.toLowerCase();

				// The name was lowercased first, so names ending in .PNG or .Jpg are listed as
				// well.
				if (name.endsWith(".png") || name.endsWith(".jpg"))
				{
					return true;
				}
				else
				{
					return false;
				}

			}
		});

		fd.setVisible(true); // Blocks

		String file;
		// getFile returns null when the user cancels; then nothing is saved and the remembered
		// directory is kept.
		if ((file = fd.getFile()) != null)
		{
			saveDir = fd.getDirectory();
			// The directory from the dialog is joined directly to the file name. Only charts are
			// added as tabs, so the selected tab is a BarChart, and saveImage picks the format
			// from the extension.
			String absFile = saveDir + file;

			((BarChart) tabbedPane.getSelectedComponent()).saveImage(absFile);

		}
	}

}
