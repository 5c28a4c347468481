/*
 * Validates the NC settings form, then appends one brace-delimited NC program entry to the NC
 * program area. The entry is built from the combos, the fields and the approach text, and the view
 * then scrolls to its first line and places the caret there. Each failed check shows a message and
 * returns before anything is written.
 */
package torrofen;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * NCプログラムエントリ追加動作リスナ.
 */
final class ProcessEntryListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	ProcessEntryListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * イベント処理.
	 * @param evt イベント情報
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		// An empty combo entry counts as not chosen.
		if (owner.machiningMethodCombo.getSelectedItem().equals("")) {
			owner.showDialog("加工方法が選択されていません",
					"NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
		if (owner.finishCountCombo.getSelectedItem().equals("")) {
			owner.showDialog("仕上げ回数が選択されていません",
					"NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
		// Only the condition field matching the chosen finish count is required; for example, a
		// count of 3 requires only the third field, though all four are written.
		if (owner.finishCountCombo.getSelectedItem().equals("1")
				&& owner.firstConditionField.getText().equals("")) {
			owner.showDialog("1ST加工条件が選択されていません",
					"NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
		if (owner.finishCountCombo.getSelectedItem().equals("2")
				&& owner.secondConditionField.getText().equals("")) {
			owner.showDialog("2ND加工条件が選択されていません",
					"NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
		if (owner.finishCountCombo.getSelectedItem().equals("3")
				&& owner.thirdConditionField.getText().equals("")) {
			owner.showDialog("3RD加工条件が選択されていません",
					"NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
		if (owner.finishCountCombo.getSelectedItem().equals("4")
				&& owner.fourthConditionField.getText().equals("")) {
			owner.showDialog("4TH加工条件が選択されていません",
					"NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
		// The bridge cut condition and the start file are required whatever the finish count.
		if (owner.bridgeCutConditionField.getText().equals("")) {
			owner.showDialog("Bridge cut加工条件が選択されていません",
					"NCプログラム設定", 10, 80, "msg_mode");
			return;
		}
		if (owner.startFileField.getText().equals("")) {
			owner.showDialog("スタートファイルが選択されていません",
					"NCプログラム設定", 10, 80, "msg_mode");
			return;
		}

		Toolkit.getDefaultToolkit().beep();

		// Tabs in the approach text become three spaces, the indentation the record appenders use.
		// The entry ends with "};", and a separator is added when it is appended.
		final String ncstring = "{" + Torrofen.lineSeparator + "memo:" + Torrofen.lineSeparator + "origin:"
				+ Torrofen.lineSeparator + "mtype:"
				+ owner.machiningMethodCombo.getSelectedItem() + Torrofen.lineSeparator
				+ "mnum:" + owner.finishCountCombo.getSelectedItem() + Torrofen.lineSeparator
				+ "color1:" + owner.color1Field.getText() + Torrofen.lineSeparator
				+ "color2:" + owner.color2Field.getText() + Torrofen.lineSeparator
				+ "color3:" + owner.color3Field.getText() + Torrofen.lineSeparator
				+ "color4:" + owner.color4Field.getText() + Torrofen.lineSeparator
				+ "color5:" + owner.color5Field.getText() + Torrofen.lineSeparator
				+ "color6:" + owner.color6Field.getText() + Torrofen.lineSeparator
				+ "S:" + owner.startFileField.getText() + Torrofen.lineSeparator
				+ "1:" + owner.firstConditionField.getText() + Torrofen.lineSeparator
				+ "2:" + (owner.secondConditionField.getText()) + Torrofen.lineSeparator
				+ "3:" + (owner.thirdConditionField.getText()) + Torrofen.lineSeparator
				+ "4:" + (owner.fourthConditionField.getText()) + Torrofen.lineSeparator
				+ "B:" + (owner.bridgeCutConditionField.getText()) + Torrofen.lineSeparator
				+ "set:" + Torrofen.lineSeparator
				+ owner.approachArea.getText().replace("\t", "   ") + "};";

		// Counts the line separators present before appending, blank lines included; the new
		// record starts on the line after the last separator.
		final StringTokenizer st = new StringTokenizer(owner.ncProgramArea
				.getText(), Torrofen.lineSeparator, true);
		int count = 0;
		while (st.hasMoreTokens()) {
			if (st.nextToken().equals(Torrofen.lineSeparator))
				count++;
		}

		owner.ncProgramArea.append(ncstring + Torrofen.lineSeparator);

		/* Update the caret */
		final Document doc = owner.ncProgramArea.getDocument();
		final Element root = doc.getDefaultRootElement();
		try {
			// Root elements are lines, so index count is the entry's first line; for example, two
			// separators before it give element 2.
			final Element line = root.getElement(count);
			Rectangle lastline = owner.ncProgramArea
				.modelToView(line.getStartOffset());
			// The rectangle is made as tall as the visible viewport, so scrolling brings the
			// entry's first line toward the top of the view.
			lastline.setSize(10, owner.ncProgramScrollPane.getViewport()
					.getViewRect().height);
			owner.ncProgramArea.scrollRectToVisible(lastline);
			owner.ncProgramArea.setCaretPosition(line.getStartOffset());
		} catch (BadLocationException ex) {
		}

	}
}
