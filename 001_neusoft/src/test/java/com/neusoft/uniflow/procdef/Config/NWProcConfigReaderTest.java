package com.neusoft.uniflow.procdef.Config;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/**
 * NWProcConfigWriter writes the configuration that NWProcConfigReader reads back, also values with
 * XML's special characters; the editor's ProcCfg.xml gives the process categories.
 */
public class NWProcConfigReaderTest {
	@Test
	public void writtenConfigurationReadsBack() throws Exception {
		NWProcConfigReader.getInstance().loadConfig("ProcCfg.xml");
		// The categories come from the editor's own ProcCfg.xml.
		assertEquals("General,Finance,Personnel", NWProcConfigure.getConfig("ProcCategorys"));

		NWProcConfigure.setConfig("MessageReceivers", "Creator,<Boss> & \"Co\"");
		File file = File.createTempFile("ProcCfg", ".xml");
		// The temporary file is removed when the JVM exits.
		file.deleteOnExit();
		new NWProcConfigWriter().saveConfig(file.getPath());
		// Both values are blanked, so the reload can only get them back from the file.
		NWProcConfigure.setConfig("MessageReceivers", "");
		NWProcConfigure.setConfig("ProcCategorys", "");

		NWProcConfigReader.getInstance().loadConfig(file.getPath());
		assertEquals("Creator,<Boss> & \"Co\"", NWProcConfigure.getConfig("MessageReceivers"));
		assertEquals("General,Finance,Personnel", NWProcConfigure.getConfig("ProcCategorys"));
	}
}
