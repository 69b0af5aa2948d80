/*
 * Turns a set of figures into a byte snapshot and rebuilds figures from those bytes on request.
 * The constructor writes the opcode as an int and then each figure through StorableOutput into a
 * byte array. getData reads a leading int and then that many storables into a new enumeration.
 * duplicateFigures chains the two steps in one call.
 */
package com.neusoft.graphics.basic;

import com.neusoft.graphics.gui.Figure;
import com.neusoft.graphics.gui.FigureEnumeration;
import com.neusoft.graphics.gui.FigureSelection;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * 图形选择类, 实现FigureSelection. 是Figure的容器.
 */
public class DefaultFigureSelection implements FigureSelection, Serializable {

    /**
     * Written once in the constructor and never changed. Each getData call decodes it again from
     * the first byte.
     */
    private byte[] data;
    public static final String TYPE = "com.neusoft.graphics.gui";

    /**
     * 构造函数.
     * 
     * @param e
     *                图形列表.
     * @param opcode
     *                操作码.
     */
    public DefaultFigureSelection(FigureEnumeration e, int opcode) {
        // 200 is only the starting capacity; the stream grows as figures are written.
        ByteArrayOutputStream arr = new ByteArrayOutputStream(200);
        StorableOutput out = new StorableOutput(arr);
        out.writeInt(opcode);
        // This consumes the passed enumeration, so the caller cannot walk it again afterwards.
        while (e.hasMoreElements())
            out.writeStorable(e.nextFigure());
        out.close();
        data = arr.toByteArray();
    }

    /**
     * 返回当前类型. 当前类型为TYPE. 即"com.neusoft.graphics.gui".
     */
    public String getType() {
        return TYPE;
    }

    /**
     * 根据输入的类型返回当前图形选择.
     * 
     * @param type
     *                类型.
     * @return 当前图形选择.
     */
    public Object getData(String type) {

        // Any other type string returns null, and a null type throws NullPointerException.
        if (type.equals(TYPE)) {
            ByteArrayInputStream arr = new ByteArrayInputStream(data);
            Vector result = new Vector(10);
            StorableInput in = new StorableInput(arr);

            try {
                // The leading int sets how many storables are read. Each one is cast to Figure, so
                // a storable that is not a Figure throws ClassCastException.
                int size = in.readInt();
                for (int i = 0; i < size; i++)
                    result.addElement((Figure) in.readStorable());
            }
            catch (IOException io) {
                // On a read error the figures read so far are still returned; the error is only
                // printed.
                System.err.println(io.toString());
                io.printStackTrace();
            }
            return new FigureEnumerator(result);
        }
        return null;
    }

    /**
     * 复制图形. 用指定的opCode操作, 例如复制, 删除.
     * 
     * @param fe
     *                图形列表.
     * @param opCode
     *                操作码.
     * @return 复制的图形列表.
     */
    public static FigureEnumeration duplicateFigures(FigureEnumeration fe, int opCode){
	DefaultFigureSelection figureSelection=new DefaultFigureSelection(fe,opCode);
	return (FigureEnumeration)(figureSelection.getData(figureSelection.getType()));
    }
}
