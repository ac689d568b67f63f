/*
 * Stand-in for the PDF viewer SDK's tool manager; not that SDK. It holds the tool of the command that
 * is on, and the modes that tools report.
 */
package com.soldebex.pdf.tools;

public class ToolManager {

    public interface ToolModeBase {
    }

    public static final class ToolMode implements ToolModeBase {
        private final int mValue;

        private ToolMode(int value) {
            mValue = value;
        }

        public static ToolModeBase addNewMode(int value) {
            return new ToolMode(value);
        }
    }

    private Tool mTool;

    public Tool getTool() {
        return mTool;
    }

    public void setTool(Tool tool) {
        mTool = tool;
    }
}
