package torrofen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.jupiter.api.Test;

/** Jobs done through Torrofen.shapeEditor, driven by the listeners that call it. */
class ShapeEditorJobsTest {

    /** A window whose input dialog gives the queued answers in turn. */
    private static Torrofen answering(String... answers) {
        final LinkedList<String> queue = new LinkedList<String>(Arrays.asList(answers));
        return new Torrofen() {
            @Override
            String showDialog(String html, String title, int x, int y, String init) {
                return dialogResult = queue.poll();
            }
        };
    }

    /** Loads a drawing from pasted text, the way NewDrawingListener does. */
    private static void load(String text) {
        DxfLoader.entities = null;
        DxfLoader.entityCount = 0;
        DxfLoader.textStrings = null;
        DxfLoader.textCount = 0;
        new DxfLoader(text);
        new ShapeVertexBuilder(Torrofen.viewScale, Torrofen.viewOffsetX, Torrofen.viewOffsetY);
        ShapeCanvas2.selectedIndices.clear();
    }

    private static double[] row(int i, int from, int to) {
        return Arrays.copyOfRange(DxfLoader.entities[i], from, to);
    }

    @Test
    void deletingAnElementCanBeUndoneAndRedone() {
        load("[LINE/1/0/0/0/0/10/0][CIRCLE/1/0/0/5/5/2]");
        Torrofen t = new Torrofen();
        Torrofen.selectionField.setText("1");
        new DeleteItemListener(t).actionPerformed(null);
        assertEquals(-1, DxfLoader.entities[1][0]);
        assertEquals(0, ShapeVertexBuilder.vertices[1][0]);
        new UndoListener2(t).actionPerformed(null);
        assertEquals(4, DxfLoader.entities[1][0]);
        assertEquals(0, t.shapeEditor.top);
        new RedoListener2(t).actionPerformed(null);
        assertEquals(-1, DxfLoader.entities[1][0]);
        // Nothing left to redo: a second redo changes nothing.
        new RedoListener2(t).actionPerformed(null);
        assertEquals(-1, DxfLoader.entities[1][0]);
        assertEquals(1, t.shapeEditor.top);
    }

    @Test
    void redoAtTheEndOfAFullHistoryStartsAgainAtTheFirstEntry() {
        load("[LINE/1/0/0/0/0/10/0][CIRCLE/1/0/0/5/5/2]");
        Torrofen t = new Torrofen();
        Torrofen.selectionField.setText("1");
        for (int i = 0; i < t.shapeEditor.entries.length; i++) new DeleteItemListener(t).actionPerformed(null);
        new UndoListener2(t).actionPerformed(null);
        new RedoListener2(t).actionPerformed(null);
        assertEquals(0, t.shapeEditor.top);
    }

    @Test
    void duplicateLinesOnALayerAreRemovedAndTheKeptLineHighlighted() {
        // 1 and 4 repeat 0 (1 reversed, 4 within tolerance); 2 is the same line on another layer.
        load("[LINE/1/0/0/0/0/10/0][LINE/1/0/0/10/0/0/0][LINE/2/0/0/0/0/10/0]"
                + "[LINE/1/0/0/0/0/0/10][LINE/1/0/0/0.0005/0/10/0]");
        Torrofen.tolerance = 0.001;
        new DuplicateLineDeleteAction(new Torrofen()).actionPerformed(null);
        double[] types = new double[5];
        for (int i = 0; i < 5; i++) types[i] = DxfLoader.entities[i][0];
        assertArrayEquals(new double[] { 2, -1, 2, 2, -1 }, types);
        assertEquals(Arrays.asList(0), ShapeCanvas2.selectedIndices);
        assertEquals("重複線削除終了", Torrofen.statusLabel.getText());
    }

    @Test
    void movingPutsTheSelectedElementsPointOnTheTarget() {
        load("[POINT/1/0/0/5/5][LINE/1/0/0/5/5/15/5][ARC/1/0/0/10/10/5/0/90][TEXT/1/0/0/5/5/2/0/AB]");
        Torrofen t = new Torrofen();
        Torrofen.selectionField.setText("0");
        t.moveXField.setText("0");
        t.moveYField.setText("-1");
        new ShapeMoveListener(t).actionPerformed(null);
        assertArrayEquals(new double[] { 0, -1 }, row(0, 1, 3));
        assertArrayEquals(new double[] { 0, -1, 10, -1 }, row(1, 1, 5));
        assertArrayEquals(new double[] { 5, 4, 5, 0, 90 }, row(2, 1, 6));
        double[] text = DxfLoader.entities[3];
        assertArrayEquals(new double[] { 0, -1, 2 }, row(3, 1, 4));
        assertArrayEquals(new double[] { 2 * 2 * Torrofen.charWidthFactor, -1 }, new double[] { text[9], text[10] }, 1e-9);
    }

    @Test
    void scalingMultipliesCoordinatesAndSizesAboutTheOrigin() {
        load("[LINE/1/0/0/1/2/3/4][CIRCLE/1/0/0/1/1/2][ARC/1/0/0/-1/0/1/30/60][TEXT/1/0/0/1/0/2/0/A]");
        new ScaleInputListener(answering("2")).actionPerformed(null);
        assertArrayEquals(new double[] { 2, 4, 6, 8 }, row(0, 1, 5));
        assertArrayEquals(new double[] { 2, 2, 4 }, row(1, 1, 4));
        assertArrayEquals(new double[] { -2, 0, 2, 30, 60 }, row(2, 1, 6));
        assertArrayEquals(new double[] { 2, 0, 4 }, row(3, 1, 4));
        assertEquals(DxfLoader.scale, Torrofen.viewScale);
    }

    @Test
    void anArcRunsCounterClockwiseFromStartToEndAndANegativeRadiusTakesTheLongSide() {
        load("[LINE/1/0/0/0/0/10/0]");
        Torrofen t = answering("5", "-5");
        Torrofen.startXField.setText("5");
        Torrofen.startYField.setText("0");
        Torrofen.endXField.setText("0");
        Torrofen.endYField.setText("5");
        t.drawLayerField.setText("3");
        t.drawColorField.setText("2");
        new ArcDrawAction(t).actionPerformed(null);
        new ArcDrawAction(t).actionPerformed(null);
        // Radius 5 gives the quarter arc about (0,0), -5 the three-quarter arc about (5,5).
        assertArrayEquals(new double[] { 3, 0, 0, 5, 0, 90, 3, 2 }, row(1, 0, 8), 1e-9);
        assertArrayEquals(new double[] { 3, 5, 5, 5, 270, 180, 3, 2 }, row(2, 0, 8), 1e-9);
    }
}
