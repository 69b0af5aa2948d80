/*
 * Parallel routing node. Its type attribute (start, end or plain) decides its style and nodetype,
 * and it keeps a reference to a paired brother node. That reference is stored after the base data
 * when the figure is written, and read back in the same order.
 */
package com.neusoft.uniflow.procdef.Node;

import com.neusoft.graphics.gui.PropertyInfo;
import com.neusoft.graphics.util.ResourceHandler;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;
import com.neusoft.uniflow.util.NWFigureProperties;
import com.neusoft.uniflow.util.NWProperty;
import com.neusoft.uniflow.util.NWPropertyInfo;

import java.io.IOException;

public class NWProcParallelNode extends NWProcRouteNode {
    /**
     * Paired node, set by callers through setBrotherNode and persisted by write and read.
     */
    NWProcParallelNode brotherNode;

    public NWProcParallelNode() {
        this(new NWFigureProperties());
    }

    public NWProcParallelNode(PropertyInfo pi) {
        super(pi);
    }

    public NWProcParallelNode(NWPropertyInfo pi) {
        super(pi);
    }

    /**
     * Returns true for every type and for both values of isSource.
     */
    public boolean canConnect(boolean isSource) {
        String type = (String) getAttribute("type");

        if (type.equals("PARALLELSTARTNODE")) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Does not call the base initProperties, so NWProcNode's id, name, description and nodetype
     * properties are not added here. A type that already reads PARALLELSTARTNODE or
     * PARALLELENDNODE is kept, and only style and nodetype follow it. Any other type, including
     * null, is replaced by PARALLELNODE.
     */
    public void initProperties() {
        String type = (String) getAttribute("type");

        if (type == null) {
            type = "";
        }

        if (type.equals("PARALLELENDNODE")) {
            addNecessaryProperty(new NWProperty("style",
                    ResourceHandler.getResource("PROP_DISP_STYLE"), "node.parallelend", 1,
                    true, false, true, "String", 1, -1));
            setAttribute("style", "node.parallelend");
            setAttribute("nodetype", ACT_TYPE_PARALLELEND_VAL);
        } else if (type.equals("PARALLELSTARTNODE")) {
            addNecessaryProperty(new NWProperty("style",
                    ResourceHandler.getResource("PROP_DISP_STYLE"), "node.parallelstart", 1,
                    true, false, true, "String", 1, -1));
            setAttribute("style", "node.parallelstart");
            setAttribute("nodetype", ACT_TYPE_PARALLELSTART_VAL);
        } else {
            addNecessaryProperty(new NWProperty("style",
                    ResourceHandler.getResource("PROP_DISP_STYLE"), "node.parallel", 1, true,
                    false, true, "String", 1, -1));
            setAttribute("style", "node.parallel");
            addNecessaryProperty(new NWProperty("type",
                    ResourceHandler.getResource("PROP_DISP_TYPE"), "PARALLELNODE", 1, true,
                    true, true, "String", 1, -1));
            setAttribute("type", "PARALLELNODE");
        }

        setStyleType("");
        addNecessaryProperty(new NWProperty("brothernode",
                ResourceHandler.getResource("PROP_DISP_PARALLELNODE_BROTHER"), "", 1, true,
                false, true, "String", 1, -1));
    }

    public void release() {
        super.release();
    }

    public void write(StorableOutput output) {
        super.write(output);
        // brotherNode must come after the base data, because read restores it from that same
        // position.
        output.writeStorable(brotherNode);
    }

    public void read(StorableInput input) throws IOException {
        super.read(input);
        brotherNode = (NWProcParallelNode) input.readStorable();
    }

    public void setBrotherNode(NWProcParallelNode brotherNode) {
        this.brotherNode = brotherNode;
    }

    public NWProcParallelNode getBrotherNode() {
        return brotherNode;
    }
}
