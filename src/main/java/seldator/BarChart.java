/*
 * Draws one bar per count on a Swing panel and can write the same drawing to a PNG or JPG file.
 * The constructor scales the counts once so that the tallest bar fills the chart height.
 * paintComponent lays out a title strip, the bars and a row of letter labels from the panel's
 * current size. saveImage repaints that layout onto an off-screen image of the same size before
 * writing it.
 */
package seldator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class BarChart extends JPanel
{

	Font titleFont = new Font("Book Antiqua", Font.BOLD, 15);
	Font labelFont = new Font("Book Antiqua", Font.PLAIN, 10);

	private int[] values;
	private double[] normValues;
	private String[] labels = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private String title;

	private BufferedImage image; // Used when saving image to file.

	/* Constructor */
	public BarChart(int[] values, int alphabetIndex)
	{
		this.values = values;
		title = "Alphabet " + alphabetIndex;
		normValues = normalizeValues();
	}

	/* Normalize counts to be between 0 and 1. */
	public double[] normalizeValues()
	{
		double[] normValues = new double[values.length];
		double largest = 0;
		// The largest count becomes 1.0; counts {2, 4, 8} normalize to {0.25, 0.5, 1.0}.
		for (int i : values)
		{
			if (i > largest)
			{
				largest = i;
			}
		}

		// With no positive count the array stays all zeros, which also avoids dividing by zero,
		// and every bar is then drawn with zero height.
		if (largest == 0)
			return normValues;

		for (int i = 0; i < values.length; i++)
		{
			normValues[i] = values[i] / largest;
		}

		return normValues;
	}

	/*
	 * Have two different panels that use the same class? We'll use a title.
	 */

	/* Main paint method. */
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if ((normValues == null) || (normValues.length == 0))
			return;

		int w = this.getSize().width;
		int h = this.getSize().height;
		int numBars = values.length;
		// Integer division: a 520-pixel panel with 26 bars gives 20 pixels per bar, and any
		// remainder is left empty at the right.
		int barSpaceW = w / numBars;

		/* Get height of font to determine spacing. */
		FontMetrics titleMetrics = g.getFontMetrics(titleFont);
		FontMetrics labelMetrics = g.getFontMetrics(labelFont);
		int titleH = titleMetrics.getHeight() * 2;
		int labelH = labelMetrics.getHeight();

		// The bar area is whatever height is left between the title strip and the label row; for
		// h=400, titleH=40 and labelH=14 it is 346.
		int chartH = h - titleH - labelH;

		g.setFont(titleFont);
		g.drawString(title, (w - titleMetrics.stringWidth(title)) / 2,
				titleMetrics.getHeight());

		g.setFont(labelFont);
		for (int i = 0; i < normValues.length; i++)
		{
			g.setColor(Color.blue);
			// A bar's top is measured down from the top of the bar area, so all bars share one
			// baseline: with chartH=300 and a normalized 0.5, the bar is 150 high and starts at
			// 150+titleH. The 1-pixel offset and the 2-pixel narrower width leave a gap between
			// neighbouring bars.
			g.fillRect(i * barSpaceW + 1, (int) (chartH - normValues[i]
					* chartH)
					+ titleH, barSpaceW - 2, (int) (normValues[i] * chartH));

			g.setColor(Color.black);
			g.drawRect(i * barSpaceW + 1, (int) (chartH - normValues[i]
					* chartH)
					+ titleH, barSpaceW - 2, (int) (normValues[i] * chartH));

			g.drawString(labels[i], i * barSpaceW + (barSpaceW - labelMetrics.stringWidth(labels[i])) / 2, titleH + chartH + labelH);

		}
	}

	// --- Save Image to File --- //
	public void saveImage(String fileName)
	{
		try
		//   1) Create an image of the panel
		//   2) Draw the panel on the image
		//   3) Save the image to file
		{
			Dimension d = this.getSize();
			// The off-screen image is kept between saves and is recreated only when the panel size
			// has changed.
			if ((image == null) || (image.getHeight() != d.height | image.getWidth() != d.getWidth()))
			{
				image = (BufferedImage) this.createImage(d.width, d.height);
			}

			this.paintComponent(image.getGraphics());

			// The extension check is case-sensitive, so a name ending in .PNG falls through to the
			// last branch and gets .png appended.
			if (fileName.endsWith(".png"))
			{
				ImageIO.write(image, "png", new File(fileName));
			}
			else if (fileName.endsWith(".jpg"))
			{
				ImageIO.write(image, "jpg", new File(fileName));
			}
			else
			{
				fileName = fileName + ".png";
				ImageIO.write(image, "png", new File(fileName));
			}

		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "IOException: "+fileName+" - "+e,
					"Save Results to File", JOptionPane.ERROR_MESSAGE);
		}
	}

}
