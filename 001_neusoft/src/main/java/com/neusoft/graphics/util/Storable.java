package com.neusoft.graphics.util;

import java.io.IOException;

/**
 * The Storable interface is to be implemented by all the classes
 * that want to be written/read to/from the storage.
 *  
 */
public interface Storable {

	/**
	 * Writes the content to the Output stream.
	 * 
	 * @param output
	 */
	public void write(StorableOutput output);

	/**
	 * Reads the content from the Input stream.
	 * 
	 * @param input
	 * @throws IOException
	 */
	public void read(StorableInput input) throws IOException;

}
