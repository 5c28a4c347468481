/*
 * Appends an stype 5 record to the approach text that reuses the sq_no of the last record already
 * there and, where possible, its bcut value. If no layer is entered, the owner first lets the user
 * choose one. Nothing is appended while the approach text or the layer field is still empty.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * レコード追加ボタンクリックリスナ.  
 */
final class AppendShapeRecordListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	AppendShapeRecordListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		if (owner.layerField.getText().length() <= 0) {
			owner.chooseLayer();
		}
		Toolkit.getDefaultToolkit().beep();

		if ((owner.approachArea.getText().length() > 0)
				&& owner.layerField.getText().length() > 0) {

			final String text = owner.approachArea.getText();

			// The most recent "sq_no:" is found from the end, and its value runs to the next line
			// separator, so a separator must follow it.
			final int sqStart = text.lastIndexOf("sq_no:", text.length())
				+ "sq_no:".length();
			final String sq = text.substring(sqStart, text.indexOf(Torrofen.lineSeparator,
						sqStart));
			final int bcutStart = text.lastIndexOf("bcut:", text.length())
				+ "bcut:".length();
			String bcut = null;
			// The last bcut value is copied only when it starts within the final 40 characters and
			// is not empty; otherwise -1 is written. For example, a trailing empty "bcut:" line
			// yields -1.
			if ((bcutStart > (text.length() - 40))
				&& (bcutStart != text.indexOf(Torrofen.lineSeparator, bcutStart))) {
				bcut = text.substring(bcutStart, text.indexOf(Torrofen.lineSeparator,
							bcutStart));
			} else {
				bcut = "-1";
			}
			owner.approachArea.append("   {" + Torrofen.lineSeparator + "   sq_no:" + sq
					+ Torrofen.lineSeparator + "   stype:5" + Torrofen.lineSeparator
					+ "   pstart:" + Torrofen.lineSeparator
					+ "   bcut:" + bcut + Torrofen.lineSeparator
					+ "   }" + Torrofen.lineSeparator);
		}
	}
}
