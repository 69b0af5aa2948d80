/*
 * A cell editor that validates the NWProcRendererComponent when editing stops: valid data is
 * committed and then updateDependance runs, while invalid data cancels the edit.
 */
package com.neusoft.uniflow.procdef.Inspector;

import com.neusoft.graphics.inspector.ComponentEditor;
import com.neusoft.graphics.inspector.RendererComponent;

public class NWProcComponentEditor extends ComponentEditor {

    public NWProcComponentEditor(RendererComponent ren) {
        super(ren);
    }

    public void fireEditingStopped() {
        NWProcRendererComponent renC = (NWProcRendererComponent) rendererComponent;
        if (renC.validateData()) {
            super.fireEditingStopped();
            renC.updateDependance();
        } else {
            super.fireEditingCanceled();
        }
    }

}
