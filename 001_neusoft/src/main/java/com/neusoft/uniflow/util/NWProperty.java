/*
 * A property that adds a level (reserved, application or user) and a maximum text length to the
 * base property, where -1 means no limit. The copy constructors and clone both carry these two
 * fields over. write stores them after the inherited fields, and read restores them in the same
 * order.
 */
package com.neusoft.uniflow.util;

import com.neusoft.graphics.basic.Property;
import com.neusoft.graphics.util.StorableInput;
import com.neusoft.graphics.util.StorableOutput;

import java.io.IOException;

public class NWProperty extends Property {

	public static final int RESERVED = 1;
	public static final int APPLICATION = 2;
	public static final int USER = 3;

	int level = RESERVED;//属性级别1表示系统保留，2表示应用，3表示用户属性

	int maxLen = -1;
	
    public NWProperty() {
    	super();
    }

    public NWProperty(String name, String displayName, Object value, int type,
            boolean isReadOnly, boolean isVisible, boolean isRequired,
            String rendererClass,int level,int maxLen){
    	super(name, displayName, value, type,
	            isReadOnly, isVisible, isRequired,
	            rendererClass);
    	this.level = level;
    	this.maxLen = maxLen;
    }

    public NWProperty(NWProperty rs) {
        super(rs);
        this.level = rs.level;
        this.maxLen = rs.maxLen;
    }
    
    /**
     * Building from a plain Property gives the same defaults the parser uses: reserved level and
     * no length limit.
     */
    public NWProperty(Property rs) {
        super(rs);
        this.level = RESERVED;
        this.maxLen = -1;
    }

    /**
     * <p>
     * Description:返回属性级别
     * </p>
     * 
     * @return
     */
    public int getLevel(){
    	return this.level;
    }

    /**
     * <p>
     * Description:返回属性最大长度，若为-1，表示不限制长度
     * </p>
     * @return
     */
    public int getMaxLen(){
    	return this.maxLen;
    }
    
    public void setReadOnly(boolean isReadOnly)
    {
    	this.readOnly = isReadOnly;
    }
    
    /**
     * <p>
     * Description: 读取
     * </p>
     * 
     * @param input
     * @throws IOException
     */
    @Override
    public void read(StorableInput input) throws IOException {
    	// The read order must mirror write: inherited fields, then level, then maxLen; swapping
    	// them would misread every stored property.
    	super.read(input);
    	this.level = input.readInt();
    	this.maxLen = input.readInt();
    }

    /**
     * <p>
     * Description: 写入
     * </p>
     * 
     * @param output
     */
    @Override
    public void write(StorableOutput output) {
    	super.write(output);
        output.writeInt(this.level);
        output.writeInt(this.maxLen);
    }    

    /**
     * <p>
     * Description:复制
     * </p>
     * @return
     */
    public Object clone() throws CloneNotSupportedException{
    	// The returned object comes from the copy constructor, so level and maxLen are carried
    	// over.
    	super.clone();
    	return new NWProperty(this);
    }
}
