/*
 * Area-measure tool that registers one extra tool mode when the class loads and hands that mode
 * back from getToolMode.
 */
package se.zaltanor.evacuationplans.Classes;

import com.soldebex.pdf.PDFViewCtrl;
import com.soldebex.pdf.tools.AreaMeasureCreate;
import com.soldebex.pdf.tools.ToolManager;

/**
 * Area-measure tool whose getToolMode reports its own registered mode.
 */
public class ACArea extends AreaMeasureCreate
{
	/**
	 * Created once, when the class is first loaded, and shared by every instance.
	 */
	public static ToolManager.ToolModeBase MODE = ToolManager.ToolMode.addNewMode(6);


	public ACArea(PDFViewCtrl ctrl)
	{
		super(ctrl);
	}

	
	@Override
	public ToolManager.ToolModeBase getToolMode() {
		return MODE;
	}
	
}
