package torrofen;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;

/**
 * メモリ情報ウィンドウ用のリスナー（フォーカス移動、ウィンドウ開く）
 */
final class MemoryInfoWindowListener extends WindowAdapter
{
    private Torrofen owner;

    MemoryInfoWindowListener(Torrofen owner)
    {
        this.owner = owner;
    }

    public final void windowActivated(final WindowEvent e)
    {
        // Runs on every activation, so focus returns to memoryRefreshButton whenever the window is
        // brought forward.
        owner.memoryRefreshButton.requestFocus();
    }
    public final void windowOpened(final WindowEvent e)
    {
        // Values are read when the window opens and again by the 更新 button (MemoryMonitorAction). Division is by 1000,
        // e.g. 268435456 bytes shows "268,435KB".
        DecimalFormat format = new DecimalFormat("###,###.####");

        String maxText = format.format(Runtime.getRuntime().maxMemory()/1000);
        String freeText = format.format(Runtime.getRuntime().freeMemory()/1000);
        owner.maxMemoryLabel.setText(maxText+"KB");
        owner.freeMemoryLabel.setText(freeText+"KB");
    }
}
