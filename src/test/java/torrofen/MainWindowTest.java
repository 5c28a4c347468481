package torrofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Main window: the window StartupTask builds, driven through its own buttons, menu items,
 * fields and canvas. Drawing (0,0)-(100,60) on layer 1 with two 20x20 squares and a 0.3 line on
 * layer 2, circles r=5 and r=0.5, points at rows 14 and 15, text "AB" at row 17.
 */
class MainWindowTest {

    @TempDir
    static Path dir;
    static Path drawing;
    static Torrofen t;
    static JFrame frame;
    static Rectangle atStart;
    static String titleAtStart;

    static String dxf(String... entities) {
        return "  0\nSECTION\n  2\nENTITIES\n" + String.join("", entities) + "  0\nENDSEC\n  0\nEOF\n";
    }

    static String line(double x1, double y1, double x2, double y2, int layer) {
        return "  0\nLINE\n  8\n" + layer + "\n 10\n" + x1 + "\n 20\n" + y1 + "\n 11\n" + x2 + "\n 21\n" + y2 + "\n";
    }

    static String square(double x) {
        return line(x, 10, x + 20, 10, 2) + line(x + 20, 10, x + 20, 30, 2) + line(x + 20, 30, x, 30, 2) + line(x, 30, x, 10, 2);
    }

