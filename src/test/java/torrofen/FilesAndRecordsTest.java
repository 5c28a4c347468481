package torrofen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Post-file choice, start/condition/output files, viewers, sending, DXF and image
 * export; direct drawing, approach and NC records, the UV calculator. Every job goes through the
 * control of the real main window; modal windows are answered from another thread.
 */
class FilesAndRecordsTest {

    @TempDir
    Path dir;
    Torrofen t;
    JFrame frame;

    @BeforeEach
    void buildWindow() throws Exception {
        Torrofen.pathFile = "path.properties";
        new ConfigLoader().loadConfig();
        SwingUtilities.invokeAndWait(() -> {
            t = new Torrofen();
            try {
                frame = t.buildFrame();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @AfterEach
    void closeWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        // Back to the shipped settings and their (empty) commands for the tests that follow.
        Torrofen.pathFile = "path.properties";
        new ConfigLoader().loadConfig();
    }

    // ---- files and commands --------------------------------------------------------------------

    @Test
    void choosingAnotherPostFileShowsItsNameAndLoadsItsValues() throws Exception {
        Path settings = Files.copy(Path.of("path.properties"), dir.resolve("path.properties"));
        Torrofen.pathFile = settings.toString();
        Path other = dir.resolve("other.properties");
        Files.writeString(other, Files.readString(Path.of("post.properties"))
                .replace("SQ_NO=10", "SQ_NO=20").replace("\nEDITOR=\n", "\nEDITOR=myeditor *FILE*\n"));
        act(() -> press(OpenConfigAction.class), other.toFile());
        assertEquals("other.properties", t.configNameLabel.getText());
        assertEquals(other.toString(), load(settings).getProperty("CONFIG"));
        assertEquals(20, Torrofen.sequenceBase);
        assertEquals("myeditor *FILE*", Torrofen.externalCommand);
        // A file that is not a .properties file is not taken.
        act(() -> press(OpenConfigAction.class), Files.writeString(dir.resolve("x.txt"), "").toFile());
        assertEquals("-", t.configNameLabel.getText());
        assertEquals(other.toString(), Torrofen.configFile);
    }

    @Test
    void browseButtonsPutTheChosenFileIntoTheirField() throws Exception {
        Object[][] rows = { { FileChooserListener.class, t.startFileField }, { ChooseFileAction.class, t.firstConditionField },
                { ChooseFileAction2.class, t.secondConditionField }, { ChooseFileAction3.class, t.thirdConditionField },
                { SelectPathAction.class, t.fourthConditionField }, { SelectBackupPathAction.class, t.bridgeCutConditionField } };
        for (Object[] row : rows) {
            File chosen = Files.writeString(dir.resolve(((Class<?>) row[0]).getSimpleName() + ".txt"), "").toFile();
            act(() -> press((Class<?>) row[0]), chosen);
            assertEquals(chosen.getPath(), ((JTextField) row[1]).getText(), ((Class<?>) row[0]).getSimpleName());
            assertEquals(chosen.getPath(), Torrofen.lastPath);
        }
    }

    /** Each open/view control with its file (set through fill) and the post-file command it must run. */
    private Object[][] openControls() {
        return new Object[][] { { LaunchFileListener.class, t.startFileField, "EDITOR" },
                { RunPrimaryToolListener.class, t.firstConditionField, "VIEWER" },
                { RunSecondaryToolListener.class, t.secondConditionField, "VIEWER" },
                { RunFileAction.class, t.thirdConditionField, "EDITOR" },
                { ExternalEditorListener.class, t.fourthConditionField, "EDITOR" },
                { ExternalViewerListener.class, t.bridgeCutConditionField, "EDITOR" },
                { RunFileListener.class, Torrofen.ncFileField, "VIEWER" }, { RunViewerListener.class, Torrofen.ncFileField, "VIEWER" },
                { DxfViewerListener.class, Torrofen.dxfExportPathField, "DXF_EDITOR" }, { RunProgramListener.class, null, "EDITOR" } };
    }

    private File fill(Object[] row) throws Exception {
        File file = Files.writeString(dir.resolve(((Class<?>) row[0]).getSimpleName() + ".txt"), "text of " + row[0]).toFile();
        if (row[1] != null) {
            ((JTextField) row[1]).setText(file.getPath());
        } else {
            Torrofen.programFilePath = file.getPath();
        }
        return file;
    }

    @Test
    void openButtonsRunTheirPostFileCommandWithTheQuotedPath() throws Exception {
        Path log = dir.resolve("log");
        String logger = script("logger.sh", "printf '%s\\n' \"$*\" >> " + log);
        Torrofen.externalCommand = logger + " EDITOR *FILE*";
        Torrofen.viewerCommand = logger + " VIEWER *FILE*";
        Torrofen.dxfCommand = logger + " DXF_EDITOR *FILE*";
        Torrofen.outputOpenCommand = logger + " DIR_EXE *FILE*";
        for (Object[] row : openControls()) {
            String expected = row[2] + " \"" + fill(row) + "\"";
            act(() -> press((Class<?>) row[0]));
            waitFor(() -> lines(log).contains(expected), row[0] + " ran " + lines(log));
        }
        // A click on the status line opens the last output like 最終出力を開く.
        act(() -> mouse(Torrofen.statusLabel, OpenLastFileAdapter.class, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1));
        waitFor(() -> lines(log).size() == 11, "status line click ran " + lines(log));
        assertEquals(lines(log).get(9), lines(log).get(10));
        // 開く runs DIR_EXE with the quoted output path; a click on the output field runs it unquoted.
        Torrofen.ncFilePath = dir.resolve("out.nc").toString();
        act(() -> press(OpenFileListener2.class));
        waitFor(() -> lines(log).contains("DIR_EXE \"" + Torrofen.ncFilePath + "\""), "開く ran " + lines(log));
        Torrofen.ncFileField.setText(dir.resolve("click.nc").toString());
        act(() -> mouse(Torrofen.ncFileField, OpenOutputFileAdapter.class, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1));
        waitFor(() -> lines(log).contains("DIR_EXE " + Torrofen.ncFileField.getText()), "click ran " + lines(log));
        assertEquals(13, lines(log).size());
    }

    @Test
    void openButtonsWithoutACommandShowTheFileInTheBuiltInEditor() throws Exception {
        for (Object[] row : openControls()) {
            File file = fill(row);
            act(() -> press((Class<?>) row[0]));
            waitFor(() -> Torrofen.editorTextArea.getText().equals("text of " + row[0] + "\n"), row[0] + " showed "
                    + Torrofen.editorTextArea.getText());
            assertTrue(t.editorFrame.isShowing());
            assertEquals(file.getPath(), Torrofen.editFilePath);
        }
    }

    @Test
    void aClickOnTheOutputFieldPassesAPathWithASpaceAsOneArgument() throws Exception {
        Path log = dir.resolve("log");
        Torrofen.outputOpenCommand = script("count.sh", "printf '%s %s\\n' \"$#\" \"$*\" >> " + log) + " DIR_EXE *FILE*";
        Torrofen.ncFileField.setText(dir.resolve("my part.nc").toString());
        act(() -> mouse(Torrofen.ncFileField, OpenOutputFileAdapter.class, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1));
        waitFor(() -> lines(log).size() == 1, "click ran nothing");
        assertEquals("2 DIR_EXE " + Torrofen.ncFileField.getText(), lines(log).get(0));
    }

    @Test
    void theBuiltInEditorKeepsTheFileOpenedLastAndReportsAMissingOne() throws Exception {
        Path big = Files.writeString(dir.resolve("big.txt"), "G01 X1.;\n".repeat(300000));
        setText(t.startFileField, big.toString(), t.thirdConditionField, Files.writeString(dir.resolve("small.txt"), "M30;\n").toString());
        act(() -> press(LaunchFileListener.class));
        act(() -> press(RunFileAction.class));
        waitFor(() -> Torrofen.editorTextArea.getText().equals("M30;\n") && Thread.getAllStackTraces().values().stream()
                .flatMap(Arrays::stream).noneMatch(f -> f.getClassName().equals(FileLoader.class.getName())), "the editor does not keep the file opened last");
        t.thirdConditionField.setText(dir.resolve("missing.txt").toString());
        assertTrue(act(() -> press(RunFileAction.class), "").get(0).contains("読み込みエラー"));
    }

    @Test
    void sendRunsTheNumberedCommandOnlyForAnAnswerFrom1To10() throws Exception {
        Path outbox = Files.createDirectory(dir.resolve("outbox"));
        Path log = dir.resolve("log");
        Torrofen.sendCommand1 = script("copy.sh", "p=\"$*\"; p=${p#\\\"}; p=${p%\\\"}; cp \"$p\" " + outbox
                + "; echo copied >> " + log) + " *FILE*";
        Torrofen.sendCommand2 = script("data.sh", "printf '%s\\n' \"$*\" >> " + log) + " DATA *FILEDATA*";
        Path nc = Files.writeString(dir.resolve("part.nc"), "G01 X1.;\nM30;\n");
        Torrofen.ncFileField.setText(nc.toString());
        act(() -> press(SendFileListener.class), "11");
        act(() -> press(SendFileListener.class), "1");
        waitFor(() -> Files.exists(outbox.resolve("part.nc")) && lines(log).size() == 1, "nothing copied");
        assertEquals(List.of("copied"), lines(log));
        // *FILEDATA* is replaced by the content of the NC file.
        act(() -> press(SendFileListener.class), "2");
        waitFor(() -> lines(log).size() == 2, "no data sent");
        assertEquals("DATA G01 X1.; M30;", lines(log).get(1));
    }

    @Test
    void dxfExportWritesADrawingThatOpensAgainWithTheSameElementsAndTheNcText() throws Exception {
        loadDrawing("src/test/resources/sample.dxf");
        double[][] before = Arrays.stream(DxfLoader.entities, 0, 6).map(r -> Arrays.copyOf(r, 8)).toArray(double[][]::new);
        t.ncProgramArea.setText("{\nmemo:kept\n};\n");
        act(() -> press(DxfExportListener.class), dir.resolve("out").toFile(), JOptionPane.YES_OPTION);
        String written = dir.resolve("out.dxf").toString();
        assertEquals(written, Torrofen.dxfExportPathField.getText());
        loadDrawing(written);
        assertEquals(6, DxfLoader.entityCount);
        for (int i = 0; i < 6; i++) {
            assertArrayEquals(before[i], Arrays.copyOf(DxfLoader.entities[i], 8), "row " + i);
        }
        assertTrue(DxfLoader.getRawText().contains("memo:kept"), DxfLoader.getRawText());
        // The same name typed again without its extension asks first; declined, the file stays.
        act(() -> press(DxfExportListener.class), dir.resolve("out").toFile(), null);
        assertTrue(Files.readString(dir.resolve("out.dxf")).contains("memo:kept"));
        // A file that cannot be written is reported.
        List<String> shown = act(() -> press(DxfExportListener.class), dir.resolve("none/out").toFile(), JOptionPane.YES_OPTION,
                JOptionPane.OK_OPTION);
        assertTrue(shown.get(2).startsWith("エラー"), shown.toString());
    }

    @Test
    void dxfExportRenumbersNcReferencesPastSeveralDeletedElements() throws Exception {
        loadDrawing("src/test/resources/sample.dxf");
        DxfLoader.entities[2][0] = DxfLoader.entities[3][0] = -1;
        t.ncProgramArea.setText("{\n   pstart:0\n   pline:4\n   bcut:3\n};\n");
        act(() -> press(DxfExportListener.class), dir.resolve("out").toFile(), JOptionPane.YES_OPTION);
        // Row 4 is now row 2; row 3 itself was deleted.
        String written = Files.readString(dir.resolve("out.dxf"));
        assertTrue(written.contains("   pstart:0\n   pline:2\n   bcut:図形要素が削除されています\n"), written);
    }

    @Test
    void imageExportWritesTheCanvasInTheChosenFormat() throws Exception {
        int png = Arrays.asList(ImageIO.getWriterFormatNames()).indexOf("png");
        act(() -> press(ImageExportListener.class), String.valueOf(png), dir.resolve("view").toFile());
        assertEquals(Torrofen.canvasImage.getWidth(), ImageIO.read(dir.resolve("view.png").toFile()).getWidth());
        // A number that lists no format ends the export before the file is chosen.
        act(() -> press(ImageExportListener.class), String.valueOf(ImageIO.getWriterFormatNames().length));
    }

    // ---- drawing, records and the UV calculator ------------------------------------------------

    @Test
    void drawingButtonsAddTheTypedElements() throws Exception {
        loadDrawing(null);
        setText(Torrofen.startXField, "0", Torrofen.startYField, "0", Torrofen.endXField, "3", Torrofen.endYField, "4",
                t.drawLayerField, "2", t.drawColorField, "1");
        act(() -> press(DrawLineAction.class));
        // The radius prompt offers half the distance of the two points.
        List<String> shown = act(() -> press(ArcDrawAction.class), "2.5");
        assertTrue(shown.get(0).endsWith("[2.5]"), shown.toString());
        act(() -> press(DrawAction.class), "5");
        setText(t.zField, "3", t.radiusField, "4");
        act(() -> press(ApplyDrawingListener.class));
        assertEquals(4, DxfLoader.entityCount);
        assertArrayEquals(new double[] { 2, 0, 0, 3, 4, 0, 2, 1 }, Arrays.copyOf(DxfLoader.entities[0], 8));
        assertArrayEquals(new double[] { 3, 1.5, 2, 2.5 }, Arrays.copyOf(DxfLoader.entities[1], 4), 1e-9);
        assertArrayEquals(new double[] { 4, 0, 0, 5, 0, 0, 2, 1 }, Arrays.copyOf(DxfLoader.entities[2], 8));
        assertArrayEquals(new double[] { 1, 0, 0, 0, 0, 0, 3, 4 }, Arrays.copyOf(DxfLoader.entities[3], 8));
        for (int i = 0; i < 4; i++) {
            assertEquals(DxfLoader.entities[i][0], ShapeVertexBuilder.vertices[i][0], "row " + i + " is drawn");
        }
        assertTrue(t.modified);
    }

    @Test
    void pastedTextReplacesTheDrawingWithItsUndoKeys() throws Exception {
        loadDrawing("src/test/resources/sample.dxf");
        String placeholder = "表計算ソフトのシートから\nコピー＆ペーストしてください\n（タブ区切り）";
        t.pasteArea.setText(placeholder);
        mouse(t.pasteArea, PlaceholderClearListener.class, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
        assertEquals("", t.pasteArea.getText());
        // Rows from a sheet: values split by TAB, rows by CR LF or LF, no TAB at a row's end.
        t.pasteArea.setText("LINE\t1\t0\t0\t0\t0\t10\t0\r\nCIRCLE\tL2\t3\t0\t5\t5\t2\n");
        mouse(t.pasteArea, PlaceholderClearListener.class, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1);
        assertTrue(t.pasteArea.getText().startsWith("LINE"));
        // Cancelling keeps the drawing; confirming replaces it.
        act(() -> press(NewDrawingListener.class), (Object) null);
        assertEquals(6, DxfLoader.entityCount);
        act(() -> press(NewDrawingListener.class), "");
        assertEquals(2, DxfLoader.entityCount);
        assertArrayEquals(new double[] { 2, 0, 0, 10, 0, 0, 1, 0 }, Arrays.copyOf(DxfLoader.entities[0], 8));
        assertArrayEquals(new double[] { 4, 5, 5, 2, 0, 0, 2, 3 }, Arrays.copyOf(DxfLoader.entities[1], 8));
        assertEquals("", Torrofen.cadPathField.getText());
        // Ctrl+Z / Ctrl+Y on the paste area.
        t.pasteArea.append("POINT");
        key(t.pasteArea, TextUndoKeyListener.class, KeyEvent.VK_Z);
        assertTrue(t.pasteArea.getText().endsWith("2\n"));
        key(t.pasteArea, TextUndoKeyListener.class, KeyEvent.VK_Y);
        assertTrue(t.pasteArea.getText().endsWith("POINT"));
    }

    @Test
    void approachButtonsAppendTheirRecords() throws Exception {
        // With no layer set, the layer is asked for first.
        t.layerField.setText("");
        act(() -> press(InsertSequenceAction.class), "1");
        assertEquals("1", t.layerField.getText());
        act(() -> press(AddShapeListener.class));
        act(() -> press(LayerInsertListener.class), "1", "2");
        act(() -> press(AppendLayerRecordListener.class), "3", "4");
        act(() -> press(AppendShapeRecordListener.class));
        assertEquals(String.join("\n", "   {", "   sq_no:10", "   layer:1", "   stype:1", "   pstart:", "   pend:", "   offset:", "   }",
                "   {", "   sq_no:13", "   layer:1", "   stype:2", "   pstart:", "   pline:", "   bcut:", "   turn:", "   offset:", "   }",
                "   {", "   sq_no:16", "   layer:1", "   stype:3", "   pstart:", "   pend:", "   layer:2", "   offset:", "   }",
                "   {", "   sq_no:19", "   layer:3", "   stype:4", "   pstart:", "   pline:", "   layer:4", "   pline:", "   bcut:",
                "   turn:", "   offset:", "   }", "   {", "   sq_no:19", "   stype:5", "   pstart:", "   bcut:-1", "   }", ""),
                t.approachArea.getText());
        assertEquals("ｎ： 5", t.sequenceCountLabel.getText());
    }

    @Test
    void approachAreaNextPointTrimClearAndUndo() throws Exception {
        loadDrawing("src/test/resources/sample.dxf");
        DxfLoader.entities[4][0] = 1; // a second point after row 0
        t.layerField.setText("1");
        t.approachArea.setText("   {\n   sq_no:10\n   layer:1\n   stype:2\n   pstart:0\n   pline:1\n   bcut:2\n   turn:1\n   offset:1\n   }\n");
        String records = t.approachArea.getText();
        act(() -> press(ElementInserter.class));
        assertEquals(records + "   {\n   sq_no:10\n   stype:5\n   pstart:4\n   bcut:2\n   }\n", t.approachArea.getText());
        act(() -> press(TrimTextListener.class));
        assertEquals(records, t.approachArea.getText());
        key(t.approachArea, OutputKeyListener.class, KeyEvent.VK_Z);
        assertTrue(t.approachArea.getText().contains("pstart:4"));
        key(t.approachArea, OutputKeyListener.class, KeyEvent.VK_Y);
        assertEquals(records, t.approachArea.getText());
        t.firstConditionField.setText("1st.txt");
        t.startFileField.setText("start.txt");
        act(() -> press(ClearAllListener.class), (Object) null);
        assertEquals(records, t.approachArea.getText());
        act(() -> press(ClearAllListener.class), "");
        assertEquals("", t.approachArea.getText() + t.firstConditionField.getText());
        assertEquals("start.txt", t.startFileField.getText());
    }

    @Test
    void elementNumbersArePickedWithTheMouseAndF5() throws Exception {
        for (JTextComponent area : List.of(t.approachArea, t.ncProgramArea)) {
            Class<? extends MouseListener> picker = area == t.approachArea ? EditorMouseListener.class : EditorMouseAdapter.class;
            area.setText("   pstart:12\n   pend:\n");
            // A left click selects the value after ':' on the clicked line.
            area.setCaretPosition(4);
            mouse(area, picker, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
            assertEquals("12", area.getSelectedText());
            // F5 takes the selection as the element number.
            key(area, area == t.approachArea ? OutputKeyListener.class : MainTextKeyListener.class, KeyEvent.VK_F5);
            assertEquals("12", Torrofen.selectionField.getText());
            // A right click puts the element number in at the caret.
            Torrofen.selectionField.setText("7");
            area.setCaretPosition(area.getText().length() - 1);
            mouse(area, picker, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
            assertEquals("   pstart:12\n   pend:7\n", area.getText());
            // The middle button asks for F5 here (no backslash file separator).
            List<String> shown = act(() -> mouse(area, picker, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON2), "");
            assertTrue(shown.get(0).contains("F5"), shown.toString());
        }
    }

    @Test
    void ncRecordIsRefusedWithoutItsFilesAndAppendedWhenComplete() throws Exception {
        t.machiningMethodCombo.setSelectedItem("A");
        t.finishCountCombo.setSelectedItem("1");
        setText(t.startFileField, "s.txt", t.firstConditionField, "", t.bridgeCutConditionField, "b.txt", t.color2Field, "M51@M52");
        assertTrue(act(() -> press(ProcessEntryListener.class), "").get(0).contains("1ST加工条件が選択されていません"));
        setText(t.firstConditionField, "1.txt", t.startFileField, "");
        assertTrue(act(() -> press(ProcessEntryListener.class), "").get(0).contains("スタートファイルが選択されていません"));
        assertEquals("", t.ncProgramArea.getText());
        t.startFileField.setText("s.txt");
        t.approachArea.setText("   {\n   sq_no:10\n\t}\n");
        act(() -> press(ProcessEntryListener.class));
        assertEquals(String.join("\n", "{", "memo:", "origin:", "mtype:A", "mnum:1", "color1:", "color2:M51@M52", "color3:", "color4:",
                "color5:", "color6:", "S:s.txt", "1:1.txt", "2:", "3:", "4:", "B:b.txt", "set:", "   {", "   sq_no:10", "   }", "};", ""),
                t.ncProgramArea.getText());
        assertEquals("ｎ： 1", t.ncCountLabel.getText());
    }

    @Test
    void ncAreaSearchUndoAndClear() throws Exception {
        String program = "{\nmemo:\norigin:\nmtype:A\nmnum:1\nset:\n   {\n   pstart:3\n   }\n   {\n   pstart:30\n   }\n"
                + "   {\n   pstart:3\n   }\n};\n";
        t.ncProgramArea.setText(program);
        t.ncProgramArea.setCaretPosition(0);
        // pstart検索 offers the element number and selects the number of the next "pstart:N" line.
        Torrofen.selectionField.setText("3");
        List<String> shown = act(() -> press(ElementJumper.class), "3");
        assertTrue(shown.get(0).endsWith("[3]"), shown.toString());
        assertEquals(program.indexOf("3\n"), t.ncProgramArea.getSelectionStart());
        act(() -> press(ElementJumper.class), "3");
        assertEquals(program.lastIndexOf("3\n"), t.ncProgramArea.getSelectionStart());
        assertTrue(act(() -> press(ElementJumper.class), "4", "").get(1).contains("見つかりません"));
        t.ncProgramArea.append("x");
        key(t.ncProgramArea, MainTextKeyListener.class, KeyEvent.VK_Z);
        assertEquals(program, t.ncProgramArea.getText());
        key(t.ncProgramArea, MainTextKeyListener.class, KeyEvent.VK_Y);
        assertEquals(program + "x", t.ncProgramArea.getText());
        act(() -> press(ClearInputTextListener.class), (Object) null);
        assertEquals(program + "x", t.ncProgramArea.getText());
        act(() -> press(ClearInputTextListener.class), "");
        assertEquals("", t.ncProgramArea.getText());
        // A label within the first four lines is selected too.
        t.ncProgramArea.setText("   pstart:5\n");
        act(() -> press(ElementJumper.class), "5");
        assertEquals(10, t.ncProgramArea.getSelectionStart());
    }

    @Test
    void uvCalculatorGivesUAndVAndCopiesThem() throws Exception {
        setText(t.angleField, "45", t.uHeightField, "10", t.vHeightField, "20.5", t.baseHeightField, "0.5");
        act(() -> press(UvCalculationListener.class));
        assertEquals("9.5", t.uValueField.getText());
        assertEquals("20.0", t.vValueField.getText());
        act(() -> press(CopyUValueListener.class));
        assertEquals("9.5", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        act(() -> press(CopyResultTextListener.class));
        assertEquals("20.0", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Opens a drawing file, or with null an empty drawing (on the event thread, which draws it). */
    private static void loadDrawing(String path) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DxfLoader.entities = null;
            DxfLoader.entityCount = 0;
            DxfLoader.textStrings = null;
            DxfLoader.textCount = 0;
            if (path == null) {
                new DxfLoader("");
            } else {
                new DxfLoader(path, (byte) 0);
            }
            new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
        });
    }

    private static void setText(Object... fieldsAndTexts) {
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((JTextComponent) fieldsAndTexts[i]).setText((String) fieldsAndTexts[i + 1]);
        }
    }

    private String script(String name, String body) throws Exception {
        Path file = Files.writeString(dir.resolve(name), "#!/bin/sh\n" + body + "\n");
        Files.setPosixFilePermissions(file, PosixFilePermissions.fromString("rwxr-xr-x"));
        return file.toString();
    }

    private static List<String> lines(Path file) {
        try {
            return Files.exists(file) ? Files.readAllLines(file) : List.of();
        } catch (Exception e) {
            return List.of();
        }
    }

    private static void waitFor(BooleanSupplier done, String message) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                fail(message);
            }
        }
    }

    private static boolean has(EventListener[] listeners, Class<?> type) {
        return Arrays.stream(listeners).anyMatch(type::isInstance);
    }

    /** The button or menu item of the main window that carries a listener of this class. */
    private AbstractButton button(Container c, Class<?> type) {
        for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
            if (k instanceof AbstractButton && has(((AbstractButton) k).getActionListeners(), type)) {
                return (AbstractButton) k;
            }
            AbstractButton found = k instanceof Container ? button((Container) k, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void press(Class<?> type) {
        AbstractButton b = button(frame, type);
        assertNotNull(b, "no control with " + type.getSimpleName());
        b.doClick(0);
    }

    private static <T extends EventListener> T listener(EventListener[] attached, Class<T> type) {
        for (EventListener l : attached) {
            if (type.isInstance(l)) {
                return type.cast(l);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not attached");
    }

    private static void mouse(Component c, Class<? extends MouseListener> type, int id, int button) {
        int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK
                : button == MouseEvent.BUTTON2 ? InputEvent.BUTTON2_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
        MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), mask, 1, 1, 1, false, button);
        MouseListener l = listener(c.getMouseListeners(), type);
        if (id == MouseEvent.MOUSE_CLICKED) {
            l.mouseClicked(e);
        } else if (id == MouseEvent.MOUSE_PRESSED) {
            l.mousePressed(e);
        } else {
            l.mouseReleased(e);
        }
    }

    private static void key(Component c, Class<? extends KeyListener> type, int code) throws Exception {
        SwingUtilities.invokeAndWait(() -> listener(c.getKeyListeners(), type).keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), code == KeyEvent.VK_F5 ? 0 : InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Runs the action on the event thread and answers the modal windows it opens, in turn: a String is
     * typed and confirmed with OK, null cancels, a File is chosen in a file chooser, an Integer answers
     * an option pane. Returns what each input window showed: its texts and, in brackets, its field.
     */
    private static List<String> act(Runnable action, Object... answers) throws Exception {
        List<String> shown = new ArrayList<>();
        Thread answerer = new Thread(() -> {
            try {
                for (Object a : answers) {
                    JDialog d = null;
                    while (d == null) {
                        Thread.sleep(50);
                        d = (JDialog) Arrays.stream(Window.getWindows())
                                .filter(w -> w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()).findFirst().orElse(null);
                    }
                    JDialog dialog = d;
                    SwingUtilities.invokeAndWait(() -> shown.add(reply(dialog, a)));
                    while (dialog.isShowing()) {
                        Thread.sleep(20);
                    }
                }
            } catch (Exception e) {
                // interrupted: the action opened fewer windows than answers
            }
        });
        answerer.start();
        CountDownLatch done = new CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        boolean finished = done.await(20, TimeUnit.SECONDS);
        answerer.join(5000);
        answerer.interrupt();
        if (!finished) {
            SwingUtilities.invokeLater(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog).forEach(Window::dispose));
        }
        assertTrue(finished, "the action still waits for a window after the answers " + shown);
        assertEquals(answers.length, shown.size(), "windows answered: " + shown);
        return shown;
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            T found = k instanceof Container ? find((Container) k, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String reply(JDialog d, Object answer) {
        JFileChooser chooser = find(d, JFileChooser.class);
        JOptionPane pane = find(d, JOptionPane.class);
        if (chooser != null) {
            if (answer instanceof File) {
                chooser.setSelectedFile((File) answer);
                chooser.approveSelection();
            } else {
                chooser.cancelSelection();
            }
            return "chooser";
        }
        if (pane != null) {
            pane.setValue(answer);
            return String.valueOf(pane.getMessage());
        }
        StringBuilder text = new StringBuilder();
        texts(d, text);
        JTextField field = find(d, JTextField.class);
        if (field != null) {
            text.append('[').append(field.getText()).append(']');
            field.setText(answer instanceof String ? (String) answer : "");
        }
        Class<? extends ActionListener> choice = answer == null ? CancelListener.class : InputOkListener.class;
        for (Component k : all(d)) {
            if (k instanceof AbstractButton && has(((AbstractButton) k).getActionListeners(), choice)) {
                ((AbstractButton) k).doClick(0);
                return text.toString();
            }
        }
        throw new AssertionError("no button in " + text);
    }

    private static void texts(Container c, StringBuilder text) {
        for (Component k : all(c)) {
            if (k instanceof JLabel) {
                text.append(((JLabel) k).getText());
            }
        }
    }

    private static List<Component> all(Container c) {
        List<Component> list = new ArrayList<>();
        for (Component k : c.getComponents()) {
            list.add(k);
            if (k instanceof Container) {
                list.addAll(all((Container) k));
            }
        }
        return list;
    }

    private static Properties load(Path file) throws Exception {
        Properties p = new Properties();
        try (var in = Files.newInputStream(file)) {
            p.load(in);
        }
        return p;
    }
}
