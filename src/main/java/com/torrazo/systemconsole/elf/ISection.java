/*
 * A section header together with its name and its content as a ByteBuffer.
 */
package com.torrazo.systemconsole.elf;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface ISection extends ISectionHdr {

	CharSequence getName();

	ByteBuffer getPayload() throws IOException;

}
