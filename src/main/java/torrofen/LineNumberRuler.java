/*
 * Draws line numbers in a gutter beside a JTextArea. It takes the area's font metrics once, at
 * construction. It repaints and resizes through PanelRepaintDocumentListener and
 * PanelResizeListener. It paints only the lines inside the clip. Its width comes from the digit
 * count of the last line number, and its height matches the text area.
 */
package torrofen;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.text.Document;
import javax.swing.text.Element;

final class LineNumberRuler extends JComponent {
	private final JTextArea textArea;
	private final FontMetrics metrics;
	private final int topInset;
	private final int ascent;
	private final int lineHeight;
	
	public LineNumberRuler(JTextArea textArea){
		this.textArea = textArea;
		this.metrics = this.getFontMetrics(this.textArea.getFont());
		this.lineHeight = this.metrics.getHeight();
		this.ascent = this.metrics.getAscent();
		this.topInset = this.textArea.getInsets().top;

		// モデルの変更をリスンし、自身の再描画やサイズ変更を促す
		this.textArea.getDocument().addDocumentListener(new PanelRepaintDocumentListener(this));

		this.textArea.addComponentListener(new PanelResizeListener(this));

		this.setBorder(BorderFactory.createMatteBorder(0,0,0,1,Color.GRAY));
		this.setOpaque(true);
		this.setBackground(Color.WHITE);
		this.setForeground(Color.lightGray);
	}
	
	private int computeGutterWidth(){
		Document doc = this.textArea.getDocument();
		Element rootElement = doc.getDefaultRootElement();
		int lineCount = rootElement.getElementIndex(doc.getLength());
		// At least three digit widths are reserved for the last line number, plus 10 px of margin.
		// For example, index 999 (line 1000) gets four widths.
		int digits = Math.max(3, String.valueOf(lineCount + 1).length());
		final String sampleDigit = "0";
		return 10+digits*this.metrics.stringWidth(sampleDigit);
	}
	
	/**
	 * Maps a y coordinate to a line index. It converts the point at x 0 into a document offset and
	 * finds the element that holds that offset.
	 */
	private int lineAt(int y){
		Document doc = this.textArea.getDocument();
		Element rootElement = doc.getDefaultRootElement();
		return rootElement.getElementIndex(this.textArea.viewToModel(new Point(0, y)));
	}
	
	public final Dimension getPreferredSize(){
		return new Dimension(this.computeGutterWidth(), this.textArea.getHeight());
	}
	
	public final void paintComponent(Graphics g){
		Rectangle clip = g.getClipBounds();
		g.setColor(this.getBackground());
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
		g.setColor(this.getForeground());
		// The clip y is shifted by the top inset so that lines are looked up in text coordinates.
		int start = clip.y - this.topInset;
		int currentLine = this.lineAt(start);
		int endLine = this.lineAt(start+clip.height);
		int y = this.topInset-this.lineHeight+this.ascent+currentLine*this.lineHeight;
		for (int line=currentLine;line<=endLine;line++){
			String number = String.valueOf(line+1);
			int stringWidth = this.metrics.stringWidth(number);
			// Numbers are right-aligned 5 px from the gutter's right edge.
			int x = this.computeGutterWidth() - 5 - stringWidth;
			y += this.lineHeight;
			g.drawString(number, x, y);
		}
	}
}
