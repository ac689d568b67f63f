/*
 * Subclass of PolylineCreate that gets its own tool mode, created once when the class loads, and
 * returns it from getToolMode to identify this tool.
 */
package se.zaltanor.evacuationplans.Classes;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.PolylineCreate;
import com.soldebex.pdf.tools.ToolManager;

public class ACLine extends PolylineCreate {

    public static ToolManager.ToolModeBase MODE = ToolManager.ToolMode.addNewMode(7);

    public ToolManager.ToolModeBase getToolMode() {
        return MODE;
    }

    public ACLine(PDFViewCtrl ctrl) {
        super(ctrl);
    }

}
