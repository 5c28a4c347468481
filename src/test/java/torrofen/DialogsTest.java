package torrofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dialog jobs: every modal dialog is answered from the test thread, as a user would. */
class DialogsTest {

    @TempDir
    Path dir;

    @BeforeEach
    void settingsInTempDir() throws Exception {
        Files.copy(Paths.get("path.properties"), dir.resolve("path.properties"));
        Torrofen.pathFile = dir.resolve("path.properties").toString();
    }

    @AfterEach
    void closeWindows() throws Exception {
        Torrofen.pathFile = "path.properties";
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void inputDialogGivesTheTextOffTheEventThreadAndNullOnCancelEscapeOrClose() throws Exception {
        CompletableFuture<String> typed = ask("abc");
        JDialog d = modal("検索文字");
        assertEquals("abc", field(d).getText());
        SwingUtilities.invokeAndWait(() -> field(d).setText("xyz"));
        click(d, "OK");
        assertEquals("xyz", typed.get(5, TimeUnit.SECONDS));
        assertEquals("xyz", Torrofen.dialogResult);

        CompletableFuture<String> message = ask("msg_mode");
        JDialog m = modal("検索文字");
        assertNull(find(m, JTextField.class, null), "a message has no field");
        click(m, "取消");
        assertNull(message.get(5, TimeUnit.SECONDS));

        CompletableFuture<String> escaped = ask("abc");
        JTextField f = field(modal("検索文字"));
        SwingUtilities.invokeLater(() -> f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertNull(escaped.get(5, TimeUnit.SECONDS));

        Torrofen.dialogResult = "1";
        CompletableFuture<String> closed = ask("abc");
        JDialog c = modal("検索文字");
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING)));
        assertNull(closed.get(5, TimeUnit.SECONDS), "closing the window is a cancel");
    }

    @Test
    void builtInEditorLoadsSearchesReplacesUndoesAndSaves() throws Exception {
        File file = dir.resolve("a.txt").toFile();
        Files.write(file.toPath(), "a foo\nb foo\nc\n".getBytes());
        Torrofen t = withFrame();
        Torrofen.editFilePath = file.getPath();
        CountDownLatch opened = run(() -> new ChooseAndOpenAction(t).actionPerformed(null));
        choose(JFileChooser.OPEN_DIALOG, file);
        assertTrue(opened.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 100 && !Torrofen.editorTextArea.getText().equals("a foo\nb foo\nc\n"); i++) {
            Thread.sleep(50);
        }
        assertEquals("a foo\nb foo\nc\n", Torrofen.editorTextArea.getText());
        assertTrue(t.editorFrame.isShowing());
        assertTrue(t.textScroll.getRowHeader().getView() instanceof LineNumberRuler);

        press(t, "検索");
        JDialog search = modal("検索文字");
        SwingUtilities.invokeAndWait(() -> field(search).setText("foo"));
        click(search, "OK");
        assertEquals(2, Torrofen.editorTextArea.getSelectionStart());
        press(t, "次を検索");
        assertEquals(8, Torrofen.editorTextArea.getSelectionStart());
        press(t, "前を検索");
        assertEquals(2, Torrofen.editorTextArea.getSelectionStart());
        press(t, "置換");
        answer("置換え文字", "X");
        assertEquals("a X\nb foo\nc\n", Torrofen.editorTextArea.getText());
        press(t, "一括置換");
        answer("検索文字", "foo");
        answer("置換え文字", "Y");
        click(modal("置き換えますか"), "OK");
        assertEquals("a X\nb Y\nc\n", Torrofen.editorTextArea.getText());
        press(t, "元に戻す");
        press(t, "元に戻す");
        assertEquals("a X\nb foo\nc\n", Torrofen.editorTextArea.getText());

        press(t, "上書き保存");
        click(modal(file.getPath()), "OK");
        assertEquals("a X\nb foo\nc\n", new String(Files.readAllBytes(file.toPath())));
        File copy = dir.resolve("b.txt").toFile();
        press(t, "名前を付けて保存");
        choose(JFileChooser.SAVE_DIALOG, copy);
        for (int i = 0; i < 100 && !copy.exists(); i++) {
            Thread.sleep(50);
        }
        assertEquals("a X\nb foo\nc\n", new String(Files.readAllBytes(copy.toPath())));

        // Closing with changes asks; "No" keeps the window, "Yes" closes it with a fresh history.
        SwingUtilities.invokeLater(() -> t.editorFrame.dispatchEvent(new WindowEvent(t.editorFrame, WindowEvent.WINDOW_CLOSING)));
        optionPane().setValue(JOptionPane.NO_OPTION);
        sync();
        assertTrue(t.editorFrame.isShowing());
        SwingUtilities.invokeLater(() -> t.editorFrame.dispatchEvent(new WindowEvent(t.editorFrame, WindowEvent.WINDOW_CLOSING)));
        optionPane().setValue(JOptionPane.YES_OPTION);
        sync();
        assertFalse(t.editorFrame.isShowing());
        assertFalse(Torrofen.undoManager.canUndo());
    }

    @Test
    void helpShowsEachPageImageAndCloses() throws Exception {
        Torrofen t = withFrame();
        SwingUtilities.invokeAndWait(() -> new LocationDialogAction(t).actionPerformed(null));
        assertTrue(t.helpDialog.isShowing());
        assertTrue(image(t).endsWith("help1.png"));
        for (int page = 7; page >= 1; page--) {
            JButton b = find(t.helpDialog, JButton.class, String.valueOf(page));
            SwingUtilities.invokeAndWait(b::doClick);
            assertTrue(image(t).endsWith("help" + page + ".png"), image(t));
        }
        JButton close = find(t.helpDialog, JButton.class, "閉じる");
        SwingUtilities.invokeAndWait(close::doClick);
        assertFalse(t.helpDialog.isShowing());
    }

    @Test
    void fontDialogCancelsOrAppliesTheChosenFamily() throws Exception {
        Torrofen t = withFrame();
        CountDownLatch cancelled = run(() -> new ShowDialogListener2(t).actionPerformed(null));
        click(modal("適用"), "取消");
        assertTrue(cancelled.await(5, TimeUnit.SECONDS));
        assertEquals("Dialog", setting("FONT_NAME"));

        CountDownLatch applied = run(() -> new ShowDialogListener2(t).actionPerformed(null));
        modal("適用");
        SwingUtilities.invokeAndWait(() -> t.fontList.setSelectedValue("Monospaced", true));
        assertEquals("Monospaced", t.fontPreviewText.getFont().getFamily());
        SwingUtilities.invokeLater(t.applyButton::doClick);
        click(modal("再起動後"), "OK");
        assertTrue(applied.await(5, TimeUnit.SECONDS));
        assertEquals("Monospaced", setting("FONT_NAME"));
        assertEquals("Monospaced", Torrofen.fontName);
        assertFalse(t.fontDialog.isShowing());
        assertFalse(t.applyButton.isEnabled());
        Torrofen.fontName = "Dialog";
    }

    @Test
    void theSavedFontIsTheUiFontOfTheNextStart() throws Exception {
        Path settings = dir.resolve("path.properties");
        Files.writeString(settings, Files.readString(settings).replace("FONT_NAME=Dialog", "FONT_NAME=Monospaced")
                .replace("AGREE=", "AGREE=OK" + Torrofen.getMachineId(null)));
        Path drawing = Files.writeString(dir.resolve("a.dxf"), "  0\nSECTION\n  2\nENTITIES\n  0\nENDSEC\n  0\nEOF\n");
        DxfLoader.entityCount = 0; // the window opens on an empty table, as at a real start
        SwingUtilities.invokeAndWait(new StartupTask(new String[] { drawing.toString() }));
        assertEquals("Monospaced", Torrofen.mainFrame.getJMenuBar().getMenu(0).getFont().getFamily());
        SwingUtilities.invokeAndWait(Torrofen.mainFrame::dispose);
        Torrofen.applyFont(new java.awt.Font("Dialog", 0, 12));
        Torrofen.fontName = "Dialog";
    }

    @Test
    void memoryDialogShowsAndRefreshesFigures() throws Exception {
        Torrofen t = withFrame();
        SwingUtilities.invokeAndWait(() -> new ShowDialogListener3(t).actionPerformed(null));
        assertTrue(t.memoryDialog.isShowing());
        assertTrue(t.maxMemoryLabel.getText().matches("[0-9,]+KB"), t.maxMemoryLabel.getText());
        SwingUtilities.invokeAndWait(() -> t.freeMemoryLabel.setText(""));
        SwingUtilities.invokeAndWait(t.memoryRefreshButton::doClick);
        assertTrue(t.freeMemoryLabel.getText().matches("[0-9,]+KB"));
        SwingUtilities.invokeAndWait(() -> t.memoryRefreshButton.dispatchEvent(
                new KeyEvent(t.memoryRefreshButton, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertFalse(t.memoryDialog.isShowing());
    }

    @Test
    void firstStartShowsNoticeAgreementFontAndHelpUntilAgreed() throws Exception {
        Torrofen t = framed();
        String id = Torrofen.getMachineId(t);
        CountDownLatch first = run(() -> new MainWindowAdapter(t).windowActivated(null));
        click(modal("フリーウェア"), "OK");

        JDialog agreement = modal("申請用にコピー");
        assertEquals(id, t.registrationKeyField.getText());
        SwingUtilities.invokeLater(find(agreement, JButton.class, "申請用にコピー")::doClick);
        optionPane().setValue(JOptionPane.OK_OPTION);
        assertTrue(((String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor)).contains("[登録キー] " + id));
        SwingUtilities.invokeLater(find(agreement, JButton.class, "終了")::doClick);
        optionPane().setValue(JOptionPane.NO_OPTION);
        sync();
        assertEquals("", setting("AGREE"), "declining the exit writes nothing");
        click(agreement, "OK");
        assertEquals("OK" + id, setting("AGREE"));

        click(modal("適用"), "取消");
        JDialog help = modal("閉じる");
        assertTrue(image(t).endsWith("help1.png"));
        click(help, "閉じる");
        assertTrue(first.await(5, TimeUnit.SECONDS));

        // A new window (font dialog not yet made) stays quiet once the agreement is stored.
        Torrofen next = new Torrofen();
        assertTrue(run(() -> new MainWindowAdapter(next).windowActivated(null)).await(5, TimeUnit.SECONDS));
        assertEquals(null, next.fontDialog);
    }

    @Test
    void folderTreeListsDxfFilesAndAClickLoadsOne() throws Exception {
        File folder = dir.resolve("parts").toFile();
        new File(folder, "sub").mkdirs();
        new File(folder, "empty").mkdirs();
        Files.copy(Paths.get("src/test/resources/sample.dxf"), folder.toPath().resolve("a.dxf"));
        Files.copy(Paths.get("src/test/resources/sample.dxf"), folder.toPath().resolve("sub/b.DXF"));
        Files.write(folder.toPath().resolve("notes.txt"), "x".getBytes());
        Torrofen t = framed();
        Torrofen.ncUndoManager = new UndoManager();
        CountDownLatch built = run(() -> new OpenFileListener(t).actionPerformed(null));
        JFileChooser chooser = choose(JFileChooser.OPEN_DIALOG, folder);
        assertEquals(JFileChooser.FILES_AND_DIRECTORIES, chooser.getFileSelectionMode());
        assertTrue(built.await(5, TimeUnit.SECONDS));

        DefaultMutableTreeNode root = (DefaultMutableTreeNode) t.fileTree.getModel().getRoot();
        assertEquals("[parts, a.dxf, sub, b.DXF]", names(root));
        assertTrue(t.treeScrollPane.getViewport().getView() == t.fileTree);
        CountDownLatch loaded = run(() -> t.fileTree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath())));
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals(new File(folder, "a.dxf").getPath(), Torrofen.cadFilePath);
        assertEquals(6, DxfLoader.entityCount);
        assertTrue(Torrofen.mainFrame.getTitle().startsWith("a.dxf - "), Torrofen.mainFrame.getTitle());
        assertEquals(Torrofen.cadFilePath, setting("CAD_OPEN"));
    }

    @Test
    void exitAsksFirstAndCancelKeepsRunning() throws Exception {
        Torrofen t = withFrame();
        CountDownLatch menu = run(() -> new ExitAction(t).actionPerformed(null));
        click(modal("終了します"), "取消");
        assertTrue(menu.await(5, TimeUnit.SECONDS));
    }

    // ---- helpers ----

    private static Torrofen withFrame() {
        if (Torrofen.mainFrame == null) {
            Torrofen.mainFrame = new JFrame();
        }
        return new Torrofen();
    }

    private static Torrofen framed() throws Exception {
        Torrofen t = new Torrofen();
        SwingUtilities.invokeAndWait(() -> {
            try {
                t.buildFrame();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return t;
    }

    private String setting(String key) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(Torrofen.pathFile)) {
            p.load(in);
        }
        return p.getProperty(key);
    }

    private static CompletableFuture<String> ask(String init) {
        return CompletableFuture.supplyAsync(() -> new Torrofen(0).showDialog("検索文字", "", 10, 10, init));
    }

    private static CountDownLatch run(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            r.run();
            done.countDown();
        });
        return done;
    }

    private static void sync() throws Exception {
        Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Clicks an editor button; prompts it opens are answered by the caller. */
    private static void press(Torrofen t, String text) throws Exception {
        SwingUtilities.invokeLater(find(t.editorFrame, JButton.class, text)::doClick);
        sync();
    }

    private static void answer(String label, String text) throws Exception {
        JDialog d = modal(label);
        SwingUtilities.invokeAndWait(() -> field(d).setText(text));
        click(d, "OK");
    }

    private static void click(JDialog d, String button) throws Exception {
        SwingUtilities.invokeLater(find(d, JButton.class, button)::doClick);
        for (int i = 0; i < 100 && d.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertFalse(d.isShowing());
        sync();
    }

    private static JFileChooser choose(int type, File file) throws Exception {
        JFileChooser c = find(modal(null), JFileChooser.class, null);
        assertEquals(type, c.getDialogType());
        SwingUtilities.invokeLater(() -> {
            c.setSelectedFile(file);
            c.approveSelection();
        });
        return c;
    }

    private static JOptionPane optionPane() throws Exception {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                JOptionPane p = w.isShowing() ? find((Container) w, JOptionPane.class, null) : null;
                if (p != null) {
                    return p;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no option pane");
    }

    /** The newest showing modal dialog holding a label or button with this text (null: a file chooser). */
    private static JDialog modal(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window[] ws = Window.getWindows();
            for (int k = ws.length - 1; k >= 0; k--) {
                if (ws[k] instanceof JDialog && ws[k].isShowing() && ((JDialog) ws[k]).isModal()
                        && (text == null ? find(ws[k], JFileChooser.class, null) : find(ws[k], Component.class, text)) != null) {
                    return (JDialog) ws[k];
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog with " + text);
    }

    private static JTextField field(JDialog d) {
        return find(d, JTextField.class, null);
    }

    private static <T> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            String s = k instanceof JLabel ? ((JLabel) k).getText() : k instanceof AbstractButton ? ((AbstractButton) k).getText() : null;
            if (type.isInstance(k) && (text == null || s != null && (k instanceof JButton ? s.equals(text) : s.contains(text)))) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T found = find((Container) k, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String image(Torrofen t) {
        return ((ImageIcon) t.helpImageLabel.getIcon()).getDescription();
    }

    private static String names(DefaultMutableTreeNode root) {
        StringBuilder s = new StringBuilder();
        for (java.util.Enumeration<?> e = root.preorderEnumeration(); e.hasMoreElements();) {
            s.append(s.length() == 0 ? "[" : ", ").append(e.nextElement());
        }
        return s + "]";
    }
}
