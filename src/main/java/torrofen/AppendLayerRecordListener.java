/*
 * Handles the layer-record button. It beeps, asks through the owner's dialog for a lower and an
 * upper layer number, and appends one brace-delimited stype 4 record to the approach text area.
 * The owner's sequenceCounter is then advanced, so the next record gets a new sq_no.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * レイヤレコード追加ボタンクリックリスナ.  
 */
final class AppendLayerRecordListener implements ActionListener {
	/**
	 * オーナクラス参照.
	 */
	private Torrofen owner;

	/**
	 * コンストラクタ.
	 * @param torrofen オーナクラス参照
	 */
	AppendLayerRecordListener(final Torrofen torrofen) {
		this.owner = torrofen;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void actionPerformed(final ActionEvent evt) {
		Toolkit.getDefaultToolkit().beep();

		// show input dialogue
		String under = null;
		if ((under = owner.showDialog(
				"下形状のレイヤー番号",
				"アプローチ設定", 10, 350, "")) == null) {
			// A cancelled dialog yields null, which becomes an empty value, so the record still
			// gets a blank "layer:" line.
			under = "";
		}

		// show input dialogue
		String upper = null;
		if ((upper = owner.showDialog(
				"上形状のレイヤー番号",
				"アプローチ設定", 10, 350, "")) == null) {
			upper = "";
		}

		// Writes the lower layer first, then the upper one; sq_no is sequenceBase plus
		// sequenceCounter.
		owner.approachArea.append("   {" + Torrofen.lineSeparator + "   sq_no:"
				+ (Torrofen.sequenceBase + owner.sequenceCounter) + Torrofen.lineSeparator
				+ "   layer:" + under + Torrofen.lineSeparator
				+ "   stype:4" + Torrofen.lineSeparator + "   pstart:"
				+ Torrofen.lineSeparator + "   pline:" + Torrofen.lineSeparator
				+ "   layer:" + upper + Torrofen.lineSeparator
				+ "   pline:" + Torrofen.lineSeparator + "   bcut:"
				+ Torrofen.lineSeparator + "   turn:" + Torrofen.lineSeparator
				+ "   offset:" + Torrofen.lineSeparator + "   }"
				+ Torrofen.lineSeparator);
		// The counter is advanced only after the append, so this record used the old value. For
		// example, with a base of 100 and a counter of 0, the record gets sq_no:100 and the
		// counter is left at 3.
		owner.sequenceCounter += 3; //号数＋３
	}
}
