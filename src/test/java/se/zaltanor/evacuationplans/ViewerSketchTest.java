package se.zaltanor.evacuationplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.zaltanor.evacuationplans.AppTestSupport.openViewer;
import static se.zaltanor.evacuationplans.AppTestSupport.stroke;

import android.graphics.PointF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import se.zaltanor.evacuationplans.Activities.ACShowPdfAct;
import se.zaltanor.evacuationplans.Classes.ACDrawShape;
import se.zaltanor.evacuationplans.Classes.ACPath;
import se.zaltanor.evacuationplans.Constants.ACEnums;
import se.zaltanor.evacuationplans.Constants.i;
import stubs.host.StartApp;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerSketchTest {

    private ACShowPdfAct viewer;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetApp();
        viewer = openViewer();
    }

    @Test
    public void drawsRulerAndAreaAndShapeOnThePage() throws Exception {
        viewer.findViewById(R.id.imgDraw).performClick();
        assertEquals(ACEnums.Command.commandDrawShape, i.cc);
        assertTrue(viewer.mPdfViewCtrlTabHostFragment.getCurrentPdfViewCtrlFragment().getToolManager().getTool() instanceof ACDrawShape);
        stroke(viewer.pPdfView, 200, 200, 250, 260, 300, 300);
        stroke(viewer.pPdfView, 300, 300, 350, 250, 420, 210);
        assertEquals(2, i.iHelper.allCurrentPaths.nthSegment);
        viewer.findViewById(R.id.txt_undo).performClick();
        assertEquals(1, i.iHelper.allCurrentPaths.nthSegment);
        viewer.findViewById(R.id.txt_redo).performClick();
        viewer.findViewById(R.id.txt_ok).performClick();

        viewer.findViewById(R.id.imgRuler).performClick();
        stroke(viewer.pPdfView, 100, 500, 250, 500, 400, 500);
        viewer.findViewById(R.id.imgArea).performClick();
        stroke(viewer.pPdfView, 450, 450, 700, 450);
        stroke(viewer.pPdfView, 700, 450, 700, 650);
        stroke(viewer.pPdfView, 700, 650, 450, 650);
        viewer.findViewById(R.id.txt_ok).performClick();

        assertEquals(3, i.iHelper.allObjectsDict.size());
        StartApp.savePng(viewer, new File("target/screens/ViewerSketchTest.png"));
        ACPath ruler = null;
        for (Object object : i.iHelper.allObjectsDict.values())
            if (((ACPath) object).shapeType == ACEnums.ShapeType.shapeTypeRuler)
                ruler = (ACPath) object;
        assertEquals("300.0", ruler.getRulerLengthAsString());
    }
}
