/*
 * Base class for entity tests that supplies a message logger and a stub IQuartusSynthLink. The
 * logger keeps the descriptions of error-level messages so a test can check them later, and it
 * prints every message when verbose runs are on.
 */
package com.torrazo.etc.cusp.test.entity;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.etc.cusp.test.common.BaseTestCase;

import java.io.File;
import java.util.Collection;

public class BaseEntityTest extends BaseTestCase {

	private TestLogger testLogger = null;
	
	/**
	 * Created on the first call and then reused, so all messages from one test instance go into
	 * the same buffer until reset is called.
	 */
	protected TestLogger getTestLogger() {
		if (testLogger == null) {
			testLogger = (new TestLogger());
		}
		return testLogger;
	}
	
	public class TestLogger implements IMessageLogger {

		/**
		 * Stays null until the first error arrives, so getOutput returns null, not an empty
		 * string, when no error was logged.
		 */
		private StringBuffer output = null;
		
		private TestLogger() {
		}
		
		public void receiveMessage(IMessage message) {
			String description = message.getProblemDescription();
			// Only Error-level messages are buffered; other levels are at most printed.
			if (message.getLevel() == EMessageLevel.Error) {
				if (output == null) {
					output = new StringBuffer();
				}
				output.append(description).append("\n");
			}
			if(runTestVerbose()){
				System.out.println(description);
			}
		}
		
		public String getOutput() {
			return (output != null) ? output.toString() : null;
		}
		
		/**
		 * Dropping the buffer makes getOutput return null again until the next error.
		 */
		public void reset() {
			output = null;
		}

	}
	
	/**
	 * A test object that implements IQuartusSynthLink.
	 * Registrations are ignored.
	 *
	 */
	public class TestLink implements IQuartusSynthLink {

		public void registerName(String hdlName, String instName, File logfile, int lineNum) {
		}
		
		public void registerFiles(Collection<File> hdlFiles) {
        }

		public String getChildTypeName(IModule child) {
			// Use the classname as the child type name.
			return child.getElementClass().getName();
		}
	}
	
}

/*
 * Local Variables:
 * mode: Java
 * c-basic-offset: 8
 * tab-width: 8
 * End:
 *
 * vim: et tw=120 ai sw=8 sts=8
 */