    @BeforeAll
    static void startWithADrawing() throws Exception {
        drawing = dir.resolve("part.dxf");
        Files.writeString(drawing, dxf(line(0, 0, 100, 0, 1), line(100, 0, 100, 60, 1), line(100, 60, 0, 60, 1), line(0, 60, 0, 0, 1),
                square(10), square(60),
                "  0\nCIRCLE\n  8\n3\n 10\n50\n 20\n45\n 40\n5\n", "  0\nCIRCLE\n  8\n3\n 10\n20\n 20\n45\n 40\n0.5\n",
                "  0\nPOINT\n  8\n1\n 10\n0\n 20\n0\n", "  0\nPOINT\n  8\n1\n 10\n100\n 20\n0\n", line(40, 5, 40.3, 5, 2),
                "  0\nTEXT\n  8\n4\n 10\n5\n 20\n50\n 40\n5\n  1\nAB\n"));
        settings();
        // Static components keep the listeners of windows other test classes built.
        for (MouseListener l : Torrofen.canvasLabel.getMouseListeners())
            Torrofen.canvasLabel.removeMouseListener(l);
        for (MouseMotionListener l : Torrofen.canvasLabel.getMouseMotionListeners())
            Torrofen.canvasLabel.removeMouseMotionListener(l);
        // The window opens on an empty table, as at a real start, not on rows other classes loaded.
        DxfLoader.entityCount = 0;
        SwingUtilities.invokeAndWait(new StartupTask(new String[] { drawing.toString() }));
        frame = Torrofen.mainFrame;
        Field owner = MainWindowAdapter.class.getDeclaredField("owner");
        owner.setAccessible(true);
        t = (Torrofen) owner.get(adapter());
        // An unregistered copy shows its start dialogs on the first activation: close them.
        long quiet = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quiet) {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing()) {
                    SwingUtilities.invokeLater(w::dispose);
                    quiet = System.currentTimeMillis() + 1000;
                }
            Thread.sleep(100);
        }
        edt(() -> {
            if (t.fontDialog == null)
                t.fontDialog = new JDialog();
            atStart = drawn();
            titleAtStart = frame.getTitle();
        });
    }

    @AfterAll
    static void close() throws Exception {
        edt(frame::dispose);
        Torrofen.pathFile = "path.properties";
    }

    static void settings() throws Exception {
        Files.writeString(dir.resolve("path.properties"), "CONFIG=" + new File("post.properties").getAbsolutePath()
                + "\nCAD_OPEN=\nMEMO=\nAGREE=\ndisp_color=0\nUI=\nFONT_NAME=Dialog\nFONT_SIZE_ADJUST=1.0\nBG_IMAGE=\nBG_L=1\n");
        Torrofen.pathFile = dir.resolve("path.properties").toString();
    }

    @BeforeEach
    void reload() throws Exception {
        settings();
        edt(() -> {
            Torrofen.fontSizeAdjust = 1.0;
            Torrofen.backgroundImagePath = "";
            t.backgroundImage = null;
            ShapeCanvas.sleepMillis = 0;
            DxfLoader.entities = null;
            DxfLoader.entityCount = 0;
            DxfLoader.textStrings = null;
            DxfLoader.textCount = 0;
            DxfLoader.layerNames.clear();
            new DxfLoader(drawing.toString(), (byte) 0);
            Torrofen.selectionField.setText("");
            Torrofen.searchResultArea.setText("");
            t.layerField.setText("");
            click("全体表示");
        });
    }

    // ---- helpers ----

    static MainWindowAdapter adapter() {
        return (MainWindowAdapter) Arrays.stream(frame.getWindowListeners()).filter(l -> l instanceof MainWindowAdapter).findFirst().get();
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
            return type.cast(c);
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            T found = find(child, type, text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** Clicks the first button or menu item of the frame with this text. */
    static void click(String text) {
        AbstractButton b = find(frame.getJMenuBar(), AbstractButton.class, text);
        (b != null ? b : find(frame.getContentPane(), AbstractButton.class, text)).doClick();
    }

    /** Answers the next modal dialogs in turn: a File to a file chooser, a String typed, null just OK. */
    static void answer(Object... answers) {
        new Thread(() -> {
            for (Object a : answers) {
                JDialog d = null;
                for (long end = System.currentTimeMillis() + 10000; d == null && System.currentTimeMillis() < end; pause())
                    for (Window w : Window.getWindows())
                        if (w instanceof JDialog && w.isShowing() && (a instanceof File) == (find(w, JFileChooser.class, null) != null))
                            d = (JDialog) w;
                if (d == null)
                    return;
                JDialog dialog = d;
                SwingUtilities.invokeLater(() -> {
                    if (a instanceof File) {
                        find(dialog, JFileChooser.class, null).setSelectedFile((File) a);
                        find(dialog, JFileChooser.class, null).approveSelection();
                    } else {
                        if (a != null)
                            find(dialog, JTextField.class, null).setText((String) a);
                        find(dialog, AbstractButton.class, "OK").doClick();
                    }
                });
                while (dialog.isShowing())
                    pause();
            }
        }).start();
    }

    static void pause() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
        }
    }

    /** Bounds of everything painted on the canvas image (background black). */
    static Rectangle drawn() {
        Rectangle r = null;
        BufferedImage img = Torrofen.canvasImage;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xFFFFFF) != 0)
                    r = r == null ? new Rectangle(x, y, 1, 1) : r.union(new Rectangle(x, y, 1, 1));
        return r;
    }

    /** Canvas colour at a drawing point (the three pixels around it, for antialiased lines). */
    static int pixel(double x, double y) {
        int px = (int) Math.round(Torrofen.drawOffsetX + Torrofen.viewOffsetX + x * Torrofen.viewScale);
        int py = (int) Math.round(Torrofen.drawOffsetY + Torrofen.viewOffsetY - y * Torrofen.viewScale);
        return (Torrofen.canvasImage.getRGB(px, py - 1) | Torrofen.canvasImage.getRGB(px, py) | Torrofen.canvasImage.getRGB(px, py + 1)) & 0xFFFFFF;
    }

    static boolean red(int rgb) {
        return rgb > 0xFFFF && (rgb & 0xFFFF) == 0;
    }

    static void mouse(int id, int x, int y, int button, int modifiers) throws Exception {
        edt(() -> Torrofen.canvasLabel.dispatchEvent(new MouseEvent(Torrofen.canvasLabel, id, 0, modifiers, x, y, 1, false, button)));
    }

    /** Left click on the marker of row 4, the line (10,10)-(30,10). */
    static void clickRow4() throws Exception {
        int x = (int) Math.round(ShapeVertexBuilder.vertices[4][9] + Torrofen.drawOffsetX);
        int y = (int) Math.round(ShapeVertexBuilder.vertices[4][10] + Torrofen.drawOffsetY);
        mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1, 0);
    }

    static String setting(String key) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(Torrofen.pathFile)) {
            p.load(in);
        }
        return p.getProperty(key);
    }

    static void assertFitted(Rectangle r, double extentX) {
        // fitView reads canvasWidth as half the canvas: the drawing fills 0.9 of it, centred.
        assertEquals(2 * Torrofen.canvasWidth, Torrofen.canvasImage.getWidth(), 1);
        assertEquals(0.9 * Torrofen.canvasImage.getWidth(), r.width, 6);
        assertEquals(Torrofen.drawOffsetX, r.getCenterX(), 3);
        assertEquals(extentX * Torrofen.viewScale, r.width, 6);
    }

    // ---- the window and its listeners ----

    @Test
    void everyListenerOfTheMainWindowIsJoinedToItsComponent() {
        Set<String> attached = new HashSet<>();
        collect(frame.getJMenuBar(), attached);
        collect(frame.getContentPane(), attached);
        for (EventListener l : frame.getWindowListeners())
            attached.add(l.getClass().getSimpleName());
        Set<String> missing = new HashSet<>(Arrays.asList("MainWindowAdapter", "EscapeKeyAdapter", "OpenDxfListener",
                "OpenFileListener", "ChooseAndOpenAction", "DxfExportListener", "ImageExportListener", "OpenConfigAction",
                "ExitAction", "RedrawListener2", "FitAllListener", "ZoomInAction", "ZoomOutListener", "ResetScaleAction",
                "PanBackAction", "PanRightListener", "OffsetDecreaseListener", "OffsetShiftListener", "FontSizeUpAction",
                "FontSizeDecreaser", "LayerDisplayAction", "BackgroundImageAction", "DrawLineAction", "ArcDrawAction",
                "DrawAction", "ApplyDrawingListener", "DeleteItemListener", "UndoListener2", "RedoListener2",
                "DuplicateLineDeleteAction", "ScaleInputListener", "ShapeMoveListener", "ShapeSearchListener",
                "ShowDialogListener2", "ShowDialogListener3", "LocationDialogAction", "ScaleChangeAction",
                "ApplyLayerListener", "SliderChangeListener", "SliderClampListener", "CanvasMouseReleaseAdapter",
                "PanZoomMouseAdapter", "ClearSelectionAdapter", "CanvasResizeAdapter", "ToggleShapeTypeListener",
                "SameShapeSearchListener", "EntityUpdateAction", "PlaceholderClearListener", "UndoEditListener2",
                "TextUndoKeyListener", "NewDrawingListener", "FileChooserListener", "LaunchFileListener", "ChooseFileAction",
                "RunPrimaryToolListener", "ChooseFileAction2", "RunSecondaryToolListener", "ChooseFileAction3",
                "RunFileAction", "SelectPathAction", "ExternalEditorListener", "SelectBackupPathAction",
                "ExternalViewerListener", "InsertSequenceAction", "AddShapeListener", "LayerInsertListener",
                "AppendLayerRecordListener", "AppendShapeRecordListener", "ElementInserter", "TrimTextListener",
                "ClearAllListener", "OutputKeyListener", "OutputCaretListener", "EditorMouseListener", "EditUndoForwarder",
                "ProcessEntryListener", "ClearInputTextListener", "ElementJumper", "MainTextKeyListener",
                "BraceCountCaretListener", "EditorMouseAdapter", "TextUndoListener", "StateToggler", "OpenOutputFileAdapter",
                "ChooseSaveFileListener", "SaveFileListener", "CheckRunAction", "RunFileListener", "RunViewerListener", "OpenFileListener2", "SendFileListener",
                "RunProgramListener", "OpenLastFileAdapter", "DxfViewerListener", "UvCalculationListener",
                "CopyUValueListener", "CopyResultTextListener"));
        missing.removeAll(attached);
        assertEquals(Set.of(), missing);
    }

    static void collect(Component c, Set<String> names) {
        for (Class<? extends EventListener> type : Arrays.asList(ActionListener.class, MouseListener.class, MouseMotionListener.class,
                ComponentListener.class, KeyListener.class, ChangeListener.class, CaretListener.class))
            for (EventListener l : c.getListeners(type))
                names.add(l.getClass().getSimpleName());
        if (c instanceof JTextComponent)
            for (EventListener l : ((AbstractDocument) ((JTextComponent) c).getDocument()).getUndoableEditListeners())
                names.add(l.getClass().getSimpleName());
        for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents())
            collect(child, names);
    }

    @Test
    void aDxfArgumentOpensThatDrawingFittedInTheWindow() {
        assertTrue(titleAtStart.startsWith("part.dxf - "), titleAtStart);
        assertEquals(drawing.toString(), Torrofen.cadPathField.getText());
        assertFitted(atStart, 100);
    }

    @Test
    void theCanvasImageFollowsTheCanvasSize() throws Exception {
        edt(() -> {
            frame.setSize(frame.getWidth() + 120, frame.getHeight());
            frame.validate();
        });
        edt(() -> {
        });
        assertEquals(t.canvasPanel.getWidth(), Torrofen.canvasImage.getWidth());
        assertEquals(t.canvasPanel.getWidth() / 2, Torrofen.drawOffsetX);
        edt(() -> {
            frame.setSize(frame.getWidth() - 120, frame.getHeight());
            frame.validate();
        });
    }

    @Test
    void openDxfFromTheMenuDrawsIt() throws Exception {
        Path one = Files.writeString(dir.resolve("one.dxf"), dxf(line(0, 0, 10, 0, 1), line(10, 0, 10, 5, 1)));
        answer(one.toFile());
        edt(() -> click("DXFを開く"));
        assertEquals(2, DxfLoader.entityCount);
        assertTrue(frame.getTitle().startsWith("one.dxf - "), frame.getTitle());
        assertEquals(one.toString(), setting("CAD_OPEN"));
        assertFitted(drawn(), 10);
    }

    // ---- view ----

    @Test
    void zoomButtonsScaleTheDrawingAboutTheCentre() throws Exception {
        Rectangle before = drawn();
        edt(() -> click("縮小"));
        Rectangle after = drawn();
        assertEquals(before.width / 1.25, after.width, 4);
        assertEquals(before.getCenterX(), after.getCenterX(), 3);
        assertEquals(String.valueOf(Math.rint(Torrofen.viewScale * 100) / 100), t.scaleField.getText());
        edt(() -> click("拡大"));
        assertEquals(before.width, drawn().width, 3);
    }

    @Test
    void panButtonsAndARightClickMoveTheDrawing() throws Exception {
        Rectangle before = drawn();
        edt(() -> click("→"));
        assertEquals(before.x + 100, drawn().x, 1);
        edt(() -> click("↓"));
        assertEquals(before.y + 100, drawn().y, 1);
        // Right click: the clicked point becomes the centre.
        mouse(MouseEvent.MOUSE_RELEASED, Torrofen.drawOffsetX + 50, Torrofen.drawOffsetY + 100, MouseEvent.BUTTON3, 0);
        assertEquals(before.x + 50, drawn().x, 1);
        assertEquals(before.y, drawn().y, 1);
    }

    @Test
    void fitShowsTheWholeDrawingAgain() throws Exception {
        edt(() -> {
            click("拡大");
            click("拡大");
            click("←");
        });
        edt(() -> click("全体表示"));
        assertFitted(drawn(), 100);
    }

    @Test
    void aScaleTypedIntoTheScaleFieldRedraws() throws Exception {
        edt(() -> {
            t.scaleField.setText("2");
            t.scaleField.postActionEvent();
        });
        assertEquals(2.0, Torrofen.viewScale);
        assertEquals(200, drawn().width, 6);
    }

    @Test
    void aLeftDragZoomsInWithoutSelecting() throws Exception {
        double scale = Torrofen.viewScale;
        for (int i = 0; i <= Torrofen.dragThreshold + 1; i++)
            mouse(MouseEvent.MOUSE_DRAGGED, 200 + i, 200, MouseEvent.NOBUTTON, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals(scale * Torrofen.zoomFactor, Torrofen.viewScale, 1e-9);
        assertEquals(String.valueOf(Math.rint(Torrofen.viewScale * 100) / 100), t.scaleField.getText());
        clickRow4();
        assertEquals("", Torrofen.selectionField.getText());
    }

    @Test
    void theCursorShowsDrawingCoordinates() throws Exception {
        int x = (int) Math.round(Torrofen.drawOffsetX + Torrofen.viewOffsetX + 50 * Torrofen.viewScale);
        int y = (int) Math.round(Torrofen.drawOffsetY + Torrofen.viewOffsetY - 30 * Torrofen.viewScale);
        mouse(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON, 0);
        assertEquals(50, Double.parseDouble(t.cursorXField.getText()), 1 / Torrofen.viewScale);
        assertEquals(30, Double.parseDouble(t.cursorYField.getText()), 1 / Torrofen.viewScale);
        assertEquals(3, t.cursorXField.getText().length() - t.cursorXField.getText().indexOf('.') - 1);
    }

    // ---- layers ----

    @Test
    void aLayerFilterShowsOnlyThatLayer() throws Exception {
        answer("2");
        edt(() -> click("レイヤー"));
        assertEquals("2", t.appliedLayerField.getText());
        // Layer 2: the squares from x 10 to 80.
        assertEquals(70 * Torrofen.viewScale, drawn().width, 6);
        assertEquals(0, pixel(50, 0));
        edt(() -> {
            t.layerField.setText("");
            t.layerField.postActionEvent();
        });
        assertEquals("0", t.appliedLayerField.getText());
        assertEquals(100 * Torrofen.viewScale, drawn().width, 6);
    }

    @Test
    void aLayerThatIsNoNumberLeavesTheDrawingAsItWas() throws Exception {
        Rectangle before = drawn();
        answer("x", null);
        edt(() -> click("レイヤー"));
        assertEquals("", t.layerField.getText());
        assertEquals(before, drawn());
    }

    // ---- selection, search and edit ----

    @Test
    void aClickOnAnElementFillsTheSelectionAndElementFields() throws Exception {
        clickRow4();
        assertEquals("4", Torrofen.selectionField.getText());
        assertEquals("LINE", t.typeField.getText());
        assertEquals("4", t.entityIndexField.getText());
        assertEquals("10.0 10.0 30.0 10.0  2.0", String.join(" ", t.entityXField.getText(), t.entityYField.getText(),
                t.entityEndXField.getText(), t.entityEndYField.getText(), t.entityRadiusField.getText(), t.entityLayerField.getText()));
        assertEquals("20.0", t.lengthField.getText());
        // The picked point (the line's middle) becomes the drawing start point.
        assertEquals("20.0", Torrofen.startXField.getText());
        assertEquals("10.0", Torrofen.startYField.getText());
        assertTrue(red(pixel(15, 10)));
    }

    @Test
    void theTypeToggleCyclesTheSearchType() throws Exception {
        clickRow4();
        edt(() -> click("種別"));
        assertEquals("ARC", t.typeField.getText());
        assertEquals("-", t.entityIndexField.getText());
        assertEquals("", t.lengthField.getText());
    }

    @Test
    void updateWritesTheFieldsIntoThatElement() throws Exception {
        clickRow4();
        edt(() -> {
            t.entityXField.setText("0");
            t.entityLayerField.setText("7");
            click("更新");
        });
        assertEquals(0.0, DxfLoader.entities[4][1]);
        assertEquals(7.0, DxfLoader.entities[4][6]);
        assertTrue(DxfLoader.getLayerList().contains("7"));
        assertNotEquals(0, pixel(5, 10));
    }

    @Test
    void sameShapeSearchHighlightsAndCountsTheMatches() throws Exception {
        clickRow4();
        edt(() -> click("同形状選択"));
        // Row 4 (20 long, horizontal) matches the top and bottom of both squares.
        assertEquals("LINE = 4", Torrofen.searchResultArea.getText());
        assertTrue(red(pixel(70, 30)));
        mouse(MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
        assertEquals("", Torrofen.searchResultArea.getText());
        assertTrue((pixel(70, 30) & 0xFF00) > 0);
    }

    @Test
    void theSliderSetsTheHighlightDelay() throws Exception {
        edt(() -> {
            Torrofen.sliderValueField.setText("2000");
            Torrofen.sliderValueField.postActionEvent();
        });
        assertEquals(1000, t.slider.getValue());
        assertEquals(1000, ShapeCanvas.sleepMillis);
        edt(() -> t.slider.setValue(30));
        assertEquals("30", Torrofen.sliderValueField.getText());
        assertEquals(30, ShapeCanvas.sleepMillis);
        edt(() -> t.slider.setValue(0));
    }

    @Test
    void smallShapeSearchHighlightsAndCountsTinyElements() throws Exception {
        answer("1", "1");
        edt(() -> click("微少形状検索"));
        for (long end = System.currentTimeMillis() + 10000; !Torrofen.searchResultArea.getText().contains("検索結果")
                && System.currentTimeMillis() < end;)
            pause();
        assertTrue(Torrofen.searchResultArea.getText().endsWith("検索結果 = 2"));
        assertTrue(red(pixel(40.1, 5)));
    }

    @Test
    void nextPointWithNoFurtherPointAppendsNothing() throws Exception {
        edt(() -> {
            t.layerField.setText("1");
            t.approachArea.setText("   {\n   sq_no:10\n   stype:1\n   pstart:15\n   }\n");
        });
        answer((Object) null);
        edt(() -> click("次の点"));
        assertTrue(t.approachArea.getText().endsWith("pstart:15\n   }\n"));
    }

    // ---- text size, background ----

    @Test
    void textSizeUpAndDownResizeTheTextAndAreSaved() throws Exception {
        double size = ShapeVertexBuilder.vertices[17][3];
        edt(() -> click("文字拡大"));
        assertEquals(1.1, Torrofen.fontSizeAdjust);
        assertEquals(size * 1.1, ShapeVertexBuilder.vertices[17][3], 1e-9);
        assertEquals("1.1", setting("FONT_SIZE_ADJUST"));
        edt(() -> click("文字縮小"));
        assertEquals("1.0", setting("FONT_SIZE_ADJUST"));
    }

    @Test
    void aBackgroundImageIsDrawnUnderTheDrawing() throws Exception {
        BufferedImage bg = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = bg.getGraphics();
        g.setColor(new java.awt.Color(0x336699));
        g.fillRect(0, 0, 40, 30);
        File file = dir.resolve("bg.png").toFile();
        ImageIO.write(bg, "png", file);
        answer("1", file);
        edt(() -> click("背景画像設定"));
        assertEquals(file.getPath(), setting("BG_IMAGE"));
        // Layout 1: the whole image, scaled to the canvas, from the top left.
        assertEquals(0x336699, Torrofen.canvasImage.getRGB(1, 1) & 0xFFFFFF);
        answer("3", "3");
        edt(() -> click("背景画像設定"));
        assertEquals("3", setting("BG_L"));
        assertEquals(0, Torrofen.canvasImage.getRGB(1, 1) & 0xFFFFFF);
        assertEquals(0x336699, Torrofen.canvasImage.getRGB(Torrofen.drawOffsetX - 18, Torrofen.drawOffsetY - 13) & 0xFFFFFF);
    }

    // ---- activation and settings ----

    @Test
    void activationShowsThePostFileNameAndKeepsTheStatus() throws Exception {
        edt(() -> {
            Torrofen.statusLabel.setText("出力終了");
            adapter().windowActivated(null);
        });
        assertEquals("post.properties", t.configNameLabel.getText());
        assertEquals("出力終了", Torrofen.statusLabel.getText());
    }

    @Test
    void saveSettingsWritesTheDisplaySettingsButNotTheAgreement() throws Exception {
        Torrofen.fontSizeAdjust = 2.5;
        Torrofen.cadFilePath = "/parts/a.dxf";
        t.saveSettings();
        assertEquals("2.5", setting("FONT_SIZE_ADJUST"));
        assertEquals("/parts/a.dxf", setting("CAD_OPEN"));
        assertEquals("", setting("AGREE"));
    }
}
