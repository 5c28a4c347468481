package torrofen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The NC program generator (LineArcLayout), started by the real NCプログラム出力 and 実行確認
 * buttons of the main window, with a post file, DXF and start/condition files of its own
 * (src/test/resources/generator).
 */
class LineArcLayoutTest {

    @TempDir
    Path dir;
    Torrofen t;
    String res;

    /** A closed contour (stype 2, rows 0-4, layer 1) and an open one (stype 1, rows 5-8, layer 2). */
    static final String RECORDS = "   {\n   sq_no:10\n   layer:1\n   stype:2\n   pstart:0\n   pline:1\n   bcut:-1\n"
            + "   turn:1\n   offset:1\n   }\n   {\n   sq_no:20\n   layer:2\n   stype:1\n   pstart:5\n   pend:8\n"
            + "   offset:1\n   }\n";

    @BeforeEach
    void setUp() throws Exception {
        res = Paths.get(getClass().getResource("/generator/post.properties").toURI()).getParent().toString();
        Files.write(dir.resolve("path.properties"), ("CONFIG=" + res + "/post.properties\nCAD_OPEN=\nMEMO=\nAGREE=\n"
                + "disp_color=0\nUI=\nFONT_NAME=Dialog\nFONT_SIZE_ADJUST=1.0\nBG_IMAGE=\nBG_L=1\n").getBytes());
        Torrofen.pathFile = dir.resolve("path.properties").toString();
        new ConfigLoader().loadConfig();
        SwingUtilities.invokeAndWait(() -> {
            t = new Torrofen();
            try {
                t.buildFrame();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // loaded as OpenDxfListener loads a drawing
        DxfLoader.entities = null;
        DxfLoader.entityCount = 0;
        DxfLoader.textStrings = null;
        DxfLoader.textCount = 0;
        new DxfLoader(res + "/part.dxf", (byte) 0);
        Torrofen.viewScale = DxfLoader.scale;
        Torrofen.viewOffsetX = DxfLoader.offsetX * Torrofen.viewScale;
        Torrofen.viewOffsetY = DxfLoader.offsetY * Torrofen.viewScale;
        ShapeVertexBuilder.vertices = null;
        new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
    }

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        Torrofen.ncFileField.setText("");
        Torrofen.pathFile = "path.properties";
        new ConfigLoader().loadConfig();
    }

    /** The NC record as ProcessEntryListener writes it. */
    String ncText(int mnum) {
        return "{\nmemo:test\norigin:0\nmtype:A\nmnum:" + mnum + "\ncolor1:\ncolor2:\ncolor3:\ncolor4:\ncolor5:\ncolor6:\n"
                + "S:" + res + "/start.txt\n1:" + res + "/first.txt\n2:\n3:\n4:\nB:\nset:\n" + RECORDS + "};\n";
    }

    AbstractButton button(Container c, Class<?> type) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) {
                for (ActionListener l : ((AbstractButton) k).getActionListeners())
                    if (type.isInstance(l))
                        return (AbstractButton) k;
            }
            AbstractButton found = k instanceof Container ? button((Container) k, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    void click(Class<?> type) throws Exception {
        AbstractButton b = button(Torrofen.mainFrame, type);
        assertNotNull(b, type.getSimpleName());
        SwingUtilities.invokeAndWait(() -> b.doClick(0));
    }

    /** Waits for the worker thread that the generator's constructor started. */
    void awaitGenerator() throws Exception {
        Thread worker = null;
        for (int i = 0; i < 250 && worker == null; i++) {
            for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
                for (StackTraceElement s : e.getValue())
                    if (s.getClassName().equals("torrofen.LineArcLayout") && s.getMethodName().equals("run"))
                        worker = e.getKey();
            Thread.sleep(20);
        }
        assertNotNull(worker, "generator thread");
        worker.join(30000);
        assertFalse(worker.isAlive(), "generator still running");
    }

    /** Writes the NC file through NCプログラム出力 in the stop mode set by StateToggler clicks. */
    String save(int mnum, int toggles, String name) throws Exception {
        for (int i = 0; i < toggles; i++)
            click(StateToggler.class);
        t.ncProgramArea.setText(ncText(mnum));
        Torrofen.ncFileField.setText(dir.resolve(name).toString());
        click(SaveFileListener.class);
        awaitGenerator();
        File f = dir.resolve(name).toFile();
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : null;
    }

    @Test
    void writesMainProgramAndSubprograms() throws Exception {
        String nc = save(1, 0, "a.nc");
        assertNotNull(nc, Torrofen.statusLabel.getText());
        // header: S section 1, origin line, Z line, a positioning move (relative to origin:0) with
        // the Z move (STOP_Z_UP > 0) and the call of each record's subprogram, END_CODE
        assertTrue(nc.startsWith("%\nG54G90G92X0.Y0.Z0.;\nG55G90G92Z0.;\nG90G00X0.Y0.;\nZ0.;\nM98P10;\n"
                + "G90G00X20.Y-10.;\nZ0.;\nM98P20;\nM30;\nO10;\n"), nc);
        // closed contour: wire in, 1ST condition (its ',' became EOB + line end), offset, the walk
        // around lines and arc, offset off, wire cut, subprogram end; the approach point is the
        // point of the first line nearest the start point (10,10)
        assertTrue(nc.contains("O10;\nG90G92X10.Y10.;\nM60;\n(1ST);\nM05\nG41;\n;\nG01X10.0Y0.0;\nX0.Y0.;\nX0.Y20.;\n"
                + "G02X20.0Y20.0I10.J0.;\nG01X20.Y0.;\nX10.5Y0.0;\nM01;\nX10.0Y0.0;\nM01;\n;\nG40;\nX10.Y10.;\nM50;\nM99;\n"), nc);
        // open contour (appendRows), then S section 3
        assertTrue(nc.endsWith("O20;\nG90G92X30.Y0.;\nM60;\n(1ST);\nM05\nG41;\n;\nG01X40.Y0.;\nM01;\n;\nG40;\n"
                + "X40.Y10.;\nM50;\nM99;\n%\n"), nc);
        assertFalse(nc.contains(",") || nc.contains("null"), nc);
    }

    @Test
    void stopModesDropOrStopTheWireIn() throws Exception {
        String off = save(1, 1, "b.nc");
        assertEquals("入れない", t.wireModeButton.getText());
        assertTrue(off.contains("O10;\nG90G92X10.Y10.;\n(1ST);\n") && off.contains("X10.Y10.;\nM99;\n"), off);
        assertFalse(off.contains("M60") || off.contains("M50"), off);
        String stop = save(1, 1, "c.nc");
        assertEquals("停止", t.wireModeButton.getText());
        assertTrue(stop.contains("O10;\nG90G92X10.Y10.;\nM01;\n(1ST);\n") && stop.contains("X10.Y10.;\nM50;\nM99;\n"), stop);
        assertFalse(stop.contains("M60"), stop);
    }

    @Test
    void freewareRefusesAThirdCut() throws Exception {
        assertEquals(null, save(3, 0, "d.nc"));
        assertEquals("フリーウェア版では２ＮＤカット以上は出来ません", Torrofen.statusLabel.getText());
    }

    @Test
    void checkRunTracesAndWritesNothing() throws Exception {
        t.approachArea.setText(RECORDS);
        click(CheckRunAction.class);
        awaitGenerator();
        // both contours were traced and highlighted; no file was written
        assertTrue(ShapeCanvas2.selectedIndices.containsAll(Arrays.asList(1, 2, 3, 4, 6, 7)),
                ShapeCanvas2.selectedIndices.toString());
        assertEquals(1, dir.toFile().list().length);
    }

    @Test
    void aRecordWithoutStypeEndsTheCheckRunWithAnError() throws Exception {
        t.approachArea.setText("   {\n   sq_no:10\n   layer:1\n   }\n");
        click(CheckRunAction.class);
        awaitGenerator();
        assertTrue(Torrofen.statusLabel.getText().startsWith("エラー　"), Torrofen.statusLabel.getText());
    }
}
