package torrofen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start-up jobs: the shipped settings and opening a drawing. */
class StartupTest {

    @Test
    void shippedSettingsReachTheFieldsTheirReadersUse() {
        Torrofen.pathFile = "path.properties";
        new ConfigLoader().loadConfig();
        assertEquals("post.properties", Torrofen.configFile);
        // SQ_NO, G90 and SUBP_E are set under the names the record builders and the generator read.
        assertEquals(10, Torrofen.sequenceBase);
        assertEquals("G90", Torrofen.g90);
        assertEquals("M99", Torrofen.subprogramEnd);
        assertEquals("", Torrofen.sendCommand1);
        assertEquals(0.2 * 57.5, Torrofen.arcBack, 1e-9);
    }

    @Test
    void openingADrawingFillsTheEntityTableAndFitsTheView() {
        String path = new File("src/test/resources/sample.dxf").getAbsolutePath();
        Torrofen.canvasWidth = 0;
        DxfLoader.entities = null;
        DxfLoader.entityCount = 0;
        new DxfLoader(path, (byte) 0);
        assertEquals(6, DxfLoader.entityCount);
        double[] types = new double[6], layers = new double[6];
        for (int i = 0; i < 6; i++) {
            types[i] = DxfLoader.entities[i][0];
            layers[i] = DxfLoader.entities[i][6];
        }
        assertArrayEquals(new double[] { 1, 2, 2, 3, 2, 4 }, types);
        assertArrayEquals(new double[] { 1, 1, 1, 1, 1, 2 }, layers);
        assertArrayEquals(new double[] { 10, 20, 10, 0, 180 }, Arrays.copyOfRange(DxfLoader.entities[3], 1, 6));
        // x spans 0..45 and y 0..30 on a 400 x 290 canvas: 800 / 45 * 0.9.
        assertEquals(800.0 / 45 * 0.9, DxfLoader.scale, 1e-9);
        assertEquals(-22.5, DxfLoader.offsetX, 1e-9);
        assertEquals(15.0, DxfLoader.offsetY, 1e-9);
        assertEquals("1, 2, ", DxfLoader.getLayerList());
    }

    @Test
    void aPolylineIsJoinedBackToItsFirstVertexOnlyWhenItsFlagSaysClosed(@TempDir Path dir) throws Exception {
        String vertices = "  0\nVERTEX\n  8\n1\n 10\n0\n 20\n0\n  0\nVERTEX\n  8\n1\n 10\n10\n 20\n0\n  0\nVERTEX\n  8\n1\n 10\n10\n 20\n10\n";
        // An open polyline of four vertices has three segments, a closed one of three has three.
        Path file = Files.writeString(dir.resolve("poly.dxf"), "  0\nSECTION\n  2\nENTITIES\n"
                + "  0\nPOLYLINE\n  8\n1\n 66\n1\n 70\n0\n" + vertices + "  0\nVERTEX\n  8\n1\n 10\n0\n 20\n10\n  0\nSEQEND\n"
                + "  0\nPOLYLINE\n  8\n1\n 66\n1\n 70\n1\n" + vertices + "  0\nSEQEND\n  0\nENDSEC\n  0\nEOF\n");
        Torrofen.canvasWidth = 0;
        DxfLoader.entities = null;
        DxfLoader.entityCount = 0;
        new DxfLoader(file.toString(), (byte) 0);
        assertEquals(6, DxfLoader.entityCount);
        assertArrayEquals(new double[] { 2, 10, 10, 0, 10 }, Arrays.copyOf(DxfLoader.entities[2], 5));
        assertArrayEquals(new double[] { 2, 10, 10, 0, 0 }, Arrays.copyOf(DxfLoader.entities[5], 5));
    }
}
