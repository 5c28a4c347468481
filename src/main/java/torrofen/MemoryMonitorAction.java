/*
 * Runs System.gc, then shows the JVM's maximum and free heap in two labels of the owner frame.
 * Both values are divided by 1000 and formatted with thousands separators.
 */
package torrofen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

/**
 * メモリ監視アクション - システムのメモリ使用状況を表示
 * 最大・空きメモリ容量をキロバイト単位で表示
 */
final class MemoryMonitorAction implements ActionListener {
    private Torrofen owner;
    MemoryMonitorAction(Torrofen parent) {
        this.owner = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // ガベージコレクション実行
        System.gc();
        
        // メモリ情報取得と表示
        DecimalFormat df = new DecimalFormat("###,###.####");
        // Division by 1000 is integer long math, so 268435456 bytes shows as 268,435KB and the
        // decimal part of the pattern never appears.
        String memoryTotal = df.format(Runtime.getRuntime().maxMemory() / 1000L);
        String memoryFree = df.format(Runtime.getRuntime().freeMemory() / 1000L);
        
        owner.maxMemoryLabel.setText(memoryTotal + "KB");
        owner.freeMemoryLabel.setText(memoryFree + "KB");
    }
}
