/*
 * Beeps, asks for a lower and an upper layer number, then appends an approach block with stype 3
 * and empty pstart, pend and offset entries to the approach area, advancing the shared sequence
 * counter.
 */
package torrofen;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action Listener： アプローチ設定の記述を追加する
 */
final class LayerInsertListener
    implements ActionListener {

	private Torrofen owner;

	LayerInsertListener(Torrofen owner) {
		this.owner = owner;		
	}

	public final void actionPerformed(ActionEvent actionevent) {
		Toolkit.getDefaultToolkit().beep();
		String lowerLayer = owner.showDialog("下形状のレイヤー番号", "アプローチ設定",
		    10, 350, "");
		// A cancelled prompt leaves that layer entry empty instead of writing null into the block.
		if (lowerLayer == null) { lowerLayer = ""; }
		String upperLayer = owner.showDialog("上形状のレイヤー番号", "アプローチ設定",
		    10, 350, "");
		if (upperLayer == null) { upperLayer = ""; }
		owner.approachArea.append(
		    "   {" + Torrofen.lineSeparator + "   sq_no:" +
		    (Torrofen.sequenceBase + owner.sequenceCounter) +
		    Torrofen.lineSeparator + "   layer:" + lowerLayer + Torrofen.lineSeparator +
		    "   stype:3" + Torrofen.lineSeparator +
			"   pstart:" + Torrofen.lineSeparator + "   pend:" + Torrofen.lineSeparator +
			"   layer:" + upperLayer + Torrofen.lineSeparator +
			"   offset:" + Torrofen.lineSeparator + "   }" +
			Torrofen.lineSeparator);
		// Each block advances the counter by 3, so consecutive blocks differ in sq_no by 3.
		owner.sequenceCounter = owner.sequenceCounter + 3;
	}
}
