/*
 * A FrameLayout that keeps a number string; the two-argument constructor also sets its text
 * alignment to inherit from the parent.
 */
package se.zaltanor.evacuationplans.Layouts;

import android.content.Context;
import android.widget.FrameLayout;

public class ACCamTextLayer extends FrameLayout {
    String  number;
    public ACCamTextLayer(Context context) {
        super(context);

    }

    public ACCamTextLayer(Context context, String pNumber) {
        super(context);
        setTextAlignment(TEXT_ALIGNMENT_INHERIT);
    }

    private void updateTextSizeTo(Boolean isD) {
    }
}
